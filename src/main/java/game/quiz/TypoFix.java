/*
 * Gson-mapped correction inside a typo question, holding the mistaken text, its fix, a short
 * phrase, an explanation and a done flag without a SerializedName. decodeFields converts fix,
 * shortPhrase and explanation through GamesDataManager.toUkSpelling in place and returns this.
 * equals and hashCode use only the id.
 */
package game.quiz;

import com.google.gson.annotations.SerializedName;
import questions.GamesDataManager;

public final class TypoFix {
    @SerializedName("id")
    private int questionId;
    @SerializedName("fix")
    private String fix;
    @SerializedName("mistake")
    private String mistake;
    /**
     * Unlike the other question records, this JSON key is camel case, "shortPhrase".
     */
    @SerializedName("shortPhrase")
    private  String shortPhrase;
    @SerializedName("explanation")
    private  String explanation;
    private boolean done;

    @Override
    public String toString() {
        return "TypoFix(id=" + this.questionId + ")";
    }

    public final String getExplanation() {
        return this.explanation;
    }

    public final String getFix() {
        return this.fix;
    }

    public final String getMistake() {
        return this.mistake;
    }

    public final String getShortPhrase() {
        return this.shortPhrase;
    }

    public final boolean isDone() {
        return this.done;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TypoFix)) {
            return false;
        } else {
            TypoFix typoFix = (TypoFix)other;
            return this.questionId == typoFix.questionId;
        }
    }

    /**
     * mistake is left as read, so it keeps its source spelling while fix is converted.
     */
    public final TypoFix decodeFields() {
        String value = this.fix;
        if (value != null) {
            this.fix = GamesDataManager.toUkSpelling(value);
        }

        value = this.shortPhrase;
        if (value != null) {
            this.shortPhrase = GamesDataManager.toUkSpelling(value);
        }

        value = this.explanation;
        if (value != null) {
            this.explanation = GamesDataManager.toUkSpelling(value);
        }

        return this;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final void setMistake(String mistake) {
        this.mistake = mistake;
    }

    public int hashCode() {
        return this.questionId;
    }

    /** The fix's right text (app.puzzle.PuzzleLevel puts it in place of the mistake). */
    public final String getCorrectText() {
        return getFix();
    }

    /** The typos game's name for getFix. */
    public final String getCorrection() {
        return getFix();
    }
}
