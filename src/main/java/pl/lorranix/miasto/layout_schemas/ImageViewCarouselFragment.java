package pl.lorranix.miasto.layout_schemas;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.fragments.BaseFragment;

/**
 * One slide of the menu carousel (layout D): the image at the slide's URL.
 */
@ContentView(R.layout.main_layout_schema_d_fragment)
public class ImageViewCarouselFragment extends BaseFragment {
    /**
     * Key under which the slide URL is passed in the fragment arguments.
     */
    private static final String ARG_URL = "URL";

    @BindView(R.id.layout_d_fragment_image)
    protected ImageView imageElement;

    public static ImageViewCarouselFragment newInstance(String url) {
        ImageViewCarouselFragment fragment = new ImageViewCarouselFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate() {
        // The slides are not downloaded with the content, so the image comes from its URL.
        Glide.with(this).load(getArguments().getString(ARG_URL)).apply(RequestOptions.centerCropTransform()).into(imageElement);
    }
}
