/*
 * Loads and shows full-screen ads from AdMob and Unity Ads for one shared AdController.AdListener.
 * AdMob interstitials are type 1 in mode 0 and type 12 in mode 1, and Unity ads are type 6. A
 * request records what it is after and starts a load. The load callbacks then set readyAdType and
 * call showAd at once if showWhenLoaded is set. Load and show failures go through showOrFallback,
 * which turns a configured fallback type into the next request or gives up with
 * listener.setAdVisible(true). init must run first.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.MetaData;

import app.analytics.Logger;

public class AdsManager {

    private static final AdsManager INSTANCE = new AdsManager();
    private String admobAppId;
    /**
     * Placement used for Unity loads and shows. requestUnity swaps in the configured ID when that
     * is non-empty, and UnityLoadListener matches load results against it.
     */
    String unityAdId = "Android_Interstitial";
    /**
     * Placement of a loaded Unity ad that has not started playing. It must be non-null for
     * showAd(6), and onUnityAdsShowStart clears it, so one load is shown at most once.
     */
    String loadedUnityAdId = null;
    /**
     * Read when a load finishes, not when it starts, so a later request or setShowWhenLoaded
     * decides what happens to a load already in flight.
     */
    boolean showWhenLoaded = false;
    /**
     * Type the latest request is after: 1 for AdMob mode 0, 12 for mode 1, 6 for Unity.
     * UnityLoadListener ignores Unity loads unless this is 6.
     */
    int pendingAdType = 0;
    /**
     * While this is -1, requestAdMob and requestUnity return at once; requestByCode sets it to 3.
     */
    private int adsMode = -1;
    private AdController.AdListener listener;
    /**
     * Type of the ad ready to show, or -1. Every request and every showAd resets it, and only a
     * finished load sets it.
     */
    int readyAdType = -1;
    private Context context;
    /**
     * AdMob mode (0 or 1) of the last requestAdMob call. The show-failure callback and
     * showOrFallback read it; requestUnity leaves it unchanged.
     */
    private int requestedMode = 0;
    /**
     * One loaded AdMob ad shared by types 1 and 12. It is set to null after dismissal or a failed
     * show, so each new show needs a new load.
     */
    private InterstitialAd interstitialAd;

    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            interstitialAd = null;
            if (listener != null) {
                listener.setAdVisible(false);
                listener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Logger.error("Ads", "Error AdMob " + adError);
            interstitialAd = null;
            showOrFallback(getFallbackType(requestedMode));
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (listener != null) {
                listener.setAdPlaying(true, true);
                listener.onAdShown();
            }
            Analytics.getInstance().logEvent("showAdmob");
        }
    };

    private final IUnityAdsLoadListener unityLoadListener = new UnityLoadListener(this);

    private AdsManager() {
    }

    /**
     * Mode 1 maps to the Adx fallback, and every other mode, 0 included, to the AdMob fallback.
     */
    private int getFallbackType(int type) {
        if (type == 1) {
            return AppConfig.getInstance().getAdsConfig().getAdxFallback();
        } else {
            return AppConfig.getInstance().getAdsConfig().getAdmobFallback();
        }
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    private void initAdMob() {

        if (context == null) {
            return;
        }
        String appId = AppConfig.getInstance().getAdsConfig().getAdmobAppId();
        // The configured app ID wins, and an empty one falls back to the string resource.
        // requestAdMob compares the stored value with the config to decide whether to
        // re-initialise.
        this.admobAppId = (appId == null || appId.isEmpty()) ? context.getString(R.string.admob_app_id) : appId;
        MobileAds.initialize(context, status -> {});
    }

    public void setAdsMode(int mode) {
        adsMode = mode;
    }

    public void showAd(int type) {
        // The application context is cast to GdprApplication, so it must be one; its adsBlocked
        // flag stops every show.
        if (context == null || listener == null || !listener.isAdReady() || ((GdprApplication) context.getApplicationContext()).adsBlocked) {
            return;
        }
        readyAdType = -1;
        if (type == 1 || type == 12) {
            if (interstitialAd != null) {
                listener.prepareAd();
                interstitialAd.show(listener.getActivity());
            }
        } else if (type == 6 && loadedUnityAdId != null) {
            UnityAds.show(listener.getActivity(), unityAdId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Logger.debug("Ads", "onUnityAdsShowClick: " + placementId);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    Logger.debug("Ads", "onUnityAdsShowComplete: " + placementId);
                    listener.setAdVisible(false);
                }

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Logger.error("Ads", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Logger.debug("Ads", "onUnityAdsShowStart: " + placementId);
                    loadedUnityAdId = null;
                    listener.setAdPlaying(true, true);
                }
            });
        }
    }

    public void updateUnityConsent() {
        if (context == null) {
            return;
        }
        Logger.debug("ScoreAdsManager", "addUnityConsent: " + AppSettings.getInstance().hasConsent());
        MetaData metaData = new MetaData(context);
        // Written before each Unity init and load, through requestUnity and initUnity, so Unity
        // gets the current consent.
        metaData.set("gdpr.consent", AppSettings.getInstance().hasConsent());
        metaData.commit();
    }

    public void clearInterstitial() {
        interstitialAd = null;
    }

    public void setShowWhenLoaded(boolean show) {
        showWhenLoaded = show;
    }

    public int getReadyAdType() {
        return readyAdType;
    }

    public void init(Context context2) {
        this.context = context2;
        initAdMob();
    }

    public void initUnity() {
        if (context == null) {
            return;
        }
        // When reached from requestUnity on an uninitialised SDK, this overrides the show flag
        // that call has just set.
        showWhenLoaded = false;
        updateUnityConsent();
        if (!UnityAds.isInitialized()) {
            UnityAds.setDebugMode(AlrilinApplication.isDebuggable());
            UnityAds.initialize(context, context.getString(R.string.unity_game_id), new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Logger.debug("Ads", "Unity Initialized Successful");
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    Logger.error("Ads", "Unity Initialize failed : " + message);
                }
            });
        }
    }

    public void requestAdMob(boolean show, int mode) {

        if (context == null) {
            return;
        }

        if (adsMode == -1) {
            return;
        }

        requestedMode = mode;
        showWhenLoaded = show;
        readyAdType = -1;
        // Maps mode 1 to type 12 and mode 0 to type 1, the type values that showAd and
        // showOrFallback switch on.
        pendingAdType = (mode == 1) ? 12 : 1;
        Logger.debug("Ads", "Requesting AdMob mode=" + mode);

        // Copied for the load callback, which runs later, when the fields may already belong to a
        // newer request.
        final int adMode = mode;
        final int adType = pendingAdType;

        String appId = admobAppId;
        // Re-initialises AdMob when the config's app ID differs from the one initAdMob stored.
        if (appId == null || !appId.equals(AppConfig.getInstance().getAdsConfig().getAdmobAppId())) {
            initAdMob();
        }

        String placementId = AppConfig.getInstance().getAdsConfig().getAdmobInterIdScore();
        if (mode == 1) {
            placementId = AppConfig.getInstance().getAdsConfig().getAdxInterIdScore();
        }

        if (placementId == null || placementId.isEmpty()) {
            placementId = context.getString(mode == 1 ? R.string.adx_score_id : R.string.admob_score_id);
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Without consent the request carries npa=1 for the AdMob adapter, which is AdMob's extra
        // for non-personalised ads.
        if (!AppSettings.getInstance().hasConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        InterstitialAd.load(context, placementId, builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                readyAdType = adType;
                if (showWhenLoaded) {
                    showAd(adType);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Logger.debug("Ads", "Error AdMob " + adError);
                interstitialAd = null;
                // Falls back by this request's own mode, so a newer request in between does not
                // change which fallback is chosen.
                showOrFallback(getFallbackType(adMode));
            }
        });
    }

    /**
     * Type 0 calls setAdVisible(true), and 6 requests Unity. Type 1 requests AdMob mode 0, and 12
     * or any other value requests mode 1, unless that mode was the last one requested; then it
     * gives up with setAdVisible(true). Example: mode 0 fails, getAdmobFallback returns 1 and
     * requestedMode is 0, so setAdVisible(true) is called. Each new request reuses the current
     * showWhenLoaded.
     */
    public void showOrFallback(int type) {
        if (context == null || listener == null) {
            return;
        }
        if (type == 0) {
            listener.setAdVisible(true);
        } else if (type != 1) {
            if (type != 6) {
                if (type != 12) {
                    if (requestedMode != 1) {
                        requestAdMob(showWhenLoaded, 1);
                        return;
                    }
                    listener.setAdVisible(true);

                } else if (requestedMode != 1) {
                    requestAdMob(showWhenLoaded, 1);
                    return;
                } else {
                    listener.setAdVisible(true);

                }
            } else {
                requestUnity(showWhenLoaded);
            }
        } else if (requestedMode != 0) {
            requestAdMob(showWhenLoaded, 0);
        } else {
            listener.setAdVisible(true);

        }
    }

    /**
     * Code u loads Unity and x loads AdMob mode 1; a, f, m or any other code loads AdMob mode 0.
     * Null, empty or "_" does nothing; any other code first sets adsMode 3 and resets
     * AdController.
     */
    public synchronized void requestByCode(String code, boolean show) {
        if (code == null || code.isEmpty() || code.equals("_")) {
            return;
        }
        setAdsMode(3);
        AdController.getInstance().reset();

        byte choice;
        // Each case compares the hash with the letter's char value and then checks equals. A code
        // that fails the check falls through the later cases to -1.
        switch (code.hashCode()) {
            case 97:
                if (code.equals("a")) {
                    choice = 0;
                    break;
                }
            case 102:
                if (code.equals("f")) {
                    choice = 1;
                    break;
                }
            case 109:
                if (code.equals("m")) {
                    choice = 2;
                    break;
                }
            case 117:
                if (code.equals("u")) {
                    choice = 3;
                    break;
                }
            case 120:
                if (code.equals("x")) {
                    choice = 4;
                    break;
                }
            default:
                choice = -1;
                break;
        }
        if (choice == 0 || choice == 1 || choice == 2) {
            requestAdMob(show, 0);
        } else if (choice == 3) {
            requestUnity(show);
        } else if (choice != 4) {
            requestAdMob(show, 0);
        } else {
            requestAdMob(show, 1);
        }
    }

    /**
     * Takes the letters of the configured score-ad code in turn and keeps the position in
     * AppSettings. Example: code "aux" with stored index 3 wraps to 0, requests a and stores 1,
     * and the next call requests u. A "_" letter skips its turn but still advances the index.
     */
    public synchronized void requestScoreAd(boolean show) {
        String code = AppConfig.getInstance().getAdsConfig().getScoreAd();
        if (code != null && !code.isEmpty()) {
            int index = AppSettings.getInstance().getScoreAdIndex();
            if (index >= code.length()) {
                index = 0;
            }
            code = String.valueOf(code.charAt(index));
            AppSettings.getInstance().setScoreAdIndex(index + 1);
        }
        if (code != null && !code.isEmpty() && !code.equals("_")) {
            requestByCode(code, show);
        }
    }

    public void requestUnity(boolean show) {
        Logger.debug("Ads", "Loading Unity");

        if (context == null) {
            return;
        }

        if (adsMode == -1) {
            return;
        }
        showWhenLoaded = show;
        readyAdType = -1;
        Logger.debug("Ads", "Requesting Unity");
        WebView.setWebContentsDebuggingEnabled(AlrilinApplication.isDebuggable());

        // A load starts only on an initialised SDK. On a cold SDK this request only initialises,
        // so a later request has to load.
        if (UnityAds.isInitialized()) {
            String adUnitId = AppConfig.getInstance().getAdsConfig().getUnityAdId();
            if (!TextUtils.isEmpty(adUnitId)) {
                unityAdId = adUnitId;
            }
            UnityAds.load(unityAdId, unityLoadListener);
        }

        pendingAdType = 6;
        updateUnityConsent();
        if (!UnityAds.isInitialized()) {
            initUnity();
        } else if (loadedUnityAdId != null) {
            readyAdType = 6;
        } else {
            showOrFallback(AppConfig.getInstance().getAdsConfig().getUnityFallback());
        }
    }

    public void setListener(AdController.AdListener listener2, boolean activityReady) {
        this.listener = listener2;
    }

    /** The interstitial calls under the names the Blox launcher uses. */
    public int getInterstitialPlacement() {
        return getReadyAdType();
    }

    public void loadInterstitial(boolean show) {
        requestScoreAd(show);
    }

    public void showInterstitial(int type) {
        showAd(type);
    }

    public int getPendingAdId() {
        return getReadyAdType();
    }
}
