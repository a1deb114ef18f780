/*
 * Swaps the four bottom-navigation tabs by tag and answers the settings rows' clicks. onCreate
 * refreshes the daily state and wires the navigation's selection to selectTab. It then opens the
 * tab from the extra through selectMenuItem, so the first tab is committed before ready turns
 * true. Each tab fragment is tagged "tab" plus its menu id, added once and afterwards only hidden
 * or shown; the alarm-time handler finds the settings tab again by that tag. The header button,
 * calendar overlay and level tip are views of the same binding, toggled by calls from the tabs.
 */
package com.alrilin.android.views.activities.app;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.alrilin.android.views.activities.subscription.PurchasedActivity;
import com.alrilin.android.views.dialog.sharing.SharingPopup;

import app.adapters.SettingsAdapter;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.PlayerManager;
import app.databinding.MainScreenBinding;
import app.databinding.SettingsBinding;
import app.network.UrlHelper;
import app.stats.StatsFragment;
import dialogs.MessageDialog;
import app.workout.WorkoutTabFragment;
import ui.blox.BloxFragment;

/**
 * The main screen: the bottom navigation with the workout, stats, Blox and settings tabs.
 * Extras: arg_selected_item (menu id of the tab to open), startCurrentGame (opens the intro of the
 * current game on top), showAd, refreshXML (read by SuperActivity).
 */
public class MainActivity extends BaseActivity implements SettingsAdapter.SettingsListener {

    /**
     * Static, so it outlives any one instance: getSelectedMenuId returns the last tab shown even
     * to classes that hold no reference to the activity.
     */
    private static int selectedMenuId = R.id.menu_daily;

    MainScreenBinding binding;
    /**
     * Turns true only at the end of onCreate, after the first tab transaction has been committed.
     */
    private boolean ready = false;
    private boolean eventActive = false;
    /**
     * -1 means no tip is showing; hideTip checks it, so hiding when nothing is shown does nothing.
     */
    private int tipY = -1;

