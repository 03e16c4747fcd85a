/*
 * Runs a live search screen: each text change in editText updates searchedPhrase and calls
 * findInDatabase, which collects matching exhibits, news, events, quizzes, tours and coupons and
 * sets a new SearchAdapter on the list. Phrases of three characters or fewer give an empty result.
 * onAttach hides the activity toolbar, forces the soft keyboard open and makes touches outside the
 * text field close it; onDetach hides the keyboard and shows the toolbar again. searchItems and
 * searchedPhrase persist across detach, so a reattached screen shows the last phrase's results and
 * clear icon.
 */
package pl.lorranix.miasto.controllers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.adapters.SearchAdapter;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.events.EventSearchTextChange;
import pl.lorranix.miasto.models.SearchItem;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.utils.SearchUtils;

@ContentView(screenName = "Search", value = R.layout.fragment_search)
public class ControllerSearch extends BaseController {
    private static final String TAG = "ControllerSearch";
    @BindView(R.id.layout_search_recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.layout_search_edit_text)
    protected EditText editText;

    @BindView(R.id.layout_search_back_arrow)
    protected ImageView backArrow;


    /**
     * Created once in onAttach, then cleared and refilled in place by findInDatabase, so every
     * adapter is given this same list.
     */
    private List<SearchItem> searchItems;
    private String searchedPhrase = "";

    @OnClick(R.id.layout_search_back_arrow)
    public void onBackArrowClick() {
        hideKeyboard();
        getActivity().onBackPressed();
    }

    private void hideKeyboard() {
        // Acts only when a view in the activity has focus; its window token is what the input
        // method needs to close the keyboard.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Walks the whole view tree: every view other than an EditText gets a touch listener that
     * hides the keyboard and returns false, so the touch still reaches the view's normal handling.
     * This replaces any touch listener those views already had.
     */
    private void setupHideKeyboardOnClick(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                return false;
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardOnClick(innerView);
            }
        }
    }

    private void findInDatabase() {
        searchItems.clear();
        // Needs at least four characters: "abc" leaves the list empty, while "abcd" searches all
        // six sources in this order, which is the order the results appear in.
        if (searchedPhrase.length() > 3) {
            searchItems.addAll(SearchUtils.getSearchExhibits(searchedPhrase));
            searchItems.addAll(SearchUtils.getSearchNews(searchedPhrase));
            searchItems.addAll(SearchUtils.getSearchEvents(searchedPhrase));
            searchItems.addAll(SearchUtils.getSearchQuizzes(searchedPhrase));
            searchItems.addAll(SearchUtils.getSearchTours(searchedPhrase));
            searchItems.addAll(SearchUtils.getSearchCoupons(searchedPhrase));
            // Posted only after a real search, never for short or empty phrases.
            EventBus.getDefault().post(new EventSearchTextChange(searchedPhrase));
        }

        // A fresh adapter is set even for an empty list, so clearing the text also clears the
        // shown results.
        recyclerView.setAdapter(new SearchAdapter(searchItems, searchedPhrase));

    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        setupHideKeyboardOnClick(view);

        if (searchItems == null) {
            searchItems = new ArrayList<>();
        }

        ((MainActivity) getActivity()).toolbarVisibility(false);

        Drawable x = ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_black_24dp);
        // setCompoundDrawables draws nothing without bounds, so they are set once to the icon's
        // own size before any use.
        x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
        // Restores the clear icon when the screen is reattached with a phrase kept from before.
        if (searchedPhrase.length() > 0) {
            editText.setCompoundDrawables(null, null, x, null);
        }

        // Tapping the clear icon at the right edge empties the field
        editText.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (editText.getCompoundDrawables()[2] != null) {
                    // Compares the touch's raw X against the field's right edge minus the icon
                    // width; returning false below lets the EditText still handle the touch.
                    // Clearing the text triggers onTextChanged, which hides the icon and empties
                    // the results.
                    if (motionEvent.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        editText.setText("");
                    }
                }
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the icon before every change; onTextChanged, which runs right after,
                // removes it again when the new text is empty.
                editText.setCompoundDrawables(null, null, x, null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    editText.setCompoundDrawables(null, null, x, null);
                } else {
                    editText.setCompoundDrawables(null, null, null, null);
                }
                // Each change, including clearing, reruns findInDatabase with the whole new text.
                searchedPhrase = charSequence.toString();
                findInDatabase();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the keyboard open when the screen attaches; hideKeyboard in onDetach and
        // onDestroy closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);

        recyclerView.setAdapter(new SearchAdapter(searchItems, searchedPhrase));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // Hides the keyboard and restores the toolbar that onAttach hid.
        hideKeyboard();
        ((MainActivity) getActivity()).toolbarVisibility(true);
    }

    @Override
    public void onDestroy() {
        recyclerView = null;
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

}
