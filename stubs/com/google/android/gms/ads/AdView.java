// Stand-in for Google Play services ads: a banner view with no ad content; loadAd reports it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * There is no ad network here: the request is taken as filled at once.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) adListener.onAdLoaded();
    }

    // A banner without content has nothing to pause or resume.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }
}
