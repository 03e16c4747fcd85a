/*
 * Shows one news item from a SmartCursor: title, formatted date, HTML lead and main picture, with
 * a tap opening the news detail screen. Row height scales with the app's text size setting. bind
 * sets the collapsed height directly, and expand and collapse animate between it and a larger
 * expanded height while fading the lead. The expanded flag ties these together: bind resets it,
 * and expand or collapse act only when it differs, so repeated calls do nothing. onEvent reapplies
 * the text sizes after a size change.
 */
package pl.lorranix.miasto.modelholders;

import android.animation.ValueAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.ControllerNewsDetail;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;

@ContentView(value = R.layout.news_item, withEventBus = true)
public class NewsCursorHolder extends SmartViewCursorHolder {
    private static final String         TAG                 = "NewsCursorHolder";
    /**
     * Shared by every holder and built once with the device's default locale, giving the
     * day.month.year pattern.
     */
    private static final SimpleDateFormat FORMATTER          = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Milliseconds used by both the height slide and the lead fade, so the two finish together.
     */
    private static final long           ANIMATION_DURATION  = 700L;
    @BindView(R.id.container)
    protected RelativeLayout container;
    @BindView(R.id.news_text1)
    protected TextView       text1;
    @BindView(R.id.news_text2)
    protected TextView       text2;
    @BindView(R.id.news_text3)
    protected TextView       text3;
    @BindView(R.id.news_image)
    protected ImageView      image;
    @BindView(R.id.dim_view)
    protected View           dimView;
    @BindView(R.id.view_helper)
    protected View           viewHelper;

    /**
     * True while the row is at its expanded height; expand and collapse check it before animating.
     */
    protected boolean        expanded;

    public NewsCursorHolder(View v) {
        super(v);
    }

