/*
 * Keeps a private copy of a key-to-text map and serves each key through a typed getter that
 * converts the text on every call, with nothing cached. Four private readers do the converting:
 * text comes back as stored, whole numbers and decimals are trimmed and parsed with any failure
 * turned into zero, and flags go through Boolean.parseBoolean. Each public getter passes one
 * fixed, case-sensitive key to one of these readers, so the getter that reads a key fixes its
 * type. No method changes the map after the constructor, so repeated calls for the same key return
 * the same value.
 */
package com.alrilin.android.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote configuration, as downloaded from the backend's config XML: each element of
 * the document is one value, read by the getter of the same name. A missing number reads as 0, a
 * missing text as null, a missing flag as false.
 */
public class XMLData {

    /**
     * Filled once in the constructor and only read afterwards. An absent key and a key mapped to
     * null behave alike: getString returns null and the numeric readers return 0.
     */
    private final Map<String, String> values;

    public XMLData(Map<String, String> values) {
        // Copies the entries into a new HashMap, so later changes to the caller's map don't show
        // up here; a null argument throws NullPointerException from the HashMap copy constructor.
        this.values = new HashMap<>(values);
    }

    /**
     * Returns the stored text untrimmed and unparsed: " 5" stays " 5", and an empty element gives
     * "" rather than null. Only an absent key or a null value gives null.
     */
    private String getString(String key) {
        return values.get(key);
    }

