/*
 * ButterKnife view binding for TourHolder. The constructor resolves five views by id into the
 * holder's fields, and unbind sets them back to null.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class TourHolder_ViewBinding implements Unbinder {
    private TourHolder target;

    @UiThread
    public TourHolder_ViewBinding(TourHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated row or has the wrong view
        // type, naming the field in the message.
        target.photo = Utils.findRequiredViewAsType(source, R.id.exhibition_item_photo,
            "field 'photo'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.exhibition_item_title,
            "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.exhibition_item_subtitle,
            "field 'subtitle'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.exhibit_container,
            "field 'container'", FrameLayout.class);
        // divider is kept as a plain View, so findRequiredView is used without a type check.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TourHolder target = this.target;
        // A binding can be cleared only once. A second unbind throws IllegalStateException, since
        // target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.title = null;
        target.subtitle = null;
        target.container = null;
        target.divider = null;
    }
}
