/*
 * Holds a selectable word tag, mapped by Gson from "word" and "isExist".
 */
package com.example.libwords.entitys;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Part5TagBean implements Serializable {
    /**
     * Gson reads and writes this field under the JSON key "word", not "text".
     */
    @SerializedName(value = "word")
    public String text;
    @SerializedName(value = "isExist")
    public boolean isChose = false;

    public Part5TagBean(String text) {
        this.text = text;
        this.isChose = false;
    }

    public Part5TagBean(String text, boolean isChose) {
        this.text = text;
        this.isChose = isChose;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }
}
