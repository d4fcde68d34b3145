/*
 * Robolectric tests of the dashboard screen, which shows a web page and supports pull-to-refresh
 * and back navigation. The activity is built and set up as a field, and JUnit makes a new test
 * instance per test, so each test gets a fresh screen. The WebView's shadow records the last URL
 * it loaded and counts goBack calls. One test checks the start page, JavaScript, and that a
 * refresh reloads the start page. The other checks that back walks the page history while it can
 * and finishes the screen once it cannot.
 */
package com.ralmefen.iot.myveego.ui.feature.dashboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralmefen.iot.myveego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureDashboardActivityTest {

    /**
     * The exact start address the screen must load; the assertions compare whole strings, so a
     * trailing slash would already fail them.
     */
    private static final String URL = "https://fleet-portal.example";

    private final FeatureDashboardActivity mActivity =
            Robolectric.buildActivity(FeatureDashboardActivity.class).setup().get();
    private final ShadowWebView mWeb = shadowOf((WebView) mActivity.findViewById(R.id.web));

    /**
     * Dispatches a full key press, down then up, so the back key reaches the activity whichever of
     * the two events it acts on.
     */
    private void pressBack() {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheDashboardAndPullToRefreshReloadsIt() throws Exception {
        assertEquals(URL, mWeb.getLastLoadedUrl());
        assertTrue(((WebView) mActivity.findViewById(R.id.web)).getSettings().getJavaScriptEnabled());

        ((WebView) mActivity.findViewById(R.id.web)).loadUrl(URL + "/trips");
        SwipeRefreshLayout refresh = mActivity.findViewById(R.id.refresh);
        // The pull gesture ends in the layout's refresh listener; call the one the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // The page was moved to /trips first, so this shows the refresh loads the start URL again,
        // not the current page.
        assertEquals(URL, mWeb.getLastLoadedUrl());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void backWalksTheHistoryBeforeLeaving() {
        mWeb.setCanGoBack(true);
        pressBack();
        // One press while history exists gives exactly one goBack and leaves the activity running.
        assertEquals(1, mWeb.getGoBackInvocations());
        assertFalse(mActivity.isFinishing());

        mWeb.setCanGoBack(false);
        pressBack();
        // The count stays at 1: with no history the press is not turned into goBack, and the
        // activity finishes instead.
        assertEquals(1, mWeb.getGoBackInvocations());
        assertTrue(mActivity.isFinishing());
    }
}
