/*
 * Shows how the player's first three games compare, using scores fetched by BrainXmlTask. The
 * fetch runs only when the network is available and the player's stats list is empty; without a
 * network, or when the response is null, the container view is shown instead. onResume and onPause
 * track isResumed, so a fetch result or a stats event that arrives while paused is dropped. The
 * UPDATE_STATS_LAYER subscription runs from onCreate to onDestroy, and an event carrying true
 * while resumed reloads the stats. A click on the view with id mainBtn closes this screen and
 * opens GameCompleteWeekActivity; any other click retries through loadStatsIfNeeded.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;

import java.util.Locale;

import core.GameCatalog;
import app.core.PlayerManager;

import app.analytics.ActivityHelper;
import app.analytics.EventBus;
import app.analytics.ScreenMetrics;

import app.network.UrlHelper;

import app.databinding.ToolbarBinding;

public class GameFirstStatActivity extends BaseActivity implements View.OnClickListener, EventBus.EventListener<Boolean> {
    BrainXmlTask statsLoader;
    ToolbarBinding binding;
    /**
     * True only between onResume and onPause; it gates both the fetch callback and onEvent.
     */
    private boolean isResumed;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_first_stats);

        ActivityHelper.setupActivity(this);
        // The loading spinner is tinted by multiplying its drawable with the gray border color.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        EventBus.getInstance().register(EventBus.EventType.UPDATE_STATS_LAYER, this);

        loadStatsIfNeeded();

        binding.primaryButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventBus.EventType.UPDATE_STATS_LAYER, this);
    }

    private void loadStatsIfNeeded() {
        // Without a network, the spinner is hidden, the stats row is made INVISIBLE so it keeps
        // its space, and the container is shown. With a network and stats already present, nothing
        // changes.
        if (!UrlHelper.isNetworkAvailable(this)) {
            binding.progressBar.setVisibility(View.GONE);
            binding.actionBar.setVisibility(View.INVISIBLE);
            binding.container.setVisibility(View.VISIBLE);
        } else if (PlayerManager.getInstance().getStatsList().isEmpty()) {
            loadFirstStats();
        }
    }

    void loadFirstStats() {
        binding.container.setVisibility(View.GONE);

        binding.actionBar.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);

        statsLoader = new BrainXmlTask((request, response) -> {
            // A response that arrives while paused is discarded, so the spinner stays visible
            // until a later load.
            if (!isResumed)
                return;
            if (response == null) {
                binding.progressBar.setVisibility(View.GONE);
                binding.actionBar.setVisibility(View.INVISIBLE);
                binding.container.setVisibility(View.VISIBLE);
            } else {
                binding.progressBar.setVisibility(View.GONE);
                binding.container.setVisibility(View.GONE);

                binding.actionBar.removeAllViews();
                // Exactly three rows are built, one per game id at indexes 0 to 2, so getGameIds
                // must hold at least three entries.
                for (int i = 0; i < 3; ++i) {
                    View view = View.inflate(this, R.layout.item_first_stats, null);
                    SimpleDraweeView icon = view.findViewById(R.id.game_icon);
                    TextView gamePercent = view.findViewById(R.id.game_percent);
                    TextView gameArea = view.findViewById(R.id.game_area);
                    TextView gameName = view.findViewById(R.id.game_name);
                    int gameId = PlayerManager.getInstance().getGameIds().get(i);
                    int category = GameCatalog.getInstance().getCategory(gameId);
                    icon.setActualImageResource(GameCatalog.getInstance().getIconRes(gameId, ScreenMetrics.density));
                    gameArea.setText(GameCatalog.getInstance().getCategoryName(category));
                    gameName.setText(GameCatalog.getInstance().getGameName(gameId));

                    // fill percentage
                    int score = 0;
                    // Categories 1 to 7 each map to one comparison score; any other category shows
                    // 0. The int cast drops any fractional part.
                    switch (category) {
                        case 1:
                            score = (int) response.getMemoryCompare();
                            break;
                        case 2:
                            score = (int) response.getAttentionCompare();
                            break;
                        case 3:
                            score = (int) response.getFlexibilityCompare();
                            break;
                        case 4:
                            score = (int) response.getSpeedCompare();
                            break;
                        case 5:
                            score = (int) response.getProblemsolvingCompare();
                            break;
                        case 6:
                            score = (int) response.getMathCompare();
                            break;
                        case 7:
                            score = (int) response.getLanguageCompare();
                            break;
                    }
                    // A score of 73 is shown as "73%".
                    gamePercent.setText(String.format(Locale.ENGLISH, "%d%s", score, "%"));
                    binding.actionBar.addView(view);
                }
                binding.actionBar.setVisibility(View.VISIBLE);
            }
        });

        statsLoader.execute("https://stats.example/brain0_00/get_firststatsscores.php?");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mainBtn) {
            finish();

            PlayerManager.getInstance().setCurrentDay(PlayerManager.getInstance().getCurrentDay());

            Intent saveIntent = new Intent(this, GameCompleteWeekActivity.class);
            startActivity(saveIntent);
        } else {
            loadStatsIfNeeded();
        }
    }

    @Override
    public void onEvent(EventBus.EventType eventType, Boolean done) {
        // Reloads only while the screen is in the foreground and the payload is true.
        if (isResumed && done) {
            loadFirstStats();
        }
    }
}
