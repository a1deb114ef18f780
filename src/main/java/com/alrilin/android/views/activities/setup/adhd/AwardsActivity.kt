/*
 * Shows a column of award badges during setup, animates them in one after another, and then
 * reveals a continue button that leads to the onboarding flow. onCreate fills the badge texts from
 * config and caps the container height. Capping the height also changes the divider weights
 * through adjustWeights. onStart runs the entrance animation only on the first start, and the
 * button chooses the onboarding fragment from config.
 */
package com.alrilin.android.views.activities.setup.adhd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.alrilin.android.R
import com.alrilin.android.models.XMLData
import com.alrilin.android.views.activities.base.SetupActivity
import com.alrilin.android.views.activities.setup.OnBoardActivity
import app.core.Analytics
import app.core.AppConfig
import app.databinding.AwardsScreenBinding
import app.analytics.ActivityHelper
import app.analytics.RandomUtil
import app.analytics.ScreenMetrics

class AwardsActivity : SetupActivity() {

    private lateinit var viewBinding: AwardsScreenBinding
    /**
     * Set after the first onStart so the badges do not animate again when the user returns to this
     * screen.
     */
    private var animationPlayed = false

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AwardsActivity::class.java)
            // The activity is always started, and the transition is then applied to the caller as
            // an Activity.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.score_animation_in,
                R.anim.dummy_zero_animation
            )
        }
    }

    private fun adjustContainerHeight() {
        // The not_tablet resource is negated, so isTablet is true when that flag is false.
        val isTablet = !resources.getBoolean(R.bool.not_tablet)
        val maxHeight =
            RandomUtil.dpToPx(
                viewBinding.root.context,
                if (!isTablet) 650 else 850
            )
        // The height is 85% of the screen, capped at 650 dp on phones or 850 dp on tablets. For
        // example, a 2400 px screen gives 2040 px, and at density 3 a phone cap of 1950 px
        // applies.
        var containerHeight = (ScreenMetrics.screenHeight * 0.850f).toInt()
        if (containerHeight > maxHeight) {
            containerHeight = maxHeight.toInt()
            adjustWeights()
        }
        // This is set during onCreate, before the first layout pass.
        viewBinding.awardsContainer.layoutParams.height = containerHeight;
    }

    private fun animateAwardsIn() {
        // Reveal the AwardView children one after another
        val count = viewBinding.awardsContainer.childCount
        // Counts only AwardView children, so other children such as dividers do not add gaps to
        // the stagger. The first badge starts at 300 ms and each later one 300 ms after the
        // previous.
        var j = 0
        for (i in 0 until count) {
            val child = viewBinding.awardsContainer.getChildAt(i)
            if (child !is AwardView) continue
            child.playEntranceAnimation(
                700L,
                300L + 300L * j,
                null
            )
            j++
        }
        // Turns the count into the last badge's index, and zero stays at zero. With four badges, j
        // becomes 3 and the delay is 1900 ms. That is when the last badge, started at 1200 ms,
        // finishes its 700 ms animation.
        j = maxOf(j - 1, 0)
        val startDelay = 300L * j + 1000L
        viewBinding.awardsContinueButton.setAlpha(0.0f)
        viewBinding.awardsContinueButton.animate()
            .alpha(1.0f)
            .setDuration(500L)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(startDelay)
            .start()
    }

    private fun bindAwardTexts() {
        val config: XMLData = AppConfig.getInstance().getXmlData()
        // Null config labels fall back to built-in English text. Only the USERS badge has a second
        // line; the others pass an empty string.
        val aStr = config.awardLblA ?: "Trusted by over"
        val a1Str = config.awardSecondLblA ?: "30 Million Users"
        val bStr = config.awardLblB ?: "500,000+ ratings"
        val cStr = config.awardLblC ?: "The Best Brain Trainer"
        val dStr = config.awardLblD ?: "Best Apps of the year"
        viewBinding.adhdAwardFour.setAward(AwardView.AwardMode.USERS, aStr, a1Str)
        viewBinding.adhdAwardThree.setAward(AwardView.AwardMode.STARS, bStr, "")
        viewBinding.adhdAwardOne.setAward(AwardView.AwardMode.APPLE, cStr, "")
        viewBinding.adhdAwardTwo.setAward(AwardView.AwardMode.GOOGLE, dStr, "")
    }

    private fun openNextScreen() {
        Analytics.getInstance().logEvent("OpenProgramIntroFromAwards")
        // Only a skipProgramIntro value of 1 skips the loading intro and opens the setup fragment
        // directly.
        val skipProgIntro = AppConfig.getInstance().getXmlData().skipProgramIntro == 1
        val showProgIntroFrag = if (skipProgIntro) {
            "onBoardSetup"
        } else {
            "onBoardLoading"
        }
        val intent = Intent(this, OnBoardActivity::class.java)
            .putExtra("showFragmentKey", showProgIntroFrag)
        startActivity(intent)
        finish()
    }

    /**
     * Called only when the container height is capped. Phones use 0.20 for dividers 1 to 3 and
     * 0.25 for dividers 4 and 5; tablets use 0.25 and 0.30.
     */
    private fun adjustWeights() {
        val isNotTablet = resources.getBoolean(R.bool.not_tablet)
        val dividers = listOf(
            viewBinding.awardDivider1,
            viewBinding.awardDivider2,
            viewBinding.awardDivider3
        )
        for (d in dividers) {
            // Dividers whose layout params are not LinearLayout params are left unchanged.
            val params = d.layoutParams as? LinearLayout.LayoutParams ?: continue
            params.weight = if (isNotTablet) 0.20f else 0.25f
            // The params are assigned back so the view lays out again with the new weight.
            d.layoutParams = params
        }
        val dividers2 = listOf(
            viewBinding.awardDivider5,
            viewBinding.awardDivider4
        )
        for (d in dividers2) {
            val params = d.layoutParams as? LinearLayout.LayoutParams ?: continue
            params.weight = if (isNotTablet) 0.25f else 0.30f
            d.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_awards)
        ActivityHelper.setupActivity(this)

        viewBinding.awardsContinueButton.setOnClickListener { openNextScreen() }
        // Texts are bound before the height is adjusted, and both happen before onStart starts the
        // animation.
        bindAwardTexts()
        adjustContainerHeight()
    }

    override fun onStart() {
        super.onStart()
        if (!animationPlayed) animateAwardsIn()
        animationPlayed = true
    }
}
