/*
 * One quiz question with up to ten answers, each paired with an ExtendedBoolean correctness flag.
 * setModel lets ModelBase take the shared tags, then maps odpN to answerN and odpNpraw to validN,
 * and ignores any other tag. An answer slot whose tags are absent keeps null in both its text and
 * its flag.
 */
package pl.lorranix.miasto.api.models;

import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class QuizQuestion extends ModelBase {
    public String question;
    /**
     * Links the question to its quiz by id; it is a Long while ModelBase stores ids as Integer, so
     * comparisons need a conversion.
     */
    public Long idQuiz;
    /**
     * Set from kolejnosc; it holds the value as given and nothing here sorts questions by it.
     */
    public Integer order;
    /**
     * answerN and validN belong together: answer3 counts as correct when valid3 holds true, for
     * example odp3=Paris with odp3praw=tak.
     */
    public String answer1;
    public ExtendedBoolean valid1;
    public String answer2;
    public ExtendedBoolean valid2;
    public String answer3;
    public ExtendedBoolean valid3;
    public String answer4;
    public ExtendedBoolean valid4;
    public String answer5;
    public ExtendedBoolean valid5;
    public String answer6;
    public ExtendedBoolean valid6;
    public String answer7;
    public ExtendedBoolean valid7;
    public String answer8;
    public ExtendedBoolean valid8;
    public String answer9;
    public ExtendedBoolean valid9;
    public String answer10;
    public ExtendedBoolean valid10;
    /**
     * Starts empty and setModel never adds to it.
     */
    public List<Picture> pictures = new LinkedList<>();

    public void setModel(TagHelper.TagQuizQuestion tag, String value) {
        if (setModelBase(tag, value)) {
            return;
        }
        switch (tag) {
            case pytanie:
                this.question = PropertyHelper.stringValue(value);
                break;
            case id_quiz:
                // Parsed by PropertyHelper.longValue, the same converter Quiz uses for czas.
                this.idQuiz = PropertyHelper.longValue(value);
                break;
            case kolejnosc:
                this.order = PropertyHelper.intValue(value);
                break;
            // Each odp tag overwrites its slot, so a repeated tag keeps the last value.
            case odp1:
                this.answer1 = PropertyHelper.stringValue(value);
                break;
            case odp2:
                this.answer2 = PropertyHelper.stringValue(value);
                break;
            case odp3:
                this.answer3 = PropertyHelper.stringValue(value);
                break;
            case odp4:
                this.answer4 = PropertyHelper.stringValue(value);
                break;
            case odp5:
                this.answer5 = PropertyHelper.stringValue(value);
                break;
            case odp6:
                this.answer6 = PropertyHelper.stringValue(value);
                break;
            case odp7:
                this.answer7 = PropertyHelper.stringValue(value);
                break;
            case odp8:
                this.answer8 = PropertyHelper.stringValue(value);
                break;
            case odp9:
                this.answer9 = PropertyHelper.stringValue(value);
                break;
            case odp10:
                this.answer10 = PropertyHelper.stringValue(value);
                break;
            // Correctness uses ExtendedBoolean rules, so "1" reads as correct and "0" as wrong.
            case odp1praw:
                this.valid1 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp2praw:
                this.valid2 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp3praw:
                this.valid3 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp4praw:
                this.valid4 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp5praw:
                this.valid5 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp6praw:
                this.valid6 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp7praw:
                this.valid7 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp8praw:
                this.valid8 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp9praw:
                this.valid9 = PropertyHelper.extendedBooleanValue(value);
                break;
            case odp10praw:
                this.valid10 = PropertyHelper.extendedBooleanValue(value);
                break;
            // Any other TagQuizQuestion constant reaches here and leaves the question unchanged.
            default:
                ;
        }
    }
}