    /**
     * Turns the stored text into a whole number and returns 0 for an absent, blank or unparsable
     * value, so a 0 from here can mean either a real 0 or no usable value.
     */
    private int getInt(String key) {
        String value = values.get(key);
        // Trims before the blank check, so "   " counts as blank. trim strips only characters up
        // to U+0020, so a value padded with a non-breaking space is not blank and fails the parse
        // below instead.
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        // parseInt takes an optional sign and decimal digits only: "+7" gives 7 and "-3" gives -3.
        // "7.0", "1e3", "0x10" and "2147483648" (one past Integer.MAX_VALUE) all throw.
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // The parse failure is swallowed and nothing is logged, so every int getter sees a
            // badly formed value exactly as it would an absent one.
            return 0;
        }
    }

    /**
     * Gives true only for the text "true" in any letter case, with no trimming: "TRUE" is true,
     * while "1", "yes" and " true" are false. An absent key gives false, because
     * parseBoolean(null) returns false.
     */
    private boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    /**
     * Same shape as getInt but uses Float.parseFloat, which accepts forms parseInt rejects: "1.5"
     * gives 1.5f, "1e1" gives 10.0f and "2f" gives 2.0f. "NaN" and "Infinity" pass through as
     * those values instead of becoming 0f.
     */
    private float getFloat(String key) {
        String value = values.get(key);
        if (value == null || value.trim().isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            // A comma decimal such as "1,5" throws here and reads as 0f, not 1.5f.
            return 0f;
        }
    }

    /**
     * Returns 0 both when the element is absent and when it holds "0", so through this getter a
     * caller can't tell an unset value from an explicit zero.
     */
    public int getAccountOnHold() {
        return getInt("accountOnHold");
    }

    /**
     * Read as raw text, so unlike the int getter beside it, an absent element gives null rather
     * than 0; callers need a null check before using it.
     */
    public String getAccountOnHoldSKU() {
        return getString("accountOnHoldSKU");
    }

    public String getAdhdBody() {
        return getString("adhdBody");
    }

    public String getAdhdTitle() {
        return getString("adhdTitle");
    }

    /**
     * The text comes back exactly as stored, surrounding whitespace included, because getString
     * does not trim.
     */
    public String getAdmobAppId() {
        return getString("admobAppId");
    }

    /**
     * Parsed again from the map on every call; nothing is kept between calls, so each call costs
     * one lookup and one parse.
     */
    public int getAdmobFallback() {
        return getInt("admobFallback");
    }

    public String getAdmobInterIdScore() {
        return getString("admobInterIdScore");
    }

    public int getAdxFallback() {
        return getInt("adxFallback");
    }

    public String getAdxInterIdScore() {
        return getString("adxInterIdScore");
    }

    /**
     * Whole numbers only: "8" gives 8, but "8.5" fails parseInt and gives 0, so a fractional value
     * reads the same as a missing one. No range is enforced here.
     */
    public int getAlarmHour() {
        return getInt("alarmHour");
    }

    /**
     * Parsed to an int, while per-network reward getters such as getFbReward return text, so the
     * same "5" comes back as 5 here and as the string "5" there.
     */
    public int getAllShareReward() {
        return getInt("allShareReward");
    }

    public int getAnimatedConfirmButton() {
        return getInt("animatedConfirmButton");
    }

    public int getAnimateSingleBtn() {
        return getInt("animateSingleBtn");
    }

    public int getAnimateYearly() {
        return getInt("animateYearly");
    }

    /**
     * The link text is returned untouched; this class does no URL parsing or checking.
     */
    public String getAppLink() {
        return getString("appLink");
    }

    public String getAppLinkFb() {
        return getString("appLinkFb");
    }

    public String getAppLinkTwitter() {
        return getString("appLinkTwitter");
    }

    public String getAppLinkWhatsapp() {
        return getString("appLinkWhatsapp");
    }

    /**
     * Trimmed before parsing, so " 40 " gives 40, while "40%" fails and gives 0. Values above 100
     * or below 0 are returned unchanged.
     */
    public int getAttentionPercent() {
        return getInt("attentionPercent");
    }

    /**
     * One of a family of label getters whose keys differ only by a letter suffix. Each label is
     * looked up separately, and any one of them can be null on its own.
     */
    public String getAwardLblA() {
        return getString("awardLblA");
    }

    public String getAwardLblB() {
        return getString("awardLblB");
    }

    public String getAwardLblC() {
        return getString("awardLblC");
    }

    public String getAwardLblD() {
        return getString("awardLblD");
    }

    public String getAwardSecondLblA() {
        return getString("awardSecondLblA");
    }

    public String getBloxAbout() {
        return getString("bloxAbout");
    }

    /**
     * Read from its own key only; when that key is absent this returns null rather than the plain
     * bloxAbout text.
     */
    public String getBloxAboutForPro() {
        return getString("bloxAboutForPro");
    }

    public int getBloxAdOnRestart() {
        return getInt("bloxAdOnRestart");
    }

    public int getBloxAlarmHour() {
        return getInt("bloxAlarmHour");
    }

    public String getBloxBannerEventTitle() {
        return getString("bloxBannerEventTitle");
    }

    public int getBloxBtnOnFinish() {
        return getInt("bloxBtnOnFinish");
    }

    public int getBloxNewGameConfirmPopup() {
        return getInt("bloxNewGameConfirmPopup");
    }

    public int getBloxPushEmoji() {
        return getInt("bloxPushEmoji");
    }

    /**
     * A leading minus parses, so "-5" returns -5; nothing here clamps the value to zero or above.
     */
    public int getBloxReviveTimer() {
        return getInt("bloxReviveTimer");
    }

    public String getBloxSubtitle() {
        return getString("bloxSubtitle");
    }

    public String getBloxTitle() {
        return getString("bloxTitle");
    }

    public int getBoldMathSubmitButton() {
        return getInt("boldMathSubmitButton");
    }

    public int getBonusGame() {
        return getInt("bonusGame");
    }

    public String getBonusGameBtn() {
        return getString("bonusGameBtn");
    }

    /**
     * A value past the int range, such as "2147483648", overflows in parseInt, throws, and reads
     * as 0 just like a missing id.
     */
    public int getBonusGameId() {
        return getInt("bonusGameId");
    }

    public int getBonusScoring() {
        return getInt("bonusScoring");
    }

    public String getBoxProBannerTitle() {
        return getString("boxProBannerTitle");
    }

    public String getBoxProOriginalPriceLbl() {
        return getString("boxProOriginalPriceLbl");
    }

    public String getBoxProPriceLbl() {
        return getString("boxProPriceLbl");
    }

    public String getBoxProTitle() {
        return getString("boxProTitle");
    }

    public String getBranchMsg() {
        return getString("branchMsg");
    }

    public String getBranchShareMsg() {
        return getString("branchShareMsg");
    }

    /**
     * Read as a number rather than a flag: "1" gives 1, but "true" fails parseInt and gives 0,
     * unlike the two getters near the end of the class that use getBoolean.
     */
    public int getBuyOnClick() {
        return getInt("buyOnClick");
    }

    public int getCheckExpiry() {
        return getInt("checkExpiry");
    }

    public int getCheckForValidSubscriptionLocally() {
        return getInt("checkForValidSubscriptionLocally");
    }

    public int getCustomPushSound() {
        return getInt("customPushSound");
    }

    public int getDailyBadgeTime() {
        return getInt("dailyBadgeTime");
    }

    public int getDailyBloxAlarm() {
        return getInt("dailyBloxAlarm");
    }

    /**
     * parseInt also accepts digits from other scripts that Character.digit knows, so an
     * Arabic-Indic three parses to 3.
     */
    public int getDaysToShowStreakDeal() {
        return getInt("daysToShowStreakDeal");
    }

    public int getClearGameScreen() {
        return getInt("clearGameScreen");
    }

    public int getDeactivateLogin() {
        return getInt("deactivateLogin");
    }

    public String getDealTitle() {
        return getString("dealTitle");
    }

    public int getDecreaseForcedGames() {
        return getInt("decreaseForcedGames");
    }

    /**
     * parseInt does not accept exponent forms, so "1e3" reads as 0, not 1000.
     */
    public int getDelayRatePopup() {
        return getInt("delayRatePopup");
    }

    public int getDelayXearlyPro() {
        return getInt("delayXearlyPro");
    }

    /**
     * Any non-zero number is passed back as written; this getter does not decide whether "2"
     * counts the same as "1".
     */
    public int getDisableAllReports() {
        return getInt("disableAllReports");
    }

    public int getDisableBadge() {
        return getInt("disableBadge");
    }

    public int getDisableBloxAlarm() {
        return getInt("disableBloxAlarm");
    }

    public int getDisableEventLocalPush() {
        return getInt("disableEventLocalPush");
    }

    public int getDisableIndent() {
        return getInt("disableIndent");
    }

    public int getDisableLettersDrag() {
        return getInt("disableLettersDrag");
    }

    /**
     * After "disable" the key is all lower case, and HashMap lookup is case-sensitive, so an
     * element named "disableLocal" would not match and this would return 0.
     */
    public int getDisablelocal() {
        return getInt("disablelocal");
    }

    public int getDisableProAlarm() {
        return getInt("disableProAlarm");
    }

    public int getDisableProScroll() {
        return getInt("disableProScroll");
    }

    public int getDisableProScrollInEarly() {
        return getInt("disableProScrollInEarly");
    }

    public int getDisableSmartShuffle() {
        return getInt("disableSmartShuffle");
    }

    public int getDisableWordSearchMargin() {
        return getInt("disableWordSearchMargin");
    }

    public int getDisallowPushBtn() {
        return getInt("disallowPushBtn");
    }

    public int getEarlyExtraReward() {
        return getInt("earlyExtraReward");
    }

    public int getEarlyPro() {
        return getInt("earlyPro");
    }

    /**
     * The key "earlyproLbl1a" differs in letter case from keys such as "earlyPro", and each must
     * match its element name exactly.
     */
    public String getEarlyproLbl1a() {
        return getString("earlyproLbl1a");
    }

    public String getEarlyproLbl1b() {
        return getString("earlyproLbl1b");
    }

    public int getEarlyProMotivation() {
        return getInt("earlyProMotivation");
    }

    public int getEarlyProSelectedOption() {
        return getInt("earlyProSelectedOption");
    }

    public int getEarlyRatingDay() {
        return getInt("earlyRatingDay");
    }

    public int getEarlyRatingPosition() {
        return getInt("earlyRatingPosition");
    }

    public int getEarlyRewardDays() {
        return getInt("earlyRewardDays");
    }

    public int getEasyDef() {
        return getInt("easyDef");
    }

    public int getEnableBonusInPro() {
        return getInt("enableBonusInPro");
    }

    public int getEnableBoxPro() {
        return getInt("enableBoxPro");
    }

    public int getEnableDance() {
        return getInt("enableDance");
    }

    public int getEnableReferrals() {
        return getInt("enableReferrals");
    }

    public int getEnableSwitch() {
        return getInt("enableSwitch");
    }

    public int getEnableTimerOffer() {
        return getInt("enableTimerOffer");
    }

    public int getEnableWeekGames() {
        return getInt("enableWeekGames");
    }

    public int getEnableWeekGamesForPro() {
        return getInt("enableWeekGamesForPro");
    }

    /**
     * Returned as text next to getEndMode, which parses its own key to an int; the two keys are
     * read independently and can be set or absent separately.
     */
    public String getEndButton() {
        return getString("endButton");
    }

    public int getEndMode() {
        return getInt("endMode");
    }

    public int getEventAlarmHour() {
        return getInt("eventAlarmHour");
    }

    /**
     * Each push text and its Msg companion come from two separate keys, so one can be set while
     * the other is null.
     */
    public String getEventEndPush() {
        return getString("eventEndPush");
    }

    public String getEventEndPushMsg() {
        return getString("eventEndPushMsg");
    }

    public String getEventMediumPush() {
        return getString("eventMediumPush");
    }

    public String getEventMediumPushMsg() {
        return getString("eventMediumPushMsg");
    }

    public String getEventStartPush() {
        return getString("eventStartPush");
    }

    public String getEventStartPushMsg() {
        return getString("eventStartPushMsg");
    }

    public int getExtraGame() {
        return getInt("extraGame");
    }

    public int getExtraWorkout() {
        return getInt("extraWorkout");
    }

    public String getFbBtn() {
        return getString("fbBtn");
    }

    public int getFbFallback() {
        return getInt("fbFallback");
    }

    /**
     * Kept as text, so a numeric reward comes back as a string such as "10" and any conversion is
     * left to the caller.
     */
    public String getFbReward() {
        return getString("fbReward");
    }

    public String getFbShareBtn() {
        return getString("fbShareBtn");
    }

    public String getFbShareReward() {
        return getString("fbShareReward");
    }

    public String getFbToken() {
        return getString("fbToken");
    }

    public String getFbTokenType() {
        return getString("fbTokenType");
    }

    public String getFirstDayEndButton() {
        return getString("firstDayEndButton");
    }

    public int getFirstDayEndMode() {
        return getInt("firstDayEndMode");
    }

    public int getFirstDayPush() {
        return getInt("firstDayPush");
    }

    /**
     * A delay written with a unit, such as "30s", fails parseInt and reads as 0.
     */
    public int getFirstDayPushDelay() {
        return getInt("firstDayPushDelay");
    }

    public String getFirstDayRegMsg() {
        return getString("firstDayRegMsg");
    }

    public String getFirstDayWorkoutMsg() {
        return getString("firstDayWorkoutMsg");
    }

    public int getFollowFallback() {
        return getInt("followFallback");
    }

    public String getFollowReward() {
        return getString("followReward");
    }

    /**
     * A separate key from accountOnHold: setting one in the config leaves the other reading 0.
     */
    public int getForceAccountOnHold() {
        return getInt("forceAccountOnHold");
    }

    public int getForceAttentionGames() {
        return getInt("forceAttentionGames");
    }

    public int getForceDailyAlarm() {
        return getInt("forceDailyAlarm");
    }

    public int getForceExtraGame() {
        return getInt("forceExtraGame");
    }

    public int getForceFbLogin() {
        return getInt("forceFbLogin");
    }

    public int getForceInitialGames() {
        return getInt("forceInitialGames");
    }

    public int getForceLanguageGames() {
        return getInt("forceLanguageGames");
    }

    public int getForceOffer() {
        return getInt("forceOffer");
    }

    public int getForceOnStart() {
        return getInt("forceOnStart");
    }

    public int getForceProblemSolvingGames() {
        return getInt("forceProblemSolvingGames");
    }

    public int getForceRetry() {
        return getInt("forceRetry");
    }

    public int getForceTwitterPopup() {
        return getInt("forceTwitterPopup");
    }

    /**
     * Negative numbers pass through: "-1" returns -1, which is neither 0 nor 1 to a caller
     * comparing against those values.
     */
    public int getForceUpdate() {
        return getInt("forceUpdate");
    }

    public String getGiftBtn() {
        return getString("giftBtn");
    }

    public String getGiftReward() {
        return getString("giftReward");
    }

    public int getHardDef() {
        return getInt("hardDef");
    }

    public int getHelpTutorial() {
        return getInt("helpTutorial");
    }

    public int getHelpTutorialDay() {
        return getInt("helpTutorialDay");
    }

    public int getHideBloxBanner() {
        return getInt("hideBloxBanner");
    }

    public int getHideDelete() {
        return getInt("hideDelete");
    }

    public int getHideEnglishFocus() {
        return getInt("hideEnglishFocus");
    }

    public int getHideExpiry() {
        return getInt("hideExpiry");
    }

    public int getHideLifetime() {
        return getInt("hideLifetime");
    }

    public int getHideLifetimeInEarlyPro() {
        return getInt("hideLifetimeInEarlyPro");
    }

    public int getHideLifetimeInOffer() {
        return getInt("hideLifetimeInOffer");
    }

    public int getHideLockOverlay() {
        return getInt("hideLockOverlay");
    }

    public int getHideLowComparison() {
        return getInt("hideLowComparison");
    }

    public int getHideMonthly() {
        return getInt("hideMonthly");
    }

    public int getHideMonthlyInEarlyPro() {
        return getInt("hideMonthlyInEarlyPro");
    }

    public int getHideMonthlyInOffer() {
        return getInt("hideMonthlyInOffer");
    }

    public int getHideNewAreas() {
        return getInt("hideNewAreas");
    }

    public int getHidePrivacy() {
        return getInt("hidePrivacy");
    }

    public int getHidePushAllowBtn() {
        return getInt("hidePushAllowBtn");
    }

    public int getHideRetryFirstDay() {
        return getInt("hideRetryFirstDay");
    }

    public int getHideScoreCompare() {
        return getInt("hideScoreCompare");
    }

    public int getHideStatsIntro() {
        return getInt("hideStatsIntro");
    }

    public int getHideTutorialSideBlox() {
        return getInt("hideTutorialSideBlox");
    }

    public int getHideYearly() {
        return getInt("hideYearly");
    }

    public int getHideYearlyInEarlyPro() {
        return getInt("hideYearlyInEarlyPro");
    }

    public int getHideYearlyInOffer() {
        return getInt("hideYearlyInOffer");
    }

    /**
     * Absent or unparsable text reads as 0f, not 1f, so a missing factor does not leave a value
     * unchanged when multiplied by it.
     */
    public float getHighLifetimePriceFactor() {
        return getFloat("highLifetimePriceFactor");
    }

    /**
     * "NaN" in the config passes through getFloat as Float.NaN, and any arithmetic with it gives
     * NaN; only a parse failure turns into 0f.
     */
    public float getHighMonthPriceFactor() {
        return getFloat("highMonthPriceFactor");
    }

    /**
     * A leading sign and an exponent both work here: "+1.2" and "12e-1" each give 1.2f, parsed
     * from the trimmed text.
     */
    public float getHighYearPriceFactor() {
        return getFloat("highYearPriceFactor");
    }

    public int getIconScoreButtons() {
        return getInt("iconScoreButtons");
    }

    /**
     * Returned as one raw string. This class does no splitting or number parsing, so the caller
     * reads any list format held inside it.
     */
    public String getInitialGames() {
        return getString("initialGames");
    }

    /**
     * Despite the "is" prefix this goes through getInt, so "true" gives 0 and only a number such
     * as "1" gives non-zero.
     */
    public int getIsGoalsList() {
        return getInt("isGoalsList");
    }

    public int getIsProList() {
        return getInt("isProList");
    }

    public int getLanguagePercent() {
        return getInt("languagePercent");
    }

    public int getLevelDecrement() {
        return getInt("levelDecrement");
    }

    public int getLifetimeIAP() {
        return getInt("lifetimeIAP");
    }

    public int getLifetimeIAPearlyPro() {
        return getInt("lifetimeIAPearlyPro");
    }

    /**
     * Parsed as a decimal int, so hex text such as "#FFFFFF" or "0xFFFFFF" fails and reads as 0.
     * The value must be written in signed decimal, for example "-1" for the int 0xFFFFFFFF.
     */
    public int getLightOfferLabelColor() {
        return getInt("lightOfferLabelColor");
    }

    public int getLimitProPush() {
        return getInt("limitProPush");
    }

    /**
     * A value made only of spaces is caught by getInt's blank check and returns 0 without reaching
     * parseInt.
     */
    public int getLocalNotificationMaxDays() {
        return getInt("localNotificationMaxDays");
    }

    public int getLocalOfferHour() {
        return getInt("localOfferHour");
    }

    public int getLocalOffers() {
        return getInt("localOffers");
    }

    /**
     * Text rather than a number, unlike the other localOffer keys; an absent element gives null.
     */
    public String getLocalOffersDays() {
        return getString("localOffersDays");
    }

    public int getLockScoreAccuracy() {
        return getInt("lockScoreAccuracy");
    }

    public int getLockScoreAtDay() {
        return getInt("lockScoreAtDay");
    }

    public int getLockScoreCompare() {
        return getInt("lockScoreCompare");
    }

    /**
     * Trimmed first, so " 20 " gives 20, while "20.0" gives 0.
     */
    public int getLowComparisonPercent() {
        return getInt("lowComparisonPercent");
    }

    public int getMonthIAP() {
        return getInt("monthIAP");
    }

    public int getMonthIAPearlyPro() {
        return getInt("monthIAPearlyPro");
    }

    public int getMultipleReferrals() {
        return getInt("multipleReferrals");
    }

    public String getNagPopupOfferTitle() {
        return getString("nagPopupOfferTitle");
    }

    public String getNagPopupTitle() {
        return getString("nagPopupTitle");
    }

    /**
     * Read through getInt, so only a decimal number gives a non-zero result; any text value, such
     * as a name, fails to parse and returns 0.
     */
    public int getNetworkOperatorName() {
        return getInt("networkOperatorName");
    }

    public int getNewLocalNotificationFrequency() {
        return getInt("newLocalNotificationFrequency");
    }

    public String getOfferLabelInDaily() {
        return getString("offerLabelInDaily");
    }

    public String getOfferLabelInPro() {
        return getString("offerLabelInPro");
    }

    public int getOfferLifetimeIAP() {
        return getInt("offerLifetimeIAP");
    }

    public int getOfferMonthIAP() {
        return getInt("offerMonthIAP");
    }

    public String getOfferPopupButton() {
        return getString("offerPopupButton");
    }

    public int getOfferProImage() {
        return getInt("offerProImage");
    }

    public String getOfferproLbl1a() {
        return getString("offerproLbl1a");
    }

    public String getOfferproLbl1b() {
        return getString("offerproLbl1b");
    }

    public int getOfferPushHasTitle() {
        return getInt("offerPushHasTitle");
    }

    public String getOfferPushMsg() {
        return getString("offerPushMsg");
    }

    public String getOfferPushTitle() {
        return getString("offerPushTitle");
    }

    public int getOfferSelectedOption() {
        return getInt("offerSelectedOption");
    }

    /**
     * Leading zeros are accepted, so "07" gives 7.
     */
    public int getOffersMinimumDayDifference() {
        return getInt("offersMinimumDayDifference");
    }

    public int getOfferWeekIAP() {
        return getInt("offerWeekIAP");
    }

    public int getOfferYearIAP() {
        return getInt("offerYearIAP");
    }

    public int getOfflineMode() {
        return getInt("offlineMode");
    }

    public int getOldLifetimeIAP() {
        return getInt("oldLifetimeIAP");
    }

    public int getOldMonthIAP() {
        return getInt("oldMonthIAP");
    }

    public int getOldYearIAP() {
        return getInt("oldYearIAP");
    }

    public int getOneLineWordMemory() {
        return getInt("oneLineWordMemory");
    }

    public int getOnGameBtnTouch() {
        return getInt("onGameBtnTouch");
    }

    public int getOnTouch() {
        return getInt("onTouch");
    }

    public int getOpenGameAfterEarlySub() {
        return getInt("openGameAfterEarlySub");
    }

    public int getColorMixExplain() {
        return getInt("colorMixExplain");
    }

    public int getPartialMatchExplain() {
        return getInt("partialMatchExplain");
    }

    public int getPopup() {
        return getInt("popup");
    }

    /**
     * The URL is returned untouched, with no checking or trimming; a trailing newline in the
     * element text stays in the string.
     */
    public String getPopupUrl() {
        return getString("popupUrl");
    }

    public String getPostMsgEmoji() {
        return getString("postMsgEmoji");
    }

    /**
     * Each Has flag is a number read separately from its emoji text, so this can be 1 while
     * getPostMsgEmoji returns null.
     */
    public int getPostMsgHasEmoji() {
        return getInt("postMsgHasEmoji");
    }

    public String getPostTitleEmoji() {
        return getString("postTitleEmoji");
    }

    public int getPostTitleHasEmoji() {
        return getInt("postTitleHasEmoji");
    }

    public String getPreMsgEmoji() {
        return getString("preMsgEmoji");
    }

    public int getPreMsgHasEmoji() {
        return getInt("preMsgHasEmoji");
    }

    public String getPreTitleEmoji() {
        return getString("preTitleEmoji");
    }

    public int getPreTitleHasEmoji() {
        return getInt("preTitleHasEmoji");
    }

    /**
     * Whole numbers only: a price written as "4.99" fails parseInt and reads as 0, unlike the
     * price factors above, which go through getFloat.
     */
    public int getPricePerMonth() {
        return getInt("pricePerMonth");
    }

    public int getPricePerMonthInOffer() {
        return getInt("pricePerMonthInOffer");
    }

    public int getProAlarmDays() {
        return getInt("proAlarmDays");
    }

    public int getProBackground() {
        return getInt("proBackground");
    }

    public int getProBackgroundInEarly() {
        return getInt("proBackgroundInEarly");
    }

    public int getProblemSolvingPercent() {
        return getInt("problemSolvingPercent");
    }

    public String getProLbl1a() {
        return getString("proLbl1a");
    }

    public String getProLbl1b() {
        return getString("proLbl1b");
    }

    public String getProLbl2a() {
        return getString("proLbl2a");
    }

    public String getProLbl2b() {
        return getString("proLbl2b");
    }

    public String getProLbl3a() {
        return getString("proLbl3a");
    }

    public String getProLbl3b() {
        return getString("proLbl3b");
    }

    public String getProLbl4() {
        return getString("proLbl4");
    }

    public String getProLbl4b() {
        return getString("proLbl4b");
    }

    public int getProModal() {
        return getInt("proModal");
    }

    public int getProModalMinimumDays() {
        return getInt("proModalMinimumDays");
    }

    public int getProModalOffer() {
        return getInt("proModalOffer");
    }

    /**
     * The int switch and the button texts below come from separate keys; the switch reads 0 when
     * absent, while the texts read null.
     */
    public int getProNagPopup() {
        return getInt("proNagPopup");
    }

    public String getProNagPopupButton() {
        return getString("proNagPopupButton");
    }

    public int getProNagPopupFromOffer() {
        return getInt("proNagPopupFromOffer");
    }

    public int getProNagPopupFromStats() {
        return getInt("proNagPopupFromStats");
    }

    public String getProNagPopupOfferButton() {
        return getString("proNagPopupOfferButton");
    }

    public String getPushAllowMsg() {
        return getString("pushAllowMsg");
    }

    public String getPushAllowTitle() {
        return getString("pushAllowTitle");
    }

    public int getPushLocalDeals() {
        return getInt("pushLocalDeals");
    }

    public int getPushMinutesTitle() {
        return getInt("pushMinutesTitle");
    }

    public int getQuickMode() {
        return getInt("quickMode");
    }

    public String getRateBtn() {
        return getString("rateBtn");
    }

    public int getRateFallback() {
        return getInt("rateFallback");
    }

    public String getRateReward() {
        return getString("rateReward");
    }

    public int getRedeemEarlyReward() {
        return getInt("redeemEarlyReward");
    }

    public int getReferralDays() {
        return getInt("referralDays");
    }

    public int getReferralPopup() {
        return getInt("referralPopup");
    }

    public int getRelyOnBestLevels() {
        return getInt("relyOnBestLevels");
    }

    public int getRelyOnCurrentStats() {
        return getInt("relyOnCurrentStats");
    }

    public int getRemindersSchedulerPeriod() {
        return getInt("remindersSchedulerPeriod");
    }

    /**
     * Parsed as an int, while getSections reads the "sections" key as text; the two are separate
     * entries in the map.
     */
    public int getRemoteSections() {
        return getInt("remoteSections");
    }

    public int getRemoveImageInProEarly() {
        return getInt("removeImageInProEarly");
    }

    public int getRemoveSnow() {
        return getInt("removeSnow");
    }

    public int getReverseCalculator() {
        return getInt("reverseCalculator");
    }

    public String getReviveButton() {
        return getString("reviveButton");
    }

    public String getReviveTitle() {
        return getString("reviveTitle");
    }

    /**
     * The bare key "reward" is looked up exactly and is separate from keys that contain it, such
     * as "rewardDays" or "allShareReward".
     */
    public int getReward() {
        return getInt("reward");
    }

    public int getRewardDays() {
        return getInt("rewardDays");
    }

    public String getRewardedBtn() {
        return getString("rewardedBtn");
    }

    public int getRewardedComparison() {
        return getInt("rewardedComparison");
    }

    /**
     * Text as stored: because getString does not trim, "1" and "1 " are different strings here,
     * though getInt would read both as 1.
     */
    public String getRewardMode() {
        return getString("rewardMode");
    }

    /**
     * An amount beyond the int range or with decimals reads as 0, the same as having no sale
     * amount at all.
     */
    public int getSaleAmount() {
        return getInt("saleAmount");
    }

    public String getScoreAd() {
        return getString("scoreAd");
    }

    /**
     * The short and long messages come from separate keys, and neither falls back to the other
     * when absent.
     */
    public String getScoreShareMsg() {
        return getString("scoreShareMsg");
    }

    public String getScoreShareMsgLong() {
        return getString("scoreShareMsgLong");
    }

    public int getSecondaryLbl() {
        return getInt("secondaryLbl");
    }

    public String getSecondDayMsg() {
        return getString("secondDayMsg");
    }

    public int getSecondDayPush() {
        return getInt("secondDayPush");
    }

    public int getSecondDayPushDelay() {
        return getInt("secondDayPushDelay");
    }

    public String getSecondDayStreakMsg() {
        return getString("secondDayStreakMsg");
    }

    public String getSections() {
        return getString("sections");
    }

    public int getSelectedOption() {
        return getInt("selectedOption");
    }

    public int getServerAlarm() {
        return getInt("serverAlarm");
    }

    /**
     * Returned as the raw string; this class does no date parsing, so the format is whatever the
     * config element holds.
     */
    public String getServerDate() {
        return getString("serverDate");
    }

    public String getShareMsg() {
        return getString("shareMsg");
    }

    public String getShareMsgLong() {
        return getString("shareMsgLong");
    }

    public int getShareScoreNavBar() {
        return getInt("shareScoreNavBar");
    }

    public int getShorterHexa() {
        return getInt("shorterHexa");
    }

    public int getShouldShowBloxLevelContinue() {
        return getInt("shouldShowBloxLevelContinue");
    }

    /**
     * The key "showADD" has upper-case letters and lookup is case-sensitive, so "showAdd" in the
     * config would read as 0.
     */
    public int getShowADD() {
        return getInt("showADD");
    }

    public int getShowBloxComparison() {
        return getInt("showBloxComparison");
    }

    public int getShowBloxEventTip() {
        return getInt("showBloxEventTip");
    }

    public int getShowChannels() {
        return getInt("showChannels");
    }

    public int getShowCorrectRainDrop() {
        return getInt("showCorrectRainDrop");
    }

    public int getShowDiffInRed() {
        return getInt("showDiffInRed");
    }

    public int getShowFirstStats() {
        return getInt("showFirstStats");
    }

    public int getShowFullRetryButton() {
        return getInt("showFullRetryButton");
    }

    public int getShowGameCompare() {
        return getInt("showGameCompare");
    }

    public int getShowLifetime() {
        return getInt("showLifetime");
    }

    public int getShowOfferLabelInDaily() {
        return getInt("showOfferLabelInDaily");
    }

    public int getShowOfferLabelInPro() {
        return getInt("showOfferLabelInPro");
    }

    public int getShowOfferPopup() {
        return getInt("showOfferPopup");
    }

    public int getShowOldLifetime() {
        return getInt("showOldLifetime");
    }

    public int getShowOldMonthly() {
        return getInt("showOldMonthly");
    }

    public int getShowOldYearly() {
        return getInt("showOldYearly");
    }

    public int getShowProRibbon() {
        return getInt("showProRibbon");
    }

    public int getShowPushTitle() {
        return getInt("showPushTitle");
    }

    public int getShowSale() {
        return getInt("showSale");
    }

    public int getShowShadows() {
        return getInt("showShadows");
    }

    public int getShowSubNote() {
        return getInt("showSubNote");
    }

    public int getShowTelco() {
        return getInt("showTelco");
    }

    public int getShowTimerInDaily() {
        return getInt("showTimerInDaily");
    }

    public int getShowVideoReward() {
        return getInt("showVideoReward");
    }

    public int getShowWeekly() {
        return getInt("showWeekly");
    }

    public int getShowWeeklyInOffer() {
        return getInt("showWeeklyInOffer");
    }

    public int getShowWordz() {
        return getInt("showWordz");
    }

    public int getShowYearlyNote() {
        return getInt("showYearlyNote");
    }

    public int getShowYearlyNoteInOffer() {
        return getInt("showYearlyNoteInOffer");
    }

    public int getShowYearWideNote() {
        return getInt("showYearWideNote");
    }

    /**
     * The short key "skip" is looked up exactly; it does not match longer keys that start with it,
     * such as "skipPushAllow".
     */
    public int getSkip() {
        return getInt("skip");
    }

    public int getSkipFourLetters() {
        return getInt("skipFourLetters");
    }

    public int getSkipProgramIntro() {
        return getInt("skipProgramIntro");
    }

    public int getSkipProPopup() {
        return getInt("skipProPopup");
    }

    public int getSkipPushAllow() {
        return getInt("skipPushAllow");
    }

    public int getSkipTaskCircles() {
        return getInt("skipTaskCircles");
    }

    public int getSmallRetryButton() {
        return getInt("smallRetryButton");
    }

    public int getSmallYearNote() {
        return getInt("smallYearNote");
    }

    public int getSmsMode() {
        return getInt("smsMode");
    }

    public int getStickyReferral() {
        return getInt("stickyReferral");
    }

    public int getStickyStreakDeal() {
        return getInt("stickyStreakDeal");
    }

    public int getStreakDeal() {
        return getInt("streakDeal");
    }

    public int getStreakDealDays() {
        return getInt("streakDealDays");
    }

    public String getStreakDealMsg() {
        return getString("streakDealMsg");
    }

    public int getStreakPoints() {
        return getInt("streakPoints");
    }

    public int getStreakReminder() {
        return getInt("streakReminder");
    }

    /**
     * Whole number only: "7 " is trimmed to 7, but "7 days" fails parseInt and gives 0.
     */
    public int getStreakReminderDays() {
        return getInt("streakReminderDays");
    }

    public int getStreakReminderHour() {
        return getInt("streakReminderHour");
    }

    /**
     * Returned untrimmed, so any leading or trailing spaces in the element text stay part of the
     * message.
     */
    public String getStreakReminderPushMsg() {
        return getString("streakReminderPushMsg");
    }

    public String getStreakReminderPushTitle() {
        return getString("streakReminderPushTitle");
    }

    /**
     * A whole number only: "0.5" reads as 0, and negative values are returned as written.
     */
    public int getSwipeLength() {
        return getInt("swipeLength");
    }

    public int getSwitchBtnStyle() {
        return getInt("switchBtnStyle");
    }

    public int getSwitchToLanguagePercent() {
        return getInt("switchToLanguagePercent");
    }

    public int getSwitchToTopAreaPercent() {
        return getInt("switchToTopAreaPercent");
    }

    public int getSwitchTutorial() {
        return getInt("switchTutorial");
    }

    public int getSwitchTutorialDay() {
        return getInt("switchTutorialDay");
    }

    public int getSwitchTutorialForProOnly() {
        return getInt("switchTutorialForProOnly");
    }

    /**
     * The text counterpart of getShowTelco; it is null when absent even if showTelco is set.
     */
    public String getTelcoString() {
        return getString("telcoString");
    }

    public String getToken() {
        return getString("token");
    }

    /**
     * A value such as "P7D" or "7d" fails parseInt and reads as 0, the same as having no trial
     * period set.
     */
    public int getTrialPeriod() {
        return getInt("trialPeriod");
    }

    public String getTwitterBtn() {
        return getString("twitterBtn");
    }

    public String getTwitterReward() {
        return getString("twitterReward");
    }

    public String getUnityAdId() {
        return getString("unityAdId");
    }

    public int getUnityFallback() {
        return getInt("unityFallback");
    }

    public int getUpdateGameId() {
        return getInt("updateGameId");
    }

    /**
     * The key "updateURL" keeps its upper-case letters; an element named "updateUrl" would not
     * match, and this would return null.
     */
    public String getUpdateURL() {
        return getString("updateURL");
    }

    public int getUseFlatBackgrounds() {
        return getInt("useFlatBackgrounds");
    }

    public int getUseRandomFourLettersWord() {
        return getInt("useRandomFourLettersWord");
    }

    public int getUseRemoteBlox() {
        return getInt("useRemoteBlox");
    }

    public int getUseShareIntent() {
        return getInt("useShareIntent");
    }

    /** The older share popups' switch for branch links (0 where the config has none). */
    public int getUseBranch() {
        // A blank element reads as 0 through getInt's early return, the same as having no element
        // at all.
        return getInt("useBranch");
    }

    /**
     * The getter and the key both begin with a lower-case v; an element named
     * "VConfirmButtonTitle" would not match.
     */
    public String getvConfirmButtonTitle() {
        return getString("vConfirmButtonTitle");
    }

    public String getvConfirmButtonTitleEarlyPro() {
        return getString("vConfirmButtonTitleEarlyPro");
    }

    public String getvConfirmTrialButtonTitle() {
        return getString("vConfirmTrialButtonTitle");
    }

    public String getvConfirmTrialButtonTitleEarlyPro() {
        return getString("vConfirmTrialButtonTitleEarlyPro");
    }

    public int getVerifyLifetime() {
        return getInt("verifyLifetime");
    }

    /**
     * Separate from verifyLifetimeSessionCount: each reads its own key, and either can be 0
     * because it is absent.
     */
    public int getVerifyLifetimeCount() {
        return getInt("verifyLifetimeCount");
    }

    public int getVerifyLifetimeSessionCount() {
        return getInt("verifyLifetimeSessionCount");
    }

    public int getVerticalOptions() {
        return getInt("verticalOptions");
    }

    public String getVideoBtn() {
        return getString("videoBtn");
    }

    public String getVideoReward() {
        return getString("videoReward");
    }

    /**
     * The v-prefixed title getters come in plain, EarlyPro and Offer variants for each of
     * Lifetime, Monthly and Yearly. Each reads only its own key, with no fallback from a variant
     * to the plain one, so a missing variant gives null.
     */
    public String getvLifetimeBadgeTitle() {
        return getString("vLifetimeBadgeTitle");
    }

    public String getvLifetimeBestValueTitle() {
        return getString("vLifetimeBestValueTitle");
    }

    public String getvLifetimeBtnTitle() {
        return getString("vLifetimeBtnTitle");
    }

    public String getvLifetimeEarlyProBadgeTitle() {
        return getString("vLifetimeEarlyProBadgeTitle");
    }

    public String getvLifetimeEarlyProBestValueTitle() {
        return getString("vLifetimeEarlyProBestValueTitle");
    }

    public String getvLifetimeEarlyProBtnTitle() {
        return getString("vLifetimeEarlyProBtnTitle");
    }

    public String getvLifetimeEarlyProPriceTitle() {
        return getString("vLifetimeEarlyProPriceTitle");
    }

    public String getvLifetimeEarlyProSecondTitle() {
        return getString("vLifetimeEarlyProSecondTitle");
    }

    public String getvLifetimeOfferBadgeTitle() {
        return getString("vLifetimeOfferBadgeTitle");
    }

    public String getvLifetimeOfferBestValueTitle() {
        return getString("vLifetimeOfferBestValueTitle");
    }

    public String getvLifetimeOfferBtnTitle() {
        return getString("vLifetimeOfferBtnTitle");
    }

    public String getvLifetimeOfferPriceTitle() {
        return getString("vLifetimeOfferPriceTitle");
    }

    public String getvLifetimeOfferSecondTitle() {
        return getString("vLifetimeOfferSecondTitle");
    }

    public String getvLifetimePriceTitle() {
        return getString("vLifetimePriceTitle");
    }

    public String getvLifetimeSecondTitle() {
        return getString("vLifetimeSecondTitle");
    }

    /**
     * As with the Lifetime group above, a missing Monthly title is null and is not filled in from
     * another group.
     */
    public String getvMonthlyBadgeTitle() {
        return getString("vMonthlyBadgeTitle");
    }

    public String getvMonthlyBestValueTitle() {
        return getString("vMonthlyBestValueTitle");
    }

    public String getvMonthlyBtnTitle() {
        return getString("vMonthlyBtnTitle");
    }

    public String getvMonthlyEarlyProBadgeTitle() {
        return getString("vMonthlyEarlyProBadgeTitle");
    }

    public String getvMonthlyEarlyProBestValueTitle() {
        return getString("vMonthlyEarlyProBestValueTitle");
    }

    public String getvMonthlyEarlyProBtnTitle() {
        return getString("vMonthlyEarlyProBtnTitle");
    }

    public String getvMonthlyEarlyProPriceTitle() {
        return getString("vMonthlyEarlyProPriceTitle");
    }

    public String getvMonthlyEarlyProSecondTitle() {
        return getString("vMonthlyEarlyProSecondTitle");
    }

    public String getvMonthlyOfferBadgeTitle() {
        return getString("vMonthlyOfferBadgeTitle");
    }

    public String getvMonthlyOfferBestValueTitle() {
        return getString("vMonthlyOfferBestValueTitle");
    }

    public String getvMonthlyOfferBtnTitle() {
        return getString("vMonthlyOfferBtnTitle");
    }

    public String getvMonthlyOfferPriceTitle() {
        return getString("vMonthlyOfferPriceTitle");
    }

    public String getvMonthlyOfferSecondTitle() {
        return getString("vMonthlyOfferSecondTitle");
    }

    public String getvMonthlyPriceTitle() {
        return getString("vMonthlyPriceTitle");
    }

    public String getvMonthlySecondTitle() {
        return getString("vMonthlySecondTitle");
    }

    public String getvYearlyBadgeTitle() {
        return getString("vYearlyBadgeTitle");
    }

    public String getvYearlyBestValueTitle() {
        return getString("vYearlyBestValueTitle");
    }

    public String getvYearlyBtnTitle() {
        return getString("vYearlyBtnTitle");
    }

    public String getvYearlyEarlyProBadgeTitle() {
        return getString("vYearlyEarlyProBadgeTitle");
    }

    public String getvYearlyEarlyProBestValueTitle() {
        return getString("vYearlyEarlyProBestValueTitle");
    }

    public String getvYearlyEarlyProBtnTitle() {
        return getString("vYearlyEarlyProBtnTitle");
    }

    public String getvYearlyEarlyProPriceTitle() {
        return getString("vYearlyEarlyProPriceTitle");
    }

    public String getvYearlyEarlyProSecondTitle() {
        return getString("vYearlyEarlyProSecondTitle");
    }

    public String getvYearlyOfferBadgeTitle() {
        return getString("vYearlyOfferBadgeTitle");
    }

    public String getvYearlyOfferBestValueTitle() {
        return getString("vYearlyOfferBestValueTitle");
    }

    public String getvYearlyOfferBtnTitle() {
        return getString("vYearlyOfferBtnTitle");
    }

    public String getvYearlyOfferPriceTitle() {
        return getString("vYearlyOfferPriceTitle");
    }

    public String getvYearlyOfferSecondTitle() {
        return getString("vYearlyOfferSecondTitle");
    }

    public String getvYearlyPriceTitle() {
        return getString("vYearlyPriceTitle");
    }

    public String getvYearlySecondTitle() {
        return getString("vYearlySecondTitle");
    }

    /**
     * Read independently of alarmHour and bloxAlarmHour; each key falls back to 0 on its own.
     */
    public int getWeekGamesAlarmHour() {
        return getInt("weekGamesAlarmHour");
    }

    public String getWeekGamesDailyProTitle() {
        return getString("weekGamesDailyProTitle");
    }

    public String getWeekGamesDailyTitle() {
        return getString("weekGamesDailyTitle");
    }

    public String getWeekGamesEndPush() {
        return getString("weekGamesEndPush");
    }

    public String getWeekGamesEndPushMsg() {
        return getString("weekGamesEndPushMsg");
    }

    /**
     * The flag is an int while the push texts around it are strings, so this can be non-zero while
     * those texts are null.
     */
    public int getWeekGamesPush() {
        return getInt("weekGamesPush");
    }

    public String getWeekGamesStartPush() {
        return getString("weekGamesStartPush");
    }

    public String getWeekGamesStartPushMsg() {
        return getString("weekGamesStartPushMsg");
    }

    public int getWeekIAP() {
        return getInt("weekIAP");
    }

    /**
     * The earlyPro variant has its own key; a missing value reads 0 and is not taken from weekIAP.
     */
    public int getWeekIAPearlyPro() {
        return getInt("weekIAPearlyPro");
    }

    public int getWeeklyOnly() {
        return getInt("weeklyOnly");
    }

    public int getWeeklyOnlyInEarlyPro() {
        return getInt("weeklyOnlyInEarlyPro");
    }

    public String getWhatsappBtn() {
        return getString("whatsappBtn");
    }

    public String getWhatsappReward() {
        return getString("whatsappReward");
    }

    /**
     * Integer scale only: "1.5" fails and gives 0, so this key cannot express a fractional scale.
     */
    public int getWordSearchCharMarginScale() {
        return getInt("wordSearchCharMarginScale");
    }

    public int getWordSearchCharScale() {
        return getInt("wordSearchCharScale");
    }

    public int getWordzBrowser() {
        return getInt("wordzBrowser");
    }

    public String getWordzBrowserTitle() {
        return getString("wordzBrowserTitle");
    }

    public int getWordzShare() {
        return getInt("wordzShare");
    }

    public String getWordzSubtitle() {
        return getString("wordzSubtitle");
    }

    public String getWordzTitle() {
        return getString("wordzTitle");
    }

    /**
     * Raw text: an element holding only whitespace comes back as that whitespace, not null.
     */
    public String getWordzUrl() {
        return getString("wordzUrl");
    }

    public int getYearIAP() {
        return getInt("yearIAP");
    }

    public int getYearIAPearlyPro() {
        return getInt("yearIAPearlyPro");
    }

    /**
     * Same decimal-only parsing as getLightOfferLabelColor, so hex text reads as 0.
     */
    public int getYearlyColor() {
        return getInt("yearlyColor");
    }

    public int getYearlyNagPopup() {
        return getInt("yearlyNagPopup");
    }

    public String getYearlyNote() {
        return getString("yearlyNote");
    }

    public int getYearlyOnly() {
        return getInt("yearlyOnly");
    }

    public int getYearlyOnlyInEarlyPro() {
        return getInt("yearlyOnlyInEarlyPro");
    }

    public int getYearlyOnlyInOffer() {
        return getInt("yearlyOnlyInOffer");
    }

    public String getYearNoteLabel() {
        return getString("yearNoteLabel");
    }

    public String getYearNoteOfferLabel() {
        return getString("yearNoteOfferLabel");
    }

    public String getYearTrialWideLabel() {
        return getString("yearTrialWideLabel");
    }

    public String getYearWideLabel() {
        return getString("yearWideLabel");
    }

    public String getYearWideOfferLabel() {
        return getString("yearWideOfferLabel");
    }

    /**
     * Unlike the int-based switches, "1" here reads as false; only "true" in any letter case gives
     * true, and the text is not trimmed first.
     */
    public boolean shouldSavePlayerInBg() {
        return getBoolean("shouldSavePlayerInBg");
    }

    /**
     * An absent key, an empty value and any text other than "true" all give false, so the result
     * is false whenever the config leaves this out.
     */
    public boolean shouldUseUK() {
        return getBoolean("shouldUseUK");
    }

    /** The older game screens' switch: 1 keeps the paywall's path in front of a direct start of the current game. */
    public int getAlwaysShowPro() {
        // Values other than 1 come back as written: "2" returns 2, and nothing here narrows the
        // result to 0 or 1.
        return getInt("alwaysShowPro");
    }

    /** The slicer's switches: 1 skips its percent tutorial, 1 shows its moves count (with its strategy popup). */
    public int getSkipPercentTutorial() {
        return getInt("skipPercentTutorial");
    }

    /**
     * Read separately from skipPercentTutorial, so either switch can be 1 while the other is
     * absent and reads 0.
     */
    public int getShowSlicerMoves() {
        return getInt("showSlicerMoves");
    }
}
