/*
 * Gson-mapped question record holding an id, a sentence, a short phrase and an explanation.
 * decodeFields rewrites each non-null text field in place through GamesDataManager.toUkSpelling
 * and returns the same instance, so it can be chained after parsing. equals and hashCode use only
 * the id.
 */
package game.quiz;

import com.google.gson.annotations.SerializedName;
import questions.GamesDataManager;

public final class BriefQuestion {

    @SerializedName("id")
    private int questionId;
    @SerializedName("sentence")
    private String sentence;
    @SerializedName("short_phrase")
    private String shortPhrase;
    @SerializedName("explanation")
    private String explanation;

    @Override
    public String toString() {
        return "BriefQuestion(id=" + getId() + ")";
    }

    public final String getExplanation() {
        return this.explanation;
    }

    public final int getId() {
        return this.questionId;
    }

    public final String getSentence() {
        return this.sentence;
    }

    public final String getShortPhrase() {
        return this.shortPhrase;
    }

    /**
     * Mutates this object, so a second call runs the conversion again on already converted text;
     * null fields stay null.
     */
    public final BriefQuestion decodeFields() {
        String value = this.sentence;
        if (value != null) {
            this.sentence = GamesDataManager.toUkSpelling(value);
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

    /**
     * Two questions with the same id are equal even if their text differs, in step with hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BriefQuestion)) {
            return false;
        } else {
            BriefQuestion question = (BriefQuestion)other;
            return this.questionId == question.questionId;
        }
    }

    public int hashCode() {
        return this.questionId;
    }
}
