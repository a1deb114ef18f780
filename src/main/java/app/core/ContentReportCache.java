package app.core;

import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;

import java.util.ArrayList;

/**
 * Singleton holding the words gathered for a content report, one report item per distinct word.
 */
public class ContentReportCache {

    private static final ContentReportCache INSTANCE = new ContentReportCache();
    private String text = "";
    private ArrayList<String> wordList;
    private PassageItem passage;
    private ArrayList<ContentReportItem> reportItems = new ArrayList<>();
    private ArrayList<String> words = new ArrayList<>();
    private ArrayList<String> otherList;

    public static ContentReportCache getInstance() {
        return INSTANCE;
    }

    /**
     * Deduplicates by word using a linear contains over words. The first item for a word is kept
     * and later ones are dropped. words and reportItems grow together.
     */
    public void addReportItem(ContentReportItem reportItem) {
        if (words == null) {
            words = new ArrayList<>();
        }
        if (!words.contains(reportItem.getWord())) {
            words.add(reportItem.getWord());
            if (reportItems == null) {
                reportItems = new ArrayList<>();
            }
            reportItems.add(reportItem);
        }

    }

    /**
     * A null list is ignored. Each word becomes a new ContentReportItem, and duplicates are
     * dropped by addReportItem.
     */
    public void addWords(ArrayList<String> wordList) {
        String word;
        if (wordList != null) {
            for (String s : wordList) {
                word = s;
                addReportItem(new ContentReportItem(word));
            }
        }
    }

    public void clearWordList() {
        if (wordList != null) {
            wordList.clear();
        }
    }

    public void clearOtherList() {
        if (otherList != null) {
            otherList.clear();
        }
    }

    /**
     * Resets words, report items, text and passage; wordList and otherList have their own clear
     * methods.
     */
    public void clear() {
        if (words != null) {
            words.clear();
        }
        if (reportItems != null) {
            reportItems.clear();
        }
        text = "";
        passage = null;
    }

    /**
     * When the field is null, a fresh empty object is returned, so changes made to it are not
     * kept.
     */
    public ArrayList<String> getWordList() {
        return wordList == null ? new ArrayList<>() : wordList;
    }

    public PassageItem getPassage() {
        return passage == null ? new PassageItem() : passage;
    }

    public ArrayList<String> getOtherList() {
        return otherList == null ? new ArrayList<>() : otherList;
    }

    public String getText() {
        return text;
    }

    public ArrayList<ContentReportItem> getReportItems() {
        return reportItems == null ? new ArrayList<>() : reportItems;
    }

    /**
     * Null is ignored and the previous list stays. The caller's list is stored directly, so later
     * edits through it show here.
     */
    public void setWordList(ArrayList<String> wordList2) {
        if (wordList2 != null) {
            wordList = wordList2;
        }
    }

    public void setOtherList(ArrayList<String> otherList2) {
        if (otherList2 != null) {
            otherList = otherList2;
        }
    }

    /**
     * Unlike the other setters, this accepts null.
     */
    public void setPassage(PassageItem passage2) {
        passage = passage2;
    }

    public void setText(String text2) {
        if (text2 != null) {
            text = text2;
        }
    }

    /**
     * A new round of a word game: the word lists of the last round's popups are let go (not
     * cleared, since they are the game's own lists); the report items gathered so far stay.
     */
    public void startRound() {
        wordList = null;
        otherList = null;
    }

    /** The members above under the names the word-connect game and GamePlayScreen call them by. */
    public void setBonusWords(ArrayList<String> bonusWords) {
        setOtherList(bonusWords);
    }

    public void setDictionaryWords(ArrayList<String> dictionaryWords) {
        setWordList(dictionaryWords);
    }

    public void add(ContentReportItem reportItem) {
        addReportItem(reportItem);
    }

    public void refresh() {
        clear();
    }

    /** The typos game's text for the popup of a fix. */
    public void setPopupText(String text) {
        setText(text);
    }

    // The names the reading-speed game (app.colormatch.ProcessingScreen) reports its passages by.

    public void addPassageReport(PassageItem passage) {
        setPassage(passage);
    }

    public void addWordReport(ContentReportItem reportItem) {
        addReportItem(reportItem);
    }

    /** The word search's (app.colormatch.WordSearchScreen) name for reporting its puzzle's words. */
    public void setWords(ArrayList<String> wordList) {
        addWords(wordList);
    }
}
