/*
 * Holds the strings for one word's pronunciation entry: the word, its phonetic symbol, an error
 * symbol string, and two audio URLs with a time. It can be passed both as Serializable and as
 * Parcelable. The Parcel constructor and writeToParcel must handle the six strings in the same
 * order, because a Parcel is read back by position.
 */
package com.example.libwords.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Part1JXBean implements Serializable, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means adding
     * it at the same position in both places.
     */
    protected Part1JXBean(Parcel in) {
        this.audioTime = in.readString();
        this.audioUrl = in.readString();
        this.origAudioUrl = in.readString();
        this.phonSymbol = in.readString();
        this.phonSymbolError = in.readString();
        this.word = in.readString();
    }

    /**
     * No-argument constructor leaves every field null until the setters fill it.
     */
    public Part1JXBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioTime);
        dest.writeString(this.audioUrl);
        dest.writeString(this.origAudioUrl);
        dest.writeString(this.phonSymbol);
        dest.writeString(this.phonSymbolError);
        dest.writeString(this.word);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Part1JXBean> CREATOR = new Creator<Part1JXBean>() {
        @Override
        public Part1JXBean createFromParcel(Parcel in) {
            return new Part1JXBean(in);
        }

        @Override
        public Part1JXBean[] newArray(int size) {
            return new Part1JXBean[size];
        }
    };

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getOrigAudioUrl() {
        return origAudioUrl;
    }

    public void setOrigAudioUrl(String origAudioUrl) {
        this.origAudioUrl = origAudioUrl;
    }

    public String getPhonSymbol() {
        return phonSymbol;
    }

    public void setPhonSymbol(String phonSymbol) {
        this.phonSymbol = phonSymbol;
    }

    public String getPhonSymbolError() {
        return phonSymbolError;
    }

    public void setPhonSymbolError(String phonSymbolError) {
        this.phonSymbolError = phonSymbolError;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * All six fields are strings, so Java serialization needs no further handling for them.
     */
    private String audioTime;
    private String audioUrl;
    private String origAudioUrl;
    private String phonSymbol;
    private String phonSymbolError;
    private String word;
}
