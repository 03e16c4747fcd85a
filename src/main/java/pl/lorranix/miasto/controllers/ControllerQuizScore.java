/*
 * Shows the result screen after a quiz. For each question it adds a question label and an answer
 * view to a container, counts fully correct questions, picks a feedback text by percentage
 * thresholds, shows the elapsed time and a cover picture, and lets the user email the score. The
 * quiz and its answered questions come in through the constructor and must be set before onAttach,
 * which builds all views and then calls calculateScore. sendEmail later reads the score field that
 * calculateScore stores. The two view lists mirror what onAttach adds so font-size events can
 * resize them, and onDetach empties both along with the container.
 */
package pl.lorranix.miasto.controllers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.QuizAnswersView;

@ContentView(value = R.layout.fragment_quiz_score, withEventBus = true)
public class ControllerQuizScore extends BaseController {
    /**
     * Static flag raised in onAttach and lowered in onDetach, so it reflects whether an instance
     * of this screen is currently attached.
     */
    public static boolean IS_CONTROLLER_QUIZ_SCORE_ACTIVE = false;
    @BindView(R.id.correctAnswerContainer)
    protected LinearLayout correctAnswerContainer;
    @BindView(R.id.scoreTV)
    protected TextView scoreTV;
    @BindView(R.id.timeTV)
    protected TextView timeTV;
    @BindView(R.id.quiz_text)
    protected TextView quizText;
    @BindView(R.id.quiz_send_score)
    protected AppCompatButton sendButton;

    @BindView(R.id.quiz_intro_image)
    protected ImageView photo;
    @BindView(R.id.quiz_image_apla)
    protected View apla;
    @BindView(R.id.yourScore)
    protected TextView yourScore;
    @BindView(R.id.yourTime)
    protected TextView yourTime;

    private Quiz quiz;

    private List<QuizQuestion> quizQuestions;
    /**
     * Parallel to quizQuestionsTV: both get one entry per question, in question order, and both
     * are cleared in onDetach.
     */
    private List<QuizAnswersView> quizAnswersViewsList;
    private List<TextView> quizQuestionsTV;
    /**
     * Number of fully correct questions, set at the end of calculateScore and used as the count in
     * the emailed text.
     */
    private int score;

    public ControllerQuizScore(Quiz quiz, List<QuizQuestion> quizQuestions) {
        this.quiz = quiz;

        this.quizQuestions = quizQuestions;
    }

