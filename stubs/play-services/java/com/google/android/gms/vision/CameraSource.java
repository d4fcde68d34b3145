// Stand-in for Google Play services' vision CameraSource, written for this app: previews the
// back camera (android.hardware.Camera) on a holder and passes each NV21 frame to its detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> mDetector;
    private Camera mCamera;

    private CameraSource(Detector<?> detector) {
        mDetector = detector;
    }

    /** Frames keep the camera's own preview size. */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        mCamera = Camera.open();
        mCamera.setPreviewDisplay(holder);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // Detection runs on the preview callback's thread for every frame; Play services uses its
        // own thread, dropping frames while busy.
        mCamera.setPreviewCallback((data, camera) ->
                mDetector.receiveFrame(data, size.width, size.height));
        mCamera.startPreview();
        return this;
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        stop();
        mDetector.release();
    }

    /** The back camera at its own preview size and rate: the requested values are not applied. */
    public static class Builder {
        private final Detector<?> mDetector;

        public Builder(Context context, Detector<?> detector) {
            mDetector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(mDetector);
        }
    }
}
