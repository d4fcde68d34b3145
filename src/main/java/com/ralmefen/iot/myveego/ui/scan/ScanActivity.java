/*
 * Scans a barcode with the back camera and returns its displayed value to the caller as an
 * activity result. onCreate builds a barcode detector and a camera source that feeds it frames.
 * onStart attaches the presenter, checks that the detector can run, registers the surface callback
 * and installs the activity as the detector's processor. The camera starts when the preview
 * surface is created, or after the camera permission is granted, and stops when the surface is
 * destroyed. The first detection batch holding any barcode ends the screen, returning the code
 * under the imei key along with the lat and long extras the screen was started with.
 */
package com.ralmefen.iot.myveego.ui.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScanActivity extends BaseActivity implements IScanView, SurfaceHolder.Callback, Detector.Processor<Barcode> {
    public static final String TAG = ScanActivity.class.getSimpleName();

    private SurfaceView mCameraView;
    private CameraSource mCameraSource;
    private Detector<Barcode> mBarcodeDetector;

    private IScanPresenter<IScanView> mPresenter;

    /**
     * Builds an explicit intent for this screen. The scanned value only comes back if the screen
     * is started for a result. Lat and long string extras put on this intent are echoed back, and
     * if they are absent the result carries null for them.
     */
    public static Intent startIntent(Context context) {
        return new Intent(context, ScanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        mCameraView = findViewById(R.id.container_scan);

        // The presenter takes the application's data manager, so the application object must be
        // this app's class or the cast throws ClassCastException.
        mPresenter = new ScanPresenter<>(((MyVeeGoApp) getApplication()).getDataManager());

        // Accepts every barcode format. The detector is created here, but it only gets its
        // processor in onStart.
        mBarcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // The camera source pushes frames into the detector. The fps and preview size are
        // requests, which the camera may not match exactly.
        mCameraSource = new CameraSource.Builder(this, mBarcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(24.0f)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();

        setupListener();
        setupView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        printLog(TAG, "onStart");

        mPresenter.onAttach(this);
        // Places the preview surface above the window's own surface.
        mCameraView.setZOrderMediaOverlay(true);

        // A detector that cannot run finishes the screen here, but the remaining lines of onStart
        // still run.
        checkBarcodeDetectorOperational(mBarcodeDetector);

        mCameraView.getHolder().addCallback(this);
        // From here on, each detection batch is delivered to receiveDetections.
        mBarcodeDetector.setProcessor(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        // Releases the camera source for good. It cannot be started again after this.
        mCameraSource.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 200 matches the request sent from surfaceCreated, and any other code is ignored.
        switch (requestCode) {
            case 200:
                // Without the camera nothing can be scanned: a denial closes the screen instead of
                // asking again at once; once granted, start the camera.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    // surfaceCreated checks the permission again, so on this path it starts the
                    // camera instead of asking once more.
                    surfaceCreated(mCameraView.getHolder());
                }
                break;
        }
    }

    /**
     * Required by Detector.Processor and does nothing here.
     */
    @Override
    public void release() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Without the camera permission it is asked for; the camera starts once granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                mCameraSource.start(mCameraView.getHolder());
            } else {
                // Asks for the permissions in the shared constant with request code 200. The
                // answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, AppConstant.PERMISSION_REQUEST, 200);
            }
        } catch (IOException exception) {
            // A failed camera start is logged, printed and reported through the base error
            // message, and the screen stays open without a preview.
            printLog(TAG, exception);
            exception.printStackTrace();
            onError(R.string.information_error_general);
        }
    }

    /**
     * Size or format changes are ignored, and the camera keeps the preview it started with.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Pairs with the start in surfaceCreated, so the camera stops whenever the preview surface
        // is torn down.
        mCameraSource.stop();
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        final Intent intent = new Intent();
        final SparseArray<Barcode> barcodes = detections.getDetectedItems();

        printLog(TAG, "receiveDetections" + String.valueOf(barcodes.size()));
        // An empty batch is ignored. With several barcodes only the one at index 0 of the sparse
        // array is returned, so two codes in view yield whichever is stored first.
        if (barcodes.size() > 0) {
            // The display value, which is the readable form of the code, goes under the imei key,
            // and lat and long are copied over from the starting intent.
            intent.putExtra("imei", barcodes.valueAt(0).displayValue);
            intent.putExtra("lat",
                    getIntent().getStringExtra("lat"));
            intent.putExtra("long",
                    getIntent().getStringExtra("long"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * When isOperational reports false, shows a snackbar and closes the screen; otherwise it
     * confirms with a short toast.
     */
    private void checkBarcodeDetectorOperational(Detector barcodeDetector) {
        if (!barcodeDetector.isOperational()) {
            showSnackbar(getString(R.string.information_detector_failed), Snackbar.LENGTH_SHORT, R.color.colorWhite);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.information_detector_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void setupListener() {

    }
}