    /**
     * Leaves quiz and quizQuestions null; onAttach reads both, so they must be present before this
     * instance is attached.
     */
    public ControllerQuizScore() {
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        quizAnswersViewsList = new ArrayList<>(quizQuestions.size());
        quizQuestionsTV = new ArrayList<>(quizQuestions.size());
        IS_CONTROLLER_QUIZ_SCORE_ACTIVE = true;
        float scale = getResources().getDisplayMetrics().density;
        // Half of 26dp in pixels, i.e. 13dp: at density 2.0 this is 26 * 2 * 0.5 = 26 px, used as
        // padding on every side of each question label.
        int dpAsPixels = (int) (26 * scale * 0.5f);


        sendButton.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
        sendButton.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));

        // Each question gets a label followed by its answer view, so the container alternates
        // label, answers, label, answers in question order.
        for (QuizQuestion qq : quizQuestions) {
            TextView textView = new TextView(getApplicationContext());
            Tools.changeFont(Tools.textStyles.regular, textView);
            textView.setText(qq.getQuestion());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            textView.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
            textView.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
            quizQuestionsTV.add(textView);
            correctAnswerContainer.addView(textView);
            QuizAnswersView qav = new QuizAnswersView(getActivity());
            qav.setQuizQuestionWithAnswers(qq);
            quizAnswersViewsList.add(qav);
            correctAnswerContainer.addView(qav, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs after the loop so the new labels and answer views are already in the lists it
        // walks.
        refreshQuizAnswersFontSize();


        sendButton.setOnClickListener(view1 -> sendEmail());
        setPhoto();
        // Must run after the views exist and before any send tap, since it both fills the texts
        // and stores score for sendEmail.
        calculateScore();
        Tools.changeFont(Tools.textStyles.regular, sendButton, scoreTV, timeTV, yourTime, yourScore, quizText);
        Tools.changeFont(Tools.textStyles.bold, sendButton);
        quizText.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
    }

    @Override
    protected void onDetach(@NonNull View view) {
        IS_CONTROLLER_QUIZ_SCORE_ACTIVE = false;
        // Removed and cleared on detach because onAttach adds fresh views; stale ones would
        // otherwise be shown twice and resized by onEvent.
        correctAnswerContainer.removeAllViews();
        quizAnswersViewsList.clear();
        quizQuestionsTV.clear();
        super.onDetach(view);
    }

    private void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email; if none can,
        // startActivity throws and the toast below is shown instead.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{quiz.getEmail()});
        i.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.quizTitle, quiz.getName()));
        // The body reports the score against the total question count, e.g. 3 and 4 for three of
        // four correct.
        i.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.quizContent, score, quizQuestions.size()));
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setPhoto() {
        // Without a picture no image is loaded, but the overlay below is coloured either way.
        Picture picture = DatabaseUtils.getPictureOfQuizById(quiz.getID());
        if (picture != null) {
            // Loads the stored image file named after the picture ID, shows a tenth-size thumbnail
            // first, crops it to fill, and keeps it out of the memory cache.
            Glide.with(getContext())
                    .load(Directories.getInstance().getPath("" + picture.getID(), Directories.Directory.Images))
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().centerCrop().skipMemoryCache(true))
                    .into(photo);
        }
        apla.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
    }

    private void calculateScore() {
        int s = 0;
        // A question counts only when each position in the user's answer list holds a non-null
        // value equal to getValidAt at the same index; an empty answer list leaves b true, so that
        // question counts.
        for (QuizQuestion qq : quizQuestions) {
            boolean b = true;
            // A null answer list ends the whole loop, so this question and all later ones add
            // nothing to s.
            if (qq.getUserAnswersList() == null)
                break;
            for (int i = 0; i < qq.getUserAnswersList().size(); i++) {
                Integer userAnswer = qq.getUserAnswerAt(i);
                Integer correctAnswer = qq.getValidAt(i);

                if (userAnswer != null && userAnswer.equals(correctAnswer))
                    continue;
                else {
                    b = false;
                    break;
                }
            }

            if (b == true)
                s++;
        }
        scoreTV.setText(getContext().getString(R.string.quizScore, s, quizQuestions.size()));


        // Percent correct as a float: 3 of 4 gives 75.0. With no questions, 0f/0 is NaN, every >=
        // test fails, and only the Ans1 branch can apply.
        float proc = (float) s / quizQuestions.size() * 100;
        // Thresholds are tried from 4 down to 1 and the first one met wins; a level with a null
        // threshold or text is skipped. With proc 75, Proc4 80 and Proc3 60, Ans3 is shown. Ans1
        // needs only non-null values, with no threshold; if it fails too, quizText keeps its
        // previous text.
        if (quiz.getProc4() != null && quiz.getAns4()!=null && proc >= quiz.getProc4()) {
            quizText.setText(Html.fromHtml(quiz.getAns4()));
        } else if (quiz.getProc3() != null && quiz.getAns3() != null && proc >= quiz.getProc3()) {
            quizText.setText(Html.fromHtml(quiz.getAns3()));
        } else if (quiz.getProc2() != null && quiz.getAns2() != null && proc >= quiz.getProc2()) {
            quizText.setText(Html.fromHtml(quiz.getAns2()));
        } else if (quiz.getProc1() != null && quiz.getAns1() != null) {
            quizText.setText(Html.fromHtml(quiz.getAns1()));
        }

        // Whole seconds from the stored quiz time, treated as milliseconds: 125000 gives t = 125,
        // shown as 2 minutes and 5 seconds.
        long t = quiz.getQuizTime() / 1000;
        timeTV.setText(getContext().getString(R.string.quizTime, (int) (t / 60f), t % 60));
        this.score = s;
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    /**
     * Re-applies text sizes on each EventChangeSize, to the views currently held in the two lists.
     */
    public void onEvent(EventChangeSize event) {
        refreshQuizAnswersFontSize();
    }

    /**
     * The feedback text and question labels use a 1.5 factor and the send button uses 1; each
     * answer view resizes itself.
     */
    private void refreshQuizAnswersFontSize() {
        Tools.changeTitleTextSize(getApplicationContext(), 1.5f, quizText);
        Tools.changeTitleTextSize(getContext(), 1f, sendButton);
        for (QuizAnswersView qav : quizAnswersViewsList) {
            qav.refreshFontSize();
        }
        for(TextView tv : quizQuestionsTV){
            Tools.changeTitleTextSize(getApplicationContext(), 1.5f, tv);
        }
    }
}
