/*
 * Checks three things that need no server. The process runs with MyApplication as its application,
 * and both notification screens build and show exactly one content view. The ad view holder wraps
 * an inflated ad item in which each asset view id can be found.
 */
package com.fenbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevel.adapters.UnifiedNativeAdViewHolder;
import com.fenbevel.utilities.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The process start, the notification screens and the native ad item. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void processStartsAsTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    @Test
    public void notificationScreensOpenWithTheirLayouts() {
        for (Class<? extends Activity> screen : Arrays.asList(NotificationsActivityActivity.class, NotificationViewActivity.class)) {
            // setup() takes each screen through create, start and resume, and makes it visible.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            // isShown holds only when the view and all its ancestors are visible and attached, so
            // this checks that the screen's layout is actually displayed.
            assertTrue(content.getChildAt(0).isShown());
        }
    }

    @Test
    public void adHolderRegistersTheAdItemsAssetViews() {
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflated against a parent for its layout params, but not attached to it.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_ad_item, parent, false);
        UnifiedNativeAdViewHolder holder = new UnifiedNativeAdViewHolder(item);
        // The holder's ad view is the inflated item itself, so the lookups below search that
        // layout.
        assertSame(item, holder.getAdView());
        for (int asset : new int[] {R.id.ad_media, R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_icon,
                R.id.ad_price, R.id.ad_stars, R.id.ad_store, R.id.ad_advertiser}) {
            assertNotNull(holder.getAdView().findViewById(asset));
        }
    }
}
