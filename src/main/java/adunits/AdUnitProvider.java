package adunits;

import com.lordenex.blox.android.model.AdsConfiguration;

/**
 * The AdMob unit id of a configured ad; an entry without one gives an empty id, which the
 * reward screen skips.
 */
public final class AdUnitProvider {

    private AdUnitProvider() {
    }

    public static String getAdUnitId(AdsConfiguration.RewardAd ad) {
        return ad.getAdUnitId() == null ? "" : ad.getAdUnitId();
    }
}
