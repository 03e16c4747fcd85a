/*
 * Holds one quiz question row with ten fixed answer and valid slots, and collects the user's
 * choices for it in memory. The index readers turn the numbered fields into positions 0 to 9:
 * getAnswerAt and getValidAt pick from arrays built on each call, and getUserAnswerAt reads the
 * list that addUserAnswer appends to. User entries match answer slots only through call order, so
 * addUserAnswer must be called once per slot in slot order, and calling it again for the same
 * question appends rather than replaces.
 */
package pl.lorranix.miasto.database.models;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the QuizQuestion table: a question of the quiz ID_QUIZ with up to ten answers,
 * each with a VALID flag of 1 (correct) or 0. The user's answers are kept in memory only, one 1 or
 * 0 per shown answer, in display order.
 */
@TableName(QuizQuestion.TABLE_NAME)
public class QuizQuestion extends SmartModel {

    public static final String TABLE_NAME = "QuizQuestion";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_ID_QUIZ_NAME = "ID_QUIZ";
    /**
     * ORDER_Q avoids the SQL keyword ORDER; questions are read in this order.
     */
    public static final String COLUMN_ORDER_NAME = "ORDER_Q";
    public static final String COLUMN_QUESTION_NAME = "QUESTION";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_ANSWER1_NAME = "ANSWER1";
    public static final String COLUMN_ANSWER2_NAME = "ANSWER2";
    public static final String COLUMN_ANSWER3_NAME = "ANSWER3";
    public static final String COLUMN_ANSWER4_NAME = "ANSWER4";
    public static final String COLUMN_ANSWER5_NAME = "ANSWER5";
    public static final String COLUMN_ANSWER6_NAME = "ANSWER6";
    public static final String COLUMN_ANSWER7_NAME = "ANSWER7";
    public static final String COLUMN_ANSWER8_NAME = "ANSWER8";
    public static final String COLUMN_ANSWER9_NAME = "ANSWER9";
    public static final String COLUMN_ANSWER10_NAME = "ANSWER10";
    public static final String COLUMN_VALID1_NAME = "VALID1";
    public static final String COLUMN_VALID2_NAME = "VALID2";
    public static final String COLUMN_VALID3_NAME = "VALID3";
    public static final String COLUMN_VALID4_NAME = "VALID4";
    public static final String COLUMN_VALID5_NAME = "VALID5";
    public static final String COLUMN_VALID6_NAME = "VALID6";
    public static final String COLUMN_VALID7_NAME = "VALID7";
    public static final String COLUMN_VALID8_NAME = "VALID8";
    public static final String COLUMN_VALID9_NAME = "VALID9";
    public static final String COLUMN_VALID10_NAME = "VALID10";

    /**
     * Boxed primary key; null until setId is called.
     */
    @Column(value = QuizQuestion.COLUMN_ID_NAME, primaryKey = true)
    private Long id;

    @Column(value = QuizQuestion.COLUMN_ID_QUIZ_NAME)
    private Long idQuiz;

    @Column(value = QuizQuestion.COLUMN_ORDER_NAME)
    private Integer order;

    @Column(value = QuizQuestion.COLUMN_QUESTION_NAME)
    private String question;

    /**
     * Plain int holding whatever setIsDeleted is given, 0 by default.
     */
    @Column(value = QuizQuestion.COLUMN_IS_DELETED_NAME)
    private int isDeleted;

    @Column(value = QuizQuestion.COLUMN_ANSWER1_NAME)
    private String answer1;

    /**
     * Boxed, so a slot whose flag was never set reads null from getValidAt rather than 0; the same
     * holds for valid2 to valid10.
     */
    @Column(value = QuizQuestion.COLUMN_VALID1_NAME)
    private Integer valid1;

    @Column(value = QuizQuestion.COLUMN_ANSWER2_NAME)
    private String answer2;

    @Column(value = QuizQuestion.COLUMN_VALID2_NAME)
    private Integer valid2;

    @Column(value = QuizQuestion.COLUMN_ANSWER3_NAME)
    private String answer3;

    @Column(value = QuizQuestion.COLUMN_VALID3_NAME)
    private Integer valid3;

    @Column(value = QuizQuestion.COLUMN_ANSWER4_NAME)
    private String answer4;

    @Column(value = QuizQuestion.COLUMN_VALID4_NAME)
    private Integer valid4;

    @Column(value = QuizQuestion.COLUMN_ANSWER5_NAME)
    private String answer5;

    @Column(value = QuizQuestion.COLUMN_VALID5_NAME)
    private Integer valid5;

    @Column(value = QuizQuestion.COLUMN_ANSWER6_NAME)
    private String answer6;

    @Column(value = QuizQuestion.COLUMN_VALID6_NAME)
    private Integer valid6;

    @Column(value = QuizQuestion.COLUMN_ANSWER7_NAME)
    private String answer7;

