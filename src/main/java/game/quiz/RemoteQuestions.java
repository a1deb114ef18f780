package game.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The question content served remotely (the backend's cntnt.php) and cached as JSON: questions
 * for the word games, each list in the form of that game's own questions.
 */
public class RemoteQuestions {

    @SerializedName("brevity")
    public List<BriefQuestion> brevity;
    @SerializedName("grammar")
    public List<GrammarQuestion> grammar;
    @SerializedName("typos")
    public List<TypoQuestion> typos;
    @SerializedName("tricky_words")
    public List<GrammarQuestion> trickyWords;
}
