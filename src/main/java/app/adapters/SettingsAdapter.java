/*
 * Builds and renders a settings screen as a RecyclerView list whose rows are the SettingsRow enum
 * constants in declaration order, minus those removed once at construction by config flags, login
 * state, subscription state and build type. Each row's viewType picks one of four holder layouts
 * in onCreateViewHolder, and onBindViewHolder fills that holder on every bind from the
 * PlayerManager, AppSettings and AppConfig singletons. Switch rows write straight to
 * PlayerManager. Other taps either start activities here or are forwarded to the SettingsListener,
 * which must be set before any such row is tapped. The restoreInProgress flag is shared by the
 * restore row's click handler, its binding and the public accessors the owner uses to clear it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.subscription.PurchasedActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; each SettingsRow carries one as its first value,
     * so onCreateViewHolder and onBindViewHolder branch on the same numbers.
     */
    private static final int ID_SECTION_ITEM = 0;
    private static final int ID_SETTINGS_ITEM = 1;
    private static final int ID_HEADER_ITEM = 2;
    private static final int ID_FOOTER_ITEM = 3;

    /**
     * Page opened in WebActivity when the APP_SCIENCE row is tapped.
     */
    private static final String SCIENCE_URL = "https://studio.example/brain/science2.php";

    /**
     * Kept only so notifyAlarmTimeChanged can post its rebind to the view's queue, which runs it
     * after the switch callback that triggered it has returned.
     */
    private final RecyclerView recyclerView;
    LayoutInflater mInflater;
    Context context;
    /**
     * Rows currently shown, in display order; only buildItems assigns it and nothing removes rows
     * later, so a position keeps pointing at the same row for the adapter's lifetime.
     */
    private ArrayList<SettingsRow> items;
    private SettingsListener listener;
    /**
     * True while a purchase restore started from the PRO_RESTORE row is running; that row then
     * shows a spinner instead of its content, and further restore taps are ignored. Nothing in
     * this class sets it back to false, so the owner has to call setRestoreInProgress(false) and
     * rebind once the restore ends.
     */
    private boolean restoreInProgress = false;

    public SettingsAdapter(Context context, RecyclerView recyclerView){

        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = recyclerView;

        // The row list is fixed here; config, login or subscription changes made later do not add
        // or remove rows until a new adapter is created, although bound contents are re-read on
        // each bind.
        buildItems();
    }

    private void buildItems(){

        // Starts from every constant and removes rows by value; List.remove(Object) does nothing
        // for a constant that is already absent, and the remaining rows keep their enum order.
        items = new ArrayList<>(Arrays.asList(SettingsRow.values()));

        /*
         *  Remove account header when login is deactivated
         */
        if(AppConfig.getInstance().getConfig().getDeactivateLogin() == 1){

            items.remove(SettingsRow.HEADER_ITEM);

        }

        /*
         *  Remove upgrade to pro section for premium users
         */
        if(!AlrilinApplication.isDebuggable() && PlayerManager.getInstance().isSubscribed2()){

            // Each section header is removed together with its rows so no empty header is left.
            // Debuggable builds keep the pro rows even for subscribers.
            items.remove(SettingsRow.PRO_SECTION);
            items.remove(SettingsRow.PRO_UPGRADE);
            items.remove(SettingsRow.PRO_RESTORE);

        }

        /*
         *  Remove privacy section
         */
        if(AppConfig.getInstance().getConfig().getHidePrivacy() == 1){

            items.remove(SettingsRow.PRIVACY_SECTION);
            items.remove(SettingsRow.PRIVACY_POLICY);
            items.remove(SettingsRow.PRIVACY_TERMS);

        }

        /*
         *  Remove Footer
         */
        if(AppConfig.getInstance().getConfig().getHideExpiry() == 1){

            items.remove(SettingsRow.FOOTER_ITEM);

        }

        /*
         *  Remove account section for unregistered users
         */
        if(!AppSettings.getInstance().isLoggedIn()){

            items.remove(SettingsRow.ACCOUNT_SECTION);
            items.remove(SettingsRow.ACCOUNT_LOGOUT);

        }

        /*
         *  Remove debug (testing) section based on build type
         */
        if(!AlrilinApplication.isDebuggable()){

            // In release builds every debug row is dropped, so only debuggable builds can reach
            // the debug click cases below.
            items.remove(SettingsRow.DEBUG_SECTION);
            items.remove(SettingsRow.DEBUG_CANCEL);
            items.remove(SettingsRow.DEBUG_SUBSCRIBE);
            items.remove(SettingsRow.DEBUG_SHOW_ONBOARDING);
            items.remove(SettingsRow.DEBUG_ONBOARDING_LIST);

        }

    }

    @Override
    public int getItemCount(){

        return items.size();
    }

    @Override
    public int getItemViewType(int position){

        // Always one of the four ID_ constants, because each SettingsRow is constructed with one.
        return items.get(position).viewType;
    }

    public boolean isRestoreInProgress(){

        return restoreInProgress;
    }

    public void setListener(SettingsListener listener){

        this.listener = listener;
    }

    /**
     * Only updates the flag; the restore row does not change until it is rebound, for example
     * through notifyItemChanged.
     */
    public void setRestoreInProgress(boolean inProgress){

        restoreInProgress = inProgress;
    }

    public void notifyAlarmTimeChanged(){

        // Rebinds just the alarm-time row so its colors, enabled state and time text follow the
        // daily-alarm switch. buildItems never removes SETTINGS_ALARM_TIME, so indexOf finds it.
        this.recyclerView.post(() -> SettingsAdapter.this.notifyItemChanged(this.items.indexOf(SettingsRow.SETTINGS_ALARM_TIME)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){

        // The same position drives getItemViewType, so the holder cast in each branch below
        // matches the class onCreateViewHolder created for that view type.
        SettingsRow item = items.get(position);

        PlayerManager playerManager = PlayerManager.getInstance();

        if(item.viewType == ID_HEADER_ITEM) {

            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // Listeners are reassigned on every bind. Both buttons open LoginActivity, and
            // SHOW_SIGNUP_VIEW chooses between the login and signup form.
            headerViewHolder.loginButton.setOnClickListener(v -> {

                Analytics.getInstance().logEvent("OpenLoginViewFromProfileTab");

                context.startActivity(
                        new Intent(context, LoginActivity.class)
                                .putExtra("OPENED_FROM_PROFILE", true)
                                .putExtra("SHOW_SIGNUP_VIEW", false)
                );
            });

            headerViewHolder.signupButton.setOnClickListener(v -> {

                Analytics.getInstance().logEvent("OpenSignupViewFromProfileTab");

                context.startActivity(
                        new Intent(context, LoginActivity.class)
                                .putExtra("OPENED_FROM_PROFILE", true)
                                .putExtra("SHOW_SIGNUP_VIEW", true)
                );
            });

            // Login state is read at bind time, so a header rebound after login switches from the
            // login/signup group to the account group.
            boolean isLoggedIn = AppSettings.getInstance().isLoggedIn();

            headerViewHolder.accountGroup.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            headerViewHolder.noAccountGroup.setVisibility(!isLoggedIn ? View.VISIBLE : View.GONE);

            if(isLoggedIn){

                headerViewHolder.usernameText.setText(AppSettings.getInstance().getUsername());
                headerViewHolder.descText.setText(
                        playerManager.isSubscribed2()
                                ? context.getString(R.string.pro_account)
                                : context.getString(R.string.free_account)
                );

            }

            // Called whether or not the user is logged in.
            headerViewHolder.loadProfileImage();

        }else if(item.viewType == ID_FOOTER_ITEM){

            // Same flag that removes FOOTER_ITEM in buildItems; when it equals 1 the footer holder
            // is left as it was inflated.
            if(AppConfig.getInstance().getConfig().getHideExpiry() != 1){

                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

                String description = context.getString(R.string.you_are_on_free_version);

                if(playerManager.isSubscribed2()){

                    int subscriptionType = playerManager.getSubscriptionType2();

                    // Subscription types 3 and 7 get the no-expiry text. Any other subscribed type
                    // gets the expiry text followed by a space and PlayerManager's expiry value;
                    // non-subscribers keep the free-version text.
                    if(subscriptionType == 3 || subscriptionType == 7){

                        description = context.getString(R.string.your_subscription_lasts_forever);

                    }else{

                        description = context.getString(R.string.your_subscription_expires_at) + " " + playerManager.getSubscriptionExpiry2();

                    }
                }

                footerViewHolder.footerText.setText(description);

                // The delete link shows only for logged-in users when the hide-delete value is
                // exactly 0. Visibility is set in both branches so a rebound footer never keeps an
                // earlier state.
                if(AppSettings.getInstance().isLoggedIn() && AppConfig.getInstance().getConfig().getHideDelete() == 0){

                    footerViewHolder.deleteAccountText.setVisibility(View.VISIBLE);
                    footerViewHolder.deleteAccountText.setOnClickListener(v -> listener.onDeleteAccountClicked());

                }else{

                    footerViewHolder.deleteAccountText.setVisibility(View.GONE);

                }

            }

        }else if(item.viewType == ID_SECTION_ITEM){

            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

            // Only the row at position 0 has no separator. That is SETTINGS_SECTION when login is
            // deactivated and the header row is gone.
            sectionViewHolder.separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            sectionViewHolder.titleText.setText(item.titleRes);

        }else{

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Four rows carry a switch. For them, tapping anywhere on the row flips the switch
            // instead of running a click action, as the container listener below shows.
            boolean includesToggle = item == SettingsRow.SETTINGS_DAILY_ALARM || item == SettingsRow.SETTINGS_SOUND
                    || item == SettingsRow.SETTINGS_MUSIC || item == SettingsRow.SETTINGS_BLOX;

            itemViewHolder.toggle.setVisibility(includesToggle ? View.VISIBLE : View.GONE);

            itemViewHolder.titleText.setText(item.titleRes);

            itemViewHolder.icon.setImageResource(item.iconRes);
            // colorTransparent means "no tint". The filter is cleared explicitly because a
            // recycled holder may still carry a tint from an earlier row.
            if(item.colorRes != R.color.colorTransparent){

                itemViewHolder.icon.setColorFilter(ContextCompat.getColor(context, item.colorRes));

            }else{

                itemViewHolder.icon.clearColorFilter();

            }

            // With the daily alarm off, the alarm-time row is dimmed and made non-clickable. Its
            // icon tint here overrides the one set just above.
            if(item == SettingsRow.SETTINGS_ALARM_TIME){

                itemViewHolder.titleText.setTextColor(ContextCompat.getColor(context, playerManager.isDailyAlarmEnabled2() ? R.color.colorBlack : R.color.colorGrayStreakbarText));
                itemViewHolder.timeText.setTextColor(ContextCompat.getColor(context, playerManager.isDailyAlarmEnabled2() ? R.color.colorMain : R.color.colorFadeMain));
                itemViewHolder.icon.setColorFilter(ContextCompat.getColor(context, playerManager.isDailyAlarmEnabled2() ? R.color.colorTimeIcon : R.color.colorTimeIconFade));
                itemViewHolder.timeText.setText(playerManager.formatCurrentTime());

                itemViewHolder.container.setEnabled(playerManager.isDailyAlarmEnabled2());
                itemViewHolder.container.setClickable(playerManager.isDailyAlarmEnabled2());

            }else {

                // Reset for every other row because a recycled holder may last have shown a
                // disabled alarm-time row.
                itemViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                itemViewHolder.container.setEnabled(true);
                itemViewHolder.container.setClickable(true);

            }

            if(includesToggle){

                // The old listener is detached before setChecked so that restoring the stored
                // state does not fire it. Otherwise it would write the value back to PlayerManager
                // and log a switch event.
                itemViewHolder.toggle.setOnCheckedChangeListener(null);

                switch (item){

                    case SETTINGS_DAILY_ALARM:

                        itemViewHolder.toggle.setChecked(playerManager.isDailyAlarmEnabled2());
                        break;

                    case SETTINGS_SOUND:

                        itemViewHolder.toggle.setChecked(playerManager.isSoundEffectsON2());
                        break;

                    case SETTINGS_MUSIC:

                        itemViewHolder.toggle.setChecked(playerManager.isMusicON2());
                        break;

                    case SETTINGS_BLOX:

                        itemViewHolder.toggle.setChecked(playerManager.isBloxAlarmEnabled2());
                        break;

                }

                // Fires both for direct switch flips and for row taps, because the container
                // listener calls setChecked on this switch.
                itemViewHolder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    switch (item){

                        case SETTINGS_DAILY_ALARM:

                            if(isChecked){

                                Analytics.getInstance().logEvent("SwitchAlarmON");

                            }else{

                                Analytics.getInstance().logEvent("SwitchAlarmOFF");

                            }

                            // Order: persist the new value, resync reminders through the
                            // application, then rebind the alarm-time row so its dimming matches.
                            playerManager.setDailyAlarmEnabled2(isChecked);

                            if(context != null) ((AlrilinApplication) context.getApplicationContext()).syncRemindersNow();

                            notifyAlarmTimeChanged();
                            break;

                        case SETTINGS_SOUND:

                            if(isChecked){

                                Analytics.getInstance().logEvent("SwitchSFXOn");

                            }else{

                                Analytics.getInstance().logEvent("SwitchSFXOff");

                            }

                            playerManager.setSoundEffectsON2(isChecked);
                            break;

                        case SETTINGS_MUSIC:

                            if(isChecked){

                                Analytics.getInstance().logEvent("SwitchMusicOn");

                            }else{

                                Analytics.getInstance().logEvent("SwitchMusicOff");

                            }

                            playerManager.setMusicON2(isChecked);
                            break;

                        case SETTINGS_BLOX:

                            if(isChecked){

                                Analytics.getInstance().logEvent("SwitchBloxAlarmON");

                            }else{

                                Analytics.getInstance().logEvent("SwitchBloxAlarmOFF");

                            }

                            // The blox alarm also resyncs reminders, but no other row depends on
                            // it, so nothing is rebound.
                            playerManager.setBloxAlarmEnabled2(isChecked);

                            if(context != null) ((AlrilinApplication) context.getApplicationContext()).syncRemindersNow();
                            break;

                    }

                });
            }

            // While a restore runs, the restore row swaps its content for the spinner. INVISIBLE
            // rather than GONE keeps the row's height. The time text is visible only on the
            // alarm-time row.
            itemViewHolder.content.setVisibility(item == SettingsRow.PRO_RESTORE && restoreInProgress ? View.INVISIBLE : View.VISIBLE);
            itemViewHolder.progressBar.setVisibility(item == SettingsRow.PRO_RESTORE && restoreInProgress ? View.VISIBLE : View.INVISIBLE);
            itemViewHolder.timeText.setVisibility(item == SettingsRow.SETTINGS_ALARM_TIME ? View.VISIBLE : View.INVISIBLE);

            itemViewHolder.container.setOnClickListener(v -> {
                
                // Records the tapped row's displayed title as a crash-report key. Any exception is
                // swallowed so the tap's action still runs.
                try {
                    
                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Settings_" + itemViewHolder.titleText.getText().toString()
                    );
                    
                }catch(Exception ignored){
                    
                }

                if(includesToggle){

                    // Flipping the switch runs the checked-change listener above, which persists
                    // the new value and logs the event.
                    itemViewHolder.toggle.setChecked(!itemViewHolder.toggle.isChecked());

                }else {

                    // Every ID_SETTINGS_ITEM row without a switch has a case here. Section, header
                    // and footer rows use other holders and never reach this listener.
                    switch (item) {

                        case APP_SCIENCE:

                            Analytics.getInstance().logEvent("SettingsOpenScience");

                            // The web screen's title is the row's displayed text.
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", SCIENCE_URL).putExtra("title", itemViewHolder.titleText.getText().toString()));

                            break;

                        case APP_SHARE:
                        case APP_RATE:
                        case APP_CONTACT:
                        case PRIVACY_POLICY:
                        case PRIVACY_TERMS:
                        case SOCIAL_FB:
                        case SOCIAL_TWITTER:
                        case SOCIAL_INSTAGRAM:
                        case SETTINGS_ALARM_TIME:
                        case ACCOUNT_LOGOUT:
                        case DEBUG_SHOW_ONBOARDING:
                        case DEBUG_ONBOARDING_LIST:
                        case DEBUG_SUBSCRIBE:
                        case DEBUG_CANCEL:

                            // These rows are handled entirely by the SettingsListener, so
                            // setListener must have been called before any of them is tapped.
                            listener.onRowClicked(item);
                            break;

                        case PRO_UPGRADE:

                            Analytics.getInstance().logEvent("SettingsOpenPro");

                            ((AlrilinApplication) context.getApplicationContext()).openProScreen("Settings");
                            break;

                        case PRO_RESTORE:

                            // Logged-in users hand the restore to the listener; the local flow
                            // below runs only for logged-out users.
                            if(AppSettings.getInstance().isLoggedIn()){

                                listener.onRowClicked(item);

                            }else {

                                // In debuggable builds, a logged-out restore tap marks the player
                                // subscribed and opens PurchasedActivity instead of restoring
                                // purchases.
                                if(AlrilinApplication.isDebuggable()){

                                    if(AlrilinApplication.isDebuggable()){

                                        PlayerManager playerManager1 = PlayerManager.getInstance();
                                        playerManager1.updateCompletedDays();
                                        playerManager1.setSubscribed2(true);

                                        context.startActivity(new Intent(context, PurchasedActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }

                                    // Returns before the purchase-restore path runs.
                                    return;
                                }

                                // Taps made while a restore is running are ignored. The flag is
                                // set before the restore starts, so a second tap cannot start
                                // another.
                                if(!restoreInProgress){

                                    Analytics.getInstance().logEvent("SettingsRestore");

                                    restoreInProgress = true;

                                    // The spinner is tinted and shown directly on this holder so
                                    // feedback appears without a rebind. Later binds keep the
                                    // spinner through the restoreInProgress check above.
                                    itemViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(
                                            new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorGrayButtonBorder),
                                                    PorterDuff.Mode.MULTIPLY
                                            )
                                    );
                                    itemViewHolder.content.setVisibility(View.INVISIBLE);
                                    itemViewHolder.progressBar.setVisibility(View.VISIBLE);

                                    ((IabBaseApplication) context.getApplicationContext()).restorePurchases(true);

                                }

                            }
                            break;

                    }

                }

            });

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){

        // Any view type other than section, header or footer gets the plain item layout, which is
        // the one ID_SETTINGS_ITEM rows use.
        if(viewType == ID_SECTION_ITEM){

            View view = mInflater.inflate(R.layout.settings_list_section, parent, false);
            return new SectionViewHolder(view);

        }else if(viewType == ID_HEADER_ITEM){

            View view = mInflater.inflate(R.layout.settings_list_header, parent, false);
            return new HeaderViewHolder(view);

        }else if(viewType == ID_FOOTER_ITEM){

            View view = mInflater.inflate(R.layout.settings_list_footer, parent, false);
            return new FooterViewHolder(view);

        }else{

            View view = mInflater.inflate(R.layout.settings_list_item, parent, false);
            return new ItemViewHolder(view);

        }

    }

    /**
     * Receives the row taps this adapter does not handle itself, plus the footer's delete-account
     * link.
     */
    public interface SettingsListener {

        void onRowClicked(SettingsRow item);

        void onDeleteAccountClicked();

    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder{

        public AppTextView titleText;
        public View separator;

        public SectionViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.menu_item_title);
            separator = itemView.findViewById(R.id.section_separator);

        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ViewGroup container;
        public AppTextView titleText, timeText;
        public ImageView icon;
        public SwitchCompat toggle;
        public ProgressBar progressBar;
        public View content;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The item's root view is the tap target, and its enabled and clickable state follows
            // the alarm-time logic in onBindViewHolder.
            container = (ViewGroup) itemView;
            titleText = itemView.findViewById(R.id.menu_item_title);
            icon = itemView.findViewById(R.id.menu_item_icon);
            toggle = itemView.findViewById(R.id.item_switch);
            content = itemView.findViewById(R.id.item_content);
            progressBar = itemView.findViewById(R.id.progressBar2);
            timeText = itemView.findViewById(R.id.menu_item_time);

        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView profileImage;
        public AppTextView usernameText;
        public AppTextView descText;
        public AppButton loginButton;
        public AppButton signupButton;
        public Group accountGroup, noAccountGroup;


        public HeaderViewHolder(View itemView) {
            super(itemView);

            accountGroup = itemView.findViewById(R.id.groupAccount);
            noAccountGroup = itemView.findViewById(R.id.groupNoAccount);
            profileImage = itemView.findViewById(R.id.profile_image_view);
            usernameText = itemView.findViewById(R.id.profile_username);
            descText = itemView.findViewById(R.id.profile_user_desc);
            loginButton = itemView.findViewById(R.id.btn_login);
            signupButton = itemView.findViewById(R.id.btn_signup);

            // The profile image is cropped to a circle; the corner radius is set to half the
            // dimension value, and round-as-circle is also turned on.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.today_game_list_container_width) * 0.5f);
            roundingParams.setRoundAsCircle(true);
            profileImage.getHierarchy().setRoundingParams(roundingParams);

        }

        private void loadProfileImage(){

            // Parses whatever URL string AppSettings holds and hands it to the image view; this
            // runs on every header bind.
            Uri imgUri = Uri.parse(AppSettings.getInstance().getProfileImageUrl());
            profileImage.setImageURI(imgUri);

        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        public AppTextView footerText, deleteAccountText;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerText = itemView.findViewById(R.id.settings_footer_text);
            deleteAccountText = itemView.findViewById(R.id.settings_delete_account);

        }
    }

    /**
     * Declaration order is the display order. The values are view type, title string, icon
     * drawable and icon tint color. Section rows read only the title, and header and footer rows
     * read none of the three resources, which is why they pass -1.
     */
    public enum SettingsRow {

        HEADER_ITEM(ID_HEADER_ITEM,  R.string.debug_section, -1, -1),

        SETTINGS_SECTION(ID_SECTION_ITEM, R.string.settings_section, -1, -1),
        SETTINGS_DAILY_ALARM(ID_SETTINGS_ITEM, R.string.more_settings_daily_alarm, R.drawable.settings_icon_alarm, R.color.colorTransparent),
        SETTINGS_ALARM_TIME(ID_SETTINGS_ITEM, R.string.more_settings_alarm_time, R.drawable.settings_icon_time, R.color.colorTransparent),
        SETTINGS_SOUND(ID_SETTINGS_ITEM, R.string.more_settings_sound, R.drawable.settings_icon_sound, R.color.colorTransparent),
        SETTINGS_MUSIC(ID_SETTINGS_ITEM, R.string.more_settings_music, R.drawable.settings_icon_music, R.color.colorTransparent),
        SETTINGS_BLOX(ID_SETTINGS_ITEM, R.string.more_settings_blox, R.drawable.settings_icon_blox, R.color.colorTransparent),

        APP_SECTION(ID_SECTION_ITEM, R.string.app_section, -1, -1),
        APP_SCIENCE(ID_SETTINGS_ITEM, R.string.more_app_science, R.drawable.settings_icon_science, R.color.colorTransparent),
        APP_SHARE(ID_SETTINGS_ITEM, R.string.more_app_share, R.drawable.settings_icon_share, R.color.colorTransparent),
        APP_RATE(ID_SETTINGS_ITEM, R.string.more_app_rate, R.drawable.settings_icon_rate, R.color.colorTransparent),
        APP_CONTACT(ID_SETTINGS_ITEM, R.string.more_app_contact, R.drawable.settings_icon_contact_us, R.color.colorTransparent),

        PRO_SECTION(ID_SECTION_ITEM, R.string.pro_section, -1, -1),
        PRO_UPGRADE(ID_SETTINGS_ITEM, R.string.more_pro_upgrade, R.drawable.settings_icon_premium, R.color.colorTransparent),
        PRO_RESTORE(ID_SETTINGS_ITEM, R.string.more_pro_restore, R.drawable.restore_iab_png, R.color.colorTransparent),

        SOCIAL_SECTION(ID_SECTION_ITEM, R.string.social_section, -1, -1),
        SOCIAL_FB(ID_SETTINGS_ITEM, R.string.more_social_fb, R.drawable.ic_facebook, R.color.colorTransparent),
        SOCIAL_TWITTER(ID_SETTINGS_ITEM, R.string.more_social_twitter, R.drawable.ic_twitter, R.color.colorTransparent),
        SOCIAL_INSTAGRAM(ID_SETTINGS_ITEM, R.string.more_social_instagram, R.drawable.ic_instagram, R.color.colorTransparent),

        PRIVACY_SECTION(ID_SECTION_ITEM, R.string.privacy_section, -1, -1),
        PRIVACY_POLICY(ID_SETTINGS_ITEM, R.string.more_privacy_policy, R.drawable.privacy_policy_icon, R.color.colorTransparent),
        PRIVACY_TERMS(ID_SETTINGS_ITEM, R.string.more_privacy_terms, R.drawable.terms_icon, R.color.colorTransparent),

        ACCOUNT_SECTION(ID_SECTION_ITEM, R.string.account_section, -1, -1),
        ACCOUNT_LOGOUT(ID_SETTINGS_ITEM, R.string.more_logout, R.drawable.settings_icon_logout, R.color.colorTransparent),

        DEBUG_SECTION(ID_SECTION_ITEM,  R.string.debug_section, -1, -1),
        DEBUG_SUBSCRIBE(ID_SETTINGS_ITEM, R.string.more_debug_subscribe, R.drawable.settings_icon_premium, R.color.colorTransparent),
        DEBUG_CANCEL(ID_SETTINGS_ITEM, R.string.more_debug_cancel, R.drawable.settings_icon_cancel_premium, R.color.colorTransparent),
        DEBUG_SHOW_ONBOARDING(ID_SETTINGS_ITEM, R.string.more_debug_onboarding, R.drawable.settings_icon_logout, R.color.colorTransparent),
        DEBUG_ONBOARDING_LIST(ID_SETTINGS_ITEM, R.string.more_debug_list_onboarding, R.drawable.settings_icon_logout, R.color.colorTransparent),

        FOOTER_ITEM(ID_FOOTER_ITEM,  R.string.debug_section, -1, -1);

        /**
         * colorRes equal to colorTransparent means the icon gets no tint in onBindViewHolder.
         */
        public final int viewType, titleRes, iconRes, colorRes;

        SettingsRow(int viewType, int titleRes, int iconRes, int colorRes){

            this.viewType = viewType;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.colorRes = colorRes;

        }

    }

}
