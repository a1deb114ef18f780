/*
 * Shows the player's brain-area scores, their percentile comparisons and a per-game score history,
 * all read from the PlayerManager singleton. The root view is inflated once and reused, and
 * lifecycle callbacks (onStateChanged, onStart, onRefresh) choose between a network fetch
 * (fetchStats), a PlayerManager reload (refreshStats), or a plain redraw. Every path ends in
 * updateViews, which rebuilds the three sections. A fetch reaches it through the task callback,
 * and a reload reaches it through the UPDATE_STATS_LAYER listener. The loading flag blocks
 * overlapping fetches, and refreshPending records that a redraw is owed while the fragment was
 * inactive.
 */
package app.stats;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.StatsProgress;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dialogs.MessageDialog;

import ui.popup.PopupFragment;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.PlayerManager;

import screens.HookFragment;

import app.network.UrlHelper;

import app.adapters.StatHistoryAdapter;
import app.analytics.EventBus;
import app.core.SoundManager;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.StatHistoryModel;

import app.analytics.ScreenMetrics;

import fonts.FontManager;

public class StatsFragment extends HookFragment {
    /**
     * Both containers are emptied and refilled on every updateViews, one inflated row per entry of
     * areaNames.
     */
    private LinearLayout statsContainer, comparisonsContainer;
    private NestedScrollView scrollView;
    private ProgressBar progressBar;
    private View rootView;
    /**
     * Assigned only in fetchStats; onStart flashes the scrollbars only while it is still null.
     */
    private BaseActivity.BrainXmlTask statsLoader;

    /**
     * Set by populateMyStats and read by populateComparisons, so it stays 0 until the first
     * populateMyStats runs.
     */
    private int screenHeight;

    private boolean hideNewAreas;

    /**
     * Parallel to areaColors: index 0 is the overall IQ row. Row loops run to areaNames.length, so
     * when these shrink to six entries only slots 0–5 of the eight-slot value arrays are shown.
     */
    private int[] areaNames = {R.string.iq, R.string.speed, R.string.memory, R.string.attention,
            R.string.flexibility, R.string.language, R.string.math, R.string.problem_solving};
    private int[] areaColors = {R.color.stats_area_overall, R.color.stats_area_speed,
            R.color.stats_area_memory, R.color.stats_area_attention, R.color.stats_area_flexibility,
            R.color.stats_area_language, R.color.stats_area_math, R.color.stats_area_problem_solving};

    /**
     * Starts true, so reusing the view in onCreateView does not redraw until a refresh has
     * consumed the flag.
     */
    private boolean refreshPending = true;
    /**
     * Set by fetchStats. It decides whether updateViews records the scores date and whether
     * populateMyStats shows score offsets.
     */
    private boolean showDiff = false;

    public StatsFragment() {

    }

    /** Scores reloaded (PlayerManager.loadScores): the views show them. */
    private final EventBus.EventListener<Object> statsUpdateListener = (type, data) -> {
        // The bus can fire before onCreateView or while the fragment is inactive, and updateViews
        // would otherwise touch null views.
        if (isActive() && rootView != null)
            updateViews();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, outliving any single view, hence the rootView
        // check in the listener.
        EventBus.getInstance().register(EventBus.EventType.UPDATE_STATS_LAYER, statsUpdateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventBus.EventType.UPDATE_STATS_LAYER, statsUpdateListener);
    }

