/*
 * Base for controllers that post toolbar and content-overflow reset events on the default EventBus
 * each time their view is bound. It also offers Context and string-resource helpers backed by the
 * application context rather than an activity.
 */
package pl.lorranix.miasto.controllers.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.events.EventChangeToolbarBackground;
import pl.lorranix.miasto.events.EventChangeToolbarIconsColors;
import pl.lorranix.miasto.events.EventContentOverflow;
import pl.lorranix.miasto.utils.Tools;

public abstract class BaseController extends RefWatchingController {

    protected BaseController() {
    }

    protected BaseController(Bundle args) {
        super(args);
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        // The reset runs on every view binding, after the superclass's own handling of the bound
        // view.
        restoreFragment();
    }

    /**
     * Posts three events in order: a transparent toolbar background, overflow turned off, and
     * toolbar icons tinted with the app's primary color. Every subscriber on the default bus
     * receives them.
     */
    public void restoreFragment() {
        EventBus.getDefault().post(new EventChangeToolbarBackground(Color.TRANSPARENT));
        EventBus.getDefault().post(new EventContentOverflow(false));
        EventBus.getDefault().post(new EventChangeToolbarIconsColors(Tools.getAppColor(getApplicationContext(), Tools.appColors.primaryColor)));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }
}
