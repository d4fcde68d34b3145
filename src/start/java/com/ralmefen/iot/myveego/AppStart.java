package com.ralmefen.iot.myveego;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.iot.myveego.data.network.api.ApiEndPoint;
import com.ralmefen.iot.myveego.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: plays the device's part and no more. It brings up
 * the server replacement and points the app at it, launches the manifest's launcher activity, runs
 * the main looper and clock, and follows each activity the app starts; for each screen it prints
 * the class and the texts shown and saves a screenshot under target/start/, and it prints the
 * permissions that the app asks of the system. Not picked up by
 * `mvn test`; README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port; url() gives the one actually bound.
        AppServer server = new AppServer(0).start();
        // Must be set before the app makes its first request.
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; the loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when no activity is started after a screen, or at the permission request.
        for (int screen = 1; intent != null; screen++) {
            if (intent.getComponent() == null) {
                // The system's permission request, not a screen of the app's: the user answers it
                System.out.println("Asks for: " + String.join(", ",
                        intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                // Stops here: no user answers the request, so nothing after it is followed.
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the window is laid
            // out by the time it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Image loaders decode on their own threads: give them real time to post back.
            for (int i = 0; i < 10; i++) {
                // Ten rounds of 50 ms: 500 ms of real time and 500 ms of looper time in all.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            show(activity, screen);
            // Two more seconds of looper time let delayed posts fire, such as a timed move to
            // another screen, before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Takes the next recorded intent; an activity started while the screen was idling is
            // followed as the next screen.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Prints the class and visible texts, then draws the decor view into a PNG named by screen
     * number and class, e.g. target/start/1-MainActivity.png.
     */
    private static void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        printTexts(decor);
        // The decor must be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory the run starts from.
        File file = new File("target/start", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE (INVISIBLE or GONE) hides its whole
     * subtree, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
