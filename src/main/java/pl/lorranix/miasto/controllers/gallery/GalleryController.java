/*
 * Shows the pictures of one exhibit in a swipeable pager, with one PhotoZoomController page for
 * each picture, starting at a chosen picture. newInstance stores both ids in the arguments.
 * onAttach reads them and calls initPictures, which loads the list and calls back setupPictures.
 * setupPictures builds the adapter, attaches it to the pager and jumps to the start page. The
 * adapter reads the presenter's list on each call, and both onDetach and onDestroyView clear that
 * list.
 */
package pl.lorranix.miasto.controllers.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.support.RouterPagerAdapter;
import com.hannesdorfmann.mosby3.mvp.conductor.MvpController;

import java.util.ArrayList;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.gallery.item.PhotoZoomController;

public class GalleryController extends MvpController<GalleryMvpView, GalleryPresenter> implements GalleryMvpView {

    private final static String ARG_LONG_ID = "arg_exhibition_id";
    private final static String ARG_LONG_ID_START_PAGE = "arg_exhibition_id_start_page";
    private RouterPagerAdapter pagerAdapter;
    private Unbinder unbinder;

    private Long exhibitionId;
    private Long itemId;

    @BindView(R.id.gallery_controller_view_pager)
    protected GalleryZoomFixedViewPager viewPager;

    @BindView(R.id.gallery_controler_tab_layout)
    protected TabLayout tabLayout;


    /**
     * @param id - exhibition id in database
     * @param idItem - id of the picture shown first
     * @return new instance of GalleryController
     */
    public static GalleryController newInstance(Long id, Long idItem) {
        Bundle args = new Bundle();
        args.putLong(ARG_LONG_ID, id);
        args.putLong(ARG_LONG_ID_START_PAGE, idItem);
        return new GalleryController(args);
    }

    public GalleryController(Bundle args) {
        super(args);
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        Bundle bundle = getArgs();
        // Bundle.getLong returns 0 for an absent key, so a missing id becomes 0, not null.
        if (bundle != null) {
            exhibitionId = bundle.getLong(ARG_LONG_ID);
            itemId = bundle.getLong(ARG_LONG_ID_START_PAGE);
        }
        getPresenter().initPictures(exhibitionId);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        getPresenter().clearData();
        super.onDetach(view);
    }

    /**
     * Clear view pager adapter when view of {@link GalleryController} is destroyed.
     * If the view is being destroyed but not because of configuration changes, we can assume this is the final destruction of the view and not a detach or reattach.
     * @param view the inflated view
     */
    @Override
    protected void onDestroyView(@NonNull View view) {
        if (!getActivity().isChangingConfigurations()) {
            viewPager.setAdapter(null);
        }
        // This runs before unbind below, because unbind sets viewPager and tabLayout to null.
        tabLayout.setupWithViewPager(null);
        getPresenter().clearData();
        unbinder.unbind();
        super.onDestroyView(view);
    }

    @Override
    public void setAdapter() {
        pagerAdapter = new RouterPagerAdapter(this) {
            @Override
            public void configureRouter(@NonNull Router router, int position) {
                // Each page gets its own router, rooted at a PhotoZoomController for the picture
                // at that position in the presenter's list.
                Controller oneGalleryItem = new PhotoZoomController().setPicture(getPresenter().getPictureList().get(position));
                router.setRoot(RouterTransaction.with(oneGalleryItem));
            }

            @Override
            public int getCount() {
                // The count is read live from the presenter's list, so clearData drops the pager's
                // count to 0.
                return getPresenter().getPictureList().size();
            }
        };
    }

    @Override
    public void setupPictures() {
        // This must run first, because pagerAdapter stays null until setAdapter creates it.
        setAdapter();
        viewPager.setAdapter(pagerAdapter);
        // A single picture gets no tab strip; tabs appear only for two or more.
        if (getPresenter().getPictureList().size() > 1)
            tabLayout.setupWithViewPager(viewPager);
        // For picture ids 5, 9 and 12, an itemId of 9 opens page 1, and an id not in the list
        // opens page 0.
        viewPager.setCurrentItem(getPresenter().retrieveClickedPosition(itemId));

    }


    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.gallery_controller, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public GalleryPresenter createPresenter() {
        // The list starts empty and initPictures fills it.
        return new GalleryPresenter(new ArrayList<>());
    }
}
