/*
 * Lists the child tours and exhibits of one parent tour, picked by the id given to setParentId
 * before the view is bound. onViewBound runs three queries on SmartDatabase. The first reads the
 * parent tour row for the header. The second reads visible, non-deleted exhibits linked to that
 * tour through TourExhibitJoin. The third reads visible, non-deleted child tours in the current
 * app language. Both cursors go to one NestedToursAdapter, which keeps them open until closeCursor
 * is called on the next bind or in onDestroy. An EventChangeSize re-applies the header text size
 * and redraws the list.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.adapters.NestedToursAdapter;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.beaconUtils.BeaconLogic;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.fragment_exhibits, screenName = "ItemsList", withEventBus = true)
@SuppressWarnings("unused")
public class ControllerNested extends BaseController {

    private static final String TAG = "ControllerNested";
    @BindView(R.id.header_layout) protected RelativeLayout header;
    @BindView(R.id.exhibits_list) protected RecyclerView recyclerView;
    @BindView(R.id.back_arrow) protected SVGImageView icBack;
    @BindView(R.id.title) protected TextView tourTitle;
    @BindView(R.id.count) protected TextView exhibitsCount;
    @BindView(R.id.divider) protected View divider;

    /**
     * Id of the tour whose children are shown; 0 marks the top level. It must be set before
     * onViewBound, which unboxes it when comparing with 0.
     */
    private Long parentId;
    private BeaconLogic beaconLogic;
    private NestedToursAdapter adapter;

    private Tour currentTour;

    @OnClick(R.id.back_arrow_linear)
    public void onBackClicked() {
        getActivity().onBackPressed();
    }

    public ControllerNested setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);

        divider.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.alternativeColor));

        // Only a non-deleted tour with this id fills the header; if none is found, the header
        // keeps its layout defaults and no scroll listener is attached.
        currentTour = Tour.getSingle(Tour.class, "%s != %d AND %s = %d", "IS_DELETED", 1, "ID", parentId);
        // An exhibit is listed only if a TourExhibitJoin row links it to this tour, in ORDER_T
        // order. For example, exhibit 7 appears under tour 3 only when a row has ID_TOUR 3 and
        // ID_EXHIBIT 7.
        SmartCursor smartCursorExhibits = Exhibit.get(SmartDatabase.getDatabase(), Exhibit.class, "%s = %d AND %s = %d AND %s IN (SELECT %s FROM %s WHERE %s = %d) ORDER BY %s ASC", "IS_DELETED", 0, "VISIBLE", 1, "ID", "ID_EXHIBIT", "TourExhibitJoin", "ID_TOUR", parentId, "ORDER_T");
        if (currentTour != null) {
            tourTitle.setText(currentTour.getName());

            Tools.setDefaultSelector(getApplicationContext(), icBack, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left));
            Tools.setDefaultTextViewColor(getApplicationContext(), tourTitle, exhibitsCount);
            Tools.changeTitleTextSize(getApplicationContext(), 1.0F, tourTitle, exhibitsCount);
            Tools.changeFont(Tools.textStyles.regular, tourTitle, exhibitsCount);

            // The cast requires the host activity to be MainActivity, whose pin QR view is tied to
            // the list's scrolling.
            Tools.setupRecyclerOnScrollListener(recyclerView, ((MainActivity) getActivity()).getPinQr());
        }

        if (parentId == 0) { // means it is main
            header.setVisibility(View.GONE);
        }
        // Child tours are those whose ID_PARENT equals parentId, in ORDER_T order, limited to the
        // language currently chosen in user preferences.
        SmartCursor smartCursorTours = Tour.get(SmartDatabase.getDatabase(), Tour.class, "IS_DELETED != %d AND VISIBILITY = 1 AND ID_PARENT = %d AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY ORDER_T ASC", 1, parentId);

        NestedToursAdapter oldAdapter = adapter;
        adapter = new NestedToursAdapter(smartCursorTours, smartCursorExhibits, parentId);
        // The new adapter is attached before the old one is closed, so the list never holds an
        // adapter whose cursors are already closed.
        recyclerView.setAdapter(adapter);
        // The view is rebuilt each time the screen comes back, so the previous view's adapter is
        // closed here.
        if (oldAdapter != null) {
            oldAdapter.closeCursor();
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The concatenation turns the count into text; TextView.setText(int) would treat the
        // number as a string resource id.
        exhibitsCount.setText(adapter.getItemCount() + "");
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.closeCursor();
        }
        adapter = null;
        recyclerView = null;
        super.onDestroy();
    }

    public void onEvent(EventChangeSize event) {
        Log.d(TAG, "onEvent: ");
        Tools.changeTitleTextSize(getApplicationContext(), 1.0F, tourTitle, exhibitsCount);
        // Redraws every row so it picks up the changed size.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }
}
