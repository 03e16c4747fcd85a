package pl.lorranix.miasto.qrScanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opens the camera facing the requested way, shows its preview on a surface and hands the latest
 * preview frame to the detector on a worker thread; frames that arrive while one is being
 * detected replace each other, so the detector never falls behind the camera.
 */
public class CameraSource {

    private final Context context;
    private final Detector<?> detector;
    private int facing;
    private float requestedFps = 30.0f;
    private String focusMode;

    private final Object lock = new Object();
    private Camera camera;
    private Thread processingThread;
    private byte[] pendingFrame;
    private int frameId;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(context, detector);
        }

        /**
         * Takes a Camera.CameraInfo facing value: 0 is the back camera, 1 the front one.
         */
        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        /**
         * Applied only when the camera supports the mode.
         */
        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * Throws a RuntimeException when no camera faces the requested way or it cannot be opened.
     * A second start while running does nothing.
     */
    void start(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return;
            }
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId == -1) {
                throw new RuntimeException("No camera with facing " + facing);
            }
            camera = Camera.open(cameraId);

            try {
                Camera.Parameters parameters = camera.getParameters();
                // Picks the supported range whose bounds lie closest to the requested rate.
                int fps = (int) (requestedFps * 1000.0f);
                int[] bestRange = null;
                List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
                if (ranges != null) {
                    for (int[] range : ranges) {
                        if (bestRange == null || Math.abs(fps - range[0]) + Math.abs(fps - range[1])
                                < Math.abs(fps - bestRange[0]) + Math.abs(fps - bestRange[1])) {
                            bestRange = range;
                        }
                    }
                }
                if (bestRange != null) {
                    parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
                }
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                    parameters.setFocusMode(focusMode);
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(parameters);
                camera.setDisplayOrientation(displayOrientation(info));

                Camera.Size size = camera.getParameters().getPreviewSize();
                final int width = size.width;
                final int height = size.height;
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback((data, previewCamera) -> {
                    synchronized (lock) {
                        pendingFrame = data;
                        lock.notifyAll();
                    }
                });
                camera.startPreview();

                processingThread = new Thread(() -> processFrames(width, height));
                processingThread.start();
            } catch (IOException | RuntimeException e) {
                processingThread = null;
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                throw e;
            }
        }
    }

    /**
     * Rotation that shows the preview upright on the current display, as documented for
     * Camera.setDisplayOrientation.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void processFrames(int width, int height) {
        Thread current = Thread.currentThread();
        while (true) {
            byte[] data;
            synchronized (lock) {
                while (processingThread == current && pendingFrame == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (processingThread != current) {
                    return;
                }
                data = pendingFrame;
                pendingFrame = null;
            }
            Frame frame = new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                    .setId(frameId++)
                    .setTimestampMillis(System.currentTimeMillis())
                    .build();
            detector.receiveFrame(frame);
        }
    }

    /**
     * Closes the camera and ends the frame thread; the source can be started again.
     */
    public void stop() {
        synchronized (lock) {
            processingThread = null;
            pendingFrame = null;
            lock.notifyAll();
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector for good.
     */
    public void release() {
        stop();
        detector.release();
    }
}
