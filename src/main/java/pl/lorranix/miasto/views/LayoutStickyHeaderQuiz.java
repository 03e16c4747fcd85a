package pl.lorranix.miasto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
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
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.events.EventViewPagerChange;
import pl.lorranix.miasto.utils.FragmentUtils;
import pl.lorranix.miasto.utils.Tools;

/**
 * A scroll view with a view pager on top and a header that has two copies. One copy sits at the
 * top of the content and the other is pinned over the layout once the pager has scrolled out of
 * view.
 */
public class LayoutStickyHeaderQuiz extends RelativeLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "LayoutStickyHeader";

    private int stickyHeaderLayoutResource = -1;
    private int topOffset;
    private View stickyHeader;
    private View stickyHeaderStatic;
    private OnScrollListener listener;
    private boolean mScrollable = true;
    private Integer lastClipDraw;
    private boolean wasStickyHeaderVisible = true;
    private Integer lastMeasuredStickyHeaderHeight;

    @BindView(R.id.sticky_content)
    protected ViewGroup content;
    @BindView(R.id.titleDivider)
    protected View divider;

    @BindView(R.id.layout_sticky_viewpager_pointer)
    protected View pointer;
    @BindView(R.id.quizAnswersView)
    protected QuizAnswersView quizAnswersView;
    @BindView(R.id.layout_sticky_scrollview)
    protected ObservableScrollView scrollView;
    @BindView(R.id.layout_sticky_viewpager)
    protected CustomViewPager viewPager;
    @BindView(R.id.title)
    protected TextView title;

    public LayoutStickyHeaderQuiz(final Context context) {
        super(context);
        init(null, 0);
    }

    public void setOnSwipeOutListener(CustomViewPager.OnSwipeOutListener listener) {
        viewPager.setOnSwipeOutListener(listener);
    }

    public TextView getTitle() {
        return title;
    }

    public void setQuizQuestion(QuizQuestion quizQuestion) {
        quizAnswersView.setQuizQuestion(quizQuestion);
        quizAnswersView.setListeners();
    }

    public QuizAnswersView getQuizAnswersView() {
        return quizAnswersView;
    }

    public LayoutStickyHeaderQuiz(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LayoutStickyHeaderQuiz(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.sticky, defStyle, 0);
            try {
                // Index 1 is the top offset and index 0 is the header layout, taken from the
                // sticky styleable. With no attrs the offset stays 0 and no header is inflated.
                topOffset = a.getDimensionPixelOffset(1, 0);
                stickyHeaderLayoutResource = a.getResourceId(0, -1);
            } finally {
                a.recycle();
            }
        }

        // Inflate layouts
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without attaching so that the bindings can be resolved against it
        // before it is added with match-parent size.
        final View mainView = inflater.inflate(R.layout.layout_sticky_quiz, this, false);

        ButterKnife.bind(this, mainView);
        // The listener is removed before it is added, so calling init again cannot register it
        // twice.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (stickyHeaderLayoutResource != -1) {
            // Inflate the sticky header and add it on top of this layout
            stickyHeader = inflater.inflate(stickyHeaderLayoutResource, this, false);

            LayoutParams lpViewPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The pinned copy sits below the top offset, which lines it up with where the pager's
            // scroll ends.
            lpViewPager.topMargin = topOffset;
            stickyHeader.setLayoutParams(lpViewPager);

            // Hide first, height is defined in onScrollChanged
            addView(stickyHeader);
            stickyHeader.setVisibility(GONE);

            // Inflate the sticky header again and put it at the top of the content
            stickyHeaderStatic = inflater.inflate(stickyHeaderLayoutResource, this, false);
            content.addView(stickyHeaderStatic, 0);
        }

        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setPageTransformer(true, FragmentUtils.ZoomTransformer());

        divider.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));
        title.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
    }

    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the scroll listener here keeps the tree observer from calling into a detached
        // view. It is added again in onAttachedToWindow. scrollView is already detached here, so
        // the window's observer, which holds the listener, is reached through this view.
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is removed before it is added, so it is never registered twice.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public void free() {
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        stickyHeader = null;
        stickyHeaderStatic = null;
        listener = null;
    }

    /**
     * Set whether scrolling is enabled.
     *
     * @param enabled True if scrolling is enabled, false otherwise.
     */
    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    /**
     * Return whether scrolling is enabled
     *
     * @return True if scrolling is enabled, false otherwise.
     */
    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When scrolling is disabled, ACTION_DOWN is reported as unhandled by returning
                // false. Other actions still reach the superclass.
                return mScrollable ? super.onTouchEvent(ev) : mScrollable;

            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Set header's background as a resource identifier
     *
     * @param resourceId represents the background of the header.
     */
    public void setStickyHeaderResource(int resourceId) {
        if (stickyHeader != null && stickyHeaderStatic != null) {
            stickyHeader.setBackgroundResource(resourceId);
            stickyHeaderStatic.setBackgroundResource(resourceId);
        }
    }

    /**
     * Set header's background as a color
     *
     * @param resourceId represents the background color of the header.
     */
    public void setStickyHeaderColor(@ColorInt int resourceId) {
        if (stickyHeader != null && stickyHeaderStatic != null) {
            stickyHeader.setBackgroundColor(resourceId);
            stickyHeaderStatic.setBackgroundColor(resourceId);
        }
    }

    /**
     * Set content's background as a color
     *
     * @param color represents the color of the content.
     */
    public void setContentBackgroundColor(@ColorInt int color) {
        content.setBackgroundColor(color);
    }

    /**
     * Set viewpager's background as a color
     *
     * @param color represents the color of the viewpager.
     */
    public void setViewPagerBackgroundColor(@ColorInt int color) {
        viewPager.setBackgroundColor(color);
    }

    /**
     * Hide viewpager
     */
    public void hideViewPager() {
        viewPager.setVisibility(GONE);
    }

    /**
     * Set the viewpager's items
     *
     * @param controller the controller hosting the pages.
     * @param items      the pictures to show; an empty picture is added if the list is empty.
     */
    public void setViewPagerItems(Controller controller, List<Picture> items) {
        // An empty list is changed in place by adding a placeholder Picture, so the caller's list
        // must be mutable. A null list throws.
        int size = items.size();
        if (size == 0) {
            items.add(new Picture());
            size = 1;
        }
        viewPager.setItems(controller, items);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // The pointer is one page-width slice of the screen. For example, a 1080 px screen with 3
        // pages gives a 360 px pointer, moved by 360 × position. After the check above, size is
        // never 0.
        final int pointerWidth = width / ((size > 0) ? size : 1);
        pointer.getLayoutParams().width = pointerWidth;
        pointer.requestLayout();
        pointer.animate().translationX(0);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new EventViewPagerChange());
                pointer.animate().translationX(pointerWidth * position);
            }
        });
    }

    /**
     * Reapplies state taken earlier from the getters. Null arguments are skipped, and header
     * values are ignored when no header was inflated.
     */
    public void restore(final Integer lastClipDraw,
                        final Boolean wasStickyHeaderVisible,
                        final Integer lastMeasuredStickyHeaderHeight) {
        if (lastClipDraw != null) {
            this.lastClipDraw = lastClipDraw;
        }

        if (wasStickyHeaderVisible != null && stickyHeader != null && stickyHeaderStatic != null) {
            stickyHeader.setVisibility(wasStickyHeaderVisible ? VISIBLE : GONE);
            stickyHeaderStatic.setVisibility(wasStickyHeaderVisible ? INVISIBLE : VISIBLE);
            this.wasStickyHeaderVisible = wasStickyHeaderVisible;
        }

        if (lastMeasuredStickyHeaderHeight != null && stickyHeader != null) {
            stickyHeader.getLayoutParams().height = lastMeasuredStickyHeaderHeight;
            this.lastMeasuredStickyHeaderHeight = lastMeasuredStickyHeaderHeight;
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
     * Both header fields are checked for null, so without a header only the pager and the
     * listener are updated.
     */
    @Override
    public void onScrollChanged() {
        if (mScrollable) {
            // The header pins once the scroll reaches the pager height minus the top offset. For
            // example, a 600 px pager with a 100 px offset pins at a scroll of 500.
            final int stickyOffset = viewPager.getHeight() - topOffset;
            // A zero offset counts as fully scrolled. Otherwise the division is float division and
            // may give Infinity. The value is clamped before it is passed to the listener.
            float prcSticky = stickyOffset == 0 ? 1f : (float) scrollView.getScrollY() / stickyOffset;
            final boolean hasHeader = stickyHeader != null && stickyHeaderStatic != null;

            if (hasHeader) {
                lastMeasuredStickyHeaderHeight = stickyHeaderStatic.getHeight();
                // The pinned copy takes the measured height of the static copy, so the swap between
                // them does not jump.
                stickyHeader.getLayoutParams().height = lastMeasuredStickyHeaderHeight;
            }

            // The pager moves at half the scroll speed, which gives a parallax effect.
            viewPager.setTranslationY(scrollView.getScrollY() / 2.0f);

            if (scrollView.getScrollY() >= stickyOffset) {
                if (hasHeader && stickyHeader.getVisibility() != VISIBLE) {
                    stickyHeader.setVisibility(VISIBLE);
                }
                if (hasHeader && stickyHeaderStatic.getVisibility() != INVISIBLE) {
                    stickyHeaderStatic.setVisibility(INVISIBLE);
                }
                wasStickyHeaderVisible = true;
                // This is the scroll distance past the bottom of the pager, and it is negative
                // while the offset is above zero.
                lastClipDraw = scrollView.getScrollY() - viewPager.getHeight();
            } else {
                if (hasHeader && stickyHeader.getVisibility() != GONE) {
                    stickyHeader.setVisibility(GONE);
                }
                if (hasHeader && stickyHeaderStatic.getVisibility() != VISIBLE) {
                    stickyHeaderStatic.setVisibility(VISIBLE);
                }
                lastClipDraw = 0;
            }

            if (listener != null) {
                // Progress is clamped to the range [0, 1].
                listener.onScroll((prcSticky < 0) ? 0 : Math.min(1, prcSticky));
            }
        }
    }

    /**
     * Set the OnScrollListener
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Interface definition for a callback to be invoked
     * for customize one view into both sticky headers.
     */
    public interface OnStickyHeaderCustomize {
        /**
         * Called when the both sticky headers need to be customize.
         *
         * @param headerVisible header's view visible.
         * @param headerStatic  header's view static.
         */
        void onStickyHeaderCustomize(View headerVisible, View headerStatic);
    }

    /**
     * Set the OnStickyHeaderCustomize
     */
    public void setOnStickyHeaderCustomize(OnStickyHeaderCustomize onStickyHeaderCustomize) {
        // The callback runs at once, and only when both copies exist. A null callback throws in
        // that case.
        if (stickyHeader != null && stickyHeaderStatic != null) {
            onStickyHeaderCustomize.onStickyHeaderCustomize(stickyHeader, stickyHeaderStatic);
        }
    }


    /**
     * Interface definition for a callback to be invoked
     * when scrollView is scrolled.
     */
    public interface OnScrollListener {

        /**
         * Called when the scrollView is scrolling.
         *
         * @param progress represents how far you have scrolled
         *                 (0 when start and 1 when the viewpager has been scrolled completely)
         */
        void onScroll(float progress);
    }
}
