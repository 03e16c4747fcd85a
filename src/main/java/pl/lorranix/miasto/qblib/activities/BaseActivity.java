/*
 * Base for screens that describe themselves with a ContentView annotation. At creation it reads
 * the annotation to set the layout, optionally install a toolbar, decide on EventBus registration
 * and bind views with ButterKnife. It also offers helpers shared by subclasses: one reusable
 * progress dialog, one toast at a time across all activities, and startActivity overloads that
 * default to clearing the top of the stack.
 */
package pl.lorranix.miasto.qblib.activities;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.application.BaseApplication;
import pl.lorranix.miasto.qblib.utils.LibUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String DEBUG_TAG = "OpenGLDebugTag";


    /**
     * Static, so every activity shares it. A new toast cancels the previous one even if another
     * screen showed it.
     */
    private static Toast mToast;
    private ProgressDialog mProgressDialog;
    /**
     * Set once the dialog has been built, so setupProgressDialog runs at most once per activity.
     */
    private boolean mProgressDialogReady;


    private Toolbar toolbar;
    private boolean withEventBus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentView cv = LibUtils.getLayoutRes(BaseActivity.this);
        setContentView(cv.value());

        // A toolbar id of -1 means the layout has no toolbar, and getToolbar then returns null.
        if (cv.toolbar() != -1) {
            toolbar = (Toolbar) findViewById(cv.toolbar());
            toolbar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setSupportActionBar(toolbar);
        }

        withEventBus = cv.withEventBus();

        ButterKnife.setDebug(true);
        // Binding must come after setContentView, because the views it looks up do not exist
        // before then.
        ButterKnife.bind(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the pair balanced. Events
        // reach the activity only while it is in the foreground.
        if (withEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (withEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    private void setupProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(BaseActivity.this);
        mProgressDialog.setCancelable(false);
        if (!TextUtils.isEmpty(msg)) {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialogReady = true;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread. The first call
     * builds the dialog, and later calls change the message only when a non-empty one is given.
     * For example, show(null) followed by show("Loading") leaves the dialog showing "Loading".
     */
    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!mProgressDialogReady) {
                    setupProgressDialog(msg);
                } else if (!TextUtils.isEmpty(msg)) {
                    mProgressDialog.setMessage(msg);
                }

                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is null until the first show, so dismissing before then does nothing.
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void toast(@StringRes int resId) {
        toast(getString(resId));
    }

    public void toast(String msg) {
        // Null or empty messages are ignored and leave any current toast showing.
        if (!TextUtils.isEmpty(msg)) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public void startActivity(Class<?> classObject) {
        startActivity(classObject, null, true);
    }

    public void startActivity(Class<?> classObject, Bundle args) {
        startActivity(classObject, args, true);
    }

    /**
     * setFlags replaces all flags on the intent. With clearTop, if the target is already in the
     * task, the activities above it are closed. Both shorter overloads pass true.
     */
    public void startActivity(Class<?> classObject, Bundle args, boolean clearTop) {
        Intent intent = new Intent(this, classObject);
        if (args != null) {
            intent.putExtras(args);
        }
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    public static void l(String msg) {
        Log.d(DEBUG_TAG, msg);
    }

    /**
     * Returns null when the application is not a BaseApplication, so callers must check.
     */
    public BaseApplication getBaseApplication() {
        Application application = getApplication();
        if (application instanceof BaseApplication) {
            return (BaseApplication) application;
        } else {
            return null;
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
