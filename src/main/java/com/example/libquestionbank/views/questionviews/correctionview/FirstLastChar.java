/*
 * Holds two boundary ShowChars and two character lists that getCurrentLetter joins into one
 * string. firstHalf is read back in reverse and lastHalf in order, so firstHalf [c, b, a] with
 * lastHalf [d, e] yields "abcde".
 */
package com.example.libquestionbank.views.questionviews.correctionview;

import java.util.ArrayList;

public class FirstLastChar {
    private ShowChar firstChar;
    private ShowChar lastChar;

    /**
     * Filled in the reverse of reading order; getCurrentLetter undoes that.
     */
    private ArrayList<ShowChar> firstHalf = new ArrayList<>();
    private ArrayList<ShowChar> lastHalf = new ArrayList<>();

    public ShowChar getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(ShowChar firstChar) {
        this.firstChar = firstChar;
    }

    public ShowChar getLastChar() {
        return lastChar;
    }

    public void setLastChar(ShowChar lastChar) {
        this.lastChar = lastChar;
    }

    public void addFirstHalf(ShowChar chardata){
        firstHalf.add(chardata);
    }

    public void addLastHalf(ShowChar chardata){
        lastHalf.add(chardata);
    }

    /**
     * Uses only the two lists, not firstChar or lastChar; both empty gives "".
     */
    public String getCurrentLetter(){
        StringBuilder sb = new StringBuilder();
        for (int i= firstHalf.size()-1; i>=0; i--){
            sb.append(firstHalf.get(i).chardata);
        }
        for (int i= 0; i< lastHalf.size(); i++){
            sb.append(lastHalf.get(i).chardata);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "FirstLastChar{" +
                "firstChar=" + firstChar +
                ", lastChar=" + lastChar +
                '}';
    }
}