    @Override
    public void bind(SmartCursor cursor) {

        final Long newsId = (Long) cursor.getField("ID");

        Picture pic = News.getMainPicture(newsId);
        // Only a main picture marked as downloaded is loaded. Otherwise the image is cleared so a
        // recycled row does not keep the previous picture.
        if (pic != null && pic.getMedia_downloaded() == 1) {
            Glide
                    .with(image.getContext())
                    .load(Directories.getInstance().getPath(pic.getID() + "", Directories.Directory.Images))
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(image);
        } else {
            Glide.with(image.getContext()).clear(image);
        }

        String txt1 = (String) cursor.getField("TITLE");
        // Empty title, lead, or a date of zero or less clears the old text of a recycled row.
        if (!TextUtils.isEmpty(txt1)) {
            text1.setText(txt1);
        } else {
            text1.setText("");
        }

        Long txt2 = (Long) cursor.getField("DATE");
        // DATE is taken as epoch milliseconds for java.util.Date.
        if (txt2 != null && txt2 > 0) {
            text2.setText(FORMATTER.format(new Date(txt2)));
        } else {
            text2.setText("");
        }

        String txt3 = (String) cursor.getField("LEAD");
        if (!TextUtils.isEmpty(txt3)) {
            // The lead is parsed as HTML, so its tags are rendered rather than shown as text.
            text3.setText(Html.fromHtml(txt3));
        } else {
            text3.setText("");
        }

        // Visibility follows expanded, which is reset here, so a recycled holder starts collapsed
        // to match the height set below.
        expanded = false;
        int visibility = expanded ? View.VISIBLE : View.GONE;
        text3.setVisibility(visibility);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.changeFragmentAndDownloadFilesIfShould(itemView.getContext(), new ControllerNewsDetail().setNewsId(newsId), "ControllerNewsDetail", newsId, Tools.downloadPictureType.newsContent, true, false);

            }
        });

        dimView.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        // The title is sized at 1.6 and the date and lead at 1, the same scales onEvent reapplies.
        Tools.changeTitleTextSize(itemView.getContext(), (float) 1.6, text1);
        Tools.changeTitleTextSize(itemView.getContext(), 1, text2, text3);
        Tools.changeFont(Tools.textStyles.bold, text1, text3);
        Tools.changeFont(Tools.textStyles.regular, text2, text3);
        Tools.setDefaultTextViewColor(itemView.getContext(), text1, text2, text3);
        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in));

        final float TEXT_SIZE_RANGE = 0.3f;
        final float FONT_SIZE_OFFSET = 1f;

        float textSizeModifier = Tools.getTextSize(itemView.getContext()) + FONT_SIZE_OFFSET;
        float newHeight = (int) itemView.getResources().getDimension(R.dimen.default_news_item_height);
        // Only a TEXT_SIZE_RANGE share of the default height follows the text size: factor =
        // modifier * 0.3 + 0.7. If getTextSize returns 0, the modifier is 1 and the factor 1.0. If
        // it returns 1, the modifier is 2 and the factor 1.3, so a 100 px default becomes 130.
        newHeight *= textSizeModifier * TEXT_SIZE_RANGE + (1 - TEXT_SIZE_RANGE);
        container.getLayoutParams().height = (int) newHeight;

        // viewHelper gets the same height here; the expand animation later resizes only container.
        viewHelper.getLayoutParams().height = (int) newHeight;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public NewsCursorHolder onDetach2() {
        // Clears the fade started in bind and returns the holder so the call can be chained.
        itemView.clearAnimation();
        return this;
    }

    public void expand() {
        // The flag is set before animating, so a second expand during the slide is ignored.
        if(!expanded) {
            expanded = true;
            expandAnimation(true);
            fadeAnimation(false, text3);
        }
    }

    public void collapse() {
        if(expanded) {
            expanded = false;
            expandAnimation(false);
            fadeAnimation(true, text3);
        }
    }

    /**
     * Each view gets its start alpha and is made visible before animating: fading out runs 1 to 0,
     * fading in runs 0 to 1.
     */
    private void fadeAnimation(boolean out, View... views) {
        for(View view: views) {
            view.setAlpha(out ? 1: 0);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(out ? 0: 1)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();

        }
    }

    private void expandAnimation(boolean expand) {
        /**
         * Dane relacji efektu rozmiaru czcionki do rozmiaru kafelka
         * bardzo duża czcionka - powiększenie wysokości kafelka
         * bardzo mała czcionka - zmniejszenie wysokości kafelka
         */
        final float TEXT_SIZE_RANGE = 0.3f;
        final float TEXT_EXPANDED_SIZE_RANGE = 0.4f;
        final float FONT_SIZE_OFFSET = 1f;

        float textSizeModifier = Tools.getTextSize(itemView.getContext()) + FONT_SIZE_OFFSET;

        float baseHeight = (int) itemView.getResources().getDimension(R.dimen.default_news_item_height);

        float expandedHeight = (int) itemView.getResources().getDimension(R.dimen.default_news_item_expanded_height);

        float newHeight = baseHeight * (textSizeModifier * TEXT_SIZE_RANGE + (1 - TEXT_SIZE_RANGE));

        // The expanded height follows the text size with a wider share of 0.4. With a modifier of
        // 2, the collapsed factor is 2*0.3+0.7 = 1.3 and the expanded factor is 2*0.4+0.6 = 1.4.
        float newExpandedHeight = expandedHeight * (textSizeModifier * TEXT_EXPANDED_SIZE_RANGE + (1 - TEXT_EXPANDED_SIZE_RANGE));

        // The slide starts from the container's current layout height, not from a fixed collapsed
        // or expanded value.
        float maxSize = container.getLayoutParams().height;

        ValueAnimator slideAnimator = ValueAnimator
                .ofInt((int) maxSize, (int) (expand ? newExpandedHeight: newHeight))
                .setDuration(ANIMATION_DURATION);

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Each frame writes the animated integer into the layout params; requestLayout
                // makes the new height take effect.
                container.getLayoutParams().height = value;
                container.requestLayout();
            }
        });
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.start();
    }

    /**
     * Runs on a text size change event. It reapplies the text scales from bind but leaves the row
     * height as bind set it.
     */
    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(itemView.getContext(), (float) 1.6, text1);
        Tools.changeTitleTextSize(itemView.getContext(), 1, text2, text3);
    }
}
