/*
 * Runs a quiz one question at a time. On first attach it loads the quiz's questions from the
 * database and shows each one in the sticky header layout, and the next button appears only after
 * an answer-checked event reports a choice. currentQuestion stays one past the question on screen,
 * which drives the counter, the last-question label and when the next button ends the quiz. When
 * the quiz has a time limit, a countdown from startTime animates the progress bar, and when it
 * expires a dialog sends the user to the score screen. Detach saves the header state and stops the
 * timer, and the next attach restores both.
 */
package pl.lorranix.miasto.controllers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.events.EventQuizAnswerChecked;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.LayoutStickyHeaderQuiz;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.fragment_quiz, screenName = "Quiz", withEventBus = true)
public class ControllerQuiz extends BaseController {

  /**
   * Raised in onAttach and lowered in onDetach; being static, it is shared by every instance.
   */
  public static boolean IS_CONTROLLER_QUIZ_ACTIVE = false;

  private Quiz quiz;
  @BindView(R.id.progress_fl)
  protected FrameLayout progressFL;
  @BindView(R.id.divider)
  protected View divider;

  @BindView(R.id.quiz_next)
  protected AppCompatButton nextButton;
  @BindView(R.id.progress)
  protected ProgressBar progressBar;

  @BindView(R.id.back_title)
  protected TextView backTitle;
  @BindView(R.id.exhibition_number)
  protected TextView exhibitionNumber;
  List<QuizQuestion> questions;
  /**
   * Index of the next question to show: setNextQuestion shows the question at this index and then
   * increments it, so it holds 1 while the first question is on screen.
   */
  private int currentQuestion = 0;
  private QuizQuestion quizQuestion;
  @BindView(R.id.back_arrow)
  protected SVGImageView backArrow;

