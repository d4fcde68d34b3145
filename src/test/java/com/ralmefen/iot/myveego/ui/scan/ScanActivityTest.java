/*
 * Drives ScanActivity under Robolectric through its camera-permission request and one preview
 * frame. The first test grants the permission, feeds a QR frame through the shadow camera and
 * expects RESULT_OK with the decoded IMEI plus the lat and long it was started with; the second
 * denies it and expects the screen to finish without asking again.
 */
package com.ralmefen.iot.myveego.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void asksForCameraThenReturnsBarcodeWithLatAndLong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ScanActivity.startIntent(app).putExtra("lat", "-6.2139").putExtra("long", "106.8174");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The preview surface comes up without the camera permission: the screen asks for it
        activity.surfaceCreated(null);
        // The same code 200 is handed back to onRequestPermissionsResult below.
        assertEquals(200, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(AppConstant.PERMISSION_REQUEST, shadow.getLastRequestedPermission().requestedPermissions);
        // Granting on the application shadow first means a permission check made by the activity
        // afterwards sees the camera allowed.
        shadowOf(app).grantPermissions(AppConstant.PERMISSION_REQUEST);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(200, AppConstant.PERMISSION_REQUEST, new int[]{granted, granted, granted});

        // One camera frame showing a QR code of the IMEI
        Camera camera = (Camera) field(field(activity, "mCameraSource"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new MultiFormatWriter().encode("865001000000017", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is width*height luma bytes plus half that again in interleaved chroma, so 640x480
        // needs 307200 + 153600 = 460800. Only luma is written, with a set QR module as 0 (black)
        // and an unset one as 255.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // No looper is idled afterwards, so the checks below need the frame decoded and the
        // activity finished within this call.
        shadowOf(camera).invokePreviewCallback(nv21);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("865001000000017", result.getStringExtra("imei"));
        assertEquals("-6.2139", result.getStringExtra("lat"));
        assertEquals("106.8174", result.getStringExtra("long"));
    }

    @Test
    public void denyingTheCameraClosesTheScreenWithoutAskingAgain() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        activity.surfaceCreated(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(200, AppConstant.PERMISSION_REQUEST, new int[]{denied, denied, denied});
        assertTrue(activity.isFinishing());
        // The same request object means the denial led to no second permission request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
