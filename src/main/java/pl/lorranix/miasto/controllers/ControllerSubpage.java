/*
 * Shows one Subpage. setSubpage must be called before the view is bound, because onViewBound reads
 * its pictures, description and name. The sticky-header layout holds a picture pager on black and
 * the description below it; the title and the description are given the default text colour, size
 * and fonts. Scrolling is turned on only while the view is attached. Text size is applied again
 * whenever an EventChangeSize arrives through the event bus that ContentView turns on.
 */
package pl.lorranix.miasto.controllers;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Subpage;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.LayoutStickyHeader;

/**
 * One info subpage from the right drawer: its name as the title, its pictures in the pager and
 * its description below.
 */
@ContentView(value = R.layout.fragment_subpage, screenName = "Subpage", withEventBus = true)
public class ControllerSubpage extends BaseController {

    /**
     * Must be set before binding; if it is still null, onViewBound throws on the first getter.
     */
    private Subpage subpage;
    private LayoutStickyHeader layoutStickyHeader;
    private TextView title;

    /**
     * Returns this so creation and setup can be chained.
     */
    public ControllerSubpage setSubpage(Subpage subpage) {
        this.subpage = subpage;
        return this;
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        layoutStickyHeader = (LayoutStickyHeader) view.findViewById(R.id.stickyLayout);
        title = (TextView) view.findViewById(R.id.back_title);

        layoutStickyHeader.setViewPagerBackgroundColor(Color.BLACK);
        layoutStickyHeader.setViewPagerItems(this, subpage.getPictures());
        layoutStickyHeader.setDescription(subpage.getDescription());
        // Links inside the description use the app's primary colour.
        layoutStickyHeader.setDescriptionLinkColor(Tools.appColors.primaryColor);
        title.setText(subpage.getName());

        // Styling comes after the text is set and covers both the title and the description.
        Tools.setDefaultTextViewColor(getContext(), layoutStickyHeader.getDescription(), title);
        Tools.changeTitleTextSize(getContext(), 1.0F, title, layoutStickyHeader.getDescription());
        Tools.changeFont(Tools.textStyles.regular, title);
        Tools.changeFont(Tools.textStyles.light, layoutStickyHeader.getDescription());
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Enabled after super.onAttach and disabled after super.onDetach, so the layout scrolls
        // only while it is on screen.
        layoutStickyHeader.setScrollingEnabled(true);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        layoutStickyHeader.setScrollingEnabled(false);
    }

    /**
     * Called by EventBus on a text-size change; it repeats the sizing from onViewBound, using the
     * views bound there.
     */
    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(getContext(), 1.0F, title, layoutStickyHeader.getDescription());
    }
}
