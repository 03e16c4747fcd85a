/*
 * Shows one quiz row from a SmartCursor: the NAME column becomes the title, the quiz's picture
 * fills the photo, and a tap opens the quiz intro screen for the row's ID. bind also colors the
 * text panel and divider and fades the container in. onDetach stops that fade, and onEvent
 * reapplies the title size after a text size change.
 */
package pl.lorranix.miasto.modelholders;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.ControllerQuizIntro;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;

@ContentView(value = R.layout.quiz_item, withEventBus = true)
public class QuizzesHolder extends SmartViewCursorHolder {
    private static final String TAG = "QuizzesHolder";
    @BindView(R.id.quiz_image)
    protected ImageView     photo;
    @BindView(R.id.quiz_text_contener)
    protected FrameLayout   textContainer;
    @BindView(R.id.quiz_container)
    protected LinearLayout  container;
    @BindView(R.id.quiz_divider)
    protected View          divider;
    @BindView(R.id.quiz_title)
    protected TextView      title;

    public QuizzesHolder(View v) {
        super(v);
    }

    @Override
    public void bind(SmartCursor cursor) {
        final Long    id            = (Long)    cursor.getField("ID");
        final String  name          = (String)  cursor.getField("NAME");
        // Only a picture with this QUIZ_ID that is not deleted and is already downloaded is used.
        // With none, the photo is cleared so a recycled row does not keep an old image.
        Picture       picture       = Picture.getSingle(Picture.class, "QUIZ_ID = %d AND IS_DELETED = 0 AND MEDIA_DOWNLOADED = 1", id);

        if (picture != null) {
            // thumbnail(0.1f) shows a tenth-size load first; skipMemoryCache keeps these decodes
            // out of Glide's memory cache.
            Glide
                    .with(photo.getContext())
                    .load(Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images))
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().centerCrop().skipMemoryCache(true))
                    .into(photo);
        }else{
            Glide.with(photo.getContext()).clear(photo);
        }

        // id is captured on each bind, so the listener on a recycled view opens the current row's
        // quiz.
        itemView.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView.getContext(), new ControllerQuizIntro().setQuizId(id), "ControllerQuizzes", id, Tools.downloadPictureType.quizContent, true, false));

        container.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in));
        textContainer.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        Tools.setDefaultTextViewColor(itemView.getContext(), title);
        // The title is sized at 1.2, the same scale onEvent uses after a text size event.
        Tools.changeTitleTextSize(itemView.getContext(), (float) 1.2, title);
        title.setText(name);
        // This replaces the color set by setDefaultTextViewColor above, so the title ends up in
        // the primary color.
        title.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.alternativeColor));
    }

    @Override
    public void onDetach() {
        // The bind fade is stopped before the superclass detaches the holder.
        clearAnimation();
        super.onDetach();
    }

    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(itemView.getContext(), (float) 1.2, title);
    }

    public void clearAnimation() {
        container.clearAnimation();
    }
}
