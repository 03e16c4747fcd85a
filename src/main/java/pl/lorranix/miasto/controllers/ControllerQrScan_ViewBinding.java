/*
 * Binds the scanner layout's views to ControllerQrScan's fields and wires the bottom info text to
 * onQRNumbersInfoClick; unbind clears the same fields and the listener.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.qrScanner.CameraSourcePreview;

public class ControllerQrScan_ViewBinding implements Unbinder {
  private ControllerQrScan target;

  private View bottomInfoView;

  @UiThread
  public ControllerQrScan_ViewBinding(final ControllerQrScan target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    target.topInfo = Utils.findRequiredViewAsType(source, R.id.qr_top_info, "field 'topInfo'", TextView.class);
    View view;
    // The bottom text is looked up once and used as both field and click target; the view is kept
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.qr_bottom_info, "field 'bottomInfo' and method 'onQRNumbersInfoClick'");
    target.bottomInfo = Utils.castView(view, R.id.qr_bottom_info, "field 'bottomInfo'", TextView.class);
    bottomInfoView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap opens the numbers
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRNumbersInfoClick();
      }
    });
    target.qrFrame = Utils.findRequiredViewAsType(source, R.id.qr_frame, "field 'qrFrame'", SVGImageView.class);
    // The list order is top, left, right, bottom, matching the ids in the annotation.
    target.bgViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.topView, "field 'bgViews'"),
        Utils.findRequiredView(source, R.id.leftView, "field 'bgViews'"),
        Utils.findRequiredView(source, R.id.rightView, "field 'bgViews'"),
        Utils.findRequiredView(source, R.id.bottomView, "field 'bgViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerQrScan target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.topInfo = null;
    target.bottomInfo = null;
    target.qrFrame = null;
    target.bgViews = null;

    // The listener is removed so the bottom text no longer holds the target through the click
    // callback.
    bottomInfoView.setOnClickListener(null);
    bottomInfoView = null;
  }
}
