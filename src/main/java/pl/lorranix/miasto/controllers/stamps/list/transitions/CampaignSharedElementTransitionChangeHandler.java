/*
 * Conductor change handler for moving between the campaign list and the campaign card, in either
 * direction. configureSharedElements registers every stored transition name, and those views then
 * animate with bounds, clip, transform and image-matrix changes while the leaving screen fades out
 * and the arriving one fades in. The names are written under KEY_NAMES in saveToBundle and read
 * back in restoreFromBundle, which lets Conductor rebuild the handler through the no-argument
 * constructor.
 */
package pl.lorranix.miasto.controllers.stamps.list.transitions;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.changehandler.SharedElementTransitionChangeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the views whose transition names are given (the campaign image) from the campaign list to
 * the campaign card and back; the rest of both screens fades.
 */
public class CampaignSharedElementTransitionChangeHandler extends SharedElementTransitionChangeHandler {

    private static final String KEY_NAMES = "CampaignSharedElementTransitionChangeHandler.names";

    /**
     * Starts empty, so a handler built with the no-argument constructor and never restored shares
     * no views.
     */
    private ArrayList<String> names = new ArrayList<>();

    /**
     * Used by Conductor when it rebuilds the handler from its saved state.
     */
    public CampaignSharedElementTransitionChangeHandler() {
    }

    public CampaignSharedElementTransitionChangeHandler(List<String> names) {
        // Copied, so later changes to the caller's list do not alter this transition.
        this.names = new ArrayList<>(names);
    }

    @Override
    public void saveToBundle(@NonNull Bundle bundle) {
        super.saveToBundle(bundle);
        // Stored alongside the superclass's own state; restoreFromBundle reads the same key back.
        bundle.putStringArrayList(KEY_NAMES, names);
    }

    @Override
    public void restoreFromBundle(@NonNull Bundle bundle) {
        super.restoreFromBundle(bundle);
        names = bundle.getStringArrayList(KEY_NAMES);
    }

    @Override
    public void configureSharedElements(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        // The same name marks the image on both screens.
        for (String name : names) {
            addSharedElement(name);
        }
    }

    @Override
    public Transition getExitTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        return new Fade(Fade.OUT);
    }

    @Override
    public Transition getSharedElementTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        // A TransitionSet plays its children together by default, so position, size, clipping,
        // scale and the ImageView matrix all animate at once.
        return new TransitionSet()
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeClipBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform());
    }

    @Override
    public Transition getEnterTransition(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush) {
        return new Fade(Fade.IN);
    }
}
