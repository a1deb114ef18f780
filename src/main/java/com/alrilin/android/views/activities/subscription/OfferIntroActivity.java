/*
 * Fills the offers layout for the referral deal. It hides the loading, unavailable and streak-deal
 * parts and shows the referral count from AppSettings. It wires three controls: the toolbar's up
 * arrow closes the screen, share logs "ShareDeal" and then opens OfferSharingPopup, and the pro
 * offers button opens the pro screen with source "Offers".
 */
package com.alrilin.android.views.activities.subscription;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.dialog.sharing.OfferSharingPopup;

import java.util.Locale;

import app.core.Analytics;
import app.core.AppSettings;
import app.databinding.OffersBaseBinding;

/**
 * The referral deal: the credits the player earned by friends who joined through a shared link,
 * a button that opens the offer's sharing popup (the app's link) and one that opens the pro offers.
 */
public class OfferIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OffersBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_offers);
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can return null. In that case the up arrow and title setup are
        // skipped, and only the toolbar's navigation listener closes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.loadingLayer.setVisibility(View.GONE);
        binding.offerUnavailable.setVisibility(View.GONE);
        binding.streakDealButton.setVisibility(View.GONE);
        binding.primaryText.setText(R.string.new_deal_desc);
        // Locale.ENGLISH keeps the count in ASCII digits whatever the device language, so 12
        // always shows as "12".
        binding.creditsCount.setText(String.format(Locale.ENGLISH, "%d", AppSettings.getInstance().getReferralCount()));
        binding.shareButton.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("ShareDeal");
            OfferSharingPopup.newInstance().show(getSupportFragmentManager(), OfferSharingPopup.class.getName());
        });
        binding.proVersionOffers.setOnClickListener(v -> getApp().openProScreen("Offers"));
    }
}
