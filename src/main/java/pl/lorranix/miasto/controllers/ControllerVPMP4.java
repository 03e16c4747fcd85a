/*
 * Plays one video on a pager page. The video is the file named by the picture's ID in the images
 * directory, and a background image and a play button cover it. The button and background fade out
 * once playback starts and fade back in when it is paused by a click or a page change. setPicture
 * must run before onAttach, which builds the fades and sets the video path. Clicks, pager events
 * and the shared animation listener keep the isHideButton and canClick flags in step.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventViewPagerChange;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(R.layout.fragment_vp_mp4)
public class ControllerVPMP4 extends BaseController {
	@BindView(R.id.video)
	protected VideoView videoView;
	@BindView(R.id.nutkibg)
	protected ImageView bg;
	@BindView(R.id.playButton)
	protected ImageButton imageButton;
	@BindView(R.id.mp4_content)
	protected View content;


	private AlphaAnimation show;
	private AlphaAnimation hide;

	/**
	 * True while the button and background are faded out; flipped only when a fade animation ends.
	 */
	private boolean isHideButton = false;
	private boolean firstPlay = true;
	/**
	 * Cleared when a click is accepted and set again only in the animation-end listener, so clicks
	 * during a fade are ignored.
	 */
	private boolean canClick = true;
	/**
	 * Set by the completion listener so the next start rewinds to the beginning instead of
	 * resuming at the end.
	 */
	private boolean isComplete;

	private Picture picture;

	@Override
	protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return null;
	}

	@Override
	protected void onAttach(@NonNull View view) {
		super.onAttach(view);
		// Registered here and unregistered in onDetach, so onEvent receives page changes only
		// while the view is attached.
		EventBus.getDefault().register(this);

		AlphaAnimation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Both show and hide share this listener, so every finished fade toggles the
				// hidden state and reopens clicks.
				isHideButton = !isHideButton;
				canClick = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		};

		bg.setBackgroundColor(Tools.getAppColor(view.getContext(), Tools.appColors.alternativeColor));
		Tools.setDefaultSelector(view.getContext(), imageButton, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_playvideo), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_playvideo));

		show = new AlphaAnimation(0, 1);
		show.setDuration(500);
		// Fill-after keeps the final alpha once the fade ends, so the controls stay visible or
		// invisible rather than snapping back.
		show.setFillAfter(true);
		show.setAnimationListener(listener);

		hide = new AlphaAnimation(1, 0);
		hide.setDuration(500);
		// Hide waits 500 ms before its own 500 ms fade, so the controls vanish one second after
		// playback begins.
		hide.setStartOffset(500);
		hide.setFillAfter(true);
		hide.setAnimationListener(listener);

		videoView.setOnCompletionListener(mp -> {
			isComplete = true;
		});

		// The file name is the picture ID as text; for example, ID 42 resolves to "42" in the
		// images directory. A null picture fails here.
		videoView.setVideoPath(Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images).getAbsolutePath());
	}


	public void release() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onDetach(@NonNull View view) {
		EventBus.getDefault().unregister(this);
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		super.onDetach(view);
	}

	@OnClick(R.id.playButton)
	public void onPlayButtonClick() {
		// Inside, a visible button pauses a playing video, or else sizes the view, starts playback
		// and fades the controls out. A hidden button pauses and fades them back in.
		if (canClick) {
			canClick = false;
			if (!isHideButton) {
				canClick = false;
				if (videoView.isPlaying()) {
					videoView.pause();
				} else {
					adjustVideoBounds();
					startOrRestart();
					imageButton.startAnimation(hide);
					bg.startAnimation(hide);
				}

			} else {
				videoView.pause();
				imageButton.startAnimation(show);
				bg.startAnimation(show);
			}

		}
	}

	/**
	 * Acts only if the video is playing, so swiping away from a paused page triggers no fade.
	 */
	public void onEvent(EventViewPagerChange event) {
		if (videoView.isPlaying()) {
			videoView.pause();
			imageButton.startAnimation(show);
			bg.startAnimation(show);
		}
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}


	public void startOrRestart() {
		((MainActivity) getActivity()).getPlayerService().stop();
		if (!isComplete) {
			videoView.start();
		} else {
			// After completion, start alone would not replay from the beginning, so the video
			// rewinds first and the flag resets.
			videoView.seekTo(0);
			videoView.start();
			isComplete = false;
		}
	}

	/**
	 * On the first play only, scales the view to the content's height and keeps the layout's
	 * width-to-height ratio. For example, 1600x900 params with content 600 high give a ratio of
	 * 1.78 and a new size of 1066x600.
	 */
	public void adjustVideoBounds() {
		if (firstPlay) {
			int height = content.getHeight();
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
			float ratio = (float) params.width / params.height;
			params.width = (int) (height * ratio);
			params.height = height;
			videoView.setLayoutParams(params);

			firstPlay = false;
		}
	}
}
