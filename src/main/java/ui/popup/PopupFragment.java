/*
 * Shows an untitled popup dialog whose text, icon, button action, close rules and after-close
 * state are all picked by an integer popupType kept in the fragment arguments. A factory method
 * stores the type, and optionally a proLayerType string. onCreateDialog then builds a transparent
 * window. onCreateView inflates the layout, sizes the container from ScreenMetrics.screenWidth,
 * calls setupCloseButton and then setupActionButton, and puts a PopupContent child fragment into
 * the layout. Both setup methods read containerParams, so they must run after it is sized. Each
 * close path in this class goes through dismissSafely into the overridden dismiss, which records
 * per-type state unless suppressDismissAction was set just before.
 */
package ui.popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.iab.Purchase;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.setup.FreeIntroActivity;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.custom.material.AppButton;

import content.PopupContent;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.StartupManager;

import app.analytics.EventBus;
import app.analytics.ScreenMetrics;

public class PopupFragment extends DialogFragment
{
    /**
     * Inflated popup_view layout; the setup methods and the type 16 click handler find views and
     * the context through it, so it must be set before they run.
     */
    private View rootView;
    public View popupContainer;
    /**
     * Layout params of popupContainer; the width set in onCreateView is the base unit for the
     * close button size, the button margins and the icon offset.
     */
    public FrameLayout.LayoutParams containerParams;
    public RelativeLayout.LayoutParams closeParams;
    private AppCompatImageButton closeButton;
    private AppButton actionButton;
    /**
     * Running total of the vertical space the action button takes (its height plus top and bottom
     * margins), added to in setupActionButton; it starts at 0 and this class never resets it.
     */
    public int contentHeight = 0;
    /**
     * When true, the next dismiss skips its per-type side effects; dismiss clears it again, so it
     * covers one call only, and only the type 17 action sets it.
     */
    boolean suppressDismissAction = false;

