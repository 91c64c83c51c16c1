/*
 * Implements AdContainer as a plain view that does nothing: ad requests, callbacks and stop are
 * ignored, and getAdView returns null, so callers get no ad view.
 */
package com.minonia.promo.card.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.AdCallback;
import ads.AdContainer;

public class EmptyAdContainer extends View implements AdContainer {

    public EmptyAdContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestAds(final String interests, final int taxonomy, final int numberOfCalls, final String promoDomain) {
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setAdCallback(final AdCallback adCallback) {
    }
    
    @Override
    public void stop() {
    }
}
