/*
 * Stand-in for androidx.databinding.DataBindingUtil of the AndroidX data binding runtime
 * (databinding-runtime is not served by the registry), together with the layout-to-binding table
 * that the data binding compiler would generate (DataBinderMapperImpl). A layout's binding is
 * found by the name in its root tag "layout/<name>_0".
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class DataBindingUtil {

    /** Layout name -> binding Impl class of app.databinding. */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        String[] table = {
            "activity_adhd", "AdhdBindingImpl",
            "alert_popup_view", "AlertPopupViewBindingImpl",
            "activity_awards", "AwardsBinding",
            "fragment_blox", "BloxBinding",
            "item_blox_event_completed", "BloxEventCompletedItemBindingImpl",
            "item_bonus_word", "BonusWordBinding2",
            "item_report_word_list", "BonusWordBindingImpl",
            "item_blox_level_active", "ChallengeCardBinding",
            "activity_channel_selection", "ChannelSelectionBindingImpl",
            "activity_game_tutorials", "ContainerBinding",
            "item_definition_type", "DefinitionTypeBindingImpl",
            "fragment_dictionary", "DictionaryBinding",
            "fragment_game_feedback", "FeedbackDialogBindingImpl",
            "fragment_words_bottom_sheet", "FragmentContainerBindingImpl",
            "activity_free_intro", "FreeIntroBinding",
            "blox_launcher", "GameBindingImpl",
            "game_intro_benefit_row", "GameIntroBenefitBindingImpl",
            "activity_game_intro", "GameIntroBinding",
            "game_intro_scroll_area", "GameIntroBindingImpl",
            "game_launcher", "GameLayoutBindingImpl",
            "tutorials_pager_view", "GameTutorialBinding",
            "fragment_games_list", "GamesListBinding",
            "activity_goals_list", "GoalSelectionBindingImpl",
            "activity_insight_adhd", "InsightBindingImpl",
            "view_award", "LeafPanelBinding",
            "fragment_onboarding_loading", "LoadingViewBinding",
            "layout_lock_score_comparison", "LockScoreComparisonBindingImpl",
            "activity_login_email", "LoginBindingImpl",
            "activity_main", "MainScreenBindingImpl",
            "activity_offer", "OfferBinding",
            "activity_offers", "OffersBinding",
            "fragment_onboarding_profile_setup", "OnboardingProfileBindingImpl",
            "fragment_onboarding_register", "OnboardingRegisterBindingImpl",
            "fragment_onboarding_scene", "OnboardingSceneBindingImpl",
            "activity_reward_ad", "OverlayProgressBinding",
            "fragment_paragraph_image_word", "ParagraphImageWordBindingImpl",
            "fragment_paragraph_word", "ParagraphWordBindingImpl",
            "fragment_passage_word", "PassageBinding",
            "fragment_settings", "SettingsBindingImpl",
            "item_pro_features_pager", "ProFeaturesItemBinding",
            "activity_pro", "ProPlansFragmentBinding",
            "activity_pro_purchased", "ProSuccessBinding",
            "fragment_onboarding_prompt", "PromptBindingImpl",
            "item_report_passage_list", "ReportPassageBindingImpl",
            "activity_game_complete", "RewardDialogBindingImpl",
            "game_intro_score_row", "RowGameIntroBindingImpl",
            "activity_score", "ScoreFragmentBinding",
            "popup_sharing", "SharePopupBinding2",
            "popup_share", "SharePopupBindingImpl",
            "activity_signup", "SignUpBinding",
            "layout_stats_comparison", "StatsComparisonBindingImpl",
            "activity_stats_intro", "StatsIntroBindingImpl",
            "activity_complete_week", "StreakBinding",
            "streak_btn_layout", "StreakBinding2",
            "tutorial_pager_item", "TutorialPageBindingImpl",
            "blox_popup_tutorial", "TutorialPopupBindingImpl",
            "activity_web", "WebScreenBindingImpl",
            "item_report_definition_list", "WordDefinitionBinding",
            "fragment_word", "WordDetailBinding",
            "item_report_tabbed_list", "WordItemBindingImpl",
            "fragment_words_definitions", "WordsPagerBinding",
            "fragment_workout", "WorkoutHubBinding",
            "activity_login", "ScreenToolbarBindingImpl",
            "activity_first_stats", "ToolbarBindingImpl",
            "activity_onboarding", "OnBoardBindingImpl",
            "activity_forgot_password", "InputFormBindingImpl",
            "layout_score_sharing", "ScoreSharingBindingImpl",
            "fragment_daily", "FragmentDailyBindingImpl",
            "activity_game_details", "GameDetailsBindingImpl",
            "activity_game_score_shadow", "GameScoreBindingImpl",
            "activity_game_score", "GameScoreBinding2Impl",
            "activity_program", "ActivityProgramBindingImpl",
            "activity_registration", "ActivityRegistrationBindingImpl",
            "offer_sharing_popup", "OfferSharingPopupBindingImpl",
            "activity_blox_score", "ActivityBloxScoreBindingImpl",
            "activity_blox", "ActivityBloxBindingImpl",
        };
        for (int i = 0; i < table.length; i += 2) {
            BINDINGS.put(table[i], "app.databinding." + table[i + 1]);
        }
    }

    /**
     * Nothing in this stub sets this field, so the default component is always null here, unlike
     * the AndroidX class, which lets it be set through setDefaultComponent.
     */
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            // Only the first child added to the parent is bound here, whereas the library binds
            // every root that was added when a layout adds several.
            view = parent.getChildAt(startChildren);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last child of the content view is bound, whereas the library binds every root
        // the layout added when there are several.
        return bind(sDefaultComponent, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        String name = null;
        Object tag = root.getTag();
        // The binding is found by layout name, taken from a root tag such as
        // "layout/fragment_blox_0" or else from the resource entry name, and the class is then
        // built by reflection. The library instead uses its generated mapper, keyed by layout id.
        if (tag instanceof String && ((String) tag).startsWith("layout/") && ((String) tag).endsWith("_0")) {
            String s = (String) tag;
            name = s.substring("layout/".length(), s.length() - 2);
        } else if (layoutId != 0) {
            name = root.getResources().getResourceEntryName(layoutId);
        }
        String className = BINDINGS.get(name);
        if (className == null) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        try {
            return (T) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create the binding of " + name, e);
        }
    }
}
