/*
 * Fragment for the Blox game screen: it shows play, new and continue buttons, a best-score block
 * and an about label, plus a horizontal strip of event levels when a live event exists, and it
 * launches the game activity. Event data arrives through LiveData observed against the view
 * lifecycle and drives the hasEvent flag, visibility, labels and layout. XML data updates arrive
 * through an EventBus listener, which defers the label refresh while the fragment is not showing.
 * A tip is placed by a runnable posted with a delay on the root view and cancelled on pause, hide
 * and view destruction, while launchingGame blocks double launches until pause or resume.
 */
package ui.blox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.EventLevelsAdapter;

import app.analytics.EventBus;
import app.analytics.RandomUtil;
import app.blox.ConfigManager;
import app.blox.GameData;
import app.blox.ads.BloxUserManager;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.StartupManager;
import app.databinding.BloxBaseBinding;

import com.lordenex.blox.android.views.activities.BloxAndroidLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.custom.AppButton;

import java.text.NumberFormat;
import java.util.Locale;

import dialogs.MessageDialog;

import screens.InsetFragment;

import sheets.ActionSheetBuilder;

public class BloxFragment extends InsetFragment {

    private boolean launchingGame = false; // Prevents the game from being launched twice

    /**
     * Set when XML data changes while the fragment is inactive or hidden; onResume consumes it by
     * refreshing the about text once and clearing it.
     */
    private boolean pendingAboutRefresh = false;
    /**
     * Cached result of StartupManager.hasActiveEvent(), refreshed in the event observer and in
     * onResume; it gates labels, scrolling, visibility, layout and tip scheduling.
     */
    private boolean hasEvent = false;
    /**
     * True while a tip is wanted but not yet shown; adjustTipPosition returns at once when it is
     * false, so a stale delayed post does nothing.
     */
    private boolean tipPending = false;
    /**
     * Kept in a field so removeCallbacks receives the same instance that was posted.
     */
    private final Runnable layoutRunnable = this::adjustTipPosition;

    /**
     * Non-null only between onCreateView and onDestroyView; posted work rechecks it before use.
     */
    private BloxBaseBinding binding;

    private final EventBus.EventListener<String> xmlDataListener = (type, data) -> {
        if (isActive() && isVisible()) {
            updateAboutText();
        } else {
            pendingAboutRefresh = true;
        }
    };

    /**
     * Must run after binding is inflated; it registers the XML listener, which is removed only in
     * onDestroy, and routes both play and new-game taps to onPlayClick.
     */
    private void setupListeners() {
        EventBus.getInstance().addListener(EventBus.EventType.UPDATED_XML_DATA, xmlDataListener);
        binding.playGameButton.setOnClickListener(v -> onPlayClick());
        binding.newGameButton.setOnClickListener(v -> onPlayClick());
        binding.continueGameButton.setOnClickListener(v -> onContinueClick());

        // Horizontal layout with vertical scrolling turned off.
        binding.eventLevelsRecycler.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.eventLevelsRecycler.setAdapter(new EventLevelsAdapter(this::onLevelClicked));
        // With no item animator, the notifyItemRangeChanged in refreshIfEvent rebinds rows without
        // change animations.
        binding.eventLevelsRecycler.setItemAnimator(null);
        adjustLayout();
    }

    private void observeEvents() {
        try {
            // An IllegalArgumentException thrown while registering is recorded to Crashlytics
            // instead of crashing the screen.
            StartupManager.getEventData().observe(getViewLifecycleOwner(), event -> {
                hasEvent = StartupManager.INSTANCE.hasActiveEvent();
                if (getActivity() instanceof MainActivity) {
                    // The activity enters event mode only when both the emitted event and the
                    // startup manager's flag are present.
                    boolean hideToolbar = event != null && hasEvent;
                    ((MainActivity) getActivity()).setEventMode(hideToolbar);
                }
                if (event != null) {
                    // Each non-null event rebuilds the strip with a fresh adapter before scrolling
                    // and relabelling.
                    binding.eventLevelsRecycler.setAdapter(new EventLevelsAdapter(this::onLevelClicked));
                    binding.eventLevelsRecycler.setItemAnimator(null);
                    scrollToCurrentLevel();
                    updateLabels();
                }
                // Runs even for a null event, so the event container is hidden when hasEvent is
                // false.
                updateVisibility();
                adjustLayout();

                if (hasEvent) {
                    scheduleTipCheck();
                }
            });
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only a MainActivity host can report readiness; any other host counts as not ready, which
     * keeps the tip hidden.
     */
    private boolean isGameReady() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isReady();
        }
        return false;
    }

