package com.ralmefen.iot.myveego.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.about_us.AboutUsActivity;
import com.ralmefen.iot.myveego.ui.feature.dashboard.FeatureDashboardActivity;
import com.ralmefen.iot.myveego.ui.feature.mining.FeatureMiningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView mFeatures = mActivity.findViewById(R.id.recycler_main_feature);

    private View feature(String title) {
        for (int i = 0; i < mFeatures.getChildCount(); i++) {
            View item = mFeatures.getChildAt(i);
            if (((TextView) item.findViewById(R.id.text_item_feature_title)).getText().toString().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("No feature " + title);
    }

    private String nextStarted() {
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheFeaturesAndOpensDashboardAndMining() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mFeatures.getChildCount(); i++) {
            titles.add(((TextView) mFeatures.getChildAt(i).findViewById(R.id.text_item_feature_title)).getText().toString());
        }
        assertEquals("[Asset, Fleet, Mining, Dashboard]", titles.toString());

        feature("Dashboard").performClick();
        assertEquals(FeatureDashboardActivity.class.getName(), nextStarted());
        feature("Mining").performClick();
        assertEquals(FeatureMiningActivity.class.getName(), nextStarted());
    }

    @Test
    public void menuOpensAboutWhoseBackgroundAnimates() {
        shadowOf(mActivity).clickMenuItem(R.id.menu_main_about_us);
        Intent about = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        AnimationDrawable background = (AnimationDrawable)
                aboutUs.findViewById(R.id.container_about_us).getBackground();
        assertTrue(background.isRunning());
        assertSame(background.getFrame(0), background.getCurrent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(background.getDuration(0)));
        assertNotSame(background.getFrame(0), background.getCurrent());
    }
}
