/*
 * Shows one picture in a zoomable PhotoView. On attach it uses Glide to load the image file for
 * the picture's id from the local images directory, and on detach it clears the view. setPicture
 * must be called before attach, and GalleryController calls it while building each page.
 */
package pl.lorranix.miasto.controllers.gallery.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.Tools;

@ContentView(R.layout.gallery_image_zoom)
public class PhotoZoomController extends BaseController {

    @BindView(R.id.gallery_item_zoom)
    protected PhotoView img;

    private Picture picture;


    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public PhotoZoomController setPicture(Picture picture) {
        this.picture = picture;
        return this;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // With no picture, any earlier load into the view is cleared instead.
        if (picture != null) {
            // Both sides are sized to the x of the screen size, for example 1080 x 1080 when x is
            // 1080. A tenth-size thumbnail shows first, and the full bitmap skips Glide's memory
            // cache.
            Glide.with(img.getContext())
                    .load(Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images))
                    .apply(new RequestOptions()
                            .override(Tools.getScreenSize(getActivity(), null).x, Tools.getScreenSize(getActivity(), null).x)
                            .centerCrop()
                            .skipMemoryCache(true)
                            .fitCenter()
                    )
                    .thumbnail(0.1f)
                    .into(img);
        } else {
            Glide.with(getContext()).clear(img);
        }
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // img is null after onDestroy. Setting the transparent color replaces the last image shown
        // in the view.
        if (img != null) {
            Glide.with(getContext()).clear(img);
            img.setImageResource(android.R.color.transparent);
            System.gc();
        }
    }

    @Override
    public void onDestroy() {
        picture = null;
        img = null;
        super.onDestroy();
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final View view = inflater.inflate(R.layout.gallery_image_zoom, container, false);
        return null;
    }

}
