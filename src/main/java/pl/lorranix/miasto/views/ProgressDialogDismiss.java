/*
 * Callback that a progress dialog calls each time it is dismissed.
 */
package pl.lorranix.miasto.views;

public interface ProgressDialogDismiss {
    void onCancel();
}
