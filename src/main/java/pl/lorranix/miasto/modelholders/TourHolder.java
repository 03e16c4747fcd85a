/*
 * Fills one tour row of a cursor-backed list with a name, an HTML description, a picture taken
 * from downloaded media, and a click that opens the tour's nested exhibits. bind reads the row's
 * NAME, DESCRIPTION and ID columns, loads the picture, then styles the text through Tools and
 * alternates row backgrounds by adapter position. onEvent reapplies the text size when a
 * size-change event arrives. onDetach2 clears the fade-in animation and returns the holder for
 * chaining.
 */
package pl.lorranix.miasto.modelholders;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;

@ContentView(withEventBus = true,
             value = R.layout.exhibition_more_item)
public class TourHolder extends SmartViewCursorHolder {
    private static final String TAG = TourHolder.class.getSimpleName();
    @BindView(R.id.exhibition_item_photo)
    protected ImageView photo;
    @BindView(R.id.exhibition_item_title)
    protected TextView title;
    @BindView(R.id.exhibition_item_subtitle)
    protected TextView subtitle;
    @BindView(R.id.exhibit_container)
    protected FrameLayout container;

    @BindView(R.id.divider)
    protected View divider;

    public TourHolder(View v) {
        super(v);
    }

    @Override
    public void bind(SmartCursor item) {

        // The casts assume NAME and DESCRIPTION hold strings and ID holds a Long. Any other type
        // throws ClassCastException.
        String titleS = (String) item.getField("NAME");

        String descriptionS = (String) item.getField("DESCRIPTION");

        final Long id = (Long) item.getField("ID");

        // Empty text is set explicitly so a recycled row never shows the previous tour's text.
        if (!TextUtils.isEmpty(titleS)) {
            title.setText(titleS);
        } else {
            title.setText("");
        }

        if (!TextUtils.isEmpty(descriptionS)) {
            subtitle.setText(Html.fromHtml(descriptionS));
        } else {
            subtitle.setText("");
        }

        // Only a picture linked to this tour, not deleted and already downloaded is used. The %d
        // placeholder is filled with the tour id.
        Picture picture = Picture.getSingle(Picture.class, "TOUR_ID = %d AND " +
                                                    "IS_DELETED = 0 AND MEDIA_DOWNLOADED = 1", id);

        if (picture != null) {

            int p;
            // The first row is sized to the full screen width and every other row with factor
            // 0.4f. The image is then decoded as a p by p square and centre-cropped.
            if (getAdapterPosition() == 0) {
                p = Tools.getScreenSize(((Activity) itemView.getContext()), null).x;
            } else {
                p = Tools.getScreenSize(((Activity) itemView.getContext()), 0.4f).x;
            }

            Glide.with(photo.getContext())
                 .load(Directories.getInstance()
                                  .getPath("" + picture.getID(), Directories.Directory.Images))
                 .apply(new RequestOptions().override(p, p)
                                            .skipMemoryCache(true)
                                            .centerCrop())
                 .thumbnail(0.1f)
                 .into(photo);
        } else {
            // Without a picture, any pending load is cancelled and the view is cleared, so a
            // recycled row does not keep the old image.
            Glide.with(photo.getContext())
                 .clear(photo);
        }
        subtitle.setLinkTextColor(Color.GRAY);
        itemView.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                .getContext(), new ControllerNested().setParentId(id), ControllerNested.class
                .getSimpleName(), id, Tools.downloadPictureType.allExhibitsByTourId, true, false));

        Tools.changeTitleTextSize(itemView.getContext(), 1f, title, subtitle);

        Tools.changeFont(Tools.textStyles.bold, title, subtitle);

        Tools.setDefaultTextViewColor(itemView.getContext(), title, subtitle);
        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(),
            android.R.anim.fade_in));

        // Odd positions get the second app colour, which gives striped rows. getAdapterPosition
        // returns -1 when the holder has no position, and -1 % 2 is -1 in Java, so such a row
        // stays transparent.
        if (getAdapterPosition() % 2 == 1) {
            container.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors
                    .kolor2));
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }

        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors
                .alternativeColor));
    }

    /**
     * Reapplies only the text size. Font, colour and content stay as the last bind left them.
     */
    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(itemView.getContext(), 1f, title, subtitle);
    }

    /**
     * Returns this so calls can be chained.
     */
    public TourHolder onDetach2() {
        itemView.clearAnimation();
        itemView.getResources().flushLayoutCache();
        return this;
    }
}