    public static int getSelectedMenuId() {
        return selectedMenuId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Today's workout games: made for a new day before the tabs read them.
        getApp().refreshDailyState(false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.mainBottomNavigation.inflateMenu(R.menu.main_navigation);
        // Returning true lets the navigation mark the item as selected; userAction is false
        // because the navigation checks the item itself.
        binding.mainBottomNavigation.setOnItemSelectedListener(item -> {
            selectTab(item.getItemId(), false);
            return true;
        });
        selectMenuItem(getIntent().getIntExtra("arg_selected_item", R.id.menu_daily), false);
        // The intro is started after the tab is chosen, so it opens above the main screen and
        // going back from it lands on that tab.
        if (getIntent().getBooleanExtra("startCurrentGame", false)) {
            startActivity(new Intent(this, GameIntroActivity.class)
                    .putExtra("gameType", PlayerManager.getInstance().getCurrentGame()));
        }
        ready = true;
    }

    /**
     * Selects the item in the bottom navigation, which opens its tab.
     */
    public void selectMenuItem(int menuId, boolean userAction) {
        // An item that is already selected is opened through selectTab directly. This shows its
        // tab whatever the navigation does on a repeat selection. Otherwise the listener set in
        // onCreate calls selectTab with userAction false.
        if (binding.mainBottomNavigation.getSelectedItemId() == menuId) {
            selectTab(menuId, userAction);
        } else {
            binding.mainBottomNavigation.setSelectedItemId(menuId);
        }
    }

    /**
     * Shows the tab of the menu id; a tab's fragment is made once and kept hidden while another
     * tab shows.
     */
    public void selectTab(int menuId, boolean userAction) {
        MenuItem item = binding.mainBottomNavigation.getMenu().findItem(menuId);
        // A menu id missing from the menu is not checked, yet it still becomes selectedMenuId and
        // gets a tab through newTab's fallback.
        if (userAction && item != null) {
            item.setChecked(true);
        }
        selectedMenuId = menuId;
        // For example, menu id 5 gives the tag "tab5". The "tab" prefix is how the loop below
        // tells tab fragments from others, so the sharing popup, tagged by class name, is never
        // hidden.
        String tag = "tab" + menuId;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Hides every other tab but skips the chosen one, so the same fragment is never both
            // hidden and shown in one transaction.
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab") && !tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment tab = getSupportFragmentManager().findFragmentByTag(tag);
        // On the first visit the fragment is added into frame_container; later visits only show
        // it, so its views and state survive tab switches.
        if (tab == null) {
            transaction.add(R.id.frame_container, newTab(menuId), tag);
        } else {
            transaction.show(tab);
        }
        // Once state is saved, commit throws IllegalStateException; commitAllowingStateLoss goes
        // through, but the change may be lost if the activity is restored.
        if (getSupportFragmentManager().isStateSaved()) transaction.commitAllowingStateLoss();
        else transaction.commit();
        // A tip shown for the previous tab is closed on every tab change.
        hideTip();
    }

    /**
     * Any id other than comparison, blox and profile, menu_daily included, gets the workout tab.
     */
    private Fragment newTab(int menuId) {
        if (menuId == R.id.menu_comparison) return StatsFragment.newInstance();
        if (menuId == R.id.menu_blox) return BloxFragment.newInstance();
        if (menuId == R.id.menu_profile) return new SettingsTab();
        return WorkoutTabFragment.newInstance();
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the week's tasks under the anchor (the workout tab's calendar button).
     */
    public void showCalendar(View anchor, int offset) {
        // The panel's offset is the anchor's bottom edge minus offset: a bottom of 300 with offset
        // 40 moves it down 260 px. A tap on the container closes it, as onDayViewClicked does.
        binding.floatingViewContainer.setVisibility(View.VISIBLE);
        binding.floatingView.setTranslationY(anchor.getBottom() - offset);
        binding.floatingViewContainer.setOnClickListener(v -> binding.floatingViewContainer.setVisibility(View.GONE));
    }

    public void onDayViewClicked() {
        binding.floatingViewContainer.setVisibility(View.GONE);
    }

    public void setEventActive(boolean active) {
        // The flag is stored first because refreshHeaderButton reads it to set the bar's
        // visibility.
        eventActive = active;
        refreshHeaderButton();
    }

    /**
     * The header's button leads to the Blox tab while an event runs.
     */
    public void refreshHeaderButton() {
        binding.topBarContainer.setVisibility(eventActive ? View.VISIBLE : View.GONE);
        // Tapping the bar opens the Blox tab as a user action, which also checks its item in the
        // navigation.
        binding.topBarContainer.setOnClickListener(v -> selectMenuItem(R.id.menu_blox, true));
    }

    /**
     * In event mode the Blox tab takes the whole screen above the navigation.
     */
    public void setEventMode(boolean hideToolbar) {
        // Writes the same view's visibility as refreshHeaderButton but leaves eventActive alone,
        // so a later refreshHeaderButton resets it from the flag.
        binding.topBarContainer.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
    }

    public void prepareTip() {
        // INVISIBLE keeps the hint laid out while hidden. tipY is untouched, so hideTip ignores it
        // until showTip sets a position.
        binding.levelHintPopContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the level hint with its pointer at y (pixels from the top of the screen).
     */
    public void showTip(int y) {
        // A value other than -1 also marks the tip as shown for hideTip.
        tipY = y;
        binding.levelHintPopContainer.setTranslationY(y);
        binding.levelHintPopContainer.setVisibility(View.VISIBLE);
        binding.levelHintPopContainer.setOnClickListener(v -> hideTip());
    }

    public void hideTip() {
        // The binding check lets hideTip be called before onCreate has set the layout.
        if (binding != null && tipY != -1) {
            binding.levelHintPopContainer.setVisibility(View.GONE);
            tipY = -1;
        }
    }

    @Override
    public void onRowClicked(SettingsAdapter.SettingsRow item) {
        switch (item) {
            case APP_SHARE:
                // As the first commit's settings tab does: the share sheet where the config asks for it, else the sharing popup.
                if (AppConfig.getInstance().getConfig().getUseShareIntent() == 1) {
                    // The shared text is the long message and the app link, one per line.
                    shareTextChooser(getString(R.string.share_app), String.format("%s\n%s", getShareLongMessage(), getAppLinkOrDefault(null)));
                } else {
                    // The popup's tag is its class name, which does not start with "tab", so
                    // selectTab never hides it.
                    SharingPopup.newInstance().show(getSupportFragmentManager(), SharingPopup.class.getName());
                }
                break;
            case APP_RATE:
                openPlayStoreListing();
                break;
            case APP_CONTACT:
                sendEmail("contact@app.example", buildDeviceInfo(), "", "");
                break;
            case PRIVACY_POLICY:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", UrlHelper.buildPrivacyUrl()));
                break;
            case PRIVACY_TERMS:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", UrlHelper.buildTermsUrl()));
                break;
            case SOCIAL_FB:
                openFacebookPage();
                break;
            case SOCIAL_TWITTER:
                openTwitterPage();
                break;
            case SOCIAL_INSTAGRAM:
                openInstagramPage();
                break;
            case SETTINGS_ALARM_TIME:
                PlayerManager player = PlayerManager.getInstance();
                // The dialog opens at the stored alarm hour and minute, in 12-hour mode because
                // the last argument is false.
                new TimePickerDialog(this, (picker, hour, minute) -> {
                    Analytics.getInstance().logEvent("ChangeAlarmTime");
                    player.setDailyAlarmHours2(hour);
                    player.setDailyAlarmMinuts2(minute);
                    // The order matters: the player is saved, then reminders are synced, then the
                    // settings tab redraws its alarm row. The instanceof check also skips the
                    // redraw when that tab was never made.
                    player.savePlayer();
                    getApp().syncRemindersNow();
                    Fragment tab = getSupportFragmentManager().findFragmentByTag("tab" + R.id.menu_profile);
                    if (tab instanceof SettingsTab) ((SettingsTab) tab).adapter.notifyAlarmTimeChanged();
                }, player.getDailyAlarmHours2(), player.getDailyAlarmMinuts2(), false).show();
                break;
            case ACCOUNT_LOGOUT:
                // The session ends on the backend first, as WebActivity's logout does.
                ((AuthApplication) getApplication()).requestLogout(status -> {
                    // Only the status "1" logs out and reopens on the profile tab; any other value
                    // shows the connect-to-internet alert instead.
                    if (status.equals("1")) {
                        logout(R.id.menu_profile);
                    } else {
                        MessageDialog.newAlert(R.string.please_connect_to_internet, R.string.continue_w).show(getSupportFragmentManager(), "");
                    }
                });
                break;
            case PRO_RESTORE:
                startActivity(new Intent(this, PurchasedActivity.class));
                break;
            case DEBUG_SHOW_ONBOARDING:
            // Both debug rows open the same onboarding screen.
            case DEBUG_ONBOARDING_LIST:
                startActivity(new Intent(this, OnBoardActivity.class));
                break;
            case DEBUG_SUBSCRIBE:
                PlayerManager.getInstance().setSubscribed2(true);
                break;
            case DEBUG_CANCEL:
                PlayerManager.getInstance().setSubscribed2(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteAccountClicked() {
        // Same web screen and URL as the privacy row, with isDeleteAccountView set to true as the
        // only difference.
        startActivity(new Intent(this, WebActivity.class).putExtra("url", UrlHelper.buildPrivacyUrl()).putExtra("isDeleteAccountView", true));
    }

    /**
     * The settings tab: the settings rows, whose actions the main screen handles.
     */
    public static class SettingsTab extends Fragment {

        /**
         * Package-visible so onRowClicked can tell it the alarm time changed; null until the tab's
         * view is first created.
         */
        SettingsAdapter adapter;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            SettingsBinding binding = SettingsBinding.inflate(inflater, container, false);
            binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new SettingsAdapter(getContext(), binding.list);
            // The cast means this tab works only inside MainActivity, which receives the adapter's
            // row and delete-account clicks; any other host throws ClassCastException.
            adapter.setListener((MainActivity) getActivity());
            binding.list.setAdapter(adapter);
            return binding.getRoot();
        }
    }
}
