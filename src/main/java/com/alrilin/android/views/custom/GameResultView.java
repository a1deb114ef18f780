package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.TutorialPagerAdapter;
import app.analytics.EventBus;
import app.databinding.TutorialsPagerViewBinding;
import host.GameHostListener;

/**
 * A game's tutorial pages, shown over the game (the host's showGameResult) or on the tutorials
 * screen: a pager of the pages the app's tutorials JSON holds for the game type, and a next button.
 * The button turns the page; after the last page it starts the game through the host, or, with no
 * host, starts the game as played from its tutorial and asks the tutorials screen to finish (it does
 * once the game is on top). It is enabled once the view has faded in
 * (ENABLE_GAME_PAUSE_POPUP_BUTTONS).
 */
public class GameResultView extends FrameLayout implements EventBus.EventListener<Object> {

    private final TutorialsPagerViewBinding binding;
    private final GameHostListener listener;
    private final int gameType;

    public GameResultView(Context context, int gameType, GameHostListener listener) {
        super(context);
        this.listener = listener;
        this.gameType = gameType;
        binding = TutorialsPagerViewBinding.inflate(LayoutInflater.from(context), this, true);
        JSONArray pages = new JSONArray();
        JSONObject tutorials = ((AlrilinApplication) context.getApplicationContext()).getTutorialsJson();
        if (tutorials != null && tutorials.optJSONArray(String.valueOf(gameType)) != null) {
            pages = tutorials.optJSONArray(String.valueOf(gameType));
        }
        binding.pager.setAdapter(new TutorialPagerAdapter(context, pages, gameType));
        binding.nextButton.setOnClickListener(v -> next());
        if (listener != null) {
            binding.nextButton.setEnabled(false);
            EventBus.getInstance().register(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            EventBus.getInstance().unregister(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
        }
    }

    @Override
    public void onEvent(EventBus.EventType type, Object data) {
        binding.nextButton.setEnabled(true);
    }

    private void next() {
        int page = binding.pager.getCurrentItem();
        if (binding.pager.getAdapter() != null && page + 1 < binding.pager.getAdapter().getCount()) {
            binding.pager.setCurrentItem(page + 1, true);
            return;
        }
        if (listener != null) {
            EventBus.getInstance().unregister(EventBus.EventType.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            listener.startGame(false);
        } else {
            getContext().startActivity(new Intent(getContext(), AndroidLauncher.class).putExtra("gameType", gameType)
                    .putExtra(AndroidLauncher.playedFromTutorialKey, true));
            EventBus.getInstance().post(EventBus.EventType.FINISH_TUTORIALS_ACTIVITY, null);
        }
    }
}
