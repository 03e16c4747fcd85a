/*
 * Connects ControllerQuizScore's view fields to views found in an inflated layout and releases
 * them again. The constructor looks up each ID in source and assigns it to the matching target
 * field. Every lookup but apla has a type check; apla stays a plain View. A missing view makes the
 * lookup fail, with the quoted field description in its message. unbind nulls the same fields and
 * can run only once per binding.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ControllerQuizScore_ViewBinding implements Unbinder {
    private ControllerQuizScore target;

    @UiThread
    public ControllerQuizScore_ViewBinding(ControllerQuizScore target, View source) {
        this.target = target;

        target.correctAnswerContainer = Utils.findRequiredViewAsType(source, R.id.correctAnswerContainer, "field 'correctAnswerContainer'", LinearLayout.class);
        target.scoreTV = Utils.findRequiredViewAsType(source, R.id.scoreTV, "field 'scoreTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
        target.quizText = Utils.findRequiredViewAsType(source, R.id.quiz_text, "field 'quizText'", TextView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.quiz_send_score, "field 'sendButton'", AppCompatButton.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.quiz_intro_image, "field 'photo'", ImageView.class);
        target.apla = Utils.findRequiredView(source, R.id.quiz_image_apla, "field 'apla'");
        target.yourScore = Utils.findRequiredViewAsType(source, R.id.yourScore, "field 'yourScore'", TextView.class);
        target.yourTime = Utils.findRequiredViewAsType(source, R.id.yourTime, "field 'yourTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerQuizScore target = this.target;
        // The target reference is cleared first, so a second unbind call fails here instead of
        // touching the controller again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.correctAnswerContainer = null;
        target.scoreTV = null;
        target.timeTV = null;
        target.quizText = null;
        target.sendButton = null;
        target.photo = null;
        target.apla = null;
        target.yourScore = null;
        target.yourTime = null;
    }
}
