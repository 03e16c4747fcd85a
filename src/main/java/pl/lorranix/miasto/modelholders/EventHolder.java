/*
 * Fills one event row from a SmartCursor with the start date, title and lead text, and wires three
 * click actions. The calendar and notify buttons reload the Event by id when tapped and pass it to
 * Tools. Tapping the row opens the event screen for that id. onDetach2 releases the animation and
 * both SVG buttons.
 */
package pl.lorranix.miasto.modelholders;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.ControllerEvent;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.event_item, withEventBus = true)
public class EventHolder extends SmartViewCursorHolder {

    /**
     * Only day and month are shown, for example 24.12, with no year.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM", Locale.getDefault());

    @BindView(R.id.event_item_container) protected View conteinter;

    @BindView(R.id.event_item_date) protected TextView date;
    @BindView(R.id.event_item_type) protected TextView type;
    @BindView(R.id.event_item_name) protected TextView name;
    @BindView(R.id.event_item_options_container) protected View options;

    @BindView(R.id.event_item_button_1) protected
    SVGImageView calendar;
    @BindView(R.id.event_item_button_2) protected SVGImageView notify;

    public EventHolder(View v) {
        super(v);
    }

    @Override
    public void bind(final SmartCursor cursor) {
        // Each button gets an SVG pair from AppInfo, the i_ file and then the h_ file, drawn at
        // 200 by 200. Doing this in bind reapplies them on every recycled row.
        Tools.setDefaultSelector(itemView.getContext(), calendar, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_dokalendarza), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_dokalendarza), 200, 200);
        Tools.setDefaultSelector(itemView.getContext(), notify, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_powiadom), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_powiadom), 200, 200);

        String title = cursor.getField("TITLE");
        // Empty or missing fields set the text to null, which clears the text left over from the
        // row's previous event.
        if (!TextUtils.isEmpty(title)) {
            type.setText(title);
        } else {
            type.setText(null);
        }

        String lead = cursor.getField("LEAD");
        if (!TextUtils.isEmpty(lead)) {
            // The lead is parsed as HTML, so its markup is shown as formatting and not as raw
            // tags.
            name.setText(Html.fromHtml(lead));
        } else {
            name.setText(null);
        }

        Long dateAsLong = cursor.getField("STARTS");
        if (dateAsLong != null) {
            date.setText(FORMATTER.format(new Date(dateAsLong)));
        } else {
            date.setText(null);
        }

        // Both button listeners fetch the Event again from the database at click time, so a row
        // whose event no longer exists does nothing on tap.
        final Long id = cursor.getField("ID");

        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = Event.getSingle(Event.class, "ID = %d", id);
                if (event != null) {
                    Tools.addEventToCalendar(itemView.getContext(), event);
                }
            }
        });

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = Event.getSingle(Event.class, "ID = %d", id);
                if (event != null) {
                    Tools.setNotification(itemView.getContext(), event);
                }
            }
        });

        // The fade-in runs on every bind, including when a row is recycled while scrolling.
        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in));

        conteinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null id skips navigation, since ControllerEvent needs an id to show.
                if (id != null) {
                    ControllerEvent controllerEvent = new ControllerEvent().setEventId(id);
                    Tools.changeFragmentAndDownloadFilesIfShould(itemView.getContext(), controllerEvent, ControllerEvent.class.getSimpleName(), id, Tools.downloadPictureType.eventContent, true, false);
                }
            }
        });

        // All three texts use a size factor of 1, the same factor the size-change event uses
        // below, so bind and onEvent give the same sizes.
        Tools.changeTitleTextSize(itemView.getContext(), 1, date, type, name);
        Tools.changeFont(Tools.textStyles.regular, name);
        Tools.changeFont(Tools.textStyles.light, date, type);
        Tools.setDefaultTextViewColor(itemView.getContext(), date, type, name);
    }

    /**
     * free is called on both SVG buttons and the running animation is stopped. It returns this so
     * the call can be chained.
     */
    public EventHolder onDetach2() {
        itemView.clearAnimation();
        calendar.free();
        notify.free();
        return this;
    }

    /**
     * Reapplies the factor-1 text size to date, type and name when an EventChangeSize event is
     * delivered.
     */
    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(itemView.getContext(), 1f, date, type, name);
    }

}