    /** The history list: each game played, its scores in the order played. */
    private void populateHistory() {
        // LinkedHashMap keeps games in the order of their first stamp. Stamps for games A, B, A
        // give A:[1st, 3rd] then B:[2nd].
        Map<Integer, List<ScoreStamp>> byGame = new LinkedHashMap<>();
        for (ScoreStamp stamp : PlayerManager.getInstance().getLocalScoreStamps()) {
            if (!byGame.containsKey(stamp.getGameType()))
                byGame.put(stamp.getGameType(), new ArrayList<>());
            byGame.get(stamp.getGameType()).add(stamp);
        }
        List<StatHistoryModel> history = new ArrayList<>();
        for (Map.Entry<Integer, List<ScoreStamp>> game : byGame.entrySet()) {
            // Every history row gets the overall-area colour, whatever the game.
            history.add(new StatHistoryModel(SoundManager.getInstance().getGameName(game.getKey()), game.getValue(),
                    ContextCompat.getColor(getContext(), R.color.stats_area_overall)));
        }
        RecyclerView historyList = rootView.findViewById(R.id.stats_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list sits inside the NestedScrollView, so it scrolls with the page rather than on
        // its own.
        historyList.setNestedScrollingEnabled(false);
        historyList.setAdapter(new StatHistoryAdapter(getContext(), history));
    }

    private void flashScrollbars() {

        if (scrollView == null)
            return;

        // A refresh runs only with the comparison menu selected and a redraw owed. The flag is
        // cleared either way, so a repeat call does not refetch.
        if (MainActivity.getSelectedMenuId() == R.id.menu_comparison && refreshPending) {
            refreshStats();
        }
        refreshPending = false;
        // Scrollbars are pinned visible for one second, then fading is restored.
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.postDelayed(() -> scrollView.setScrollbarFadingEnabled(true), 1000);

    }

    private void showAboutDialog() {

        try {
            PopupFragment po = PopupFragment.newInstance(4);
            po.show(getChildFragmentManager(), PopupFragment.class.getName());
        } catch (Exception ex) {
            // Any failure showing the popup is recorded and swallowed rather than crashing the
            // screen.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    private void updateViews() {

        // Needs an attached activity, and every view field must already come from onCreateView.
        if (getBaseActivity() != null) {

            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Clearing first stops repeated redraws from stacking duplicate rows.
            statsContainer.removeAllViews();
            comparisonsContainer.removeAllViews();

            // A config value of exactly 1 trims both arrays to six entries, dropping language and
            // math, so index 5 becomes problem solving.
            hideNewAreas = AppConfig.getInstance().getConfig().getHideNewAreas() == 1;
            if (hideNewAreas) {
                areaNames = new int[]{R.string.iq, R.string.speed, R.string.memory, R.string.attention,
                        R.string.flexibility, R.string.problem_solving};
                areaColors = new int[]{R.color.stats_area_overall, R.color.stats_area_speed,
                        R.color.stats_area_memory, R.color.stats_area_attention, R.color.stats_area_flexibility,
                        R.color.stats_area_problem_solving};
            }

            // Storing the current scores date as last seen makes fetchStats's prevDate comparison
            // equal next time, so the same scores do not request diffs twice.
            if (showDiff) {
                AppSettings.getInstance().setLastScoresDate(PlayerManager.getInstance().getScoresDate());
            }

            // Must run before populateComparisons, which reads the screenHeight set here.
            populateMyStats();

            populateComparisons();

            populateHistory();

            if (!AppSettings.getInstance().isStatsIntroShown()) {

                // The 200 ms delay lets the rows draw first. The flag is re-checked inside because
                // the fragment may have gone or another call may already have shown the intro. It
                // is set before showing, so the intro appears once.
                progressBar.postDelayed(() -> {

                    if (isVisible() && isActive() && !AppSettings.getInstance().isStatsIntroShown())
                        try {

                            AppSettings.getInstance().setStatsIntroShown(true);
                            showAboutDialog();

                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }

                }, 200);

            }

        }

    }

    boolean loading = false;

    private void fetchStats() {

        // Stays true until the task callback; onStateChanged skips fetch and refresh meanwhile.
        loading = true;
        showDiff = false;
        String prevDate = AppSettings.getInstance().getLastScoresDate();
        boolean settingShowDiff = AppSettings.getInstance().isStatsIntroShown();
        boolean isLastDate = PlayerManager.getInstance().canPlayToday();

        String url = "https://scores.example/brain0_00/get_brainscores.php?";

        // Diffs are requested only when all four hold. For example, if the stored date equals the
        // current scores date, no diff is requested.
        if (isLastDate && !prevDate.equals(PlayerManager.getInstance().getScoresDate()) && PlayerManager.getInstance().getScoreHistory().size() >= 2 && settingShowDiff) {
            showDiff = true;
            url += ("&showdiff=" + 1);
        }

        statsLoader = new BaseActivity.BrainXmlTask((owner, result) -> {

            // If the fragment is inactive the redraw is deferred: refreshPending makes
            // onCreateView skip its redraw, and a later refreshStats picks it up.
            loading = false;

            if (isActive())
                updateViews();
            else
                refreshPending = true;

        });
        // The thread-pool executor runs the task in parallel rather than on AsyncTask's default
        // serial queue.
        statsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    private void refreshStats() {

        // Hides content behind the spinner and resets scroll, so the reload starts at the top.
        refreshPending = false;
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);

        // Offline, after one second the cached scores are drawn. The connect message appears only
        // if the fragment is visible and its activity is in the foreground.
        if (!UrlHelper.isNetworkAvailable(getContext())) {

            Analytics.getInstance().logEvent("ShowOfflineStats");

            new Handler().postDelayed(() -> {

                try {

                    updateViews();

                    if (isVisible() && getBaseActivity() != null && getBaseActivity().isInForeground())
                        MessageDialog.newInstance(R.string.please_connect_to_update_scores)
                                .show(getBaseActivity().getSupportFragmentManager(), MessageDialog.class.getName());
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

            }, 1000);
        } else {

            // With no scores yet, a full fetch runs. Otherwise PlayerManager reloads unless it
            // already is, and the redraw then comes through the bus listener.
            if (PlayerManager.getInstance().getScores().isEmpty()) {

                fetchStats();

            } else {
                if (!PlayerManager.getInstance().isLoadingScores()) {
                    PlayerManager.getInstance().loadScores();
                }
            }
        }
    }

    public static StatsFragment newInstance() {

        StatsFragment fragment = new StatsFragment();

        // Arguments are an empty bundle; nothing is read from them.
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    private void populateComparisons() {

        PlayerManager player = PlayerManager.getInstance();

        // Slot 5 takes problem solving when new areas are hidden, so it lines up with the trimmed
        // areaNames, whose index 5 is problem_solving.
        final float[] values = {player.getIqPercentile(), player.getSpeedPercentile(), player.getMemoryPercentile(), player.getAttentionPercentile(),
                player.getFlexibilityPercentile(), hideNewAreas ? player.getProblemSolvingPercentile() : player.getLanguagePercentile(),
                player.getMathPercentile(), player.getProblemSolvingPercentile()};

        View layout = rootView.findViewById(R.id.comparison_separator);

        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) layout
                .getLayoutParams();

        // Integer percentage of screen height. For screenHeight 1600 this gives 304, which is
        // capped to 300 only when not_tablet is false.
        params.height = (screenHeight * 19) / 100;

        if (params.height > 300 && !getResources().getBoolean(R.bool.not_tablet))
            params.height = 300;

        layout.setLayoutParams(params);

        View aboutDialogButton = layout.findViewById(R.id.about);
        // The comparison rows and the about button are shown only to subscribers. Others see the
        // locked panel, whose button opens the subscription flow tagged "CompareLocked".
        boolean subscribed = PlayerManager.getInstance().isSubscribed();
        aboutDialogButton.setVisibility(subscribed ? View.VISIBLE : View.GONE);
        aboutDialogButton.setOnClickListener(v -> {

            try {
                PopupFragment po = PopupFragment.newInstance(5);
                po.show(getChildFragmentManager(), PopupFragment.class.getName());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

        });
        ((AppTextView) layout.findViewById(R.id.seprator_title)).setText(R.string.compare);

        if (subscribed) {

            for (int i = 0; i < areaNames.length; i++) {

                View compareItem = View.inflate(getContext(), R.layout.stats_comparison_item, null);
                // The first row has no top padding; the others get full top padding and half of it
                // at the bottom.
                compareItem.setPadding(0, i == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom),
                        0, getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom) / 2);
                AppTextView name = compareItem.findViewById(R.id.area_name);
                name.setText(getResources().getString(areaNames[i]));

                // A positive percentile such as 42.5 becomes progress 0.425 and the text "42.5%".
                // A value of zero or less shows the hint instead of the bar.
                if (values[i] > 0) {

                    StatsComparisonProgress statsProgress = compareItem.findViewById(R.id.comparison_progress);
                    statsProgress.setProgressValue(values[i] / 100, false);
                    statsProgress.setColorResource(areaColors[i]);
                    statsProgress.setAnimationDuration(800);

                    AppTextView score = compareItem.findViewById(R.id.area_value);
                    score.setText(String.format(Locale.ENGLISH, "%.01f%s", values[i], "%"));

                } else {
                    TextView hint = compareItem.findViewById(R.id.area_hint);
                    hint.setVisibility(View.VISIBLE);
                    compareItem.findViewById(R.id.comparison_progress).setVisibility(View.GONE);

                    // The IQ row has its own message. Other rows fill the area name into the
                    // template, or an empty string when compactLabels is set.
                    hint.setText(i == 0 ? getString(R.string.cannot_calculate_iq) :
                            String.format(getString(R.string.cannot_calculate_area), FontManager.compactLabels ? "" : getResources().getString(areaNames[i])));
                }

                comparisonsContainer.addView(compareItem);
            }

            comparisonsContainer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);

        } else {
            comparisonsContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_subscribed_popup_btn).setOnClickListener(v -> getHostActivity().openSubscription("CompareLocked"));
        }

    }

