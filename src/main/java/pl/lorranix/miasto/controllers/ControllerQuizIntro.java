/*
 * Shows the intro screen for one quiz. On each attach it reads the quiz and its picture from the
 * database by quizId, fills in the title and image, applies the app's colors and fonts, and wires
 * both the start button and the image to open the quiz screen. Font sizes are applied again
 * whenever a size-change event arrives.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.Tools;

@ContentView(value = R.layout.fragment_quiz_intro, screenName = "Quiz Intro", withEventBus = true)
public class ControllerQuizIntro extends BaseController {

  @BindView(R.id.quiz_intro_scroll_view)
  protected ScrollView scrollView;
  @BindView(R.id.quiz_intro_title)
  protected TextView title;

  @BindView(R.id.quiz_intro_start)
  protected AppCompatButton startQuizButton;
  @BindView(R.id.quiz_intro_image)
  protected ImageView photo;
  @BindView(R.id.quizLL)
  protected LinearLayout quizBG;
  @BindView(R.id.background_color)
  protected FrameLayout backgroundColor;
  /**
   * Set through setQuizId before the screen is attached; used for both database lookups and passed
   * on to the quiz screen.
   */
  private long quizId;

  public ControllerQuizIntro setQuizId(long quizId) {
    this.quizId = quizId;
    return this;
  }

  @Override
  protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    return null;
  }

  @Override
  protected void onAttach(@NonNull View view) {
    super.onAttach(view);
    Quiz quiz = DatabaseUtils.getQuizById(quizId);
    // A missing quiz leaves the title unchanged, and the null quiz is still passed on when the
    // quiz is started.
    if (quiz != null) {
      title.setText(quiz.getName());
    }

    Picture picture = DatabaseUtils.getPictureOfQuizById(quizId);
    if (picture != null) {
      // Loads the picture file from the local Images directory, named by the picture's ID, with a
      // tenth-size thumbnail first, center-cropped and skipping the memory cache.
      Glide.with(getContext())
          .load(Directories.getInstance()
              .getPath(picture.getID() + "", Directories.Directory.Images))
          .thumbnail(0.1f)
          .apply(new RequestOptions().centerCrop().skipMemoryCache(true))
          .into(photo);
    } else {
      // Without a picture, any earlier Glide request on the view is cleared and the image is
      // hidden.
      Glide.with(getContext()).clear(photo);
      photo.setVisibility(View.GONE);
    }

    startQuizButton.setOnClickListener(v -> startQuiz(quiz));
    photo.setOnClickListener(v -> startQuiz(quiz));

    Tools.changeFont(Tools.textStyles.bold, title);
    Tools.changeFont(Tools.textStyles.regular, startQuizButton);

    Tools.setDefaultTextViewColor(getContext(), title);
    startQuizButton.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
    backgroundColor.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
    startQuizButton.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));

    refreshFontSize();
  }

  /**
   * The quiz screen loads its questions using quizId; the cast requires MainActivity as the host.
   */
  private void startQuiz(Quiz quiz) {
    ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(new ControllerQuiz()
        .setQuestionId(quizId, quiz), "ControllerQuiz", true, false));
  }

  @SuppressWarnings("unused")
  public void onEvent(EventChangeSize event) {
    refreshFontSize();
  }

  /**
   * Sets the button text to 1 times and the title to 1.5 times the base title size.
   */
  private void refreshFontSize() {
    Tools.changeTitleTextSize(getApplicationContext(), 1
        , startQuizButton);
    Tools.changeTitleTextSize(getApplicationContext(), 1.5f
        , title);
  }
}
