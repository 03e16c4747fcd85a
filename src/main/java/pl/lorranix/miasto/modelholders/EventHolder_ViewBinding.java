/*
 * Binds an EventHolder to the views of its row layout and releases them again through
 * ButterKnife's Unbinder. The constructor fills all seven holder fields from the source view at
 * once. unbind sets the same fields back to null and works only once per binding.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;

public class EventHolder_ViewBinding implements Unbinder {
  private EventHolder target;

  @UiThread
  public EventHolder_ViewBinding(EventHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field when source lacks the id. The typed
    // lookups also cast, so the two button ids must hold SVGImageView widgets for calendar and
    // notify.
    target.options = Utils.findRequiredView(source, R.id.event_item_options_container, "field 'options'");
    target.date = Utils.findRequiredViewAsType(source, R.id.event_item_date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.event_item_type, "field 'type'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.event_item_name, "field 'name'", TextView.class);
    target.conteinter = Utils.findRequiredView(source, R.id.event_item_container, "field 'conteinter'");
    target.calendar = Utils.findRequiredViewAsType(source, R.id.event_item_button_1, "field 'calendar'", SVGImageView.class);
    target.notify = Utils.findRequiredViewAsType(source, R.id.event_item_button_2, "field 'notify'", SVGImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    this.target = null;

    target.options = null;
    target.date = null;
    target.type = null;
    target.name = null;
    target.conteinter = null;
    target.calendar = null;
    target.notify = null;
  }
}