    private void populateMyStats() {

        PlayerManager player = PlayerManager.getInstance();

        // Same slot layout as the percentiles, including the slot-5 swap when new areas are
        // hidden.
        final int[] values = {player.getIqScore(), player.getSpeedScore(), player.getMemoryScore(),
                player.getAttentionScore(), player.getFlexibilityScore(),
                hideNewAreas ? player.getProblemSolvingScore() : player.getLanguageScore(),
                player.getMathScore(), player.getProblemSolvingScore()};

        int iqDiff = player.getIqDiff();
        // Each area diff is zeroed unless hasAreaDiff reports it; the IQ diff is taken as is.
        int speedDiff = player.hasAreaDiff(4) ? player.getSpeedDiff() : 0;
        int memoryDiff = player.hasAreaDiff(1) ? player.getMemoryDiff() : 0;
        int attentionDiff = player.hasAreaDiff(2) ? player.getAttentionDiff() : 0;
        int flexibilityDiff = player.hasAreaDiff(3) ? player.getFlexibilityDiff() : 0;
        int languageDiff = hideNewAreas ? (player.hasAreaDiff(5) ? player.getProblemSolvingDiff() : 0) : (player.hasAreaDiff(7) ? player.getLanguageDiff() : 0);
        int mathDiff = player.hasAreaDiff(6) ? player.getMathDiff() : 0;
        int problemDiff = player.hasAreaDiff(5) ? player.getProblemSolvingDiff() : 0;

        final int[] diffs = {iqDiff, speedDiff, memoryDiff, attentionDiff, flexibilityDiff, languageDiff, mathDiff, problemDiff};

        // The cast requires the host to be MainActivity; the height is kept for
        // populateComparisons.
        screenHeight = ((MainActivity) getBaseActivity()).getScreenHeight();

        View separatorGroup = rootView.findViewById(R.id.stats_separator);
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) separatorGroup
                .getLayoutParams();

