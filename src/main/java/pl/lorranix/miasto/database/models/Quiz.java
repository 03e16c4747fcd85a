/*
 * Holds one quiz row read through SmartModel, together with the result of one user's attempt. Most
 * columns have both a getter and a setter, but beacon, visibility, the deleted flag and language
 * can only be set. Boxed fields stay null until they are set, while visibility, is_deleted and
 * quizTime start at 0.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Quiz table. TIME is the time limit in seconds, used when HAS_LIMIT is 1.
 * ANS1..ANS4 are the score texts, each shown from the percentage in the matching PROC1..PROC4.
 * The time the user took is kept in memory only.
 */
@TableName(Quiz.TABLE_NAME)
public class Quiz extends SmartModel {

    public static final String TABLE_NAME = "Quiz";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_NAME_NAME = "NAME";
    public static final String COLUMN_EMAIL_NAME = "EMAIL";
    public static final String COLUMN_BEACON_NAME = "BEACON";
    public static final String COLUMN_HAS_LIMIT_NAME = "HAS_LIMIT";
    public static final String COLUMN_TIME_NAME = "TIME";
    public static final String COLUMN_VISIBLE_NAME = "VISIBLE";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";
    public static final String COLUMN_ANS1_NAME = "ANS1";
    public static final String COLUMN_ANS2_NAME = "ANS2";
    public static final String COLUMN_ANS3_NAME = "ANS3";
    public static final String COLUMN_ANS4_NAME = "ANS4";
    public static final String COLUMN_PROC1_NAME = "PROC1";
    public static final String COLUMN_PROC2_NAME = "PROC2";
    public static final String COLUMN_PROC3_NAME = "PROC3";
    public static final String COLUMN_PROC4_NAME = "PROC4";

    /**
     * Boxed primary key; null until setID is called.
     */
    @Column(value = Quiz.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Quiz.COLUMN_NAME_NAME)
    private String name;

    @Column(value = Quiz.COLUMN_EMAIL_NAME)
    private String email;

    @Column(value = Quiz.COLUMN_BEACON_NAME)
    private String beacon;

    /**
     * Boxed, so getHasLimit returns null for a quiz whose flag was never set, and unboxing that
     * result straight into an int throws NullPointerException.
     */
    @Column(value = Quiz.COLUMN_HAS_LIMIT_NAME)
    private Integer hasLimit;

    /**
     * Boxed like hasLimit; null when no time value was set.
     */
    @Column(value = Quiz.COLUMN_TIME_NAME)
    private Long time;

    /**
     * Plain int, unlike hasLimit, so it reads 0 rather than null until setVisibility is called.
     */
    @Column(value = Quiz.COLUMN_VISIBLE_NAME)
    private int visibility;

    /**
     * Holds whatever setIs_deleted is given, since that setter takes the int itself instead of
     * mapping a boolean to 1 or 0 as Coupon, Event and Notification do.
     */
    @Column(value = Quiz.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Quiz.COLUMN_LANGUAGE_NAME)
    private String language;

    @Column(value = Quiz.COLUMN_ANS1_NAME)
    private String ans1;

    /**
     * Boxed, like proc2 to proc4, so a missing percentage stays null and must be checked before it
     * is unboxed.
     */
    @Column(value = Quiz.COLUMN_PROC1_NAME)
    private Integer proc1;

    @Column(value = Quiz.COLUMN_ANS2_NAME)
    private String ans2;

    @Column(value = Quiz.COLUMN_PROC2_NAME)
    private Integer proc2;

    @Column(value = Quiz.COLUMN_ANS3_NAME)
    private String ans3;

    @Column(value = Quiz.COLUMN_PROC3_NAME)
    private Integer proc3;

    @Column(value = Quiz.COLUMN_ANS4_NAME)
    private String ans4;

    @Column(value = Quiz.COLUMN_PROC4_NAME)
    private Integer proc4;

    /**
     * Milliseconds the user took to finish the quiz; not stored.
     */
    private long quizTime;

    public Quiz() {
    }

    public Long getID() {
        return ID;
    }

    /**
     * Takes a primitive long, so null cannot be set through it.
     */
    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    /**
     * Can return null; see the hasLimit field.
     */
    public Integer getHasLimit() {
        return hasLimit;
    }

    /**
     * Takes a primitive, so a null flag cannot be set here; the value is boxed into the Integer
     * field.
     */
    public void setHasLimit(int hasLimit) {
        this.hasLimit = hasLimit;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Accepts null, which leaves the time unset and does not touch hasLimit.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * No check that the value is 0 or 1; any int passed in is stored as it is.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    /**
     * Null when PROC1 was never set.
     */
    public Integer getProc1() {
        return proc1;
    }

    public void setProc1(Integer proc1) {
        this.proc1 = proc1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public Integer getProc2() {
        return proc2;
    }

    public void setProc2(Integer proc2) {
        this.proc2 = proc2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public Integer getProc3() {
        return proc3;
    }

    public void setProc3(Integer proc3) {
        this.proc3 = proc3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }

    public Integer getProc4() {
        return proc4;
    }

    public void setProc4(Integer proc4) {
        this.proc4 = proc4;
    }

    /**
     * 0 until setQuizTime is called on this instance.
     */
    public long getQuizTime() {
        return quizTime;
    }

    /**
     * Takes milliseconds; nothing here checks that the value is not negative.
     */
    public void setQuizTime(long quizTime) {
        this.quizTime = quizTime;
    }
}
