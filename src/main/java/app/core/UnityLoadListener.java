/*
 * Receives Unity Ads load results for AdsManager and writes into its package-visible fields. A
 * successful load is handled on the UI thread. It is accepted only when its placement equals the
 * current unityAdId and the latest request was for Unity, with pendingAdType 6. It then marks type
 * 6 ready and shows it if showWhenLoaded is set. A failed load applies the configured Unity
 * fallback.
 */
package app.core;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;

import app.analytics.Logger;

class UnityLoadListener implements IUnityAdsLoadListener {

    final AdsManager manager;

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        Logger.debug("Ads", "Unity Ads load ad for " + placementId);
        Utilities.runOnUiThread(() -> {
            if (placementId != null) {
                if (placementId.equals(manager.unityAdId) && manager.pendingAdType == 6) {
                    manager.loadedUnityAdId = placementId;
                    manager.readyAdType = 6;
                    if (manager.showWhenLoaded) {
                        manager.showAd(6);
                    }
                }
                return;
            }
        });
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        Logger.error("Ads", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        manager.showOrFallback(AppConfig.getInstance().getAdsConfig().getUnityFallback());
    }

    UnityLoadListener(AdsManager manager2) {
        manager = manager2;
    }
}
