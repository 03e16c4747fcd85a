/*
 * Lists the quizzes in a RecyclerView backed by a database cursor, rebuilt on each attach.
 * onAttach closes any cursor left from a previous attach, queries quizzes that are not deleted,
 * visible and in the current app language, newest ID first, and wraps the cursor in a
 * SmartCursorAdapter of QuizzesHolder rows. onDestroy closes the cursor and drops the adapter and
 * the list, and size-change events rebind the rows.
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

import butterknife.BindView;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.modelholders.QuizzesHolder;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartCursorAdapter;
import pl.lorranix.miasto.utils.Tools;

@ContentView(screenName = "Quizzes", value = R.layout.fragment_quizzes, withEventBus = true)
public class ControllerQuizzes extends BaseController {
    private static final String TAG = "ControllerQuizzes";
    @BindView(R.id.listView)
    protected RecyclerView recyclerView;

    private SmartCursorAdapter<QuizzesHolder> adapter;

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Closing the previous adapter's cursor before replacing it keeps one open cursor per
        // controller across repeated attaches.
        if (adapter != null) {
            adapter.closeCursor();
        }

        // The WHERE text is built by concatenation, with the current language name placed inside
        // single quotes.
        adapter = new SmartCursorAdapter<>(
                QuizzesHolder.class,
                Quiz.get(
                        SmartDatabase.getDatabase(),
                        Quiz.class,
                        "IS_DELETED != 1 AND VISIBLE == 1 AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY ID DESC"
                )
        );
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The cast requires the host activity to be MainActivity; its getPinQr result is handed to
        // the scroll listener setup.
        Tools.setupRecyclerOnScrollListener(recyclerView, ((MainActivity) getActivity()).getPinQr());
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

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    public void onEvent(EventChangeSize event){
        Log.d(TAG, "onEvent: ");
        // Rebinds every row so the holders pick up the new text sizes.
        adapter.notifyDataSetChanged();
    }
}