    public static BloxFragment newInstance() {
        BloxFragment fragment = new BloxFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty; no code in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }

    private void showNewGameConfirm() {
        // Flushing pending transactions lets findFragmentByTag see a dialog that was just shown,
        // so repeated taps do not stack two dialogs.
        getChildFragmentManager().executePendingTransactions();
        if (getChildFragmentManager().findFragmentByTag(MessageDialog.class.getName()) == null) {
            MessageDialog messageDialog = MessageDialog.newInstance(R.string.blox_game_progress, R.string.blox_progress_text, R.string.cancel, R.string.blox_new_game);
            messageDialog.positiveListener = v -> {
                Analytics.getInstance().logEvent("ProceedBloxConfirmPopup");
                startGame(true);
            };
            messageDialog.negativeListener = v -> Analytics.getInstance().logEvent("CancelBloxConfirmPopup");
            messageDialog.cancelListener = dialog -> Analytics.getInstance().logEvent("CancelBloxConfirmPopup");
            // Recolours the dialog's btn1 text once its view exists, provided that view is an
            // AppButton.
            messageDialog.viewListener = rootView -> {
                View button = rootView.findViewById(R.id.btn1);
                if (button instanceof AppButton) {
                    ((AppButton) button).setTextColor(ContextCompat.getColor(getHostActivity(), R.color.colorLightGrayText));
                }
            };
            Analytics.getInstance().logEvent("ShowBloxConfirmPopup");
            messageDialog.show(getChildFragmentManager(), MessageDialog.class.getName());
        }
    }

    /**
     * Continue resumes the current event level, restart resets it through startLevel(true), and
     * the neutral button has an empty handler.
     */
    private void showContinueSheet() {
        if (getActivity() != null) {
            new ActionSheetBuilder(getActivity()).setTitle(getResources().getString(R.string.blox_game_progress))
                    .setMessage(getResources().getString(R.string.blox_progress_text))
                    .setPositiveButton(getString(R.string.continue_w), (dialog, which) -> {
                        Analytics.getInstance().logEvent("PressContinueBloxLevelActionSheet");
                        startLevel(false);
                    }).setNegativeButton(getString(R.string.restart), (dialog, which) -> {
                        Analytics.getInstance().logEvent("PressPlayBloxLevelActionSheet");
                        startLevel(true);
                    }).setNeutralButton(getString(R.string.cancel), (dialog, which) -> {

                    }).show();
        }
    }

    /**
     * Runs from the delayed post set up in scheduleTipCheck and rechecks eligibility and
     * readiness, since either can change during the 200 ms delay.
     */
    private void adjustTipPosition() {
        if (!tipPending) return;

        // An ineligible player clears the pending flag for good and hides any tip.
        if (!isTipEligible()) {
            tipPending = false;
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideTip();
            }
            return;
        }

