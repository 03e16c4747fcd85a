/*
 * Calls the stamps presenter makes on its screen: filling the banner, text and stamp grid,
 * switching the bottom button, and showing dialogs, toasts and navigation back.
 */
package pl.lorranix.miasto.controllers.stamps.details;

import android.app.DialogFragment;
import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import pl.lorranix.miasto.controllers.stamps.details.model.Stamp;

public interface StampsMvpView extends MvpView {
    void initBottomBtn();

    void setBanner(String url, String title);

    void setDescription(String description);

    Integer getNumber();

    /**
     * StampsController returns its host activity here.
     */
    Context getContext();

    void addStamps(List<Stamp> stamps);

    void showDialog(DialogFragment dialog, String tag);

    void clearView();

    void setBottomBtnText(String text);

    void makeToast(String text);

    void backController();
}
