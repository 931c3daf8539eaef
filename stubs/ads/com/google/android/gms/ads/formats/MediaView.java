/*
 * Stand-in for the Google Mobile Ads SDK's MediaView, which no package registry here serves: a
 * plain, empty view that takes the place of the ad's media in an ad item layout. It shows no ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
