/*
 * Callbacks the gallery presenter uses to make the view build its pager.
 */
package pl.lorranix.miasto.controllers.gallery;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface GalleryMvpView extends MvpView{
    void setAdapter();
    void setupPictures();
}
