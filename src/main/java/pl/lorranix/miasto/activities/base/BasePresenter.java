package pl.lorranix.miasto.activities.base;

/**
 * Common interface for presenters.
 */
public interface BasePresenter {
    /**
     * Releases the presenter's reference to its view.
     */
    void detachView();
}
