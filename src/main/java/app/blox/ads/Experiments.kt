package app.blox.ads

import android.content.Context
import android.content.SharedPreferences
import com.alrilin.android.views.activities.game.RewardAdActivity
import java.util.Random

/**
 * The Blox revive experiment. Each install is put in a variant once: "revive" offers a revive
 * (watching a rewarded ad) when the board is full, "control" doesn't. A revive is offered once per
 * game; completed revives are counted.
 */
object Experiments {

    private const val REVIVE = "revive"
    private const val CONTROL = "control"

    private var prefs: SharedPreferences? = null
    private var rewardStatusListener: RewardAdActivity.RewardStatusListener? = null
    private var flag = false

    fun init(context: Context) {
        val p = context.getSharedPreferences("experiments", Context.MODE_PRIVATE)
        if (!p.contains("variant")) {
            p.edit().putString("variant", if (Random().nextBoolean()) REVIVE else CONTROL).apply()
        }
        prefs = p
    }

    fun getVariant(): String = prefs?.getString("variant", CONTROL) ?: CONTROL

    /** A revive is offered: the install is in the revive variant and none was used this game. */
    fun isEnabled(): Boolean = getVariant() == REVIVE && prefs?.getBoolean("reviveUsed", false) != true

    fun getCount(): Int = prefs?.getInt("reviveCount", 0) ?: 0

    /** Marks the revive of this game as used (true) or open (false). */
    fun setFlag(used: Boolean) {
        flag = used
    }

    /** Stores the flag; a used revive also counts as completed. */
    fun save() {
        val editor = prefs?.edit() ?: return
        editor.putBoolean("reviveUsed", flag)
        if (flag) editor.putInt("reviveCount", getCount() + 1)
        editor.apply()
    }

    /** A new game: its revive is open again. */
    fun reset() {
        flag = false
        prefs?.edit()?.putBoolean("reviveUsed", false)?.apply()
    }

    /** The board filled up with no revive offered. */
    fun onChecked() {
        prefs?.edit()?.putInt("checkedCount", (prefs?.getInt("checkedCount", 0) ?: 0) + 1)?.apply()
    }

    fun setRewardStatusListener(listener: RewardAdActivity.RewardStatusListener?) {
        rewardStatusListener = listener
    }

    /** Passes the rewarded ad's outcome (RewardAdActivity's status) to the waiting game. */
    fun onRewardResult(rewardStatus: Int) {
        rewardStatusListener?.onRewardStatus(rewardStatus)
    }
}
