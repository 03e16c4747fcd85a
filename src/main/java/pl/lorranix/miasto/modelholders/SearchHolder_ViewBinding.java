/*
 * ButterKnife view binding for SearchHolder. The constructor looks up the row's three views by id
 * and assigns them to the holder's fields, and unbind clears them again.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class SearchHolder_ViewBinding implements Unbinder {
    private SearchHolder target;

    @UiThread
    public SearchHolder_ViewBinding(SearchHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name goes into that message.
        target.linearLayout = Utils.findRequiredViewAsType(source,
            R.id.layout_search_linear_layout, "field 'linearLayout'", LinearLayout.class);
        target.textFrom = Utils.findRequiredViewAsType(source, R.id.layout_search_text_from,
            "field 'textFrom'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.layout_search_text_content,
            "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHolder target = this.target;
        // A binding may be cleared only once. A second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared before the holder's fields are
        // released.
        this.target = null;

        target.linearLayout = null;
        target.textFrom = null;
        target.textView = null;
    }
}