        // Not ready: tipPending stays true, unlike the ineligible case, so a later scheduling can
        // still show it.
        if (!isGameReady()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideTip();
            }
            return;
        }

        // An inactive or hidden fragment also keeps tipPending true, leaving the retry to onResume
        // or onHiddenChanged.
        if (!isActive() || !isVisible()) return;

        // The tip offset is the root's top margin plus the app bar height plus the list's top
        // inside its parent, its top padding and the event container's top margin; for example, 24
        // + 56 + 100 + 8 + 12 = 200 px.
        if (getActivity() instanceof MainActivity) {
            // The top margin of the root view within its container.
            FrameLayout.LayoutParams containerLp =
                    (FrameLayout.LayoutParams) binding.getRoot().getLayoutParams();
            // This value is set in onInsetsApplied; the cast requires the fragment's container to
            // hand out FrameLayout params.
            int startMargin = containerLp.topMargin;

            // Measured height of the app bar
            int cardHeights = binding.appBar.getMeasuredHeight();

            // Top of the event levels list plus its padding and the event container's top margin
            int startTopPadding =
                    binding.eventLevelsRecycler.getTop() + binding.eventLevelsRecycler.getPaddingTop();

            ConstraintLayout.LayoutParams MarginParams =
                    (ConstraintLayout.LayoutParams) binding.eventContainer.getLayoutParams();
            int rowCardMargins = MarginParams.topMargin;

            startTopPadding = startTopPadding + rowCardMargins;

            ((MainActivity) getActivity())
                    .showTip(startMargin + cardHeights + startTopPadding);
            // Cleared only after showTip, so each scheduling shows the tip at most once.
            tipPending = false;
        }
    }

    /**
     * Ineligible players get the flag cleared, any post cancelled and the tip hidden. Otherwise
     * the tip is marked pending, and when the host is ready and the fragment showing, it is
     * prepared and the measurement is posted 200 ms later.
     */
    private void scheduleTipCheck() {
        if (!isTipEligible()) {
            tipPending = false;
            binding.getRoot().removeCallbacks(layoutRunnable);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideTip();
            }
            return;
        }

        tipPending = true;

        // Not ready yet: the flag stays set, and onReady posts this method again.
        if (!isGameReady()) return;

        if (isActive() && isVisible()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).prepareTip();
            }
            // Removing the runnable first keeps at most one delayed measurement queued.
            binding.getRoot().removeCallbacks(layoutRunnable);
            binding.getRoot().postDelayed(layoutRunnable, 200);
        }
    }

    /**
     * Logs analytics, resets the tutorial stage to 0, optionally resets the saved game, then
     * launches the game activity; any exception clears launchingGame so a later tap can retry.
     */
    private void startGame(boolean newGame) {
        Analytics.getInstance().logEvent("PlayBlox");
        if (PlayerManager.getInstance().getToday().equals(AppSettings.getInstance().getFirstDay())) {
            Analytics.getInstance().logEvent("PlayBloxOnFirstDay");
        }

        BloxUserManager.INSTANCE.setTutorialStage(0);

        try {
            if (newGame) {
                ConfigManager.getInstance().resetGame();
            }

            // The flag stays true until onPause or onResume, so repeated taps before the screen is
            // covered start only one activity.
            if (!launchingGame) {
                launchingGame = true;

                getHostActivity().setLaunchedActivity(3);
                startActivity(new Intent(requireActivity(), BloxAndroidLauncher.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            launchingGame = false;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Taps on locked levels are ignored. An unlocked level asks continue-or-restart only when the
     * XML switch is 1 and level progress exists; otherwise it starts without a reset.
     */
    private void onLevelClicked(final int levelIndex) {
        if (GameData.getInstance().isLevelUnlocked(levelIndex)) {
            if (AppConfig.getInstance().getXmlData().getShouldShowBloxLevelContinue() == 1 &&
                    BloxUserManager.INSTANCE.hasLevelProgress()) {
                showContinueSheet();
            } else {
                startLevel(false);
            }
        }
    }

    /**
     * Unlike startGame, this takes the tutorial stage from the current level's mode, and resetData
     * clears only the event level before the launch.
     */
    private void startLevel(boolean resetData) {
        GameData.getInstance().logEvent("playBlocksEventLevel");
        BloxUserManager.INSTANCE.setTutorialStage(GameData.getInstance().getCurrentLevel().getLevelMode());
        try {
            if (resetData) {
                ConfigManager.getInstance().resetEventLevel();
            }

            if (!launchingGame) {
                launchingGame = true;
                getHostActivity().setLaunchedActivity(3);
                startActivity(new Intent(requireActivity(), BloxAndroidLauncher.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            launchingGame = false;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Adjusts the top margins of the high score and event containers.
     */
    private void adjustLayout() {
        // Captured so the posted lambda can tell whether the view was destroyed or recreated
        // before it ran.
        final BloxBaseBinding localBinding = binding;

        if (localBinding == null) {
            return;
        }

        // request a layout update
        localBinding.highScoreContainer.requestLayout();

        // Posted so the heights are read after the layout pass requested above.
        localBinding.highScoreContainer.post(() -> {

            // Skips the work if onDestroyView nulled binding, a new view replaced it, or the
            // fragment is detached.
            if (binding != null && binding == localBinding && isAdded()) {
                int constraintsHeight = localBinding.rootContainer.getHeight();
                int eventsHeight = localBinding.eventContainer.getHeight()
                        + localBinding.getRoot().getResources()
                        .getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin);

                // get actual value if the event container is visible
                eventsHeight = (!hasEvent || localBinding.eventContainer.getVisibility() == View.GONE) ? 0 : eventsHeight;

                int containerHeight = localBinding.highScoreContainer.getHeight();
                // Centres the score block in the height left after the event area; for example,
                // root 1000, events 300 and container 400 give a top margin of (700 − 400) / 2 =
                // 150.
                int middleHeight = constraintsHeight - eventsHeight;
                if (containerHeight < middleHeight) {
                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) localBinding.highScoreContainer.getLayoutParams();
                    params.topMargin = (middleHeight - containerHeight) / 2;
                    localBinding.highScoreContainer.setLayoutParams(params);
                } else {
                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) localBinding.eventContainer.getLayoutParams();
                    params.topMargin = 0;
                    localBinding.eventContainer.setLayoutParams(params);

                    ConstraintLayout.LayoutParams scoreParams =
                            (ConstraintLayout.LayoutParams) localBinding.highScoreContainer.getLayoutParams();
                    scoreParams.topMargin = 0;
                    localBinding.highScoreContainer.setLayoutParams(scoreParams);
                }
            }
        });
    }

    private void updateLabels() {
        if (!hasEvent) {
            return;
        }

        binding.eventTitleTextView.setText(GameData.getInstance().getEventTitle());
        binding.eventEndTimeTextView.setText(GameData.getInstance().getEventEndTime(binding.getRoot().getContext()));
    }

    /**
     * The two states exclude each other: the event container replaces the second label and the
     * score guide.
     */
    private void updateVisibility() {
        if (hasEvent) {
            binding.eventContainer.setVisibility(View.VISIBLE);
            binding.bloxSecondLabel.setVisibility(View.GONE);
            binding.guideScoreView.setVisibility(View.GONE);
        } else {
            binding.eventContainer.setVisibility(View.GONE);
            binding.bloxSecondLabel.setVisibility(View.VISIBLE);
            binding.guideScoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onResume so that returning from the game shows updated level progress.
     */
    private void refreshIfEvent() {
        // Refresh content to reflect latest progress.
        if (this.hasEvent) {
            scrollToCurrentLevel();
            updateLabels();
            if (binding.eventLevelsRecycler.getAdapter() instanceof EventLevelsAdapter) {
                final int activeIndex = GameData.getInstance().getCurrentLevelIndex();
                // levels from the first up to the current one
                binding.eventLevelsRecycler.getAdapter().notifyItemRangeChanged(0, activeIndex + 1);
            }
        }
    }

    private void scrollToCurrentLevel() {
        if (!this.hasEvent) {
            return;
        }

        int active = GameData.getInstance().getCurrentLevelIndex();
        if (binding.eventLevelsRecycler.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager =
                    (LinearLayoutManager) binding.eventLevelsRecycler.getLayoutManager();
            // 42 dp, converted to pixels, becomes the current level's offset from the strip's
            // start edge.
            float readjust = RandomUtil.dpToPx(binding.getRoot().getContext(), 42);
            manager.scrollToPositionWithOffset(active, (int) readjust);
        } else {
            binding.eventLevelsRecycler.scrollToPosition(active);
        }
    }

    private void updateButtons() {
        // With the live event flag set, the new and continue pair replaces the single play button.
        if (BloxUserManager.INSTANCE.isLiveEventFlag()) {
            binding.playGameButton.setVisibility(View.GONE);
            binding.newGameButton.setVisibility(View.VISIBLE);
            binding.continueGameButton.setVisibility(View.VISIBLE);
        } else {
            binding.newGameButton.setVisibility(View.GONE);
            binding.continueGameButton.setVisibility(View.GONE);
            binding.playGameButton.setVisibility(View.VISIBLE);

            // Returning players get the play button tinted like the continue button.
            if (!BloxUserManager.INSTANCE.isNewPlayer()) {
                binding.playGameButton.setBackgroundTintList(
                        binding.continueGameButton.getBackgroundTintList());
            }
        }

        if (!BloxUserManager.INSTANCE.isNewPlayer()) {
            int score = BloxUserManager.INSTANCE.getBestScore();
            if (score > 0) { // Only update score guide if player scored
                binding.guideScoreView.setVisibility(View.VISIBLE);
                binding.bloxScoreGroup.setVisibility(View.VISIBLE);
                // English grouping is used whatever the device locale, so 12345 shows as 12,345.
                binding.bloxBestScore.setText(
                        NumberFormat.getIntegerInstance(Locale.ENGLISH).format(score));
            }
        }

        // Called last because, during an event, it hides the score guide that was made visible
        // just above.
        updateVisibility();
    }

    public void onContinueClick() {
        Analytics.getInstance().logEvent("ContinueBlox");
        startGame(false);
    }

    /**
     * Every condition must hold: the tip is not blocked, the player is at event level 0, the XML
     * switch is 1, the seen preference is still 0, and getSessionCount(300) is at least 3.
     */
    public boolean isTipEligible() {
        int enabled = AppConfig.getInstance().getXmlData().getShowBloxEventTip();
        int seen = getPreferences().getInt("seenBloxEventTip", 0);
        PlayerManager pm = PlayerManager.getInstance();
        return !pm.isTipBlocked()
                && GameData.getInstance().getCurrentLevelIndex() == 0
                && enabled == 1
                && seen == 0
                && pm.getSessionCount(300) >= 3;
    }

    /**
     * Pro users get the pro text; an empty configured string leaves the current label unchanged.
     */
    private void updateAboutText() {
        XMLData data = AppConfig.getInstance().getXmlData();
        if (PlayerManager.getInstance().isPro()) {
            if (!data.getBloxAboutForPro().isEmpty()) {
                binding.bloxSecondLabel.setText(data.getBloxAboutForPro());
            }
        } else if (!data.getBloxAbout().isEmpty()) {
            binding.bloxSecondLabel.setText(data.getBloxAbout());
        }
    }

    /**
     * Takes the same path as tapping level 0, including the lock check and the continue sheet.
     */
    public void openFirstLevel() {
        onLevelClicked(0);
    }

    /**
     * Confirmation appears only when the XML switch is 1 and the live event flag is set; otherwise
     * a new game starts at once, resetting saved progress.
     */
    public void onPlayClick() {
        if (AppConfig.getInstance().getXmlData().getBloxNewGameConfirmPopup() == 1) {
            if (BloxUserManager.INSTANCE.isLiveEventFlag()) {
                showNewGameConfirm();
                return;
            }
        }
        startGame(true);
    }

    /**
     * Re-centres the layout. During an event it re-observes event data when GameData needs a
     * refresh, and otherwise only rescrolls and relabels.
     */
    @Override
    public void onVisibilityChanged(boolean isHidden) {
        super.onVisibilityChanged(isHidden);
        adjustLayout();
        if (hasEvent) {
            if (GameData.getInstance().needsRefresh()) {
                observeEvents();
            } else {
                scrollToCurrentLevel();
                updateLabels();
            }
        }
    }

    @Override
    public void onReady() {
        // Posted so the check runs after the messages already queued on the root view.
        binding.getRoot().post(this::scheduleTipCheck);
    }

    @Override
    public void onInsetsApplied(int top) {
        // This margin is the startMargin that adjustTipPosition reads back.
        super.onInsetsApplied(top);
        ((ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams()).topMargin = top;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = BloxBaseBinding.inflate(inflater, container, false);

        setupListeners();
        observeEvents();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The listener outlives the view until here; after onDestroyView, isVisible is false, so
        // the listener only sets pendingAboutRefresh.
        EventBus.getInstance().removeListener(EventBus.EventType.UPDATED_XML_DATA, xmlDataListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // Cancels a pending tip measurement before binding becomes null, since
            // adjustTipPosition reads binding.
            binding.getRoot().removeCallbacks(layoutRunnable);
        }
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            binding.getRoot().removeCallbacks(layoutRunnable); // Just to remove any pending posts
        } else {
            // Posted and null-checked because the view may be destroyed before the post runs.
            binding.getRoot().post(() -> {
                if (binding != null) {
                    scheduleTipCheck();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the launch guard whenever the screen is left, including when the game activity
        // covers it.
        launchingGame = false;
        binding.getRoot().removeCallbacks(layoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        launchingGame = false;
        // Refreshes the event flag before the tip check, button update and event refresh that read
        // it.
        hasEvent = StartupManager.INSTANCE.hasActiveEvent();
        scheduleTipCheck();
        if (pendingAboutRefresh) {
            updateAboutText();
            pendingAboutRefresh = false;
        }
        updateButtons();
        refreshIfEvent();
        adjustLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateAboutText();
        scheduleTipCheck();
    }
}
