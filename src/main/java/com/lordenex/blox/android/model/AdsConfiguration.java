package com.lordenex.blox.android.model;

import java.util.List;

/**
 * Ads set up for Blox, parsed with Gson from the remote ads config or the ads asset: the house
 * banners of the banner strip and the rewarded ad units tried in list order.
 */
public class AdsConfiguration {

    private List<BannerAd> banners;
    private List<RewardAd> rewardAdList;

    public List<BannerAd> getBanners() {
        return banners;
    }

    public List<RewardAd> getRewardAdList() {
        return rewardAdList;
    }

    public static class BannerAd {
    }

    public static class RewardAd {
        private String adUnitId;

        public String getAdUnitId() {
            return adUnitId;
        }
    }
}
