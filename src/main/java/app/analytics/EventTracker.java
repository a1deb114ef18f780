/*
 * Turns the app's string event names into Adjust event tokens and reports them through the Adjust
 * SDK, but only when the shared AppSettings instance says analytics is enabled and consent is
 * given. trackEvent and trackRevenueEvent are the entry points. Each one checks those two
 * settings, picks one of two private lookup tables by the static FontManager.debugMode flag, and
 * sends an AdjustEvent only when the lookup gives a non-empty token. The lookup tables keep no
 * state, so the only shared state is the settings singleton and the debug flag, both read afresh
 * on every call.
 */
package app.analytics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import app.core.AppSettings;
import fonts.FontManager;

/**
 * Has only static members and no fields, so callers use it through the class. Every call re-reads
 * the settings and the debug flag rather than caching them.
 */
public class EventTracker
{
	// Maps an event name to its Adjust event token; empty when the name is unknown.
	private static String getEventToken(String eventName)
	{
		// Starts as the empty string, which is the result for any name no check matches. Both
		// tracking methods treat that empty result as "send nothing".
		String eventToken = "";

		// Each check is a separate if with no else, so every comparison runs on every call, even
		// after a match. If two checks ever shared a name, the later assignment would win.
		// String.equals is exact and case-sensitive, so "changealarmtime" or " ChangeAlarmTime"
		// falls through to the empty result. A null eventName throws NullPointerException here, at
		// the first equals call.
		if (eventName.equals("ChangeAlarmTime"))
		{
			eventToken = "5d05rv";
		}
		if (eventName.equals("ChangeGameFromButton"))
		{
			eventToken = "rsl9ci";
		}
		if (eventName.equals("ChangeGameFromIntro"))
		{
			eventToken = "bh13t7";
		}
		if (eventName.equals("ChangeGameLockedFromButton"))
		{
			eventToken = "20jges";
		}
		if (eventName.equals("CloseEarlyPush"))
		{
			eventToken = "utkek5";
		}
		if (eventName.equals("CompleteWorkoutPart"))
		{
			eventToken = "wslwwi";
		}
		if (eventName.equals("FinishFirstWorkoutEver"))
		{
			eventToken = "mwwifi";
		}
		if (eventName.equals("FinishOnboardingTutorial"))
		{
			eventToken = "wjbi1a";
		}
		if (eventName.equals("FinishWorkout"))
		{
			eventToken = "30cy58";
		}
		if (eventName.equals("GameStreak"))
		{
			eventToken = "1b1wbr";
		}
		if (eventName.equals("GotStreakDeal_90"))
		{
			eventToken = "3qmjtu";
		}
		// OpenAppEven and OpenAppOdd are separate keys with separate tokens. This method does not
		// choose between them, so the caller must pass the exact name it wants.
		if (eventName.equals("OpenAppEven"))
		{
			eventToken = "qponzx";
		}
		if (eventName.equals("OpenAppOdd"))
		{
			eventToken = "stpu8k";
		}
		if (eventName.equals("OpenCalendar"))
		{
			eventToken = "xjim70";
		}
		if (eventName.equals("OpenContactUs"))
		{
			eventToken = "rqf7rh";
		}
		if (eventName.equals("OpenDeal"))
		{
			eventToken = "n7esul";
		}
		if (eventName.equals("OpenDealOptions"))
		{
			eventToken = "y4eddl";
		}
		if (eventName.equals("OpenedApp"))
		{
			eventToken = "s4yjq1";
		}
		if (eventName.equals("OpenGameFromList"))
		{
			eventToken = "ethhqb";
		}
		if (eventName.equals("OpenGameFromWidget"))
		{
			eventToken = "mubdg0";
		}
		if (eventName.equals("OpenGamesListFromDaily"))
		{
			eventToken = "x3zm4e";
		}
		if (eventName.equals("OpenLockedCompareStatsTab"))
		{
			eventToken = "csl701";
		}
		if (eventName.equals("OpenLockedGameFromList"))
		{
			eventToken = "q5pxt8";
		}
		if (eventName.equals("OpenMenuTab"))
		{
			eventToken = "gl2lka";
		}
		if (eventName.equals("OpenNewGamePopup"))
		{
			eventToken = "ysgz1t";
		}
		if (eventName.equals("OpenOnboardingGameIntro"))
		{
			eventToken = "327w9o";
		}
		if (eventName.equals("OpenPopup"))
		{
			eventToken = "s2onzo";
		}
		if (eventName.equals("OpenPrivacy"))
		{
			eventToken = "kbpwfy";
		}
		if (eventName.equals("OpenProFromDaily"))
		{
			eventToken = "87v2md";
		}
		if (eventName.equals("OpenProFromGamesList"))
		{
			eventToken = "9uyb20";
		}
		if (eventName.equals("OpenProFromPopup"))
		{
			eventToken = "p9vxmb";
		}
		if (eventName.equals("OpenProFromPurchaseIntro"))
		{
			eventToken = "bp49ws";
		}
		if (eventName.equals("OpenScience"))
		{
			eventToken = "tloyst";
		}
		if (eventName.equals("OpenShareFromDeal"))
		{
			eventToken = "f1upt2";
		}
		if (eventName.equals("OpenStreakDeal"))
		{
			eventToken = "dnw094";
		}
		if (eventName.equals("OpenTab"))
		{
			eventToken = "we9pfs";
		}
		if (eventName.equals("OpenTutorial"))
		{
			eventToken = "p00qzf";
		}
		if (eventName.equals("OpenTutorialFromIntro"))
		{
			eventToken = "yxxhaz";
		}
		if (eventName.equals("OpenTutorialFromPause"))
		{
			eventToken = "dubsgy";
		}
		if (eventName.equals("OpenUserHistoryTab"))
		{
			eventToken = "b9ihgc";
		}
		if (eventName.equals("OpenUserStatsTab"))
		{
			eventToken = "3he537";
		}
		if (eventName.equals("OpenWorkoutFromDaily"))
		{
			eventToken = "23k1pj";
		}
		if (eventName.equals("PauseGame"))
		{
			eventToken = "tdriow";
		}
		if (eventName.equals("PlayGame"))
		{
			eventToken = "fhdk3m";
		}
		if (eventName.equals("PlayGameFromIntro"))
		{
			eventToken = "nb41p0";
		}
		if (eventName.equals("PressDeal"))
		{
			eventToken = "kmiraw";
		}
		if (eventName.equals("PressLifetimeSubscription"))
		{
			eventToken = "lzmtcs";
		}
		if (eventName.equals("PressMonthlySubscription"))
		{
			eventToken = "1lx13c";
		}
		if (eventName.equals("PressMonthlySubscriptionFromNag"))
		{
			eventToken = "wm7b63";
		}
		if (eventName.equals("PressRewardButton"))
		{
			eventToken = "cfj7xj";
		}
		if (eventName.equals("PressRewardFollow"))
		{
			eventToken = "9at2s3";
		}
		if (eventName.equals("PressYearlySubscription"))
		{
			eventToken = "ix7qb9";
		}
		if (eventName.equals("PressYearlySubscriptionFromNag"))
		{
			eventToken = "ltmpj4";
		}
		if (eventName.equals("ProceedAppIntro"))
		{
			eventToken = "6u1dk9";
		}
		if (eventName.equals("ProceedFreeVersionIntro"))
		{
			eventToken = "i4rjz6";
		}
		if (eventName.equals("ProceedGoalsFirst"))
		{
			eventToken = "kl8kdv";
		}
		if (eventName.equals("ProceedGoalsIntro"))
		{
			eventToken = "x9vacq";
		}
		if (eventName.equals("ProceedGoalsSecond"))
		{
			eventToken = "nuvny2";
		}
		if (eventName.equals("ProceedInScore"))
		{
			eventToken = "uj9quw";
		}
		if (eventName.equals("ProceedProgramIntro"))
		{
			eventToken = "qyjzzw";
		}
		if (eventName.equals("ProceedProgramIntroA"))
		{
			eventToken = "jcmw1p";
		}
		if (eventName.equals("ProceedRegistration"))
		{
			eventToken = "fqo8p2";
		}
		if (eventName.equals("ProceedSingleGoals"))
		{
			eventToken = "f52voh";
		}
		if (eventName.equals("PurchaseIAP"))
		{
			eventToken = "yxgf7c";
		}
		if (eventName.equals("PurchaseIAPnew"))
		{
			eventToken = "76sfdf";
		}
		if (eventName.equals("QuitGameFromPause"))
		{
			eventToken = "a0bsjr";
		}
		if (eventName.equals("ReferredUser"))
		{
			eventToken = "meh4yb";
		}
		if (eventName.equals("ReferUsers"))
		{
			eventToken = "tecel1";
		}
		if (eventName.equals("RetryGameFromIntro"))
		{
			eventToken = "dn2e1v";
		}
		if (eventName.equals("RetryGameFromPause"))
		{
			eventToken = "f3icb4";
		}
		if (eventName.equals("RetryGameFromScore"))
		{
			eventToken = "hlff0a";
		}
		if (eventName.equals("RewardFollowDone"))
		{
			eventToken = "gt98hj";
		}
		if (eventName.equals("SelectGoal"))
		{
			eventToken = "pyd40e";
		}
		if (eventName.equals("SettingsOpenAbout"))
		{
			eventToken = "tkfz5i";
		}
		if (eventName.equals("SettingsOpenFacebook"))
		{
			eventToken = "t0c3ih";
		}
		if (eventName.equals("SettingsOpenInstagram"))
		{
			eventToken = "gvnpaf";
		}
		if (eventName.equals("SettingsOpenTwitter"))
		{
			eventToken = "t62f9o";
		}
		if (eventName.equals("SettingsRateApp"))
		{
			eventToken = "j7jv0a";
		}
		if (eventName.equals("SettingsRestore"))
		{
			eventToken = "m4f9x8";
		}
		if (eventName.equals("SettingsRestoreFailed"))
		{
			eventToken = "gytj1j";
		}
		if (eventName.equals("SettingsRestoreSuccess"))
		{
			eventToken = "hhdr0f";
		}
		if (eventName.equals("SettingsShareApp"))
		{
			eventToken = "pod7zj";
		}
		if (eventName.equals("ShareApp"))
		{
			eventToken = "yo2ehk";
		}
		if (eventName.equals("ShareApp_Branch"))
		{
			eventToken = "fyf9iw";
		}
		if (eventName.equals("ShareAppDeal"))
		{
			eventToken = "a1cknd";
		}
		if (eventName.equals("ShareReward"))
		{
			eventToken = "9c77j7";
		}
		if (eventName.equals("ShareRewardDone"))
		{
			eventToken = "cwzew9";
		}
		if (eventName.equals("ShareScore"))
		{
			eventToken = "hfvju5";
		}
		// This group mixes a lowercase "show" prefix with the "Show" prefix used elsewhere.
		// Because matching is exact, a caller's string must copy the casing written here.
		if (eventName.equals("showAdmob"))
		{
			eventToken = "o93ly1";
		}
		// showAdx and showAdX differ only in the case of their last letter and map to different
		// tokens. Since equals does not fold case, the two never collide.
		if (eventName.equals("showAdx"))
		{
			eventToken = "y2lmg6";
		}
		if (eventName.equals("showAdX"))
		{
			eventToken = "r0xh7y";
		}
		if (eventName.equals("showCachedAd"))
		{
			eventToken = "ya0ewq";
		}
		if (eventName.equals("showChartboost"))
		{
			eventToken = "dzfpoc";
		}
		if (eventName.equals("ShowDealButton"))
		{
			eventToken = "7btkz7";
		}
		if (eventName.equals("ShowEarlyPro"))
		{
			eventToken = "3calj6";
		}
		if (eventName.equals("ShowFreeVersionIntro"))
		{
			eventToken = "l1vunv";
		}
		if (eventName.equals("ShowIQ"))
		{
			eventToken = "23bfdc";
		}
		if (eventName.equals("ShowRatePopup"))
		{
			eventToken = "4p50qv";
		}
		if (eventName.equals("ShowRewardScreen"))
		{
			eventToken = "wfxjmk";
		}
		if (eventName.equals("ShowSkipGamesAnimation"))
		{
			eventToken = "l2c3ob";
		}
		if (eventName.equals("ShowStreakDeal"))
		{
			eventToken = "di0ny3";
		}
		if (eventName.equals("ShowSuccessFreePurchaseScreen"))
		{
			eventToken = "npgsdx";
		}
		if (eventName.equals("ShowSuccessPurchaseScreen"))
		{
			eventToken = "3hzrhq";
		}
		if (eventName.equals("ShowTutorial"))
		{
			eventToken = "e1e079";
		}
		if (eventName.equals("showUnity"))
		{
			eventToken = "14y23z";
		}
		if (eventName.equals("ShowWeekAnimation"))
		{
			eventToken = "5b81os";
		}
		if (eventName.equals("ShowYearlyNagAlert"))
		{
			eventToken = "whcsfo";
		}
		if (eventName.equals("SkipRewardScreen"))
		{
			eventToken = "lkhbs1";
		}
		if (eventName.equals("StartGame"))
		{
			eventToken = "r9exlw";
		}
		if (eventName.equals("StartOnboardingTutorial"))
		{
			eventToken = "5p1441";
		}
		if (eventName.equals("SubscribeDealSuccess"))
		{
			eventToken = "m5mnph";
		}
		if (eventName.equals("SubscribeFail"))
		{
			eventToken = "3o8lod";
		}
		if (eventName.equals("SubscribeSuccess"))
		{
			eventToken = "9cot6f";
		}
		if (eventName.equals("SubscribeMonthly"))
		{
			eventToken = "epstwj";
		}
		if (eventName.equals("SubscribeYearly"))
		{
			eventToken = "8phoys";
		}
		if (eventName.equals("SubscribeLifetime"))
		{
			eventToken = "qfy1eu";
		}
		if (eventName.equals("SwitchAlarmOFF"))
		{
			eventToken = "lmcvyx";
		}
		if (eventName.equals("SwitchAlarmON"))
		{
			eventToken = "dja7y9";
		}
		if (eventName.equals("SwitchMusicOff"))
		{
			eventToken = "tgxw21";
		}
		if (eventName.equals("SwitchMusicOn"))
		{
			eventToken = "5dcc7e";
		}
		if (eventName.equals("SwitchSFXOff"))
		{
			eventToken = "ykfept";
		}
		if (eventName.equals("SwitchSFXOn"))
		{
			eventToken = "d6i2b7";
		}
		if (eventName.equals("UnselectGoal"))
		{
			eventToken = "ojhy22";
		}
		// The FinishWorkoutDay names cover only the days listed: 2 to 7, then 10, 14, 20, 30, 60
		// and 90. A caller that builds a name such as FinishWorkoutDay8 or FinishWorkoutDay11 gets
		// the empty token, and no event is sent.
		if (eventName.equals("FinishWorkoutDay2"))
		{
			eventToken = "wbegq1";
		}
		if (eventName.equals("FinishWorkoutDay3"))
		{
			eventToken = "9xy9do";
		}
		if (eventName.equals("FinishWorkoutDay4"))
		{
			eventToken = "1j0a8j";
		}
		if (eventName.equals("FinishWorkoutDay5"))
		{
			eventToken = "csosca";
		}
		if (eventName.equals("FinishWorkoutDay6"))
		{
			eventToken = "vev0e0";
		}
		if (eventName.equals("FinishWorkoutDay7"))
		{
			eventToken = "qrfrhl";
		}
		if (eventName.equals("FinishWorkoutDay10"))
		{
			eventToken = "x9ey3h";
		}
		if (eventName.equals("FinishWorkoutDay14"))
		{
			eventToken = "5vcvq4";
		}
		if (eventName.equals("FinishWorkoutDay20"))
		{
			eventToken = "2kae67";
		}
		if (eventName.equals("FinishWorkoutDay30"))
		{
			eventToken = "volhyo";
		}
		if (eventName.equals("FinishWorkoutDay60"))
		{
			eventToken = "d7esuu";
		}
		if (eventName.equals("FinishWorkoutDay90"))
		{
			eventToken = "ey0lec";
		}

		// These checks follow the same rules as the ones above. Their place in the sequence would
		// matter only if a name were repeated, because a later assignment overwrites an earlier
		// one.
		if (eventName.equals("CloseEarlyPro"))
		{
			eventToken = "4tmcd4";
		}
		if (eventName.equals("SubscribeYearlyTrial"))
		{
			eventToken = "315tfg";
		}
		if (eventName.equals("SubscribeYearlyNonTrial"))
		{
			eventToken = "4xepho";
		}
		if (eventName.equals("SubscribeOffer"))
		{
			eventToken = "j6yj7g";
		}
		// After FinishSubscribedFirstWorkoutEver, only days 2, 3 and 7 have subscribed-workout
		// entries. Other day numbers in this pattern resolve to the empty token.
		if (eventName.equals("FinishSubscribedFirstWorkoutEver"))
		{
			eventToken = "2ob633";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay2"))
		{
			eventToken = "dim13q";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay3"))
		{
			eventToken = "qcn6s1";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay7"))
		{
			eventToken = "pmbo3g";
		}
		// SubscribeQualified, SubscribeTrialQualified and SubscribeQualifiedUser are three
		// distinct keys. A prefix match is never tried, so each must be passed in full.
		if (eventName.equals("SubscribeQualified"))
		{
			eventToken = "nergdt";
		}
		if (eventName.equals("SubscribeTrialQualified"))
		{
			eventToken = "i7535y";
		}
		if (eventName.equals("SubscribeQualifiedUser"))
		{
			eventToken = "7vkotu";
		}

		// Returns the token from the last matching check, or the empty string. It is never null,
		// because the variable starts non-null and is only given string literals.
		return eventToken;
	}

	// Same mapping, used while FontManager.debugMode is set; empty when the name is unknown.
	private static String getDebugEventToken(String eventName)
	{
		// Starts empty, just as in the main table, so unknown names are also dropped while the
		// debug flag is on.
		String eventToken = "";

		// Checks the same names in the same order as getEventToken but assigns different tokens,
		// so the same call reports to a different token set when the debug flag is on. A name
		// added to only one of the two tables is sent in one mode and silently dropped in the
		// other.
		if (eventName.equals("ChangeAlarmTime"))
		{
			eventToken = "caftot";
		}
		if (eventName.equals("ChangeGameFromButton"))
		{
			eventToken = "qyyqqt";
		}
		if (eventName.equals("ChangeGameFromIntro"))
		{
			eventToken = "f9nfar";
		}
		if (eventName.equals("ChangeGameLockedFromButton"))
		{
			eventToken = "lb2mox";
		}
		if (eventName.equals("CloseEarlyPush"))
		{
			eventToken = "xwhc0y";
		}
		if (eventName.equals("CompleteWorkoutPart"))
		{
			eventToken = "dig3zm";
		}
		if (eventName.equals("FinishFirstWorkoutEver"))
		{
			eventToken = "nefcx5";
		}
		if (eventName.equals("FinishOnboardingTutorial"))
		{
			eventToken = "abgy36";
		}
		if (eventName.equals("FinishWorkout"))
		{
			eventToken = "qvsi50";
		}
		if (eventName.equals("GameStreak"))
		{
			eventToken = "9wk0b4";
		}
		if (eventName.equals("GotStreakDeal_90"))
		{
			eventToken = "cwg50w";
		}
		if (eventName.equals("OpenAppEven"))
		{
			eventToken = "jyqnex";
		}
		if (eventName.equals("OpenAppOdd"))
		{
			eventToken = "22szg6";
		}
		if (eventName.equals("OpenCalendar"))
		{
			eventToken = "ezkvb0";
		}
		if (eventName.equals("OpenContactUs"))
		{
			eventToken = "r58y5q";
		}
		if (eventName.equals("OpenDeal"))
		{
			eventToken = "q7an08";
		}
		if (eventName.equals("OpenDealOptions"))
		{
			eventToken = "yxywcz";
		}
		if (eventName.equals("OpenedApp"))
		{
			eventToken = "xd26rd";
		}
		if (eventName.equals("OpenGameFromList"))
		{
			eventToken = "t00uvl";
		}
		if (eventName.equals("OpenGameFromWidget"))
		{
			eventToken = "1iyx2z";
		}
		if (eventName.equals("OpenGamesListFromDaily"))
		{
			eventToken = "bhkjtp";
		}
		if (eventName.equals("OpenLockedCompareStatsTab"))
		{
			eventToken = "8kz676";
		}
		if (eventName.equals("OpenLockedGameFromList"))
		{
			eventToken = "jyvs5j";
		}
		if (eventName.equals("OpenMenuTab"))
		{
			eventToken = "6tcljy";
		}
		if (eventName.equals("OpenNewGamePopup"))
		{
			eventToken = "v5ract";
		}
		if (eventName.equals("OpenOnboardingGameIntro"))
		{
			eventToken = "2zy6ag";
		}
		if (eventName.equals("OpenPopup"))
		{
			eventToken = "7macma";
		}
		if (eventName.equals("OpenPrivacy"))
		{
			eventToken = "tjc5jy";
		}
		if (eventName.equals("OpenProFromDaily"))
		{
			eventToken = "3lv7ds";
		}
		if (eventName.equals("OpenProFromGamesList"))
		{
			eventToken = "4l342f";
		}
		if (eventName.equals("OpenProFromPopup"))
		{
			eventToken = "kzc4kb";
		}
		if (eventName.equals("OpenProFromPurchaseIntro"))
		{
			eventToken = "ewb12l";
		}
		if (eventName.equals("OpenScience"))
		{
			eventToken = "uk1ut8";
		}
		if (eventName.equals("OpenShareFromDeal"))
		{
			eventToken = "z8zjv2";
		}
		if (eventName.equals("OpenStreakDeal"))
		{
			eventToken = "z7dnri";
		}
		if (eventName.equals("OpenTab"))
		{
			eventToken = "sxz5uo";
		}
		if (eventName.equals("OpenTutorial"))
		{
			eventToken = "d8vmv5";
		}
		if (eventName.equals("OpenTutorialFromIntro"))
		{
			eventToken = "n38zp4";
		}
		if (eventName.equals("OpenTutorialFromPause"))
		{
			eventToken = "3qw2yb";
		}
		if (eventName.equals("OpenUserHistoryTab"))
		{
			eventToken = "4m440n";
		}
		if (eventName.equals("OpenUserStatsTab"))
		{
			eventToken = "vzt008";
		}
		if (eventName.equals("OpenWorkoutFromDaily"))
		{
			eventToken = "fnc7z7";
		}
		if (eventName.equals("PauseGame"))
		{
			eventToken = "nkurfk";
		}
		if (eventName.equals("PlayGame"))
		{
			eventToken = "x2lzgf";
		}
		if (eventName.equals("PlayGameFromIntro"))
		{
			eventToken = "tmx3a8";
		}
		if (eventName.equals("PressDeal"))
		{
			eventToken = "f7jolq";
		}
		if (eventName.equals("PressLifetimeSubscription"))
		{
			eventToken = "nrclh4";
		}
		if (eventName.equals("PressMonthlySubscription"))
		{
			eventToken = "t2byno";
		}
		if (eventName.equals("PressMonthlySubscriptionFromNag"))
		{
			eventToken = "d21udm";
		}
		if (eventName.equals("PressRewardButton"))
		{
			eventToken = "h8tfd6";
		}
		if (eventName.equals("PressRewardFollow"))
		{
			eventToken = "tlavqm";
		}
		if (eventName.equals("PressYearlySubscription"))
		{
			eventToken = "njme7b";
		}
		if (eventName.equals("PressYearlySubscriptionFromNag"))
		{
			eventToken = "otslkc";
		}
		if (eventName.equals("ProceedAppIntro"))
		{
			eventToken = "e1mmwm";
		}
		if (eventName.equals("ProceedFreeVersionIntro"))
		{
			eventToken = "tcyzra";
		}
		if (eventName.equals("ProceedGoalsFirst"))
		{
			eventToken = "kgzuxn";
		}
		if (eventName.equals("ProceedGoalsIntro"))
		{
			eventToken = "g1kt72";
		}
		if (eventName.equals("ProceedGoalsSecond"))
		{
			eventToken = "1gpbe1";
		}
		if (eventName.equals("ProceedInScore"))
		{
			eventToken = "ehrzi2";
		}
		if (eventName.equals("ProceedProgramIntro"))
		{
			eventToken = "ing0kv";
		}
		if (eventName.equals("ProceedProgramIntroA"))
		{
			eventToken = "51sfgh";
		}
		if (eventName.equals("ProceedRegistration"))
		{
			eventToken = "yh442d";
		}
		if (eventName.equals("ProceedSingleGoals"))
		{
			eventToken = "wjr1ng";
		}
		if (eventName.equals("PurchaseIAP"))
		{
			eventToken = "cntx2w";
		}
		if (eventName.equals("PurchaseIAPnew"))
		{
			eventToken = "5aazcb";
		}
		if (eventName.equals("QuitGameFromPause"))
		{
			eventToken = "ylua9q";
		}
		if (eventName.equals("ReferredUser"))
		{
			eventToken = "y7jmxw";
		}
		if (eventName.equals("ReferUsers"))
		{
			eventToken = "w8koff";
		}
		if (eventName.equals("RetryGameFromIntro"))
		{
			eventToken = "s19f4v";
		}
		if (eventName.equals("RetryGameFromPause"))
		{
			eventToken = "bxv8tk";
		}
		if (eventName.equals("RetryGameFromScore"))
		{
			eventToken = "jt9n50";
		}
		if (eventName.equals("RewardFollowDone"))
		{
			eventToken = "us5i36";
		}
		if (eventName.equals("SelectGoal"))
		{
			eventToken = "fjzcu7";
		}
		if (eventName.equals("SettingsOpenAbout"))
		{
			eventToken = "gaim5r";
		}
		if (eventName.equals("SettingsOpenFacebook"))
		{
			eventToken = "awxp2v";
		}
		if (eventName.equals("SettingsOpenInstagram"))
		{
			eventToken = "3ma3a7";
		}
		if (eventName.equals("SettingsOpenTwitter"))
		{
			eventToken = "dukkmm";
		}
		if (eventName.equals("SettingsRateApp"))
		{
			eventToken = "51ardj";
		}
		if (eventName.equals("SettingsRestore"))
		{
			eventToken = "httrvy";
		}
		if (eventName.equals("SettingsRestoreFailed"))
		{
			eventToken = "23d547";
		}
		if (eventName.equals("SettingsRestoreSuccess"))
		{
			eventToken = "x3mq17";
		}
		if (eventName.equals("SettingsShareApp"))
		{
			eventToken = "tvvm9k";
		}
		if (eventName.equals("ShareApp"))
		{
			eventToken = "ic6khe";
		}
		if (eventName.equals("ShareApp_Branch"))
		{
			eventToken = "r6dksa";
		}
		if (eventName.equals("ShareAppDeal"))
		{
			eventToken = "hwxzhc";
		}
		if (eventName.equals("ShareReward"))
		{
			eventToken = "7nf526";
		}
		if (eventName.equals("ShareRewardDone"))
		{
			eventToken = "5pg6pf";
		}
		if (eventName.equals("ShareScore"))
		{
			eventToken = "brcy93";
		}
		if (eventName.equals("showAdmob"))
		{
			eventToken = "r4ezzt";
		}
		// The case-distinct pair showAdx and showAdX is kept here too, each with its own debug
		// token.
		if (eventName.equals("showAdx"))
		{
			eventToken = "kr0zwh";
		}
		if (eventName.equals("showAdX"))
		{
			eventToken = "c829n4";
		}
		if (eventName.equals("showCachedAd"))
		{
			eventToken = "63myic";
		}
		if (eventName.equals("showChartboost"))
		{
			eventToken = "3vwzhu";
		}
		if (eventName.equals("ShowDealButton"))
		{
			eventToken = "g9up3m";
		}
		if (eventName.equals("ShowEarlyPro"))
		{
			eventToken = "5271l6";
		}
		if (eventName.equals("ShowFreeVersionIntro"))
		{
			eventToken = "zfo159";
		}
		if (eventName.equals("ShowIQ"))
		{
			eventToken = "fd4ydt";
		}
		if (eventName.equals("ShowRatePopup"))
		{
			eventToken = "3r6njl";
		}
		if (eventName.equals("ShowRewardScreen"))
		{
			eventToken = "w5ool6";
		}
		if (eventName.equals("ShowSkipGamesAnimation"))
		{
			eventToken = "7vucj5";
		}
		if (eventName.equals("ShowStreakDeal"))
		{
			eventToken = "ep1wd4";
		}
		if (eventName.equals("ShowSuccessFreePurchaseScreen"))
		{
			eventToken = "ggeaqo";
		}
		if (eventName.equals("ShowSuccessPurchaseScreen"))
		{
			eventToken = "35ftms";
		}
		if (eventName.equals("ShowTutorial"))
		{
			eventToken = "t9197b";
		}
		if (eventName.equals("showUnity"))
		{
			eventToken = "vqwwwe";
		}
		if (eventName.equals("ShowWeekAnimation"))
		{
			eventToken = "d2dipn";
		}
		if (eventName.equals("ShowYearlyNagAlert"))
		{
			eventToken = "vvbchi";
		}
		if (eventName.equals("SkipRewardScreen"))
		{
			eventToken = "a2xgji";
		}
		if (eventName.equals("StartGame"))
		{
			eventToken = "h3oa37";
		}
		if (eventName.equals("StartOnboardingTutorial"))
		{
			eventToken = "e6l3dx";
		}
		if (eventName.equals("SubscribeDealSuccess"))
		{
			eventToken = "b6alnp";
		}
		if (eventName.equals("SubscribeFail"))
		{
			eventToken = "eoqz4v";
		}
		if (eventName.equals("SubscribeSuccess"))
		{
			eventToken = "8jwony";
		}
		if (eventName.equals("SubscribeMonthly"))
		{
			eventToken = "cp4qme";
		}
		if (eventName.equals("SubscribeYearly"))
		{
			eventToken = "rfqisy";
		}
		if (eventName.equals("SubscribeLifetime"))
		{
			eventToken = "z48ulo";
		}
		if (eventName.equals("SwitchAlarmOFF"))
		{
			eventToken = "sih653";
		}
		if (eventName.equals("SwitchAlarmON"))
		{
			eventToken = "6ckixo";
		}
		if (eventName.equals("SwitchMusicOff"))
		{
			eventToken = "pguo5c";
		}
		if (eventName.equals("SwitchMusicOn"))
		{
			eventToken = "z5wb7a";
		}
		if (eventName.equals("SwitchSFXOff"))
		{
			eventToken = "b20pn3";
		}
		if (eventName.equals("SwitchSFXOn"))
		{
			eventToken = "1pnlew";
		}
		if (eventName.equals("UnselectGoal"))
		{
			eventToken = "qrra7k";
		}
		// The debug FinishWorkoutDay entries have the same gaps as the main table. Unlisted day
		// numbers give the empty token in both modes.
		if (eventName.equals("FinishWorkoutDay2"))
		{
			eventToken = "vi66c6";
		}
		if (eventName.equals("FinishWorkoutDay3"))
		{
			eventToken = "11rfvg";
		}
		if (eventName.equals("FinishWorkoutDay4"))
		{
			eventToken = "sy3wjf";
		}
		if (eventName.equals("FinishWorkoutDay5"))
		{
			eventToken = "uillta";
		}
		if (eventName.equals("FinishWorkoutDay6"))
		{
			eventToken = "yau6c4";
		}
		if (eventName.equals("FinishWorkoutDay7"))
		{
			eventToken = "uz12w1";
		}
		if (eventName.equals("FinishWorkoutDay10"))
		{
			eventToken = "oz5ckd";
		}
		if (eventName.equals("FinishWorkoutDay14"))
		{
			eventToken = "syn09q";
		}
		if (eventName.equals("FinishWorkoutDay20"))
		{
			eventToken = "5f0zp1";
		}
		if (eventName.equals("FinishWorkoutDay30"))
		{
			eventToken = "yz1j66";
		}
		if (eventName.equals("FinishWorkoutDay60"))
		{
			eventToken = "g7l24y";
		}
		if (eventName.equals("FinishWorkoutDay90"))
		{
			eventToken = "t8bqn3";
		}

		// Mirrors the later block of the main table, entry for entry. Keep the two in step when
		// adding or removing a name.
		if (eventName.equals("CloseEarlyPro"))
		{
			eventToken = "9945h0";
		}
		if (eventName.equals("SubscribeYearlyTrial"))
		{
			eventToken = "8y6f42";
		}
		if (eventName.equals("SubscribeYearlyNonTrial"))
		{
			eventToken = "28tenb";
		}
		if (eventName.equals("SubscribeOffer"))
		{
			eventToken = "s6srdo";
		}
		if (eventName.equals("FinishSubscribedFirstWorkoutEver"))
		{
			eventToken = "syb6si";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay2"))
		{
			eventToken = "pvnesb";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay3"))
		{
			eventToken = "8cubd7";
		}
		if (eventName.equals("FinishSubscribedWorkoutDay7"))
		{
			eventToken = "3y7ijc";
		}
		if (eventName.equals("SubscribeQualified"))
		{
			eventToken = "s9okxp";
		}
		if (eventName.equals("SubscribeTrialQualified"))
		{
			eventToken = "fpd0z9";
		}
		if (eventName.equals("SubscribeQualifiedUser"))
		{
			eventToken = "g5ktp4";
		}

		// Same contract as the main lookup: the last matching token, or the empty string, never
		// null.
		return eventToken;
	}

	/**
	 * Sends a plain event with no revenue attached. For example, with analytics enabled, consent
	 * given and debugMode false, trackEvent("PauseGame") takes its token from the main table and
	 * tracks one AdjustEvent. The same call with debugMode true uses the debug table's token
	 * instead. trackEvent("Unknown") sends nothing in either mode.
	 */
	public static void trackEvent(String eventName)
	{
		// Both settings must be true to continue. Because || short-circuits, isConsentGiven is not
		// called when analytics is disabled. Returning before the lookup means a null or unknown
		// name causes no lookup and no exception while tracking is off.
		if (!AppSettings.getInstance().isAnalyticsEnabled() || !AppSettings.getInstance().isConsentGiven())
			return;

		// Left unassigned here. Both branches below assign it, which Java's definite-assignment
		// rule needs before it is read.
		String eventToken;

		// The static flag is read on every call, so changing it affects the next event without any
		// other setup.
		if (FontManager.debugMode)
		{
			// Which table is used depends on the flag alone. AppSettings only decides whether
			// anything is sent.
			eventToken = EventTracker.getDebugEventToken(eventName);
		}
		else
		{
			eventToken = EventTracker.getEventToken(eventName);
		}

		// The empty string is the lookup's "no match" marker. Skipping it keeps unknown names from
		// being turned into an AdjustEvent at all.
		if (!eventToken.equals(""))
		{
			// A new AdjustEvent is built for each call, and nothing is kept between calls.
			Adjust.trackEvent(new AdjustEvent(eventToken));
		}
	}

	/**
	 * Uses the same gating and lookup as trackEvent, with an amount and a currency attached. For
	 * example, trackRevenueEvent("PurchaseIAP", 4.99, "USD") with tracking allowed and debugMode
	 * false builds an event with the main table's PurchaseIAP token, sets revenue to 4.99 in USD
	 * and tracks it. An unknown name sends nothing, so the revenue is dropped as well.
	 */
	public static void trackRevenueEvent(String eventName, double revenue, String currency)
	{
		// Checked before anything else, so revenue and currency are never looked at while tracking
		// is off.
		if (!AppSettings.getInstance().isAnalyticsEnabled() || !AppSettings.getInstance().isConsentGiven())
			return;

		String eventToken;

		// Uses the same flag and the same two tables as trackEvent, so a name resolves to the same
		// token whether or not revenue is attached.
		if (FontManager.debugMode)
		{
			eventToken = EventTracker.getDebugEventToken(eventName);
		}
		else
		{
			eventToken = EventTracker.getEventToken(eventName);
		}

		// Revenue is attached only to events whose name resolves. This method passes revenue and
		// currency on as given, with no range or format check.
		if (!eventToken.equals(""))
		{
			// The event is kept in a local variable so the revenue can be set on it before it is
			// handed over.
			AdjustEvent event = new AdjustEvent(eventToken);
			// Must run before Adjust.trackEvent so the amount and currency are part of the event
			// that is sent.
			event.setRevenue(revenue, currency);
			// Hands the finished event to the SDK; what happens after that is up to the Adjust
			// library.
			Adjust.trackEvent(event);
		}
	}
}
