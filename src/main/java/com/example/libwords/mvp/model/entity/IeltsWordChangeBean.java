/*
 * Holds the result of changing word books. It carries a tip, a timestamp string, the book's
 * origin, name and URL, string word counts, the user's new word entry and a finished flag. It is a
 * plain holder: no method uses another's state. Every field starts null or false until its setter
 * is called.
 */
package com.example.libwords.mvp.model.entity;

public class IeltsWordChangeBean {

    private String tips;
    private String timeStamp;
    private String wordOrigin;
    private String ebookName;
    private String ebookUrl;
    /**
     * The field name starts with a capital letter, unlike the others, while its accessors are
     * getWordTotalNum and setWordTotalNum. Anything that maps by field name sees "WordTotalNum".
     */
    private String WordTotalNum;
    private String userWordNum;
    /**
     * The counts here are strings, so a missing value is null rather than 0.
     */
    private String todayLearnWordNum;
    /**
     * Typed as IeltsWordDetailBean.CurrentWordBean and stored by reference through
     * setUserLearnNewWord.
     */
    private IeltsWordDetailBean.CurrentWordBean userLearnNewWord;
    /**
     * Exposed as isIsFinish and setIsFinish, with the "is" prefix doubled in the getter.
     */
    private boolean isFinish;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWordOrigin() {
        return wordOrigin;
    }

    public void setWordOrigin(String wordOrigin) {
        this.wordOrigin = wordOrigin;
    }

    public String getEbookName() {
        return ebookName;
    }

    public void setEbookName(String ebookName) {
        this.ebookName = ebookName;
    }

    public String getEbookUrl() {
        return ebookUrl;
    }

    public void setEbookUrl(String ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public String getWordTotalNum() {
        return WordTotalNum;
    }

    public void setWordTotalNum(String WordTotalNum) {
        this.WordTotalNum = WordTotalNum;
    }

    public String getUserWordNum() {
        return userWordNum;
    }

    public void setUserWordNum(String userWordNum) {
        this.userWordNum = userWordNum;
    }

    public String getTodayLearnWordNum() {
        return todayLearnWordNum;
    }

    public void setTodayLearnWordNum(String todayLearnWordNum) {
        this.todayLearnWordNum = todayLearnWordNum;
    }

    public IeltsWordDetailBean.CurrentWordBean getUserLearnNewWord() {
        return userLearnNewWord;
    }

    public void setUserLearnNewWord(IeltsWordDetailBean.CurrentWordBean userLearnNewWord) {
        this.userLearnNewWord = userLearnNewWord;
    }

    public boolean isIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