  @OnClick(R.id.back_arrow)
  public void onBackArrowClick() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.top_panel)
  public void onTopPanelClick() {
    getActivity().onBackPressed();
  }

  private static final String TAG = "ControllerNewsDetail";
  @BindView(R.id.stickyLayout)
  protected LayoutStickyHeaderQuiz layoutStickyHeader;
  /**
   * Parent id used to load this quiz's questions on the first attach.
   */
  private Long id;
  /**
   * Sticky header state saved on detach and passed back to restore in setQuestionContent; all
   * three are null until the first detach.
   */
  private Integer lastClip;
  private boolean wasHeaderVisible;
  private Integer lastMeasuredStickyHeaderHeight;

  /**
   * Must be called before the first attach: id selects the questions, and quiz supplies the name
   * and time limit and receives the elapsed time; quiz is used without a null check.
   */
  public ControllerQuiz setQuestionId(Long id, Quiz quiz) {
    this.id = id;
    this.quiz = quiz;
    return this;
  }

  @Override
  protected View inflateView(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup container) {
    return null;
  }

  @Override
  protected void onViewBound(@NonNull View view) {
    super.onViewBound(view);
    divider.setBackgroundColor(
        Tools.getAppColor(getApplicationContext(), Tools.appColors.alternativeColor));
    layoutStickyHeader.setViewPagerBackgroundColor(Color.BLACK);
  }

  @Override
  protected void onDetach(@NonNull View view) {
    super.onDetach(view);
    layoutStickyHeader.setScrollingEnabled(false);
    layoutStickyHeader.setOnSwipeOutListener(null);

    lastClip = layoutStickyHeader.getLastClipDraw();
    wasHeaderVisible = layoutStickyHeader.isWasStickyHeaderVisible();
    lastMeasuredStickyHeaderHeight = layoutStickyHeader.getLastMeasuredStickyHeaderHeight();
    // startTime is kept, so the next attach restarts the countdown with only the time that is
    // left.
    stopTimer();
    IS_CONTROLLER_QUIZ_ACTIVE = false;
  }

  @Override
  protected void onAttach(@NonNull View view) {
    super.onAttach(view);
    IS_CONTROLLER_QUIZ_ACTIVE = true;

    // Questions are loaded on the first attach only, so the answers given so far stay; a later
    // attach shows again the question that was on screen. The timer resumes on every attach with
    // the time that is left.
    if (questions == null) {
      questions = DatabaseUtils.getQuizQuestionsByParentId(id);
    } else if (currentQuestion > 0) {
      currentQuestion--;
    }

    if (questions.size() == 0) {
      Toast.makeText(getContext(), "No questions :<", Toast.LENGTH_SHORT).show();
    } else {
      setNextQuestion();
      backTitle.setText(quiz.getName());
    }

    // Once the last question is shown, currentQuestion equals the size (3 of 3, say), so the click
    // records the answer, stores the elapsed time and opens the score screen; otherwise it records
    // the answer and advances.
    nextButton.setOnClickListener(v -> {
      if (currentQuestion != questions.size()) {
        layoutStickyHeader.getQuizAnswersView().setUserAnswer();
        setNextQuestion();
      } else {
        layoutStickyHeader.getQuizAnswersView().setUserAnswer();
        // Elapsed time is wall-clock time since the first attach, so time spent detached counts as
        // well.
        quiz.setQuizTime(System.currentTimeMillis() - startTime);
        finishQuiz();
      }
    });

    nextButton.setBackgroundColor(
        Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
    nextButton.setTextColor(
        Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));

    progressFL.setBackgroundColor(
        Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
    progressBar.getProgressDrawable().setColorFilter(
        Tools.getAppColor(getContext(), Tools.appColors.alternativeColor), PorterDuff.Mode.SRC_IN);

    // A startTime of 0 means the quiz has not begun; it is set once so that re-attaching does not
    // reset the clock.
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }
    startTimer();
  }

  /**
   * Hands the score screen the same quiz and question list; the cast requires MainActivity as the
   * host.
   */
  private void finishQuiz() {
    ((MainActivity) getActivity()).replaceFragment(
        new EventChangeFragment(new ControllerQuizScore(quiz, questions), "ControllerQuizScore",
            false, false));
  }

  private CountDownTimer timer;

  public void startTimer() {
    // Only a hasLimit value of 1 turns the countdown on; any other value hides the progress bar.
    if (quiz.getHasLimit().equals(1)) {
      progressBar.setVisibility(View.VISIBLE);
      final long countDownInterval = 400;
      final long timeLimitMillis = quiz.getTime().intValue() * 1000;
      Log.e(TAG, "startTimer: " + quiz.getTime().intValue() + " seconds.");

      // Counts down only the remaining time: with a 60 s limit and 20 s already elapsed, it runs
      // for 40000 ms, ticking every 400 ms.
      timer = new CountDownTimer(timeLimitMillis - (System.currentTimeMillis() - startTime),
          countDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {

          // Percent of the limit left, taken one interval ahead so that each 400 ms animation ends
          // where the countdown will be at the next tick; 30400 ms left of 60000 gives (30000 /
          // 60000) * 100 = 50.
          int progress = (int) ((((float) (millisUntilFinished - countDownInterval)) / timeLimitMillis)
              * 100);
          setProgressBarValue(progress, false);
        }

        @Override
        public void onFinish() {
          // Records the time used, then animates the bar to empty; the time-out dialog opens when
          // that animation ends.
          quiz.setQuizTime(System.currentTimeMillis() - startTime);
          setProgressBarValue(0, true);
        }
      }.start();
    } else {
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Animates from the current progress to value times 10 over 400 ms, the same as the tick
   * interval, so a percent of 50 becomes progress 500.
   */
  public void setProgressBarValue(int value, boolean shouldFinish) {
    final ObjectAnimator animation = ObjectAnimator
        .ofInt(progressBar, "progress", progressBar.getProgress(), value * 10);
    animation.setDuration(400);
    animation.setInterpolator(new LinearInterpolator());
    if (shouldFinish) {
      animation.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          showTimeOutDialog();
        }
      });
    }
    animation.start();
  }

  /**
   * The dialog cannot be cancelled, so its button, which opens the score screen, is the only way
   * out.
   */
  private void showTimeOutDialog() {
    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
        .setTitle(getString(R.string.quizEndTimeTitle))
        .setMessage(getString(R.string.quizEndTimeContent))
        .setPositiveButton(getString(R.string.quizEndTimePositive),
            (dialog, which) -> finishQuiz())
        .setCancelable(false)
        .show();
  }

  public void stopTimer() {
    if (timer != null) {
      timer.cancel();
    }
  }

  public void setNextQuestion() {
    // Does nothing once every question has been shown. The button is hidden first, so each
    // question needs a new answer-checked event to show it again.
    if (currentQuestion < questions.size()) {
      quizQuestion = questions.get(currentQuestion);
      nextButton.setVisibility(View.GONE);
      setQuestionContent();
      currentQuestion++;
    }
  }

  private long startTime;

  public void setQuestionContent() {
    if (quizQuestion != null) {
      List<Picture> pictures = quizQuestion.getPictures();
      if (pictures.size() > 0) {
        layoutStickyHeader.setViewPagerItems(this, pictures);
      } else {
        layoutStickyHeader.hideViewPager();
      }

      // The header sets its title through this callback, which reads the quizQuestion field at the
      // time it runs.
      layoutStickyHeader
          .setOnStickyHeaderCustomize(
              (sticky, stickyStatic) -> layoutStickyHeader.getTitle()
                  .setText(quizQuestion.getQuestion()));

      Tools.setDefaultTextViewColor(getApplicationContext(), backTitle, exhibitionNumber,
          layoutStickyHeader.getTitle());
      Tools.changeTitleTextSize(getApplicationContext(), 1,
          backTitle, exhibitionNumber, exhibitionNumber);
      Tools.changeFont(Tools.textStyles.regular,
          backTitle, layoutStickyHeader.getTitle());
      Tools.changeFont(Tools.textStyles.light, exhibitionNumber);
      Tools.changeFont(Tools.textStyles.bold,
          exhibitionNumber, nextButton);

      Tools.setDefaultSelector(getApplicationContext(), backArrow,
          AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left),
          AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left));

      // Runs before the increment in setNextQuestion, so index 0 shows as 1/5 for five questions.
      exhibitionNumber.setText((currentQuestion + 1) + "/" + questions.size());

      layoutStickyHeader.setQuizQuestion(quizQuestion);

      // True only for the last question, whose button then shows the end-quiz label.
      if ((currentQuestion + 1) == questions.size()) {
        nextButton.setText(getString(R.string.endQuiz));
      }
      refreshFontSize();
    }
    // Runs even when no question is set, and re-applies the header state saved at the last detach
    // (nulls on the first attach).
    layoutStickyHeader.setScrollingEnabled(true);
    layoutStickyHeader.restore(lastClip, wasHeaderVisible, lastMeasuredStickyHeaderHeight);
  }

  @Override
  protected void onDestroyView(View view) {
    super.onDestroyView(view);
    if (layoutStickyHeader != null) {
      layoutStickyHeader.setOnScrollListener(null);
      layoutStickyHeader.free();
    }
  }

  @Override
  public void onDestroy() {
    if (layoutStickyHeader != null) {
      layoutStickyHeader.setOnScrollListener(null);
      layoutStickyHeader.setOnSwipeOutListener(null);
      layoutStickyHeader.free();
    }
    layoutStickyHeader = null;
    quizQuestion = null;
    ((MainActivity) getActivity()).getPlayerService().reset();
    super.onDestroy();
  }

  @SuppressWarnings("unused")
  public void onEvent(EventChangeSize event) {
    refreshFontSize();
  }

  /**
   * Sets the title to 1.5 times and the other views to 1 times the base title size, then lets the
   * answers view rescale itself; runs for each new question and on each size-change event.
   */
  private void refreshFontSize() {
    Tools.changeTitleTextSize(getApplicationContext(), 1.5f, layoutStickyHeader.getTitle());
    Tools.changeTitleTextSize(getApplicationContext(), 1f,
        backTitle, exhibitionNumber, nextButton);

    layoutStickyHeader.getQuizAnswersView().refreshFontSize();
  }

  @SuppressWarnings("unused")
  public void onEvent(EventQuizAnswerChecked event) {
    // Shows the next button while an answer is checked and hides it when the check is cleared.
    if (event.isQuestionChecked()) {
      if (nextButton.getVisibility() == View.GONE) {
        nextButton.setVisibility(View.VISIBLE);
      }
    } else {
      if (nextButton.getVisibility() == View.VISIBLE) {
        nextButton.setVisibility(View.GONE);
      }
    }
  }
}