    @Column(value = QuizQuestion.COLUMN_VALID7_NAME)
    private Integer valid7;

    @Column(value = QuizQuestion.COLUMN_ANSWER8_NAME)
    private String answer8;

    @Column(value = QuizQuestion.COLUMN_VALID8_NAME)
    private Integer valid8;

    @Column(value = QuizQuestion.COLUMN_ANSWER9_NAME)
    private String answer9;

    @Column(value = QuizQuestion.COLUMN_VALID9_NAME)
    private Integer valid9;

    @Column(value = QuizQuestion.COLUMN_ANSWER10_NAME)
    private String answer10;

    @Column(value = QuizQuestion.COLUMN_VALID10_NAME)
    private Integer valid10;

    /**
     * Null until the first answer is added.
     */
    private List<Integer> userAnswers;

    public QuizQuestion() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long, so a null id cannot be set through it.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIdQuiz(Long idQuiz) {
        this.idQuiz = idQuiz;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    /**
     * Each setValid setter takes an int and boxes it, so once a flag is set these setters can
     * never make it null again.
     */
    public void setValid1(int valid1) {
        this.valid1 = valid1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setValid2(int valid2) {
        this.valid2 = valid2;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public void setValid3(int valid3) {
        this.valid3 = valid3;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public void setValid4(int valid4) {
        this.valid4 = valid4;
    }

    public void setAnswer5(String answer5) {
        this.answer5 = answer5;
    }

    public void setValid5(int valid5) {
        this.valid5 = valid5;
    }

    public void setAnswer6(String answer6) {
        this.answer6 = answer6;
    }

    public void setValid6(int valid6) {
        this.valid6 = valid6;
    }

    public void setAnswer7(String answer7) {
        this.answer7 = answer7;
    }

    public void setValid7(int valid7) {
        this.valid7 = valid7;
    }

    public void setAnswer8(String answer8) {
        this.answer8 = answer8;
    }

    public void setValid8(int valid8) {
        this.valid8 = valid8;
    }

    public void setAnswer9(String answer9) {
        this.answer9 = answer9;
    }

    public void setValid9(int valid9) {
        this.valid9 = valid9;
    }

    public void setAnswer10(String answer10) {
        this.answer10 = answer10;
    }

    public void setValid10(int valid10) {
        this.valid10 = valid10;
    }

    /**
     * Builds a new ten-element array on every call in slot order, so index 0 is answer1 and index
     * 9 is answer10; slots without text keep their null entries.
     */
    private String[] getAnswers() {
        return new String[]{answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8, answer9, answer10};
    }

    /**
     * The number of answer slots; slots with no answer give null from getAnswerAt.
     */
    public int getAnswersSize() {
        // Always 10, however many slots hold text, since getAnswers lists every field; a loop up
        // to this size has to skip null answers.
        return getAnswers().length;
    }

    public String getAnswerAt(int index) {
        // Index 0 to 9 maps to answer1 to answer10; any other index throws
        // ArrayIndexOutOfBoundsException.
        return getAnswers()[index];
    }

    public Integer getValidAt(int index) {
        // Same mapping as getAnswerAt: getValidAt(2) returns valid3, and an index outside 0 to 9
        // throws ArrayIndexOutOfBoundsException. The result is null when that flag was never set,
        // so unboxing it needs a check first.
        return new Integer[]{valid1, valid2, valid3, valid4, valid5, valid6, valid7, valid8, valid9, valid10}[index];
    }

    public void addUserAnswer(boolean checked) {
        // The list is created on the first call, so getUserAnswersList returns null until then.
        if (userAnswers == null) {
            userAnswers = new ArrayList<>();
        }
        // Appends without any size check: with three shown answers where the first and third are
        // checked, the list becomes [1, 0, 1], and a second pass over the same question grows it
        // to six entries instead of replacing the first three.
        userAnswers.add(checked ? 1 : 0);
    }

    public List<Integer> getUserAnswersList() {
        // Returns the field itself, not a copy, so a caller's changes alter this question's
        // answers; null before any answer has been added.
        return userAnswers;
    }

    /**
     * Null when the user gave no answer at this index.
     */
    public Integer getUserAnswerAt(int index) {
        // Null covers both a list not yet made and an index past its end: with [1, 0] stored,
        // index 1 gives 0 and index 2 gives null. A negative index is not caught and throws from
        // List.get.
        return userAnswers != null && index < userAnswers.size() ? userAnswers.get(index) : null;
    }

    /**
     * Pictures of this question that are not deleted and have their media downloaded.
     */
    public List<Picture> getPictures() {
        // Matches Picture rows whose quiz question id column equals this question's id, with the
        // deleted flag 0 and the downloaded flag 1; the %d placeholder takes this.id.
        return Picture.get(Picture.class, Picture.COLUMN_QUIZ_QUESTION_ID_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", this.id);
    }
}
