package questions;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.analytics.RandomUtil;
import game.quiz.BriefQuestion;
import game.quiz.TypoQuestion;

/**
 * The typos game's e-mails (type 44) and the brevity game's sentences (type 38) by difficulty,
 * read by GamesDataManager from typos/typos_questions.json and brevity/brevity_questions.json
 * (one list per difficulty, the first for difficulty 1). An e-mail is not shown twice in a game
 * (reset) while others of its difficulty are left.
 */
public class QuestionBank {

    private static QuestionBank instance;

    private List<List<BriefQuestion>> sentences = new ArrayList<>();
    private final ArrayList<Integer> shown = new ArrayList<>();

    public static synchronized QuestionBank getInstance() {
        if (instance == null) {
            instance = new QuestionBank();
        }
        return instance;
    }

    public void load(Context context) {
        sentences = GamesDataManager.getDifficultyQuestions(38);
    }

    /** A brevity sentence of the difficulty. */
    public String getQuestion(Context context, int difficulty) {
        List<BriefQuestion> list = sentences.get(Math.min(Math.max(difficulty, 1), sentences.size()) - 1);
        return list.get(RandomUtil.nextInt(list.size())).decodeFields().getSentence();
    }

    /** A typos e-mail of the difficulty, its fixes not done yet. */
    public TypoQuestion createQuestion(int difficulty) {
        List<List<TypoQuestion>> emails = GamesDataManager.getDifficultyQuestions(44);
        List<TypoQuestion> list = emails.get(Math.min(Math.max(difficulty, 1), emails.size()) - 1);
        ArrayList<TypoQuestion> left = new ArrayList<>();
        for (TypoQuestion question : list) {
            if (!shown.contains(question.getId()))
                left.add(question);
        }
        if (left.isEmpty())
            left.addAll(list);
        TypoQuestion question = left.get(RandomUtil.nextInt(left.size())).decodeFields();
        shown.add(question.getId());
        return question;
    }

    /** A new game: every e-mail may be shown again. */
    public void reset() {
        shown.clear();
    }
}
