package questions;

import java.util.ArrayList;
import java.util.List;

import app.analytics.RandomUtil;
import game.quiz.BriefQuestion;

/**
 * The brevity game's questions (type 38) by difficulty, read by GamesDataManager from
 * brevity/brevity_questions.json (one list per difficulty, the first for difficulty 1). A
 * question is not asked twice in a game while others of its difficulty are left.
 */
public class QuestionStore {

    private static QuestionStore instance;

    private List<List<BriefQuestion>> questions = new ArrayList<>();
    private final ArrayList<BriefQuestion> asked = new ArrayList<>();

    public static synchronized QuestionStore getInstance() {
        if (instance == null) {
            instance = new QuestionStore();
        }
        return instance;
    }

    public void load() {
        questions = GamesDataManager.getDifficultyQuestions(38);
        asked.clear();
    }

    public BriefQuestion nextQuestion(int difficulty) {
        List<BriefQuestion> list = questions.get(Math.min(Math.max(difficulty, 1), questions.size()) - 1);
        ArrayList<BriefQuestion> left = new ArrayList<>(list);
        left.removeAll(asked);
        if (left.isEmpty()) {
            asked.removeAll(list);
            left.addAll(list);
        }
        BriefQuestion question = left.get(RandomUtil.nextInt(left.size())).decodeFields();
        asked.add(question);
        return question;
    }
}
