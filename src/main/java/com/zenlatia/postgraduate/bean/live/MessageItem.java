package com.zenlatia.postgraduate.bean.live;

/**
 * One chat line of the live room: the sender's name and the text.
 */
public class MessageItem {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
