/*
 * Stand-in for Google Mobile Ads' AdView: ads are not served here, so this banner loads and shows
 * nothing. It only lets the app's layout inflate it and the app's calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; Google's AdView would request an ad and show it in the banner.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
