/*
 * Shows the screen after a game ends: a toolbar, a header saying whether the current score is a
 * new best, a chart of recent scores, and a play button that returns to the launcher. onCreate
 * binds the layout, then sets up the toolbar and views, attaches the click handler, lays out the
 * buttons and finally fills the header. The current score comes from the GameManager singleton and
 * the history from the ScoreRepository singleton. The launching flag stops the launcher from being
 * started twice until the start fails or the activity pauses.
 */
package com.lordenex.blox.android.views.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.views.activities.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import game.GameManager;

import repository.ScoreRepository;

public class BloxScoreActivity extends BaseActivity {

    /**
     * Assigned in onCreate, so every helper that reads it must run after setContentView.
     */
    private bindings.ActivityBloxScoreBinding binding;
    /**
     * True while a launcher start is pending; cleared when the start fails or in onPause.
     */
    private boolean launching = false;

    private void showScoreHeader() {
        // Posting on the chart view delays the fill and animation by about 100 ms on the main
        // thread instead of running them inside onCreate.
        binding.scoreChart.postDelayed(this::animateChart, 100);
        // A score equal to the stored best also counts as a new best.
        if (isNewBestScore(GameManager.getInstance().getScore())) {
            binding.bestScoreBadge.setVisibility(View.VISIBLE);
            binding.scoreTitleText.setText(getString(R.string.new_best_score));
        } else {
            binding.bestScoreBadge.setVisibility(View.GONE);
            binding.scoreTitleText.setText(getString(R.string.current_score));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.scoreTitleText.getLayoutParams();
            // The start margin is set only in this branch; when the badge is shown, the title
            // keeps its layout margin.
            params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_viewJoin_Margin));
        }
    }

    private void setupButtons() {
        // This clears the indicator, icon and padding before the text is emptied.
        resetPlayButton();
        binding.playButton.setText("");
        binding.playButton.setVisibility(View.VISIBLE);
        binding.secondaryButton.setVisibility(View.GONE);
        ConstraintLayout cl = (ConstraintLayout) binding.playButton.getParent();
        ConstraintSet cs = new ConstraintSet();
        cs.p(cl);
        cs.V(binding.playButton.getId(), "0");
        cs.i(cl);
        // The height is in pixels, taken from a dimension resource.
        binding.playButton.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.material_app_button_height);
        ((ConstraintLayout.LayoutParams)binding.playButton.getLayoutParams()).v = 0;
        ((ConstraintLayout.LayoutParams)binding.playButton.getLayoutParams()).setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        binding.actionsLayout.setVisibility(View.VISIBLE);
        binding.extraButtonFirst.setVisibility(View.GONE);
        binding.extraButtonSecond.setVisibility(View.GONE);
        // A second, separate constraint pass runs on the score section's own parent.
        cl = (ConstraintLayout) binding.scoreSection.getParent();
        cs = new ConstraintSet();
        cs.p(cl);
        cs.X(binding.scoreSection.getId(), 1.0f);
        cs.i(cl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blox_score);
        setupViews();
        // setupButtons runs after this and does not replace the listener.
        binding.playButton.setOnClickListener(this::onPlayClick);
        setupButtons();
        showScoreHeader();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clearing the flag here lets the play button start the launcher again if the user comes
        // back to this screen.
        launching = false;
    }

    private void returnToLauncher() {
        // Ignores repeated taps while a start is already pending.
        if(!launching) {
            launching = true;
            try {
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing launcher
                // instance in the task, and finish removes this screen.
                startActivity(new Intent(BloxScoreActivity.this, BloxAndroidLauncher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } catch (Exception e) {
                // Resetting the flag lets the user retry after a failed start; the exception is
                // only recorded, not shown.
                launching = false;
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Builds at most six entries. Example: three scores [a,b,c] after reversal give c,b,a from the
     * loop, then a zero is prepended: [0,c,b,a]. With no scores the list stays empty and gets no
     * zero; with five or more scores nothing is added.
     */
    private List<chart.ChartEntry> buildChartEntries() {
        List<chart.ChartEntry> result = new ArrayList<>();
        ArrayList<ScoreStamp> latest = ScoreRepository.getInstance().getScores(300);
        Collections.reverse(latest);
        for (int i = 5; i >= 0; i--) {
            if(i < latest.size())
                result.add(new chart.ChartEntry(latest.get(i).getScore(), ""));
        }
        if (!result.isEmpty() && result.size() < 5) {
            result.add(0, new chart.ChartEntry(0, ""));
        }
        return result;
    }

    private void resetPlayButton() {
        binding.playButtonIndicator.setVisibility(View.GONE);
        binding.playButton.setIcon(null);
        binding.playButton.setPadding(0, 0, 0, 0);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().s(true);
            getSupportActionBar().r(true);
            getSupportActionBar().t(false);
        }
        if(binding.toolbar.getNavigationIcon() != null)
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayText), PorterDuff.Mode.SRC_ATOP));
        binding.toolbar.setNavigationOnClickListener(BloxScoreActivity.this::onNavigateBack);
        binding.toolbarShadow.setVisibility(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? View.GONE : View.VISIBLE);
    }

    private void setupViews() {
        setupToolbar();
        binding.loadingProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        if(!config.AppFlags.isTablet) {
            ((ConstraintLayout.LayoutParams) binding.headerView.getLayoutParams()).setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        }
    }

    /**
     * Returns false when no best scores are stored, so a first game shows the current-score title.
     * Example: stored best 120 and score 120 gives true.
     */
    private boolean isNewBestScore(int score) {
        ArrayList<ScoreStamp> scores = ScoreRepository.getInstance().getBestScores(5, 300);
        return !scores.isEmpty() && score >= scores.get(0).getScore();
    }

    private void animateChart() {
        // Animation is turned on before the data is set, and the animation starts only after the
        // data is in place.
        binding.scoreChart.getChart().animationEnabled = true;
        binding.scoreChart.setInputDataList(buildChartEntries());
        binding.scoreChart.getChart().startAnimation(0);
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    private void onPlayClick(View view) {
        restartGame();
    }

    /**
     * Public entry point that goes through the same launching guard as the play button.
     */
    public void restartGame() {
        returnToLauncher();
    }

}
