package com.alrilin.android.models.words;

/**
 * The passage of a reading game's content report, with its question and the two answers.
 */
public class PassageItem {

    private String passage;
    private String question;
    private String correctAnswer;
    private String wrongAnswer;

    public void setPassage(String passage) {
        this.passage = passage;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }
}
