/*
 * Stands in for CircleProgressView of the CircleProgressView library (at.grabner:circleprogress),
 * which no registry serves: draws a ring in the rim colour, over it an arc in the bar colour from
 * the top, clockwise, for value / max of the circle, and the text in the middle.
 */
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private float value;
    private float maxValue = 100;
    private String text = "";
    private TextMode textMode;
    private ValueAnimator animator;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 8 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    /** This stand-in never spins, so the text is shown or not by the text mode alone. */
    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Moves the bar from the value shown now to the new one. */
    public void setValueAnimated(float newValue) {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(value, newValue);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        circle.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(circle, 0, 360, false, rimPaint);
        if (maxValue > 0)
            canvas.drawArc(circle, -90, 360 * Math.min(value / maxValue, 1f), false, barPaint);
        if (textMode == TextMode.TEXT && text != null) {
            textPaint.setTextSize(size / 5);
            canvas.drawText(text, circle.centerX(), circle.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
