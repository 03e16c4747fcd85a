package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventViewPagerChange;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.services.PlayerService;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

/**
 * Pager page for a sound: a play button over a background; the sound plays through the
 * activity's PlayerService.
 */
@ContentView(value = R.layout.fragment_vp_mp3, withEventBus = true)
public class ControllerVPMP3 extends BaseController {
	@BindView(R.id.nutkibg)
	protected ImageView bg;
	@BindView(R.id.playButton)
	protected ImageButton imageButton;
	@BindView(R.id.mp4_content)
	protected View content;

	private Picture picture;

	@Override
	protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return null;
	}

	@Override
	protected void onAttach(@NonNull View view) {
		super.onAttach(view);
		bg.setBackgroundColor(Tools.getAppColor(view.getContext(), Tools.appColors.alternativeColor));
		Tools.setDefaultSelector(view.getContext(), imageButton, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_playsound), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_playsound));
	}

	/**
	 * Plays the page's sound, or stops it when it is the one playing.
	 */
	@OnClick(R.id.playButton)
	public void onPlayButtonClick() {
		PlayerService playerService = ((MainActivity) getActivity()).getPlayerService();
		if (playerService.isPlaying() && playerService.isLastPath(getPath())) {
			playerService.stop();
		} else {
			playerService.play(getPath());
		}
	}

	/**
	 * Called by EventBus when the pager page changes, so the sound does not go on under another
	 * page.
	 */
	public void onEvent(EventViewPagerChange event) {
		PlayerService playerService = ((MainActivity) getActivity()).getPlayerService();
		if (playerService.isPlaying() && playerService.isLastPath(getPath())) {
			playerService.stop();
		}
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	/**
	 * The sound file is stored by the picture ID in the Images directory.
	 */
	private String getPath() {
		return Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images).getAbsolutePath();
	}
}
