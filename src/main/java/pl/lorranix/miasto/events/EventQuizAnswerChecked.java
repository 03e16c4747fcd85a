/*
 * Immutable event carrying a single boolean that tells whether the quiz question has been checked,
 * fixed when it is constructed.
 */
package pl.lorranix.miasto.events;

public class EventQuizAnswerChecked {

    private boolean questionChecked;

    public EventQuizAnswerChecked(boolean questionChecked) {
        this.questionChecked = questionChecked;
    }

    public boolean isQuestionChecked() {
        return questionChecked;
    }
}
