/*
 * Immutable snapshot of a download's progress: current and max counts, an int message, done and
 * error flags, and a download type. All are set in one constructor and exposed only through
 * getters. The constructor checks no relation between the values, so receivers must not assume
 * current is at most max, or that done and error exclude each other.
 */
package pl.lorranix.miasto.events;

public class EventUpdateProgress {

    private int current;
    private int max;
    private int message;
    private boolean done;
    private boolean error;

    private int downloadType;

    public EventUpdateProgress(int current, int max, int message, boolean done, boolean error, int downloadType) {
        this.current = current;
        this.max = max;
        this.message = message;
        this.done = done;
        this.error = error;
        this.downloadType = downloadType;
    }

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    public int getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }

    public boolean isDone() {
        return done;
    }

    public int getDownloadType() {
        return downloadType;
    }
}
