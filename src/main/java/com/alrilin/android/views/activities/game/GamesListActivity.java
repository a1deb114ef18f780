package com.alrilin.android.views.activities.game;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.adapters.GamesListAdapter;
import app.analytics.ActivityHelper;
import app.databinding.GamesListFragmentBinding;

/**
 * All games by brain area, opened once the day's workout is done: a tap opens a game's intro.
 */
public class GamesListActivity extends BaseActivity {

    private GamesListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows are sized from the window's height, as the other screens read it.
        ActivityHelper.setup(this);
        GamesListFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_games_list);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.title.setText(R.string.tab_games);
        adapter = new GamesListAdapter(this);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks change when the player subscribes or plays.
        adapter.refresh();
    }
}
