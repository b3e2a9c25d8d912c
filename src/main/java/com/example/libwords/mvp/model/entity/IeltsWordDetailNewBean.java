/*
 * Wraps one CurrentWordBean together with first-word and last-word flags, a total count, an index,
 * and its own collected flag and audio preference, as a serializable bean with only getters and
 * setters. Its isCollected and firstAudio fields are separate from the same-named fields inside
 * wordInfo, so setting one leaves the other unchanged.
 */
package com.example.libwords.mvp.model.entity;

import java.io.Serializable;

public class IeltsWordDetailNewBean implements Serializable {

    private boolean isLastWord = false;
    private boolean isFirstWord =false;
    private boolean isCollected=false;
    /**
     * Defaults to 25 until setTotalCount is called.
     */
    private int totalCount =25;
    private String firstAudio ="US";
    /**
     * Starts at 0; no check ties it to totalCount.
     */
    private int tempIdx=0;

    /**
     * Starts as a new empty CurrentWordBean, so getWordInfo never returns null unless null is
     * passed to setWordInfo.
     */
    private IeltsWordDetailBean.CurrentWordBean wordInfo=new IeltsWordDetailBean.CurrentWordBean();


    public boolean isLastWord() {
        return isLastWord;
    }

    public void setLastWord(boolean lastWord) {
        isLastWord = lastWord;
    }

    public boolean isFirstWord() {
        return isFirstWord;
    }

    public void setFirstWord(boolean firstWord) {
        isFirstWord = firstWord;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getFirstAudio() {
        return firstAudio;
    }

    public void setFirstAudio(String firstAudio) {
        this.firstAudio = firstAudio;
    }

    public int getTempIdx() {
        return tempIdx;
    }

    public void setTempIdx(int tempIdx) {
        this.tempIdx = tempIdx;
    }

    public IeltsWordDetailBean.CurrentWordBean getWordInfo() {
        return wordInfo;
    }

    public void setWordInfo(IeltsWordDetailBean.CurrentWordBean wordInfo) {
        this.wordInfo = wordInfo;
    }


}
