/*
 * Inflates the app's data-binding layouts under Robolectric and checks that each generated binding
 * is complete and binds. The first test resolves every listed name to its layout id, inflates it
 * through DataBindingUtil, then checks the binding's view fields and its first queued bind. The
 * second test checks that three bindings' text fields hold views of the expected ids. Both tests
 * call screenContext before inflating, which starts Fresco and applies the theme.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenBindingsTest {

    /** Layouts that the screens inflate through DataBindingUtil or a binding's inflate. */
    private static final String[] SCREEN_LAYOUTS = {
        "activity_adhd", "alert_popup_view", "view_award", "activity_awards", "fragment_blox",
        "activity_goals_list", "activity_game_intro", "activity_insight_adhd", "blox_launcher",
        "game_intro_benefit_row", "game_intro_score_row", "game_launcher", "activity_score",
        "activity_game_complete", "activity_reward_ad", "layout_lock_score_comparison",
        "activity_login_email", "activity_complete_week", "fragment_onboarding_loading",
        "fragment_onboarding_profile_setup", "fragment_onboarding_scene", "item_pro_features_pager",
        "activity_pro_purchased", "fragment_onboarding_prompt", "activity_signup", "activity_stats_intro",
        "tutorial_pager_item", "activity_web", "activity_free_intro", "fragment_workout",
        "activity_game_tutorials", "activity_pro", "activity_main", "activity_login", "activity_first_stats",
        "activity_onboarding", "activity_forgot_password", "layout_score_sharing", "popup_sharing",
        "fragment_daily", "activity_game_details", "activity_game_score_shadow", "activity_game_score",
        "activity_program", "activity_registration", "offer_sharing_popup", "activity_blox_score", "activity_blox",
    };

    @Test
    public void eachScreenBindingFindsAllItsViews() throws Exception {
        Context context = screenContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String name : SCREEN_LAYOUTS) {
            // getIdentifier looks the name up among the package's layout resources and gives 0
            // when there is no such layout.
            int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            // DataBindingUtil.getBinding on the inflated root must return this same object.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            // Walks from the generated class up to, but not into, ViewDataBinding. That way only
            // fields generated for the layout are checked, including any declared in an
            // intermediate superclass.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // The final object fields of a binding hold the references fixed at inflation,
                    // such as its views; a null one means the binding's id was not found in the
                    // layout. Static, primitive and non-final fields are left out.
                    if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
            // Right after inflation the first bind is still queued on the main looper. Idling the
            // looper runs it, and the flag must then be clear.
            assertTrue(name, binding.hasPendingBindings());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(name, binding.hasPendingBindings());
        }
    }

    /** A benefit row, a tutorial page and the pro success screen bind each text to the view of its id. */
    @Test
    public void textFieldsHoldTheViewsOfTheirIds() {
        LayoutInflater inflater = LayoutInflater.from(screenContext());
        GameIntroBenefitRowBinding row = GameIntroBenefitRowBinding.inflate(inflater, null, false);
        assertEquals(R.id.game_intro_benefit_title_view, row.titleText.getId());
        assertEquals(R.id.game_intro_benefit_desc_view, row.descText.getId());
        TutorialPagerItemBinding page = TutorialPagerItemBinding.inflate(inflater, null, false);
        assertEquals(R.id.item_header, page.titleText.getId());
        assertEquals(R.id.tutorial_page_description, page.bodyText.getId());
        ProSuccessBaseBinding pro = DataBindingUtil.inflate(inflater, R.layout.activity_pro_purchased, null, false);
        assertEquals(R.id.pro_success_text_view_top, pro.textTop.getId());
        assertEquals(R.id.pro_success_text_view_bottom, pro.textBottom.getId());
    }

    /** The app's context with Fresco started, as the app does at start, and a Material theme. */
    private static Context screenContext() {
        // Fresco is started before any layout is inflated, and the Material theme lets Material
        // components in the layouts resolve their theme attributes.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }
}
