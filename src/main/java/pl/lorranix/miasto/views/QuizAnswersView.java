/*
 * Builds a vertical list of checkbox rows from a quiz question's answers and keeps the rows in
 * answers, in display order. setQuizQuestion makes plain rows for answering, while
 * setQuizQuestionWithAnswers makes rows colored by the stored user answer and the valid flag.
 * setListeners has to follow whichever setter was used, because it only attaches to rows that
 * already exist; each toggle then highlights the row and posts whether any row is checked.
 * setUserAnswer copies the checked states back into the question.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.events.EventQuizAnswerChecked;
import pl.lorranix.miasto.utils.Tools;

public class QuizAnswersView extends LinearLayout {


    private QuizQuestion quizQuestion;
    /**
     * Parallel to the child views. Answers with null text have no entry, so an index here can
     * differ from the question's answer index.
     */
    private List<QuizCheckBox> answers = new ArrayList<>();

    public QuizAnswersView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QuizAnswersView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setQuizQuestion(QuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
        answers.clear();

        removeAllViews();
        for (int i = 0; i < quizQuestion.getAnswersSize(); i++) {
            String answerText = quizQuestion.getAnswerAt(i);
            if (answerText != null) {
                QuizCheckBox quizCheckBox = new QuizCheckBox(getContext());
                quizCheckBox.setText(answerText);
                Tools.changeFont(Tools.textStyles.regular, quizCheckBox.getCheckBox());
                answers.add(quizCheckBox);
                addView(quizCheckBox);

            }
        }
    }

    public void setQuizQuestionWithAnswers(QuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
        answers.clear();

        removeAllViews();
        for (int i = 0; i < quizQuestion.getAnswersSize(); i++) {
            String answerText = quizQuestion.getAnswerAt(i);
            if (answerText != null) {
                QuizCheckBox quizCheckBox = new QuizCheckBox(getContext());
                Tools.changeFont(Tools.textStyles.regular, quizCheckBox.getCheckBox());
                quizCheckBox.setText(answerText);
                Integer userAnswer = quizQuestion.getUserAnswerAt(i);
                Integer correctAnswer = quizQuestion.getValidAt(i);
                // A null valid flag ends the build: rows already added stay, and this answer and
                // all later ones get no row.
                if (correctAnswer == null) {
                    return;
                }

                // For example, user 1 with valid 0 gives INCORRECT, valid 1 gives CORRECT whatever
                // the user chose, and any other pair, such as user 0 with valid 0, gives NEUTRAL.
                if (userAnswer != null && userAnswer.equals(1) && correctAnswer.equals(0)) {
                    quizCheckBox.setCheckBoxColor(QuizCheckBox.AnswerType.INCORRECT);

                } else if (correctAnswer.equals(1)) {
                    quizCheckBox.setCheckBoxColor(QuizCheckBox.AnswerType.CORRECT);
                } else {
                    quizCheckBox.setCheckBoxColor(QuizCheckBox.AnswerType.NEUTRAL);
                }
                answers.add(quizCheckBox);
                addView(quizCheckBox);

            }
        }
    }

    public List<QuizCheckBox> getAnswers() {
        return answers;
    }

    public void setUserAnswer() {
        for (QuizCheckBox quizCheckBox : answers) {
            // Adds one value per row, in row order, so skipped null answers add nothing.
            quizQuestion.addUserAnswer(quizCheckBox.isCheckboxChecked());
        }

    }


    public void setListeners() {
        removeListeners();
        // The colors are looked up once per call and captured by every listener.
        int primaryColor = Tools.getAppColor(getContext(), Tools.appColors.primaryColor);
        int transparent = ContextCompat.getColor(getContext(), android.R.color.transparent);
        for (QuizCheckBox quiz : answers) {
            quiz.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {

                    quiz.getContainer().setBackgroundColor(primaryColor);
                } else {

                    quiz.getContainer().setBackgroundColor(transparent);
                }
                // After each toggle all rows are scanned: the first checked row posts true and
                // stops, otherwise false is posted, so subscribers get the overall state rather
                // than the state of the toggled row.
                for (QuizCheckBox quiz11 : answers) {
                    if (quiz11.isCheckboxChecked()) {
                        EventBus.getDefault().post(new EventQuizAnswerChecked(true));
                        return;
                    }
                }
                EventBus.getDefault().post(new EventQuizAnswerChecked(false));
            });
        }
    }

    private void removeListeners() {
        for (QuizCheckBox quiz : answers) {
            quiz.getCheckBox().setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are not restored on reattach, so setListeners has to be called again before
        // the rows react.
        removeListeners();
        super.onDetachedFromWindow();
    }

    public void refreshFontSize() {
        for (QuizCheckBox quizCheckBox : answers) {
            quizCheckBox.refreshFontSize();
        }
    }
}
