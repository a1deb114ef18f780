/*
 * Gson-mapped grammar question with an id, a sentence, a correct and a wrong option, a short
 * phrase and an explanation. decodeFields passes each non-null text field through
 * GamesDataManager.toUkSpelling in place and returns this. Equality and hashing use only the id,
 * so two records with the same id count as one in sets and maps.
 */
package game.quiz;

import com.google.gson.annotations.SerializedName;
import questions.GamesDataManager;

public final class GrammarQuestion {
    @SerializedName("id")
    private int questionId;
    @SerializedName("sentence")
    private  String sentence;
    @SerializedName("correct")
    private  String correct;
    @SerializedName("wrong")
    private  String wrong;
    @SerializedName("short_phrase")
    private  String shortPhrase;
    @SerializedName("explanation")
    private  String explanation;

    @Override
    public String toString() {
        return "GrammarQuestion(id=" + this.questionId + ")";
    }

    public final String getCorrect() {
        return this.correct;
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

    /**
     * Text is ignored here; equal ids alone make two questions equal, matching hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GrammarQuestion)) {
            return false;
        } else {
            GrammarQuestion question = (GrammarQuestion)other;
            return this.questionId == question.questionId;
        }
    }

    public final String getShortPhrase() {
        return this.shortPhrase;
    }

    public final String getWrong() {
        return this.wrong;
    }

    /**
     * Converts both answer options as well as the texts, so a later comparison against correct or
     * wrong sees the converted spelling. Repeated calls convert again.
     */
    public final GrammarQuestion decodeFields() {
        String value = this.sentence;
        if (value != null) {
            this.sentence = GamesDataManager.toUkSpelling(value);
        }

        value = this.correct;
        if (value != null) {
            this.correct = GamesDataManager.toUkSpelling(value);
        }

        value = this.wrong;
        if (value != null) {
            this.wrong = GamesDataManager.toUkSpelling(value);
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

    public int hashCode() {
        return this.questionId;
    }
}
