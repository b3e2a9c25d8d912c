/*
 * Carries the values for a share view of study progress: the book name, two levels of choice, a
 * date string, a correct rate, day and word counts, and two finish flags. It is a plain holder
 * with no parceling. Numbers start at 0, flags at false and strings at null until the setters are
 * called.
 */
package com.example.libwords.mvp.model.entity;

public class IeltsShareBean {
    private String bookName;
    private String firstLevelChoice;
    private String secondLevelChoice;
    private String nowDate;
    /**
     * Kept as an int, so any fraction must be rounded or cut by the caller before setCorrectRate.
     */
    private int correctRate;
    private int dayCount;
    private int wordCount;
    private boolean isFinished;
    private boolean isUnitFinished;

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * Reads isFinished. The accessor pair is isIsFinished and setIsFinished, while the unit flag
     * uses isUnitFinished and setUnitFinished.
     */
    public boolean isIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isUnitFinished() {
        return isUnitFinished;
    }

    public void setUnitFinished(boolean unitFinished) {
        isUnitFinished = unitFinished;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getFirstLevelChoice() {
        return firstLevelChoice;
    }

    public void setFirstLevelChoice(String firstLevelChoice) {
        this.firstLevelChoice = firstLevelChoice;
    }

    public String getSecondLevelChoice() {
        return secondLevelChoice;
    }

    public void setSecondLevelChoice(String secondLevelChoice) {
        this.secondLevelChoice = secondLevelChoice;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }
}
