/*
 * Layers a start screen from a background image, a colored overlay frame and a logo, inflated from
 * view_start_background and bound with ButterKnife in the constructor. setupBackground loads an
 * image file center-cropped into the background view and paints the overlay. setLogo loads the
 * logo file without cropping. Both Glide requests skip the memory and disk caches, so each call
 * decodes the file again and shows new content even when the path is the same.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import pl.lorranix.miasto.R;

public class StartBackground extends FrameLayout {

    @BindView(R.id.view_background) protected ImageView background;
    @BindView(R.id.view_apla) protected FrameLayout apla;
    @BindView(R.id.view_logo) protected ImageView logo;

    public StartBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final View mainView = LayoutInflater.from(context).inflate(R.layout.view_start_background, this);
        ButterKnife.bind(this, mainView);
    }

    public void setupBackground(File backgroundFile, int aplaColor){

        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // The application context ties the Glide request to the app's lifetime instead of an
        // Activity's. backgroundFile must not be null, because getAbsolutePath is called on it
        // directly.
        Glide.with(getContext().getApplicationContext())
                .load(backgroundFile.getAbsolutePath())
                .apply(requestOptions)
                .into(background);

        // The overlay color is applied at once, while Glide fills the image view asynchronously.
        apla.setBackgroundColor(aplaColor);
    }

    public void setLogo(File logoFile){
        final RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(getContext().getApplicationContext())
                .load(logoFile.getAbsolutePath())
                .apply(requestOptions)
                .into(logo);
    }
}
