package remote

import app.core.PlayerManager

/**
 * Tells the score screen whether the finished game's score is the player's best of its type,
 * among the saved scores: data 1 for a new best, 0 otherwise.
 */
object ScoreCompareFetcher {

    fun interface Callback {
        fun onResult(code: Int, data: Int)
    }

    fun checkBestScore(score: Int, gameType: Int, callback: Callback) {
        val best = PlayerManager.getInstance().getScoreRankOfGame(score, gameType) == 1
        callback.onResult(0, if (best) 1 else 0)
    }
}