        // Same sizing as the comparison separator but at 17%: 1600 gives 272, under the cap.
        params.height = (screenHeight * 17) / 100;

        if (params.height > 300 && !getResources().getBoolean(R.bool.not_tablet))
            params.height = 300;

        separatorGroup.setLayoutParams(params);

        View aboutDialogButton = separatorGroup.findViewById(R.id.about);
        aboutDialogButton.setVisibility(View.VISIBLE);
        aboutDialogButton.setOnClickListener(v -> {
            showAboutDialog();
        });
        ((AppTextView) separatorGroup.findViewById(R.id.seprator_title)).setText(R.string.my_performance);

        // Compares the two date values for equality; when they match, the last-update label is
        // hidden.
        boolean isToday = player.getScoresDate().equals(player.getLastUpdateDate());

        Analytics.getInstance().logValue("ShowIQ", values[0]);

        for (int i = 0; i < areaNames.length; i++) {

            View areaItem = View.inflate(getContext(), R.layout.stats_area_item, null);
            areaItem.setPadding(0, i == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom),
                    0, getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom) / 2);

            // A score of 1500 gives 0.75, and scores above 2000 give a fraction over 1.
            StatsProgress statsProgress = areaItem.findViewById(R.id.area_progress);
            // progress is relative to a top score of 2000
            statsProgress.setPercent(values[i] / 2000.0F);
            statsProgress.setColorResource(areaColors[i]);

            AppTextView name = areaItem.findViewById(R.id.area_name);
            name.setText(String.format(FontManager.compactLabels ? "%s:" : "%s :", getResources().getString(areaNames[i])));

            if (values[i] > 0) {
                AppTextView score = areaItem.findViewById(R.id.area_value);
                score.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(values[i]));

                AppTextView area_level = areaItem.findViewById(R.id.area_level);
                // 1700+ is genius, 1000–1699 advanced, 500–999 intermediate, and any lower
                // positive score beginner; 999 therefore reads intermediate.
                int level = values[i] >= 1700 ? R.string.genius :
                        values[i] >= 1000 ? R.string.advanced :
                                values[i] >= 500 ? R.string.intermediate : R.string.beginner;

                area_level.setText(level);

                // Offsets appear only in diff mode and for non-zero changes. Gains are green;
                // losses are red when the config value is 1, otherwise gray.
                if (showDiff && diffs[i] != 0) {
                    int color = diffs[i] > 0 ? Color.argb(255, 34, 171, 17) :
                            AppConfig.getInstance().getConfig().getShowDiffInRed() == 1 ?
                                    Color.argb(255, 194, 36, 36) : Color.argb(255, 111, 113, 121);

                    ((AppTextView) areaItem.findViewById(R.id.area_offset_value)).setTextColor(color);
                    // A diff of 12 gives "(+12)". For -7, the minus comes from the number, giving
                    // "(-7)".
                    String diffStr = String.format(Locale.ENGLISH, "%s", "(+" + diffs[i] + ")");
                    if (diffs[i] < 0) {
                        diffStr = String.format(Locale.ENGLISH, "%s", "(" + diffs[i] + ")");
                    }

                    ((AppTextView) areaItem.findViewById(R.id.area_offset_value)).setText(diffStr);
                }
            } else {

                AppTextView areaHint = areaItem.findViewById(R.id.area_hint);
                areaHint.setVisibility(View.VISIBLE);

                areaHint.setText(i == 0 ? getString(R.string.cannot_calculate_iq) :
                        String.format(getString(R.string.cannot_calculate_area), FontManager.compactLabels ? "" : getResources().getString(areaNames[i])));

            }

            statsContainer.addView(areaItem);

        }

        // The last-update label is set once if any score is positive; if all are zero it is left
        // as it was.
        for (int value : values) {

            if (value > 0) {
                TextView updatedDate = rootView.findViewById(R.id.last_update_date);
                updatedDate.setVisibility(isToday ? View.GONE : View.VISIBLE);
                if (!isToday) {

                    updatedDate.setText(String.format(getString(R.string.last_update_date),
                            player.getLastUpdateDate()));
                }
                break;
            }
        }

        for (int i = 0; i < areaNames.length; i++) {
            // Child i is the row added in loop i above, which holds because the container was
            // cleared before filling; i + 1 is passed to animateIn per row.
            StatsProgress statsProgress = statsContainer.getChildAt(i).findViewById(R.id.area_progress);

            statsProgress.animateIn(i + 1);
        }

    }

    @Override
    public void onTopVisibilityChanged(boolean isTopLevel) {
        super.onTopVisibilityChanged(isTopLevel);

        // Dropped rows are rebuilt on the next updateViews.
        statsContainer.removeAllViews();
        comparisonsContainer.removeAllViews();

    }

    @Override
    public void onSelectionChanged(boolean isSelfSelected) {
        super.onSelectionChanged(isSelfSelected);

        // Selecting or deselecting the tab returns the page to the top.
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        flashScrollbars();

    }

    @Override
    public void onStateChanged(boolean resumed, boolean refresh) {
        super.onStateChanged(resumed, refresh);

        // When resumed and visible and no fetch is running, refresh=true takes the network-aware
        // refreshStats; otherwise fetchStats always hits the server. Any other state hides content
        // and owes a redraw.
        if (resumed && isActive() && isVisible()) {

            if (!loading) {
                if (refresh) {
                    refreshStats();
                } else {
                    fetchStats();
                }
            }
        } else {

            if (isActive() && isVisible()) {
                scrollView.setVisibility(View.GONE);
            }

            refreshPending = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and returned again on later calls. It is redrawn here only
        // when no refresh is pending, since a pending refresh redraws after loading.
        if (rootView != null) {

            if (!refreshPending) {
                updateViews();

            }

            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires once per view, past half the scroll view's measured height, logging which
                // comparison section was reached. The listener then removes itself.
                if (scrollView.getScrollY() > scrollView.getMeasuredHeight() / 2) {
                    if (PlayerManager.getInstance().isSubscribed())
                        Analytics.getInstance().logEvent("ShowCompareStats");
                    else
                        Analytics.getInstance().logEvent("ShowLockedCompareStats");
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });

        statsContainer = rootView.findViewById(R.id.stats_container);

        comparisonsContainer = rootView.findViewById(R.id.comparisons_container);

        progressBar = rootView.findViewById(R.id.progressBar2);
        // MULTIPLY tints the indeterminate spinner with the border gray.
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(rootView.getContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));

        AppCompatImageView img = rootView.findViewById(R.id.not_subscribed_image);
        img.setImageResource(R.drawable.compare_performance);

        // Side padding is 6% of screen width on phones and 10% on tablets; a width of 1080 gives
        // 64 px on phones.
        int p = ScreenMetrics.screenWidth * (getResources().getBoolean(R.bool.not_tablet) ? 6 : 10) / 100;
        rootView.findViewById(R.id.all_stats_container).setPadding(p, 0, p, 0);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only before any fetch has started; afterwards onStateChanged drives loading.
        if (isVisible() && statsLoader == null) {

            flashScrollbars();

        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
