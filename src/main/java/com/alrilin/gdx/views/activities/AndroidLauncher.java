/*
 * Hosts a libGDX game inside a portrait, full-screen Android activity. onCreate sets up the
 * window, then paints a per-game background colour, overlay and image and shows a loading dialog.
 * onStart embeds a GameBackend view into gameContent and may refresh app data or start a new
 * player session. EventBus listeners connect it to the rest of the app: GAME_LOADING (handled by
 * LoadingEventListener) reveals the game, FINISH_ACTIVITY closes the activity, and
 * APP_WAS_BACKGROUND writes firstStart. onStop and onDestroy set firstStart true, and onStart
 * reads it and then clears it. LauncherCallbacks receives calls from the game and works directly
 * on this activity's package-private fields.
 */
package com.alrilin.gdx.views.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import androidx.core.graphics.Insets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import questions.LabelFactory;

import java.util.Date;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.databinding.GameLayoutBinding;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;
import app.core.SoundManager;

import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;

import app.colormatch.EvteLorScreen;
import app.game5.EvteLorScene;
import app.gamescreen.GameBackend;

import screen.SystemBars;

import host.GameHostListener;

@SuppressLint("SourceLockedOrientationActivity")
public class AndroidLauncher extends AndroidApplication {

	/**
	 * Intent extra key, read here and in LauncherCallbacks, that sets
	 * GameBackend.playedFromTutorial.
	 */
	public static String playedFromTutorialKey = "playedFromTutorial";
	/**
	 * Built by showLoadingDialog and dismissed by LoadingEventListener once loading ends;
	 * onDestroy also dismisses it if it is still present.
	 */
	Dialog loadingDialog;

	/**
	 * True only between onResume and the next onPause, onStop or onDestroy; onBackPressed forwards
	 * Back only while it is set.
	 */
	boolean resumed;

	/**
	 * Set from settings in onCreate; for game types 42, 11 and 12 it picks a solid overlay here
	 * and a 10 ms fade in LoadingEventListener.
	 */
	boolean useFlatBackgrounds;
	GameLayoutBinding binding;
	GameBackend gameBackend;
	/**
	 * Created on the thread that constructs the activity, so work that LauncherCallbacks and the
	 * listeners post through it runs on the UI thread.
	 */
	Handler uiHandler = new Handler();
	int gameType;
	/**
	 * Starts true; when onStart sees it true, it runs the new-session setup.
	 */
	private boolean firstStart = true;

	/**
	 * onStart itself posts false on this event, so that post also clears the flag here.
	 */
	EventBus.EventListener<Boolean> backgroundListener = (key, value) -> {
		firstStart = value;
	};

	/**
	 * Set in onCreate and appended to the class name, giving the key passed to both
	 * registerActivity and unregisterActivity.
	 */
	private long startTime = 0;
	/**
	 * Stays true until LoadingEventListener sees loading end; onPause logs PauseGameWhileLoading
	 * while it holds.
	 */
	boolean loadingInProgress = true;
	/**
	 * Passed to every GameBackend and GameResultView this activity creates.
	 */
	final GameHostListener gameEventListener = new LauncherCallbacks(this);