    /**
     * Closes the popup without letting an exception escape the click handler:
     * DialogFragment.dismiss throws IllegalStateException once the host state has been saved, and
     * that or any other exception is sent to Crashlytics instead.
     */
    private void dismissSafely()
    {
        try
        {
            dismiss();
        }
        catch (IllegalStateException exception)
        {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Maps popupType to a label for the Crashlytics screen key and the OpenPopup analytics event;
     * types 9 and 21 both give NewGame, and codes with no case here, such as 14 to 18, fall back
     * to Popup.
     */
    private String getPopupName()
    {
        int typeCode = getArguments().getInt("popupType");
        switch (typeCode)
        {
            case 10:
                return "ShareLinkApp";
            case 7:
                return "FlowGreen";
            case 8:
                return "FlowOrange";
            case 9:
                return "NewGame";
            case 5:
                return "AboutCompare";
            case 4:
                return "AboutIQ";
            case 6:
                return "ShareApp";
            case 11:
                return "Deal";
            case 12:
                return "LockedSwitch";
            case 13:
                return "LockedTodayGame";
            case 2:
                return "Pause";
            case 1:
                return "LockedGame";
            case 3:
                return "LockedCompare";
            case 19:
                return "ProfileTab";
            case 20:
                return "BloxTab";
            case 21:
                return "NewGame";
            case 22:
                return "NewEvent";
        }
        return "Popup";
    }

    /**
     * Builds a popup without proLayerType, so a type 15 action reads null for that key and only
     * closes; STYLE_NO_FRAME with theme 0 drops the dialog frame and keeps the default theme.
     */
    public static PopupFragment newInstance(int type)
    {
        Bundle args = new Bundle();
        PopupFragment fragment = new PopupFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        args.putInt("popupType", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static PopupFragment newInstance(int type, String proType)
    {
        return newInstanceWithProType(type, proType);
    }

    /**
     * proType is read only by the type 15 action, where the values Early and StatsIntro choose
     * what happens after the popup closes.
     */
    public static PopupFragment newInstanceWithProType(int type, String proType)
    {
        Bundle args = new Bundle();
        PopupFragment fragment = new PopupFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        args.putInt("popupType", type);
        args.putString("proLayerType", proType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes the action button from the container width and sets its text, tint and click handler
     * by type; types 2, 3, 6, 7, 8 and 10 match no case, so nothing here changes their text or
     * listener.
     */
    private void setupActionButton(int type)
    {
        actionButton = rootView.findViewById(R.id.popup_btn);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)actionButton.getLayoutParams();
        // Margins scale with the container by integer division: for an 864 px container, bottom is
        // 864/25 = 34 and top, left and right are 864/20 = 43.
        params.bottomMargin = containerParams.width / 25;
        params.topMargin = containerParams.width / 20;
        params.leftMargin = containerParams.width / 20;
        params.rightMargin = containerParams.width /20;
        if(type == 15)
        {
            // Type 15 narrows each side margin by 4 px, which gives 39 in the 864 px example.
            params.leftMargin -= 4;
            params.rightMargin -= 4;
        }
        actionButton.setLayoutParams(params);
        // Added after the margins are final, so the total includes the type 15 change.
        contentHeight += params.height + params.bottomMargin + params.topMargin;
        switch (type)
        {
            case 4:
            case 5:
            case 14:
                actionButton.setText(R.string.continue_w);
                // The info types 4, 5 and 14 only close the popup.
                actionButton.setOnClickListener(view -> dismissSafely());
                break;
            case 9:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.try_game);
                actionButton.setOnClickListener(view -> {
                    Analytics.getInstance().logEvent("OpenNewGamePopup");
                    dismissSafely();
                    // Closes first, then opens GameIntroActivity with the fixed gameType 37.
                    startActivity(new Intent(getActivity(), GameIntroActivity.class).putExtra("gameType", 37));
                });
                break;
            case 1:
            {
                actionButton.setText(R.string.game_list_header_button_text);
                    actionButton.setOnClickListener(view ->
                    {
                    ((AlrilinApplication)getContext().getApplicationContext()).openProScreen("GameLocked");
                            dismissSafely();
                        });
                }
                break;
            case 11:
            {
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.deal_button);
                actionButton.setOnClickListener(view -> {
                    Analytics.getInstance().logEventWithSource("OpenDeal", "Popup");
                    dismissSafely();
                    startActivity(new Intent(getActivity(), OfferIntroActivity.class));
                });
            }
            break;
            case 12:
            {
                actionButton.setText(R.string.game_list_header_button_text);
                actionButton.setOnClickListener(view ->
                {
                    ((AlrilinApplication)getContext().getApplicationContext()).openProScreen("SwitchLocked");
                    dismissSafely();
                });
            }
            break;
            case 13:
            {
                actionButton.setText(R.string.game_list_header_button_text);
                actionButton.setOnClickListener(view ->
                {
                    ((AlrilinApplication)getContext().getApplicationContext()).openProScreen("TodayGameLocked");
                    dismissSafely();
                });
            }
            break;
            case 15:
            {
                // For type 15 the button text comes from remote config rather than from a string
                // resource.
                actionButton.setText(AppConfig.getInstance().getConfig().getProNagPopupButton());
                actionButton.setOnClickListener(view ->
                {
                    Analytics.getInstance().logEvent("ChoseFreeInLimitedPopup");
                    dismissSafely();
                    // Read at click time from the arguments; null or any value other than Early or
                    // StatsIntro means the popup only closes.
                    String type2 = getArguments().getString("proLayerType");
                    if (type2 != null)
                    {
                        switch (type2)
                        {
                            case "Early":
                                // Posts FINISH_PRO_ACTIVITY with no payload to whatever listens
                                // for that event type.
                                EventBus.getInstance().post(EventBus.EventType.FINISH_PRO_ACTIVITY, null);
                                break;
                            case "StatsIntro":
                                startActivity(new Intent(getActivity(), FreeIntroActivity.class));
                                break;
                        }
                    }
                });
            }
            break;
            case 18:
            {
                actionButton.setText(AppConfig.getInstance().getConfig().getProNagPopupOfferButton());
                actionButton.setOnClickListener(view ->
                {
                    Analytics.getInstance().logEvent("ChoseFreeInLimitedOfferPopup");
                    dismissSafely();
                    // Unlike type 15, type 18 always posts FINISH_PRO_ACTIVITY, whatever
                    // proLayerType holds.
                    EventBus.getInstance().post(EventBus.EventType.FINISH_PRO_ACTIVITY, null);
                });
            }
            break;
            case 16:
            {
                actionButton.setText(R.string.update_payment);
                actionButton.setOnClickListener(view ->
                {
                    Analytics.getInstance().logEvent("PressAccountHold");
                    // SKU order: the configured account-on-hold SKU first, then the SKU of the
                    // player's active purchase, otherwise none; null and the empty string count
                    // alike.
                    String skuString = AppConfig.getInstance().getConfig().getAccountOnHoldSKU();
                    if(skuString == null || skuString.equals(""))
                    {
                        Purchase lowestPrioPurchase = PlayerManager.getInstance().getActivePurchase();
                        if(lowestPrioPurchase != null)
                            skuString = lowestPrioPurchase.getSku();
                    }

                    String url;
                    // With a SKU, the Play Store subscription page opens for that SKU and this
                    // app's package name; without one, the general subscriptions page opens.
                    if(skuString == null || skuString.equals(""))
                        url = "https://play.google.com/store/account/subscriptions";
                    else
                        url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                            skuString, rootView.getContext().getApplicationContext().getPackageName());
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                });
            }
            break;
            case 19:
            {
                actionButton.setText(R.string.open_profile);
                actionButton.setOnClickListener(view ->
                {
                    Analytics.getInstance().logEvent("PressProfilePopup");
                    dismissSafely();
                    // Switching tabs only works when MainActivity is the host; any other host just
                    // sees the popup close.
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).selectMenuItem(R.id.menu_profile, true);
                });
            }
            break;
            case 20:
            {
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.play_blox);
                actionButton.setOnClickListener(view -> {
                    Analytics.getInstance().logEvent("PressBloxPopup");
                    dismissSafely();
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).selectMenuItem(R.id.menu_blox, true);
                });
            }
            break;
            case 21:
            {
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.try_game);
                actionButton.setOnClickListener(view -> {
                    Analytics.getInstance().logEvent("OpenNewGamePopup");
                    dismissSafely();
                    int gameType = AppConfig.getInstance().getConfig().getUpdateGameId();
                    // A config game id of 0 means none was set, so 44 is used instead.
                    if(gameType == 0) gameType = 44;
                    startActivity(new Intent(getActivity(), GameIntroActivity.class).putExtra("gameType", gameType));
                });
            }
            break;
            case 22:
            {
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.weekly_event_button);
                actionButton.setOnClickListener(view -> {
                    // Type 22 logs no event here; its bookkeeping happens in dismiss through
                    // StartupManager.
                    dismissSafely();
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).selectMenuItem(R.id.menu_blox, true);
                });
            }
            break;
            case 17:
            {
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(AppConfig.getInstance().getConfig().getOfferPopupButton());
                actionButton.setOnClickListener(view ->
                {
                    Analytics.getInstance().logEvent("OpenProFromOfferPopup");
                    // Set before dismissSafely so that dismiss skips its type 17 branch, which
                    // would log DismissOfferPopup and finish the host activity; this path marks
                    // the offer as shown itself, opens the pro screen and clears offerActivityOpen
                    // instead.
                    suppressDismissAction = true;
                    dismissSafely();
                    PlayerManager.getInstance().markOfferPopupShown();
                    ((AlrilinApplication)getContext().getApplicationContext()).openProScreen("OfferPopup");
                    ((AlrilinApplication)getActivity().getApplication()).offerActivityOpen = false;
                });
            }
            break;
        }
    }

    /**
     * Makes the close button a square one seventh of the container width (864/7 = 123 px); for
     * types 15 and 18 it logs a close event before dismissing.
     */
    private void setupCloseButton(int type)
    {
        closeButton = rootView.findViewById(com.alrilin.android.R.id.cancel_action);
        closeParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        closeParams.width = containerParams.width/7;
        closeParams.height = containerParams.width/7;
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(v ->
        {
            if(type == 15)
                Analytics.getInstance().logEvent("CloseLimitedPopup");
            else if(type == 18)
                Analytics.getInstance().logEvent("CloseOfferLimitedPopup");
            dismissSafely();
        });
        // With ForceAccountOnHold at 1, type 16 hides this button, and onBackPressed also refuses
        // to close type 16, so this class offers no way to close it.
        if(type == 16 && AppConfig.getInstance().getConfig().getForceAccountOnHold() == 1)
            closeButton.setVisibility(View.GONE);
    }

    /**
     * Runs the platform dismiss first; for types with saved state it then writes the value 2 to
     * the matching preference or setting, and other types have no side effect.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        if(!suppressDismissAction)
        {
            // popupType is read again because dismiss is reached from the close button, back press
            // and the action handlers alike.
            int type = getArguments().getInt("popupType");
            switch (type)
            {
                case 9:
                    ((AlrilinApplication)getContext().getApplicationContext()).putPrefInt("popNewGameEvteLor", 2);
                    break;
                case 14:
                    AppSettings.getInstance().setLostStreakPopupState(2);
                    break;
                case 11:
                    AppSettings.getInstance().setDealPopupState(2);
                    break;
                case 19:
                    ((AlrilinApplication)getContext().getApplicationContext()).putPrefInt("popProfileTab", 2);
                    break;
                case 20:
                    ((AlrilinApplication)getContext().getApplicationContext()).putPrefInt("popBloxTab", 2);
                    break;
                case 21:
                    ((AlrilinApplication)getContext().getApplicationContext()).putPrefInt("popNewGamesLang", 2);
                    break;
                case 22:
                    // Type 22 hands its after-close work to StartupManager along with the
                    // application context.
                    StartupManager.INSTANCE.onPopupDismissed(getContext().getApplicationContext());
                    break;
                case 17:
                {
                    PlayerManager.getInstance().markOfferPopupShown();
                    Analytics.getInstance().logEvent("DismissOfferPopup");
                    // Type 17 also finishes the host activity and clears offerActivityOpen, but
                    // only when an activity is still attached.
                    if(getActivity() != null)
                    {
                        getActivity().finish();
                        ((AlrilinApplication)getActivity().getApplication()).offerActivityOpen = false;
                    }
                    break;
                }
            }
        }
        // Cleared on every call, so a suppressed dismissal cannot also suppress a later one.
        suppressDismissAction = false;
    }

    /**
     * Uses an anonymous Dialog subclass so back press can follow per-type rules.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity())
        {
            @Override
            public void onBackPressed()
            {
                // Back closes every type except 16; type 16 closes on back only when the config
                // value ForceAccountOnHold is 0.
                if(getArguments().getInt("popupType") != 16)
                    dismissSafely();
                else if(AppConfig.getInstance().getConfig().getForceAccountOnHold() == 0)
                    dismissSafely();
            }
        };
        // requestFeature must happen before the dialog's content view is set, and DialogFragment
        // sets it only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopUpAnimation;
        // The window background is transparent, so only the inflated layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close the popup; only the close button, back press or an action
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tags Crashlytics reports with the popup, for example PopupFragment_Deal for type 11.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName() + "_" + getPopupName());
        int type = getArguments().getInt("popupType");
        rootView = inflater.inflate(R.layout.popup_view, container, false);
        popupContainer = rootView.findViewById(R.id.popupContainer);
        containerParams = (FrameLayout.LayoutParams)popupContainer.getLayoutParams();
        boolean isPhone = getContext().getResources().getBoolean(R.bool.not_tablet);
        // The container is 80% of the screen width on phones and 50% on tablets: on a 1080 px
        // phone, 1080*8/10 = 864.
        int screenWidth = isPhone ? ScreenMetrics.screenWidth * 8 : ScreenMetrics.screenWidth * 5;
        containerParams.width = screenWidth/10;
        popupContainer.setLayoutParams(containerParams);
        // Type 14 keeps the layout's own icon offset; other types push the inner container down by
        // a quarter of the container width, 216 px for an 864 px container.
        if(type != 14)
        {
            ViewGroup iconView = rootView.findViewById(R.id.popupInnerContainer);
            ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)iconView.getLayoutParams();
            iconParams.topMargin = containerParams.width*25/100;
            iconView.setLayoutParams(iconParams);
        }
        // Both setup calls read containerParams.width, so they must follow the sizing above; the
        // close button is set up before the action button.
        setupCloseButton(type);
        setupActionButton(type);
        actionButton.invalidate();
        rootView.invalidate();
        Analytics.getInstance().logEventWithName("OpenPopup", getPopupName());
        // The default content stays for type 1 and for any type with no case below.
        PopupContent content = PopupContent.newDefault();
        switch (type)
        {
            case 1:
                content = PopupContent.newDefault();
                break;
            case 9:
                content = PopupContent.newInstance(R.string.new_game, R.string.new_word_connect, R.drawable.popup_icon_update, R.color.colorTransparent);
                break;
            case 4:
                content = PopupContent.newInstance(R.string.about_iq, R.string.about_iq_long, R.drawable.popup_icon_performance, R.color.colorTransparent);
                break;
            case 5:
                content = PopupContent.newInstance(R.string.about_compare, R.string.about_compare_long, R.drawable.popup_icon_compare, R.color.colorTransparent);
                break;
            case 11:
                content = PopupContent.newInstance(R.string.new_deal, R.string.new_deal_desc, R.drawable.popup_icon_deal, R.color.colorTransparent);
                break;
            case 12:
                content = PopupContent.newInstance(R.string.switch_game, R.string.switch_not_allowed, R.drawable.popup_icon_shuffle, R.color.colorTransparent);
                break;
            case 13:
                content = PopupContent.newInstance(R.string.locked_game, R.string.game_not_allowed, R.drawable.popup_icon_locked, R.color.colorTransparent);
                break;
            case 14:
                content = PopupContent.newMessageInstance(R.string.lost_streak_desc, R.drawable.koala_cry, R.color.colorTransparent);
                break;
            case 15:
                // Types 15, 17 and 18 pass their type code where the other cases pass title and
                // message resource ids.
                content = PopupContent.newInstance(15, 15, R.drawable.popup_icon_locked, R.color.colorTransparent);
                break;
            case 16:
                content = PopupContent.newInstance(R.string.payment_issue, R.string.payment_issue_msg, R.drawable.popup_icon_onhold, R.color.colorTransparent);
                break;
            case 17:
                content = PopupContent.newInstance(17, 17, R.drawable.sale_popup, R.color.colorTransparent);
                break;
            case 18:
                content = PopupContent.newInstance(18, 18, R.drawable.sale_popup, R.color.colorTransparent);
                break;
            case 19:
                content = PopupContent.newInstance(R.string.new_profile_tab, R.string.profile_feature, R.drawable.popup_icon_profile, R.color.colorTransparent);
                break;
            case 20:
                content = PopupContent.newInstance(R.string.new_blox_tab, R.string.blox_feature, R.drawable.popup_icon_blox, R.color.colorTransparent);
                break;
            case 21:
                content = PopupContent.newInstance(R.string.new_games, R.string.new_games_msg, R.drawable.popup_icon_update, R.color.colorTransparent);
                break;
            case 22:
                content = PopupContent.newInstance(R.string.weekly_event_popup, R.string.weekly_event_body, R.drawable.popup_icon_blox, R.color.colorTransparent);
                break;
        }
        // The chosen content fragment replaces whatever is in popup_content through the child
        // fragment manager, so it is tied to this popup's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.popup_content, content).commit();
        return rootView;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }
}
