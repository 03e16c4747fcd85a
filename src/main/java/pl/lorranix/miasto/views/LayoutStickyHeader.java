/*
 * Builds a scrolling detail screen: a picture pager above a description, with an optional header
 * layout inflated twice, once inside the scrolled content and once as a floating copy pinned over
 * it. Each scroll of the inner scroll view runs onScrollChanged, which moves the pager at half
 * speed, swaps which header copy shows once the scroll passes the pager height less topOffset,
 * clips the description, toggles the activity's floating buttons and reports a 0 to 1 progress to
 * the listener. The last header state stays in fields so a caller can read it and hand it back
 * through restore.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.Controller;
import com.melnykov.fab.ObservableScrollView;

import de.greenrobot.event.EventBus;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventViewPagerChange;
import pl.lorranix.miasto.utils.FragmentUtils;
import pl.lorranix.miasto.utils.Tools;

@SuppressWarnings("unused")
public class LayoutStickyHeader extends RelativeLayout implements ViewTreeObserver.OnScrollChangedListener {
	private static final String TAG = LayoutStickyHeader.class.getSimpleName();

	@BindView(R.id.layout_sticky_scrollview) protected ObservableScrollView scrollView;
	@BindView(R.id.layout_sticky_viewpager) protected CustomViewPager viewPager;
	@BindView(R.id.sticky_content) protected ViewGroup content;
	@BindView(R.id.layout_sticky_describe) protected ClipTextView describe;
	@BindView(R.id.layout_sticky_viewpager_pointer) protected View pointer;

	/**
	 * Pixel distance from the top of this layout at which the floating header sits; it is taken
	 * off the pager height to find where sticking starts.
	 */
	private int topOffset;
	private int stickyHeaderLayoutResource = -1;
	/**
	 * Floating header copy, a direct child of this layout, shown only past the sticky point; null
	 * when no header layout was given or after free.
	 */
	private View stickyHeader;
	/**
	 * Header copy inside the scrolled content, shown until the sticky point and then made
	 * INVISIBLE so it still holds its space.
	 */
	private View stickyHeaderStatic;
	private boolean mScrollable = true;
	private OnScrollListener listener;
	private boolean wasStickyHeaderVisible = true;
	/**
	 * Value last passed to describe.setTopBoundDraw: 0 before the sticky point, scrollY minus the
	 * pager height after it.
	 */
	private Integer lastClipDraw;
	/**
	 * Height copied from the static header on each scroll so the floating copy matches it.
	 */
	private Integer lastMeasuredStickyHeaderHeight;
	private boolean audioguideIsOn = false;
	private boolean youtubeIsOn = false;

	public LayoutStickyHeader(Context context) {
		super(context);
		init(null, 0);
	}

	public LayoutStickyHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public LayoutStickyHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public void setOnSwipeOutListener(CustomViewPager.OnSwipeOutListener listener) {
		viewPager.setOnSwipeOutListener(listener);
	}

	/**
	 * Attribute index 1 gives topOffset and index 0 the header layout; without attributes no
	 * header is built and topOffset stays 0.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.sticky, defStyle, 0);
			try {
				topOffset = a.getDimensionPixelOffset(1, 0);
				stickyHeaderLayoutResource = a.getResourceId(0, -1);
			} finally {
				a.recycle();
			}
		}

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final View mainView = inflater.inflate(R.layout.layout_sticky, this, false);
		ButterKnife.bind(this, mainView);
		// Removing first keeps the listener from being added twice to the same observer.
		scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		addView(mainView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (stickyHeaderLayoutResource != -1) {
			stickyHeader = inflater.inflate(stickyHeaderLayoutResource, this, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = topOffset;
			stickyHeader.setLayoutParams(params);
			addView(stickyHeader);
			// The floating copy starts GONE, since the page opens unscrolled.
			stickyHeader.setVisibility(GONE);

			// A second inflation of the same layout goes first in the content so it scrolls with
			// the page; both copies must be styled together, as the setters below do.
			stickyHeaderStatic = inflater.inflate(stickyHeaderLayoutResource, this, false);
			content.addView(stickyHeaderStatic, 0);
		}
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		viewPager.setPageTransformer(true, FragmentUtils.ZoomTransformer());
	}

	public ObservableScrollView getScrollView() {
		return scrollView;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters the scroll listener, so later onScrollChanged calls stop reaching this view
		// until it is attached again. scrollView is already detached here, so the window's
		// observer, which holds the listener, is reached through this view.
		getViewTreeObserver().removeOnScrollChangedListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again after a detach dropped the listener; removing first keeps it from being
		// added twice.
		scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
	}

	/**
	 * Stops scroll updates and drops both header copies and the listener, so later header setters,
	 * restore's header steps and setOnStickyHeaderCustomize do nothing; attaching to a window
	 * again registers the scroll listener anew.
	 */
	public void free() {
		if (scrollView != null) {
			scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		stickyHeader = null;
		stickyHeaderStatic = null;
		listener = null;
		audioguideIsOn = false;
		youtubeIsOn = false;
	}

	@SuppressWarnings("SameParameterValue")
	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While scrolling is disabled a down event returns false, so this layout gets no
				// more events of that gesture.
				return mScrollable ? super.onTouchEvent(ev) : mScrollable;

			default:
				return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, touches are never intercepted and go straight to the children.
		return mScrollable && super.onInterceptTouchEvent(ev);

	}

	/**
	 * Both copies get the same background so the swap on scroll is not visible.
	 */
	public void setStickyHeaderResource(int resid) {
		if (stickyHeader != null && stickyHeaderStatic != null) {
			stickyHeader.setBackgroundResource(resid);
			stickyHeaderStatic.setBackgroundResource(resid);
		}
	}

	public void setStickyHeaderColor(int color) {
		if (stickyHeader != null && stickyHeaderStatic != null) {
			stickyHeader.setBackgroundColor(color);
			stickyHeaderStatic.setBackgroundColor(color);
		}
	}

	public void setContentBackgroundColor(int color) {
		content.setBackgroundColor(color);
	}
	public void setViewPagerBackgroundColor(int color) {
		viewPager.setBackgroundColor(color);
	}

	public void setDescription(String description) {
		if (description != null) describe.setText(Html.fromHtml(description));
	}

	public void setDescriptionLinkColor(Tools.appColors appColors) {
		describe.setLinkTextColor(Tools.getAppColor(getContext(), appColors));
	}
	public void setDescriptionLinkColor(int color) {
		describe.setLinkTextColor(color);
	}
	public TextView getDescription() {
		return describe;
	}
	public void setDescriptionColor(int color) {
		describe.setTextColor(color);
	}
	public void hideViewPager() { viewPager.setVisibility(View.GONE);}
	public void setAudioGuideVisibility(boolean value) {
		audioguideIsOn = value;
	}
	public void setYoutubeVisibility(boolean value) {
		youtubeIsOn = value;
	}

	/**
	 * Fills the pager and sizes the position pointer to one page's share of the screen width. An
	 * empty list gets one blank Picture added, so it must accept add and the caller sees it
	 * changed; size is read before that, so the pointer then spans the full width. Example: width
	 * 1080 and 3 pictures give a 360 px pointer, and page 2 slides it to 720 px.
	 */
	@SuppressWarnings("SameParameterValue")
	public void setViewPagerItems(Controller controller, List<Picture> items) {
		int size = items.size();
		if (size == 0) {
			items.add(new Picture());
		}
		viewPager.setItems(controller, items);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		final int width = displayMetrics.widthPixels;
		final int pWidth = width / (size <= 0 ? 1 : size);
		pointer.getLayoutParams().width = pWidth;
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every page selection posts an event on the default bus, then slides the pointer
				// by whole pointer widths.
				EventBus.getDefault().post(new EventViewPagerChange());
				pointer.animate().translationX(pWidth * position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
		});
	}

	/**
	 * Reapplies state read earlier from getLastClipDraw, isWasStickyHeaderVisible and
	 * getLastMeasuredStickyHeaderHeight; a null argument leaves that part unchanged, and the
	 * visibility and height steps are skipped without header copies.
	 */
	public void restore(Integer clipDraw, Boolean wasStickyHeaderVisible, Integer stickyHeaderHeight) {
		if (clipDraw != null) {
			describe.setTopBoundDraw(clipDraw, true);
			lastClipDraw = clipDraw;
		}
		if (wasStickyHeaderVisible != null) {
			if (stickyHeader != null && stickyHeaderStatic != null) {
				stickyHeader.setVisibility(wasStickyHeaderVisible ? VISIBLE : GONE);
				stickyHeaderStatic.setVisibility(wasStickyHeaderVisible ? INVISIBLE : VISIBLE);
				this.wasStickyHeaderVisible = wasStickyHeaderVisible;
			}
		}
		if (stickyHeaderHeight != null) {
			if (stickyHeader != null) {
				stickyHeader.getLayoutParams().height = stickyHeaderHeight;
				lastMeasuredStickyHeaderHeight = stickyHeaderHeight;
			}
		}
	}

	public boolean isWasStickyHeaderVisible() {
		return wasStickyHeaderVisible;
	}

	public Integer getLastClipDraw() {
		return lastClipDraw;
	}

	public Integer getLastMeasuredStickyHeaderHeight() {
		return lastMeasuredStickyHeaderHeight;
	}

	/**
	 * Runs on every scroll of the observed tree; nothing happens while scrolling is disabled.
	 */
	@Override
	public void onScrollChanged() {
		if (mScrollable) {

			// Scroll distance at which the header sticks. Example: pager 600 px and topOffset 100
			// give 500; at scrollY 250 progress is 0.5, the pager moves 125 and the static header
			// shows; at scrollY 550 progress 1.1 is reported as 1, the floating header shows and
			// the clip is 550 - 600 = -50.
			int stickyOffset = viewPager.getHeight() - topOffset;
			// A zero distance, as with an unlaid-out pager and topOffset 0, counts as fully stuck;
			// the branch below then also takes scrollY 0 as past the sticky point.
			float prcSticky = stickyOffset == 0 ? 1f : scrollView.getScrollY() / (float) stickyOffset;
			if (stickyHeader != null && stickyHeaderStatic != null) {
				// Synced on every scroll because only the static copy is laid out with the
				// content.
				lastMeasuredStickyHeaderHeight = stickyHeaderStatic.getHeight();
				stickyHeader.getLayoutParams().height = lastMeasuredStickyHeaderHeight;
			}
			if (scrollView.getScrollY() > 0) {
				// getContext() must be a MainActivity or the cast throws ClassCastException.
				// Buttons hide on any scroll and at the top come back with the audio guide and
				// YouTube flags set above.
				Tools.fabsVisibility((MainActivity) getContext(), false ,false, false);
			} else {
				Tools.fabsVisibility((MainActivity) getContext(), true , audioguideIsOn, youtubeIsOn);
			}
			// Half-speed translation makes the pager drift behind the content.
			viewPager.setTranslationY(scrollView.getScrollY() / 2f);
			if (scrollView.getScrollY() >= stickyOffset) {
				if (stickyHeader != null && stickyHeader.getVisibility() != View.VISIBLE) {
					stickyHeader.setVisibility(VISIBLE);
				}
				if (stickyHeaderStatic != null && stickyHeaderStatic.getVisibility() != INVISIBLE) {
					stickyHeaderStatic.setVisibility(INVISIBLE);
				}
				wasStickyHeaderVisible = true;
				// Negative until scrollY passes the full pager height, not just the sticky point.
				lastClipDraw = scrollView.getScrollY() - viewPager.getHeight();
			} else {
				if (stickyHeader != null && stickyHeader.getVisibility() != View.GONE) {
					stickyHeader.setVisibility(GONE);
				}
				if (stickyHeaderStatic != null && stickyHeaderStatic.getVisibility() != VISIBLE) {
					stickyHeaderStatic.setVisibility(VISIBLE);
				}
				lastClipDraw = 0;
			}
			describe.setTopBoundDraw(lastClipDraw);
			if (this.listener != null) {
				this.listener.onScroll(Math.min(1f, prcSticky < 0 ? 0 : prcSticky));
			}
		}
	}

	/**
	 * Receives the clamped scroll progress toward the sticky point on each enabled scroll.
	 */
	public interface OnScrollListener {
		void onScroll(float prc);
	}

	@SuppressWarnings("SameParameterValue")
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	public interface OnStickyHeaderCustomize {
		void onStickyHeaderCustomize(View stickyView, View staticView);
	}

	/**
	 * Runs the callback at once with both header copies instead of storing it, so it must come
	 * after construction and before free, and does nothing without a header layout.
	 */
	@SuppressWarnings("SameParameterValue")
	public void setOnStickyHeaderCustomize(OnStickyHeaderCustomize onStickyHeaderCustomize) {
		if (stickyHeader != null && stickyHeaderStatic != null) {
			onStickyHeaderCustomize.onStickyHeaderCustomize(stickyHeader, stickyHeaderStatic);
		}
	}
}