	/**
	 * On P and later, content may extend into a short-edge cutout. With setDecorFitsSystemWindows
	 * false, the layout draws behind the system bars, so updateWindowInsets and onAttachedToWindow
	 * have to account for them. A null window does nothing.
	 */
	private void configureWindow(Window window) {
		if (window == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			window.getAttributes().layoutInDisplayCutoutMode =
				android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		WindowCompat.setDecorFitsSystemWindows(window, false);
	}

	private AlrilinApplication getApp() {
		return (AlrilinApplication) getApplication();
	}

	/**
	 * Exposes the inherited immersive flag to LauncherCallbacks, which builds its own
	 * configuration.
	 */
	boolean isImmersiveMode() {
		return useImmersiveMode;
	}

	/**
	 * Applies sticky immersive flags that hide the status and navigation bars. Does nothing when
	 * immersive mode is off, and failures are sent to Crashlytics rather than thrown.
	 */
	private void applyImmersiveMode(Window window) {
		if (window == null || !useImmersiveMode) {
			return;
		}

		try {
			window.getDecorView().setSystemUiVisibility(
				android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * The listed game types keep only the plain background colour set in onCreate. Type 37
	 * replaces the SoundManager label with the one pickConnectBackground leaves in
	 * EvteLorScreen.logTag.
	 */
	final void loadBackgroundImage() {
		if (gameType == 33
			|| gameType == 35
			|| gameType == 36
			|| gameType == 39
			|| gameType == 9
			|| gameType == 14) {
			return;
		}

		String imageLabel = SoundManager.getInstance().getBackgroundImage(gameType);
		if (gameType == 37) {
			EvteLorScene.pickConnectBackground(this, gameType);
			imageLabel = EvteLorScreen.logTag;
		}

		// The label comes from SoundManager for this game type, or, for type 37, from the static
		// EvteLorScreen.logTag. It is also called by restartGame, so a restart reloads the image.
		binding.backgroundImage.setController(LabelFactory.buildController(
			getContext(),
			imageLabel,
			binding.backgroundImage
		));
	}

	/**
	 * The first call builds and shows a transparent, undimmed, non-cancelable full-screen dialog.
	 * If a dialog already exists, it is cancelled and dropped, and the method calls itself once to
	 * build a fresh one. Each call therefore ends with one newly shown dialog.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			configureWindow(loadingDialog.getWindow());
			loadingDialog.getWindow().setDimAmount(0);
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			loadingDialog.setContentView(R.layout.game_loading_dialog);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			applyImmersiveMode(loadingDialog.getWindow());

			ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.progressBar2);
			// The tint follows the intent's game type (default 8) and is multiplied into the
			// spinner's drawable, which is then drawn at 40% opacity.
			int loadingGameType = getIntent().getIntExtra("gameType", 8);
			progressBar.getIndeterminateDrawable().setColorFilter(
				ContextCompat.getColor(
					this,
					SoundManager.getInstance().getProgressColor(loadingGameType)
				),
				PorterDuff.Mode.MULTIPLY
			);
			progressBar.setAlpha(0.4f);

			// Marks loading as in progress again, because a replacement dialog can be shown after
			// a previous load finished.
			loadingInProgress = true;
			loadingDialog.show();
			return;
		}

		try {
			// Cancelling can throw if the dialog's window is already gone; the error is only
			// printed, and the reference is cleared either way.
			loadingDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingDialog = null;
		showLoadingDialog();
	}

	/**
	 * Copies insets into the static SystemBars fields. top is reset to 0 first, so a missing
	 * window or missing insets leave top at 0 while bottom and edgeMode keep their earlier values.
	 * The top inset comes from the cutout's safe inset when a cutout exists, otherwise from the
	 * status bar. Root insets are only available once the view is attached.
	 */
	private void updateWindowInsets() {
		SystemBars.top = 0;
		if (getWindow() == null) {
			return;
		}

		WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
		if (windowInsets == null) {
			return;
		}

		try {
			DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout();
			if (displayCutout == null) {
				SystemBars.top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
			} else {
				SystemBars.top = displayCutout.getSafeInsetTop();
			}

			SystemBars.bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
			// 1 when the cutout sits on a side edge, or on Q+ when there is no navigation bar inset
			Insets cutoutInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.displayCutout());
			if (cutoutInsets.left > 0 || cutoutInsets.right > 0) {
				SystemBars.edgeMode = 1;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SystemBars.bottom == 0) {
				SystemBars.edgeMode = 1;
			} else {
				SystemBars.edgeMode = 0;
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Insets exist only after attachment, so they are read here. Without immersive mode, the root
	 * is padded at the bottom by the navigation bar height, because the decor no longer fits the
	 * system windows.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateWindowInsets();
		if (!useImmersiveMode) {
			binding.getRoot().setPadding(0, 0, 0, SystemBars.bottom);
		}
	}

	/**
	 * Back never finishes the activity directly. While resumed, it is posted as DEVICE_KEY_PRESSED
	 * with libGDX's BACK code for the game to handle; otherwise it is ignored.
	 */
	@Override
	public void onBackPressed() {
		if (resumed) {
			EventBus.getInstance().post(EventBus.EventType.DEVICE_KEY_PRESSED, Input.Keys.BACK);
		}
	}

	/**
	 * Any non-portrait configuration triggers a portrait request and a non-fatal report naming the
	 * class.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
			try {
				setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
				FirebaseCrashlytics.getInstance().recordException(new Exception("Landscape activity " + getClass().getName()));
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, which is why this
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		getWindow().setNavigationBarColor(Color.parseColor("#000000"));

		// Read before super.onCreate and configureWindow, and before onStart builds the libGDX
		// configuration from it.
		useImmersiveMode = SoundManager.getInstance().isImmersiveEnabled();
		configureWindow(getWindow());
		super.onCreate(savedInstanceState);
		// Clears the shared static label so that type 37 never reuses a value left by an earlier
		// activity.
		EvteLorScreen.logTag = null;
		setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);

		gameType = getIntent().getIntExtra("gameType", 8);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Analytics.getInstance().setScreen(Analytics.getInstance().getScreenId(AndroidLauncher.class.getName()));
		startTime = System.currentTimeMillis();

		EventBus.getInstance().register(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
		binding = DataBindingUtil.setContentView(this, R.layout.game_launcher);

		// Only a setting of exactly 1 enables flat backgrounds.
		if (AppConfig.getInstance().getSettings().getUseFlatBackgrounds() == 1) {
			useFlatBackgrounds = true;
		}

		// Types 24 and 34 always show the overlay. Type 34 tints it black, and type 24 keeps the
		// layout's colour with a different alpha.
		if (gameType == 24 || gameType == 34) {
			binding.backgroundOverlay.setVisibility(android.view.View.VISIBLE);
			if (gameType == 34) {
				binding.backgroundOverlay.setBackgroundColor(Color.BLACK);
				binding.backgroundOverlay.setAlpha(0.27450982f);
			} else {
				binding.backgroundOverlay.setAlpha(0.39215687f);
			}
		}

		// With flat backgrounds, types 42, 11 and 12 each get their own colour overlay; only type
		// 12 is fully opaque.
		if (useFlatBackgrounds && (gameType == 42 || gameType == 11 || gameType == 12)) {
			binding.backgroundOverlay.setVisibility(android.view.View.VISIBLE);
			if (gameType == 42) {
				binding.backgroundOverlay.setBackgroundColor(Color.argb(255, 50, 50, 50));
				binding.backgroundOverlay.setAlpha(0.88235295f);
			}
			if (gameType == 11) {
				binding.backgroundOverlay.setBackgroundColor(Color.argb(255, 40, 43, 53));
				binding.backgroundOverlay.setAlpha(0.88235295f);
			}
			if (gameType == 12) {
				binding.backgroundOverlay.setBackgroundColor(Color.argb(255, 37, 62, 105));
				binding.backgroundOverlay.setAlpha(1f);
			}
		}

		// Color.parseColor throws IllegalArgumentException if SoundManager returns a string it
		// cannot parse.
		binding.backgroundImage.setBackgroundColor(Color.parseColor(SoundManager.getInstance().getBackgroundColor(gameType)));
		binding.backgroundImage.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		loadBackgroundImage();

		EventBus.getInstance().register(EventBus.EventType.GAME_LOADING, loadingListener);
		// A failure while building the dialog is reported and swallowed, so onCreate still
		// finishes.
		try {
			showLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// On a fresh launch the flag becomes false, so the first onStart skips session setup. When
		// the activity is recreated from saved state, the flag keeps its initial true.
		if (savedInstanceState == null) {
			firstStart = false;
		}

		EventBus.getInstance().register(EventBus.EventType.FINISH_ACTIVITY, finishListener);
	}

	/**
	 * Field initializers run at construction, so this and finishListener are already set when
	 * onCreate registers them, even though they are declared after it.
	 */
	private final EventBus.EventListener<Boolean> loadingListener = new LoadingEventListener(this);

	private final EventBus.EventListener<Object> finishListener = (key, value) -> {
		try {
			finish();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	};

	/**
	 * Removes the finish listener first. It then stops the backend and unregisters with the same
	 * startTime-based key. libGDX's caches and audio are cleared before super.onDestroy, and the
	 * dialog is dismissed last.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(EventBus.EventType.FINISH_ACTIVITY, finishListener);
		firstStart = true;
		resumed = false;
		try {
			if (gameBackend != null) {
				gameBackend.stop();
				// Disposal runs later on libGDX's thread, after stop has already been called on
				// this thread.
				Gdx.app.postRunnable(() -> gameBackend.dispose());
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		getApp().unregisterActivity(getClass().getName() + startTime);
		EventBus.getInstance().unregister(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);
		EventBus.getInstance().unregister(EventBus.EventType.GAME_LOADING, loadingListener);
		if (graphics != null) {
			graphics.clearManagedCaches();
		}

		if (audio != null) {
			audio.dispose();
		}

		super.onDestroy();

		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		if (loadingInProgress) {
			Analytics.getInstance().logEvent("PauseGameWhileLoading");
		}
		resumed = false;
		Logger.log("AndroidGraphics", "Launcher pause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.log("AndroidGraphics", "Launcher resume");
		super.onResume();
		resumed = true;
	}

	/**
	 * The child-count check means the libGDX view is built only once, with 8 bits per RGBA
	 * channel; a later onStart after onStop reuses it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getApp().registerActivity(this, getClass().getName() + startTime);

		if (binding.gameContent.getChildCount() == 0) {
			AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
			config.a = 8;
			config.b = 8;
			config.g = 8;
			config.r = 8;
			config.useImmersiveMode = useImmersiveMode;
			gameBackend = new GameBackend(this, getIntent().getIntExtra("gameType", 8), gameEventListener);
			gameBackend.playedFromTutorial = getIntent().getBooleanExtra(playedFromTutorialKey, false);
			android.view.View view = initializeForView(gameBackend, config);
			binding.gameContent.addView(view);
		}

		// With the refreshXML extra absent (defaulting to true) and firstStart true, data is
		// refreshed. With firstStart false, it is refreshed only when AppSettings reports the data
		// is not fresh.
		if (getIntent().getBooleanExtra("refreshXML", true) && firstStart) {
			getApp().refreshAppData(this);
		} else if (!AppSettings.getInstance().isDataFresh()) {
			getApp().refreshAppData(this);
		}

		getApp().clearPushNotifications();
		// Captured before the session updates below, so the check at the end still sees the value
		// stored before this start.
		String lastOpenDate = PlayerManager.getInstance().getLastOpenDate();
		PlayerManager playerManager = PlayerManager.getInstance();
		// A new session records the start hour and minute, clears scheduled games, stores the
		// session time and syncs reminders.
		if (firstStart) {
			PlayerManager.getInstance().startNewSession();
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			PlayerManager.getInstance().setStartHour(calendar.get(java.util.Calendar.HOUR_OF_DAY));
			PlayerManager.getInstance().setStartMinute(calendar.get(java.util.Calendar.MINUTE));
			PlayerManager.getInstance().getScheduledGames().clear();
			PlayerManager.getInstance().setLastSessionTime(DateUtils.format(calendar.getTime(), false));
			getApp().syncRemindersNow();

			// Runs when no date is stored or the stored date is not today's key. Today's cached
			// games are restored only if they exist and today's completed-day count is at least 1;
			// otherwise new games are generated. Either way the games are saved, and main is
			// opened only if a date was stored before.
			if (PlayerManager.getInstance().getLastOpenDate() == null
				|| !DateUtils.toDateKey(new Date()).equals(PlayerManager.getInstance().getLastOpenDate())) {
				String currentDate = DateUtils.toDateKey(new Date());
				if (playerManager.hasCachedGamesForDate(currentDate) && playerManager.getCompletedDayCount(currentDate) >= 1) {
					playerManager.setCurrentGamesDate(currentDate);
					playerManager.restoreTodaysGames();
					playerManager.saveTodaysGames();
				} else {
					playerManager.generateTodaysGames();
					playerManager.setCurrentGamesDate(currentDate);
					playerManager.saveTodaysGames();
				}
				playerManager.savePlayer();
				if (lastOpenDate != null) {
					getApp().openMain(false);
				}
			}
		}

		// The flag is cleared after use and broadcast as false, which also reaches this activity's
		// own backgroundListener.
		firstStart = false;
		EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, firstStart);
	}

	@Override
	protected void onStop() {
		// Makes the next onStart treat the return to this activity as a new start.
		firstStart = true;
		resumed = false;
		getApp().unregisterActivity(getClass().getName() + startTime);
		super.onStop();
	}

	/**
	 * The loading dialog has its own window, so its immersive flags are reapplied here whenever
	 * focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (loadingDialog != null) {
			applyImmersiveMode(loadingDialog.getWindow());
		}
	}

}
