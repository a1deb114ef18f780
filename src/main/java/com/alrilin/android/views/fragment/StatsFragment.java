/*
 * Shows the user's six brain-area scores and, for subscribers only, how each score compares with
 * others, all read from AppSettings. onCreate subscribes to the event bus and onDestroy
 * unsubscribes. The layout is inflated once and reused on later onCreateView calls. When the
 * fragment is shown, refreshOnShow may call refreshScores, which hides the list behind a spinner
 * and then either waits out an offline delay, fetches scores with a BrainScoresTask, or asks
 * AppSettings for stats. Finished data reaches showContent, which rebuilds both containers. The
 * needsRefresh flag defers reloads that arrive while the fragment is hidden or backgrounded.
 */
package com.alrilin.android.views.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.util.Dimens;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.utils.EventBus.Event;
import com.alrilin.android.utils.EventBus.EventListener;
import app.core.Analytics;
import com.alrilin.android.managers.AppSettings;
import com.alrilin.android.managers.AdProgressManager;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.network.NetworkUtils;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AlrilinTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.StatsProgress;
import com.alrilin.android.views.dialog.alert.AlertPopup;
import com.alrilin.android.views.dialog.popup.AlrilinPopup;
import com.alrilin.android.views.fragment.base.BottomNavigationFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsFragment extends BottomNavigationFragment implements EventListener<Object> {

    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance;
     * later calls return this same view.
     */
    View rootView;
    private LinearLayout statsContainer;
    private LinearLayout comparisonsContainer;
    private ProgressBar progressBar;

    private ScrollView scrollView;
    private View allStatsContainer;

    private boolean statsLoaded = false;
    private boolean comparisonsLoaded = false;

    /**
     * areaNames, areaColors, areaScores and comparisonScores are parallel arrays indexed by area,
     * with index 0 being IQ. The loops run to areaNames.length, so the other arrays must hold at
     * least as many entries.
     */
    private int[] areaNames = new int[] {R.string.iq,R.string.speed, R.string.memory, R.string.attention,
            R.string.flexibility, R.string.problem_solving};

    private int[] areaColors = new int[] {R.color.colorMain,
            R.color.stats_area_speed,
            R.color.stats_area_memory,
            R.color.stats_area_attention,
            R.color.stats_area_felexbibily,
            R.color.stats_area_problem_solving};

    /**
     * Empty until populateStats and populateComparisons fill them from AppSettings.
     */
    private int[] areaScores = new int[0];
    private float[] comparisonScores = new float[0];

    /**
     * Starts true so the first show on the comparison tab loads scores. Set again when an update
     * or finished fetch arrives while the fragment is not in the foreground. Cleared by
     * refreshScores and refreshOnShow.
     */
    private boolean needsRefresh = true;

    public static StatsFragment newInstance() {
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions follow the fragment's lifetime, not the view's, so events can arrive while
        // the view is hidden; onEvent handles that by deferring through needsRefresh.
        EventBus.getInstance().subscribe(Event.UPDATE_STATS_LAYER, this);
        EventBus.getInstance().subscribe(Event.CLEAR_STATS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unsubscribe(Event.UPDATE_STATS_LAYER, this);
        EventBus.getInstance().unsubscribe(Event.CLEAR_STATS, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a reused view, content is rebuilt from the current settings only when no refresh is
        // pending; otherwise refreshOnShow reloads it.
        if (rootView != null) {
            if (!needsRefresh) {
                showContent();
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Fires once the user scrolls past half the view's measured height and logs a subscribed
        // or locked variant. For example, a 1200 px view triggers at scrollY 601. The listener
        // then removes itself, so the event is logged at most once per inflated view.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() > scrollView.getMeasuredHeight() / 2) {
                    if (AppSettings.getInstance().isSubscribed()) {
                        Analytics.getInstance().trackEvent("ShowCompareStats");
                    } else {
                        Analytics.getInstance().trackEvent("ShowLockedCompareStats");
                    }
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });

        statsContainer = (LinearLayout)rootView.findViewById(R.id.stats_container);
        comparisonsContainer = (LinearLayout)rootView.findViewById(R.id.comparisons_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGrayButtonBorder), android.graphics.PorterDuff.Mode.MULTIPLY);

        int screenWidth = Dimens.screenWidth;
        // Horizontal padding is 8% of screen width on phones and 17% on tablets, using integer
        // math. A 1080 px phone gets 1080*8/100 = 86 px on each side.
        int padding = screenWidth * (getResources().getBoolean(R.bool.not_tablet) ? 8 : 17) / 100;

        allStatsContainer = rootView.findViewById(R.id.all_stats_container);
        allStatsContainer.setPadding(padding, 0, padding, 0);

        return rootView;
    }

    /**
     * Appends one row per area to statsContainer without clearing it first, so callers must empty
     * the container beforehand, as showContent does. The cast below requires the host activity to
     * be a MainActivity.
     */
    private void populateStats() {
        AppSettings settings = AppSettings.getInstance();
        areaScores = new int[] {settings.getIqScore(),
                settings.getSpeedScore(), settings.getMemoryScore(),
                settings.getAttentionScore(), settings.getFlexibilityScore(),
                settings.getProblemSolvingScore()};

        MainActivity mainActivity = (MainActivity) getBaseActivity();
        // Stored in a field because populateComparisons reuses it, so this method must run first.
        screenHeight = mainActivity.getScreenHeight();
        View separator = rootView.findViewById(R.id.stats_separator);
        ViewGroup.LayoutParams separatorParams = separator.getLayoutParams();
        ((LinearLayout.LayoutParams)separatorParams).height = screenHeight*19/100;
        separator.setLayoutParams(separatorParams);

        View btnAbout = separator.findViewById(R.id.about);
        btnAbout.setVisibility(View.VISIBLE);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoPopup();
            }
        });
        TextView title = (TextView) separator.findViewById(R.id.seprator_title);
        title.setText(R.string.stats);

        String date = settings.getLastUpdateDate();
        String storedDate = settings.getStoredUpdateDate();
        // When the two dates differ, the last row also gets a minimum height and the last-update
        // label is shown. getLastUpdateDate must not return null, or equals throws.
        boolean sameDate = date.equals(storedDate);

        Analytics.getInstance().trackValue("ShowIQ", areaScores[0]);

        //Add Stats Items
        for (int i = 0; i < areaNames.length; i++) {
            getView();
            View v = View.inflate(getContext(), R.layout.stats_area_item, null);
            StatsProgress statsProgress = (StatsProgress) v.findViewById(R.id.area_progress);
            // Scores map onto a 0–2000 scale: 1500 becomes 0.75. Scores above 2000 give a fraction
            // above 1.
            statsProgress.setPercent((float) areaScores[i] / 2000.0F);
            statsProgress.setColorResource(areaColors[i]);
            AlrilinTextView areaName = (AlrilinTextView) v.findViewById(R.id.area_name);
            areaName.setText(getResources().getString(areaNames[i]) + " : ");

            if (areaScores[i] > 0) {
                AlrilinTextView areaValue = (AlrilinTextView) v.findViewById(R.id.area_value);
                areaValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(areaScores[i]));

                // Only positive scores reach here. 1700 and up is genius, 1000–1699 advanced,
                // 500–999 intermediate, and 1–499 beginner; for example, 1200 gives advanced.
                int titleRes = areaScores[i] >= 1700 ? R.string.genius :
                        areaScores[i] >= 1000 ? R.string.advanced :
                                areaScores[i] >= 500 ? R.string.intermediate : R.string.beginner;
                AlrilinTextView areaLevel = (AlrilinTextView) v.findViewById(R.id.area_level);
                areaLevel.setText(titleRes);
            } else {
                // A zero or negative score shows a hint instead of a value and level. The IQ row
                // uses its own message, while other rows insert the area name into a shared
                // template.
                TextView areaHint = (TextView) v.findViewById(R.id.area_hint);
                areaHint.setVisibility(View.VISIBLE);
                String hintText = i == 0 ? getString(R.string.cannot_calculate_iq) : String.format(getString(R.string.cannot_calculate_area),
                        getResources().getString(areaNames[i]));
                areaHint.setText(hintText);
            }
            // Every row except the last gets a minimum height of 11.3% of screen height (226 px on
            // a 2000 px screen). The last row gets it only when the update dates differ.
            if (i < areaNames.length - 1 || !sameDate) {
                v.setMinimumHeight((int) (screenHeight * 11.3 / 100));
            }
            statsContainer.addView(v);
        }

        // Stays true only when every score is zero or below. In that case the last-update label
        // keeps its layout default.
        boolean isBeginner = true;
        for (int score : areaScores) {
            if (score > 0) {
                isBeginner = false;
                break;
            }
        }

        if (!isBeginner) {
            TextView lastUpdate = (TextView) rootView.findViewById(R.id.last_update_date);
            lastUpdate.setVisibility(sameDate ? View.GONE : View.VISIBLE);
            if (!sameDate) {
                lastUpdate.setText(String.format(getString(R.string.last_update_date), settings.getStoredUpdateDate()));
            }
        }

        for (int i = 0; i < areaNames.length; i++) {
            // Relies on statsContainer's children being exactly the rows just added, in order, so
            // child i is area i. The area index passed on is 1-based.
            StatsProgress progress = ((StatsProgress)statsContainer.getChildAt(i).findViewById(R.id.area_progress));
            progress.setAreaIndex(i + 1);
        }
    }

    private void showInfoPopup() {
        // IllegalStateException from showing the dialog is ignored silently; any other exception
        // is reported to Crashlytics.
        try {
            AlrilinPopup.newInstance(4).show(getChildFragmentManager(), AlrilinPopup.class.getName());
        }
        catch (IllegalStateException ignore) { }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private int screenHeight;

    /**
     * Uses screenHeight set by populateStats. Subscribers get the about button and one row per
     * area; everyone else gets the locked panel instead.
     */
    private void populateComparisons() {
        AppSettings settings = AppSettings.getInstance();
        comparisonScores = new float[] {
                settings.getComparisonIq(),
                settings.getComparisonSpeed(), settings.getComparisonMemory(),
                settings.getComparisonAttention(), settings.getComparisonFlexibility(),
                settings.getComparisonProblemSolving()};

        View separator = rootView.findViewById(R.id.comparison_separator);
        ViewGroup.LayoutParams separatorParams = separator.getLayoutParams();
        ((LinearLayout.LayoutParams)separatorParams).height = screenHeight*19/100;
        separator.setLayoutParams(separatorParams);

        View btnAbout = separator.findViewById(R.id.about);
        boolean isSubscribed = AppSettings.getInstance().isSubscribed();
        btnAbout.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlrilinPopup
                            .newInstance(5)
                            .show(getChildFragmentManager(), AlrilinPopup.class.getName());
                }
                catch (IllegalStateException ignore) { }
                catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
        TextView title = (TextView) separator.findViewById(R.id.seprator_title);
        title.setText(R.string.the_comparison);

        if (isSubscribed) {
            //Add Comparison Items
            for (int i = 0; i < areaNames.length; i++) {
                getView();
                View v = View.inflate(getContext(), R.layout.stats_comparison_item, null);
                // The first row has no top padding and later rows get the full dimension on top.
                // Every row gets half of it at the bottom.
                v.setPadding(0, i == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom),
                        0, getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom) / 2);
                AlrilinTextView areaName = (AlrilinTextView) v.findViewById(R.id.area_name);
                areaName.setText(getResources().getString(areaNames[i]));

                if (comparisonScores[i] > 0) {
                    StatsComparisonProgress comparisonProgress = (StatsComparisonProgress) v.findViewById(R.id.comparison_progress);
                    // Comparison values are percentages from 0 to 100, scaled to a fraction for
                    // the bar. For example, 42.16 gives 0.4216 and the label "42.2%".
                    comparisonProgress.setPercent(comparisonScores[i] / 100);
                    comparisonProgress.setColorResource(areaColors[i]);
                    AlrilinTextView areaValue = (AlrilinTextView) v.findViewById(R.id.area_value);
                    areaValue.setText(String.format(Locale.ENGLISH, "%.01f", comparisonScores[i]) + "%");
                } else {
                    TextView areaHint = (TextView) v.findViewById(R.id.area_hint);
                    areaHint.setVisibility(View.VISIBLE);
                    // With no comparison value, the whole progress container is hidden so only the
                    // hint shows.
                    v.findViewById(R.id.comparison_progress_container).setVisibility(View.GONE);
                    String hintText = i == 0 ? getString(R.string.cannot_calculate_iq) : String.format(getString(R.string.cannot_calculate_area),
                            getResources().getString(areaNames[i]));
                    areaHint.setText(hintText);
                }
                comparisonsContainer.addView(v);
            }
            comparisonsContainer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);
        } else {
            comparisonsContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.popup_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The locked panel's button only records that the compare popup was requested.
                    getAlrilinApplication().trackPopup("PopupCompare");
                }
            });
        }
    }

    private void refreshScores() {
        // Cleared first so that later show callbacks do not start the same refresh again. The
        // spinner replaces the list until showContent runs.
        needsRefresh = false;
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        if (!NetworkUtils.isOnline(getContext())) {
            Analytics.getInstance().trackEvent("ShowOfflineNotice");
            Analytics.getInstance().trackEvent("ShowOfflineStats");
            // When offline, cached content is shown after one second. The alert appears only if
            // the fragment is visible and the app is in the foreground.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showContent();
                        if (isVisible() && getBaseActivity() != null && getBaseActivity().isAppInForeground()) {
                            AlertPopup.forText(R.string.please_connect_to_update_scores).show(getActivity().getSupportFragmentManager(), AlertPopup.class.getName());
                        }
                    } catch (IllegalStateException ignore) {
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }, 1000);
        } else if (AppSettings.getInstance().getStatsQueue().size() == 0) {
            // An empty stats queue fetches scores right away. Otherwise, if stats are not yet
            // ready, AppSettings is asked to request them.
            loadBrainScores();
        } else if (!AppSettings.getInstance().isStatsReady()) {
            AppSettings.getInstance().requestStats();
        }
    }

    void loadBrainScores() {
        // The callback shows content only while the fragment is in the foreground; otherwise it
        // marks a refresh for the next show. The task is kept in scoresTask.
        scoresTask = new BaseActivity.BrainScoresTask(new EventListener<BrainXML>() {
            @Override
            public void onEvent(Event event, BrainXML data) {
                if (isInForeground()) {
                    showContent();
                } else {
                    needsRefresh = true;
                }
            }
        });
        scoresTask.execute("https://scores-host.example/brain0_00/get_brainscores.php?");
    }

    public void showContent() {
        // Does nothing while detached from an activity. Both containers are emptied because
        // populateStats and populateComparisons only append.
        if (getBaseActivity() != null) {
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statsContainer.removeAllViews();
            comparisonsContainer.removeAllViews();
            populateStats();
            populateComparisons();
            //If the info popup is not shown before
            if (!AdProgressManager.getInstance().isInfoShown()) {
                // The first-time info popup is posted 200 ms later and shown only if the fragment
                // is still visible then.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            try {
                                showInfoPopup();
                                // Marked as shown only after show returns, so a failed attempt
                                // leaves the flag false and the popup is retried on the next
                                // showContent.
                                AdProgressManager.getInstance().setInfoShown(true);
                            } catch (IllegalStateException ignore) {
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                }, 200);
            }
        }
    }

    BaseActivity.BrainScoresTask scoresTask;

    @Override
    public void onStart() {
        super.onStart();
        // Hidden fragments skip this and refresh through onHiddenChanged(false) when they are
        // revealed.
        if (isVisible()) {
            refreshOnShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshOnShow();
        }
    }

    private void refreshOnShow() {
        MainActivity activity = (MainActivity)getBaseActivity();
        int selectedId = MainActivity.getSelectedMenuId();
        // Reloads only when the comparison menu item is selected and a refresh is pending.
        // needsRefresh is cleared either way, so a pending refresh is dropped when the fragment is
        // shown under another selection.
        if (selectedId == R.id.menu_comparison && needsRefresh) {
            refreshScores();
        }
        needsRefresh = false;
        // Keeps the scrollbar visible for one second after showing, then lets it fade normally
        // again.
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setScrollbarFadingEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Any visibility change scrolls the list back to the top.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onEvent(Event event, Object data) {
        if (event == Event.CLEAR_STATS) {
            // Only the rows are removed; the headers and panels stay until the next showContent
            // rebuilds everything.
            statsContainer.removeAllViews();
            comparisonsContainer.removeAllViews();
        } else if (event == Event.UPDATE_STATS_LAYER) {
            if (isInForeground() && isVisible()) {
                // A Boolean true payload runs the full refresh with the spinner and network
                // checks, while any other payload fetches scores directly. Updates arriving while
                // the fragment is not both in the foreground and visible are deferred through
                // needsRefresh.
                if (data instanceof Boolean && (boolean)data) {
                    refreshScores();
                } else {
                    loadBrainScores();
                }
            } else {
                needsRefresh = true;
            }
        }
    }
}
