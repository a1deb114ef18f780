/*
 * Asks a single ADHD question during setup, saves and logs the answer, then moves the user on to
 * the next setup screen. onCreate binds the layout, styles the question text and wires four
 * buttons to onAnswer, and onStart fades the content in once. A NO answer goes through
 * proceedToNextScreen, which uses the config to choose the push-permission prompt, the channels
 * screen or registration. YES, NOT_SURE and SKIP open ADHDInsightActivity instead. Both paths
 * finish this activity.
 */
package com.alrilin.android.views.activities.setup.adhd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import com.alrilin.android.R
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.views.activities.base.SetupActivity
import com.alrilin.android.views.activities.setup.HearAboutUsActivity
import com.alrilin.android.views.activities.setup.OnBoardActivity
import app.core.Analytics
import app.core.AppConfig
import app.core.AppSettings
import app.databinding.AdhdBinding
import fonts.FontManager
import kotlin.math.roundToInt
import app.analytics.ActivityHelper
import app.analytics.SpanUtils

class ADHDActivity : SetupActivity() {

    /**
     * The numeric value, from 1 to 4, is what onAnswer passes to setAdhdAnswer; the constant name
     * itself is not stored.
     */
    enum class Answer(val value: Int) {
        YES(1),
        NO(2),
        NOT_SURE(3),
        SKIP(4);
    }

    private lateinit var viewBinding: AdhdBinding

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ADHDActivity::class.java)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                R.anim.score_animation_in,
                R.anim.dummy_zero_animation
            )
        }
    }

    /**
     * Saves and logs the answer before navigating, so the stored value is in place whichever
     * screen opens next.
     */
    private fun onAnswer(answer: Answer) {
        AppSettings.getInstance().setAdhdAnswer(answer.value)
        val answerStr = when (answer) {
            ADHDActivity.Answer.YES -> "Yes"
            ADHDActivity.Answer.NO ->  "No"
            ADHDActivity.Answer.NOT_SURE -> "Not Sure"
            ADHDActivity.Answer.SKIP -> "Skip"
        }
        Analytics.getInstance().logEventWithValue("selectADHDanswer", answerStr)
        if (answer.value == ADHDActivity.Answer.NO.value)
            proceedToNextScreen()
        else {
            ADHDInsightActivity.start(this)
            finish()
        }
    }

    private fun proceedToNextScreen() {
        Analytics.getInstance().logEvent("proceedADHDscreen")
        val conf = AppConfig.getInstance().getXmlData()
        // The branches are checked in order, so the push prompt wins over channels when both
        // apply. The push prompt needs both shouldAskPushPermission() and skipPushAllow equal to
        // 0.
        val requestNotification = shouldAskPushPermission() && conf.skipPushAllow == 0
        val branchToChannels = conf.showChannels == 1
        if (requestNotification) {
            Analytics.getInstance().logEvent("OpenAllowPushFromADHD")
            val p = Intent(this, OnBoardActivity::class.java)
                .putExtra("showFragmentKey", "onBoardPrompt")
            startActivity(p)
        } else if (branchToChannels) {
            Analytics.getInstance().logEvent("OpenChannelsFromADHD")
            HearAboutUsActivity.start(this)
        } else {
            Analytics.getInstance().logEvent("OpenRegistrationFromADHD")
            val p = Intent(this, OnBoardActivity::class.java)
                .putExtra("showFragmentKey", "onBoardRegistration")
            startActivity(p)
        }
        // Runs after every branch, so the back button does not return to this question.
        finish()
    }

    private fun setQuestionText() {
        val rawText = getString(R.string.adhd_question)
        val breakIdx = rawText.indexOf('\n')

        // Text after the first line break is shown smaller, in another font and dimmed
        if (breakIdx in 0 until rawText.length - 1) {
            val textColor = viewBinding.questionLabel.currentTextColor
            // Keeps the label's own colour at 70% of full opacity.
            val dimmed = ColorUtils.setAlphaComponent(textColor, (255f * 0.7f).roundToInt())
            val font = if (FontManager.isArabic) {
                (application as AlrilinApplication).arabicRegularFont
            } else {
                (application as AlrilinApplication).avenirMediumAltFont
            }

            val spannable = SpannableStringBuilder(rawText)
            SpanUtils.setSpans(
                spannable,
                listOf(
                    RelativeSizeSpan(0.85f),
                    SpanUtils.TypefaceSpan(font),
                    ForegroundColorSpan(dimmed)
                ),
                breakIdx + 1,
                spannable.length
            )
            viewBinding.questionLabel.text = spannable
        } else {
            viewBinding.questionLabel.text = rawText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_adhd)
        ActivityHelper.setupActivity(this)
        setQuestionText()

        viewBinding.btnYes.setOnClickListener { onAnswer(Answer.YES) }
        viewBinding.btnNo.setOnClickListener { onAnswer(Answer.NO) }
        viewBinding.btnNotSure.setOnClickListener { onAnswer(Answer.NOT_SURE) }
        viewBinding.btnSkip.setOnClickListener { onAnswer(Answer.SKIP) }
    }

    override fun onStart() {
        super.onStart()

        // Only a hidden container is faded in. Once the listener sets alpha to 1, later onStart
        // calls skip this block.
        if (viewBinding.adhdContainer.alpha == 0f) {
            val fadeBinding: Animation = AlphaAnimation(0f, 1f)
            fadeBinding.duration = 500
            fadeBinding.isFillEnabled = true
            fadeBinding.fillAfter = true
            fadeBinding.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(a: Animation) {
                    // AlphaAnimation is combined with the view's own alpha, so it must be raised
                    // to 1 here or the fade would stay invisible.
                    viewBinding.adhdContainer.alpha = 1f
                }
                override fun onAnimationEnd(a: Animation) {}
                override fun onAnimationRepeat(a: Animation) {}
            })
            // The fade starts after a 200 ms delay.
            viewBinding.adhdContainer.postDelayed(
                { viewBinding.adhdContainer.startAnimation(fadeBinding) },
                200
            )
        }
    }
}
