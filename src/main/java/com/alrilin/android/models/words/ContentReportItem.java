package com.alrilin.android.models.words;

/**
 * One word (or phrase) of a game's content report: the word, its definition, whether the player
 * answered it right, and whether its text is formatted.
 */
public class ContentReportItem {

    private String word;
    private String wordDefinition;
    private boolean correctAnswer;
    private boolean attributedString;

    public ContentReportItem() {
    }

    public ContentReportItem(String word) {
        this.word = word;
    }

    public ContentReportItem(String word, boolean correctAnswer) {
        this.word = word;
        this.correctAnswer = correctAnswer;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordDefinition(String wordDefinition) {
        this.wordDefinition = wordDefinition;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setAttributedString(boolean attributedString) {
        this.attributedString = attributedString;
    }
}
