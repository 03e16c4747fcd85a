/*
 * Fills one exhibit row from a SmartCursor. The NAME column becomes the title, the first picture
 * for the row's ID that is not deleted goes into the photo, and a tap opens the exhibit detail
 * screen with idParent passed along. idParent is fixed at construction, while the cursor fields
 * are read fresh on each bind. After the content is set, bind restyles the texts, fades the
 * container in and stripes the background by position; onDetach stops that fade.
 */
package pl.lorranix.miasto.modelholders;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.ControllerExhibitionDetail;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.select.Query;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;

@ContentView(value = R.layout.exhibition_more_item, withEventBus = true)
public class ExhibitHolder extends SmartViewCursorHolder {
    private static final String TAG = "ExhibitHolder";
    @BindView(R.id.exhibition_item_photo)
    protected ImageView photo;
    @BindView(R.id.exhibition_item_title)
    protected TextView   title;
    @BindView(R.id.exhibition_item_subtitle)
    protected TextView   subtitle;
    @BindView(R.id.exhibit_container)
    protected FrameLayout container;
    @BindView(R.id.divider)
    protected View       divider;

    /**
     * Parent id from the constructor, passed to the detail screen on every click; it may be null.
     */
    private Long idParent;

    public ExhibitHolder(View v, Long id) {
        super(v);
        idParent = id;
    }

    @Override
    public void bind(SmartCursor cursor) {
        final String    titleStr = (String) cursor.getField("NAME");
        final Long      id       = (Long) cursor.getField("ID");


        // An empty or null name clears the text, so a recycled row does not show another
        // exhibit's title.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        } else {
            title.setText("");
        }

        subtitle.setLinkTextColor(Color.GRAY);

        // Asks for at most one Picture whose EXHIBIT_ID is id and whose IS_DELETED is not 1. The
        // column name and the 1 are passed as format arguments rather than written into the
        // pattern.
        List<Picture>   pictures    = Picture.get(Picture.class, new Query.Limit(1), "EXHIBIT_ID = %d AND %s != %d", id, "IS_DELETED", 1);
        Log.d(TAG, "bind: "+ pictures.size());
        if (pictures.size() == 1) {
            Picture pic = pictures.get(0);
            Log.d(TAG, "bind: loading pic");
            // The same width is used for both sides of the override, so Glide decodes a square
            // that centerCrop trims. thumbnail(0.1f) shows a tenth-size load first, and
            // skipMemoryCache keeps these decodes out of the memory cache. The cast needs the item
            // view's context to be an Activity.
            int width = Tools.getScreenSize((Activity) itemView.getContext(), 0.4f).x;
            Glide
                    .with(photo.getContext())
                    .load(Directories.getInstance().getPath(pic.getID() + "", Directories.Directory.Images))
                    .apply(new RequestOptions()
                            .override(width, width)
                            .centerCrop()
                            .skipMemoryCache(true)
                    )
                    .thumbnail(0.1f)

                    .into(photo);
        }else{
            // Clearing drops any image or pending load left from the row this holder showed
            // before.
            Glide.with(photo.getContext()).clear(photo);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null id the tap does nothing.
                if (id != null) {
                    Tools.changeFragmentAndDownloadFilesIfShould(itemView.getContext(), new ControllerExhibitionDetail().setExhibitionId(id).setParentId(idParent), "ControllerExhibitionDetail", id, Tools.downloadPictureType.exhibitContent, true, false);
                }
            }
        });

        container.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in));
        Tools.setDefaultTextViewColor(itemView.getContext(), title, subtitle);

        Tools.changeTitleTextSize(itemView.getContext(), 1, title, subtitle);

        Tools.changeFont(Tools.textStyles.bold, title, subtitle);
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.alternativeColor));
        // Odd positions get kolor2 and even ones are transparent: position 3 leaves remainder 1,
        // position 4 leaves 0. A negative position leaves -1 or 0 and takes the transparent
        // branch.
        if (getAdapterPosition() % 2 == 1) {
            container.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void onDetach() {
        // The fade started in bind is cleared before the superclass detaches the holder.
        clearAnimation();
        super.onDetach();
    }

    public void clearAnimation() {
        container.clearAnimation();
    }
}
