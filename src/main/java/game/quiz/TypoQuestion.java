/*
 * Gson-mapped text containing typos, with its list of TypoFix entries. decodeFields converts the
 * text through GamesDataManager.toUkSpelling and then runs each fix's own decodeFields, so one
 * call prepares the whole question. equals and hashCode use only the id.
 */
package game.quiz;

import com.google.gson.annotations.SerializedName;
import questions.GamesDataManager;

import java.util.Iterator;
import java.util.List;

public final class TypoQuestion {
    @SerializedName("id")
    private int questionId;

    @SerializedName("text")
    private  String text;
    @SerializedName("fixesArray")
    private  List<TypoFix> fixes;

    @Override
    public String toString() {
        return "TypoQuestion(id=" + this.questionId + ")";
    }

    public final List<TypoFix> getFixes() {
        return this.fixes;
    }

    public final int getId() {
        return this.questionId;
    }

    public final String getText() {
        return this.text;
    }

    public final TypoQuestion decodeFields() {
        String value = this.text;
        if (value != null) {
            this.text = GamesDataManager.toUkSpelling(value);
        }

        // fixes must be non-null here, since the list is iterated without a check; an empty list
        // is fine.
        Iterator<TypoFix> iterator = this.fixes.iterator();

        while(iterator.hasNext()) {
            TypoFix fix = iterator.next();
            fix.decodeFields();
        }

        return this;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TypoQuestion)) {
            return false;
        } else {
            TypoQuestion question = (TypoQuestion)other;
            return this.questionId == question.questionId;
        }
    }

    public int hashCode() {
        return this.questionId;
    }
}
