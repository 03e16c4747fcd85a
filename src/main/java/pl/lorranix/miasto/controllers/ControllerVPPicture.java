/*
 * Shows one stored image on a pager page. When the image belongs to an exhibit, a zoom button
 * opens the gallery at that picture. setPicture supplies the picture before attach. Attach loads
 * the file with Glide, detach cancels the load and blanks the view, and destroy drops the
 * references.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.controllers.gallery.GalleryController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.Tools;

/**
 * Fragment zawierający ekran z obrazem (uruchomiony z ViewPager)
 */
@ContentView(R.layout.fragment_vp_picture)
public class ControllerVPPicture extends BaseController {
	/**
	 * Obraz
	 */

	@BindView(R.id.fragment_media_picture)
	protected ImageView img;

	/**
	 * ImageView reagująca na kliknięcie (powiększenie obrazu)
	 */
	@BindView(R.id.fragment_media_picture_resize)
	protected ImageView zoomBtn;

	private Picture picture;

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	@Override
	protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return null;
	}

	@Override
	protected void onAttach(@NonNull View view) {
		super.onAttach(view);

		if (picture != null) {
			// The request sizes the image to the screen width on both sides, skips the memory
			// cache, and first shows a preview at one tenth of the size.
			Glide.with(img.getContext())
					.load(Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images))
					.apply(new RequestOptions().override(Tools.getScreenSize(getActivity(), null).x, Tools.getScreenSize(getActivity(), null).x).centerCrop().skipMemoryCache(true).fitCenter())
					.thumbnail(0.10f)
					.into(img);
		} else {
			// Without a picture, any earlier request is cancelled so the view does not keep a
			// stale image.
			Glide.with(getContext()).clear(img);
		}
		// The zoom button appears only when a picture exists and has an exhibit ID; otherwise it
		// is removed from the layout.
		if (picture == null || picture.getExhibit_id() == null) {
			zoomBtn.setVisibility(View.GONE);
		} else {
			// Opens the gallery at this exhibit with the current picture selected, under the tag
			// "GalleryController".
			zoomBtn.setOnClickListener(v -> ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(GalleryController.newInstance(picture.getExhibit_id(), picture.getID()), "GalleryController", true, false)));
		}
	}

	@Override
	protected void onDetach(@NonNull View view) {
		super.onDetach(view);
		// img is null once onDestroy has run, so the cleanup is skipped then.
		if (img != null) {
			Glide.with(getContext()).clear(img);
			// Replacing the bitmap with a transparent color drops the view's hold on the loaded
			// image.
			img.setImageResource(android.R.color.transparent);
			System.gc();
		}
	}

	@Override
	public void onDestroy() {
		// Nulls the picture and image view so the destroyed controller holds neither.
		picture = null;
		img = null;
		super.onDestroy();
	}
}
