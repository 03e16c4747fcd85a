/*
 * Hosts a SurfaceView and starts the given CameraSource on its holder only after a start has been
 * requested and the surface has been created, whichever comes last. Both paths go through
 * startIfReady, which clears the request so that each request starts the camera once. stop and
 * release pass on to the source, and release also drops it.
 */
package pl.lorranix.miasto.qrScanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a camera source's preview. The camera is started once both a start was asked for and the
 * surface exists; a camera that cannot be opened is reported to the error listener.
 */
public class CameraSourcePreview extends FrameLayout {

    private final SurfaceView surfaceView;
    /**
     * Set by start and cleared once the camera starts, so a surface that is created again later
     * does not restart the camera without a new start call.
     */
    private boolean startRequested;
    /**
     * Becomes false again in surfaceDestroyed, so a start asked for then waits for the next
     * surfaceCreated.
     */
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private OnCameraErrorListener onCameraErrorListener;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                // This callback cannot throw, so an IOException from starting the camera goes to
                // the error listener.
                try {
                    startIfReady();
                } catch (IOException e) {
                    if (onCameraErrorListener != null) {
                        onCameraErrorListener.onCameraError();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void setOnCameraErrorListener(OnCameraErrorListener onCameraErrorListener) {
        this.onCameraErrorListener = onCameraErrorListener;
    }

    public void start(CameraSource cameraSource) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            startRequested = false;
            try {
                // A RuntimeException goes to the listener. An IOException propagates instead, to
                // the caller of start or to the surfaceCreated handler.
                cameraSource.start(surfaceView.getHolder());
            } catch (RuntimeException e) {
                if (onCameraErrorListener != null) {
                    onCameraErrorListener.onCameraError();
                }
            }
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * With the source dropped, stop does nothing until start supplies a new one.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    public interface OnCameraErrorListener {
        void onCameraError();
    }
}
