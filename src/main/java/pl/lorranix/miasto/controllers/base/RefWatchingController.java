package pl.lorranix.miasto.controllers.base;

import android.os.Bundle;

/**
 * Step between ButterKnifeController and BaseController. The build has no leak watcher, so it
 * adds nothing to ButterKnifeController.
 */
public abstract class RefWatchingController extends ButterKnifeController {

    protected RefWatchingController() {
    }

    protected RefWatchingController(Bundle args) {
        super(args);
    }
}
