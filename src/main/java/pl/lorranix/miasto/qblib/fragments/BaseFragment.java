/*
 * Base for fragments whose layout comes from a ContentView annotation: onCreateView inflates that
 * layout, binds views with ButterKnife, then calls the onCreate hook. If the annotation asks for
 * it, the fragment registers with the default EventBus in onResume and unregisters in onPause, so
 * it receives events only while resumed. It also offers helpers that first check for a host
 * activity: a lazily built progress dialog, a single shared toast, activity launching and thread
 * helpers.
 */
package pl.lorranix.miasto.qblib.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.qblib.activities.BaseActivity;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.utils.LibUtils;

public abstract class BaseFragment extends Fragment
{
    private ProgressDialog mProgressDialog;
    private boolean mProgressDialogReady;
    private boolean withEventBus = false;

    /**
     * Static, so every fragment instance shares it; a new toast cancels whichever toast was shown
     * last, from any fragment.
     */
    private static Toast mToast;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ContentView contentView = LibUtils.getLayoutRes(this);
        View toReturn = inflater.inflate(contentView.value(), container, false);
        // Kept for onResume and onPause, which register and unregister only when it is true.
        withEventBus = contentView.withEventBus();
        ButterKnife.bind(this, toReturn);
        onCreate();
        return toReturn;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (withEventBus)
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (withEventBus)
            EventBus.getDefault().unregister(this);
    }

    /**
     * Called after views are bound, so overrides can use the bound fields.
     */
    public void onCreate()
    {}

    /**
     * Leaves mProgressDialogReady false while detached, so a later show call tries the setup
     * again.
     */
    private void setupProgressDialog(String message)
    {
        if (getActivity() != null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
            if (!TextUtils.isEmpty(message))
                mProgressDialog.setMessage(message);
            mProgressDialogReady = true;
        }
    }

    public void showProgressDialog()
    {
        showProgressDialog(null);
    }

    /**
     * A null or empty message keeps the current text, and a non-empty one replaces it. The dialog
     * cannot be cancelled by the user, so callers must call dismissProgressDialog.
     */
    public void showProgressDialog(String message)
    {
        if (!mProgressDialogReady)
            setupProgressDialog(message);
        else if (!TextUtils.isEmpty(message))
            mProgressDialog.setMessage(message);

        if (mProgressDialogReady && !mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    public void dismissProgressDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void toast(@StringRes int stringResId)
    {
        toast(getString(stringResId));
    }

    public void toast(String message)
    {
        if (!TextUtils.isEmpty(message)) {
            if (mToast != null)
                mToast.cancel();
            if (getActivity() != null) {
                mToast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        }
    }

    public void startActivity(Class<?> clazz)
    {
        startActivity(clazz, null, true);
    }

    public void startActivity(Class<?> clazz, Bundle args)
    {
        startActivity(clazz, args, true);
    }

    /**
     * Does nothing while detached. The shorter overloads pass clearTop as true, and
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of clazz in the
     * task.
     */
    public void startActivity(Class<?> clazz, Bundle args, boolean clearTop)
    {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), clazz);
            if (args != null)
                intent.putExtras(args);
            if (clearTop)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public BaseActivity getBaseActivity()
    {
        Activity baseActivity = getActivity();
        // Returns null when the fragment is detached or its host is not a BaseActivity.
        return (BaseActivity) (baseActivity instanceof BaseActivity ? baseActivity : null);
    }

    public void runOnUiThread(Runnable runnable)
    {
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    /**
     * Starts a plain thread that is not tied to the fragment's lifecycle; the thread is returned
     * so the caller can join or interrupt it.
     */
    public Thread runOnSeparateThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable);
        thread.start();
        return thread;
    }
}
