package com.lordenex.blox.android.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lordenex.blox.android.model.AdsConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The house banner slot of the Blox launcher: holds the configured banners and shows the slot
 * while there are banners to show and the screen is not paused.
 */
public class BannerAdView extends FrameLayout {

    private final List<AdsConfiguration.BannerAd> banners = new ArrayList<>();
    private boolean showing = false;
    private boolean paused = false;

    public BannerAdView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setBannersList(List<AdsConfiguration.BannerAd> bannersList) {
        banners.clear();
        banners.addAll(bannersList);
    }

    public void showBanners(boolean show) {
        showing = show && !banners.isEmpty();
        update();
    }

    public void pause() {
        paused = true;
        update();
    }

    public void resume() {
        paused = false;
        update();
    }

    public void destroy() {
        banners.clear();
        showing = false;
        removeAllViews();
        update();
    }

    private void update() {
        setVisibility(showing && !paused ? View.VISIBLE : View.GONE);
    }
}
