/*
 * Checks SplashActivity's timed hop to MainActivity by advancing Robolectric's main-looper clock
 * with idleFor. The first test pins the delay to between 700 and 800 ms. The second shows that
 * stopping the screen early cancels the pending start, and that resuming schedules it afresh so
 * MainActivity starts exactly once.
 */
package com.ralmefen.iot.myveego.ui.splash;

import android.content.Intent;
import android.os.Looper;

import com.ralmefen.iot.myveego.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheMainScreenAfterItsDelay() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // 100 ms more puts the clock at 800 ms, so the start must fall in (700, 800].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayCancelsItAndComingBackOpensTheMainScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        splash.pause().stop();
        // The clock reaches 1200 ms, past the original deadline, with nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so a second null means the restart
        // started MainActivity only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
