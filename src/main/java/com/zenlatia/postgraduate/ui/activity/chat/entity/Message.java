/*
 * Holds one chat message for the list adapter. Its type picks the side, its content may carry
 * spans, and the optional url and link flag decide how its row reacts to taps.
 */
package com.zenlatia.postgraduate.ui.activity.chat.entity;

/**
 * 聊天消息：type 0 为机器人回复，1 为用户发送
 */
public class Message {
    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENT = 1;

    private int type;
    /**
     * A CharSequence rather than a String, so styled or linked text reaches the row's text view
     * intact.
     */
    private CharSequence content;
    /**
     * "String" 为普通文本，"true" 为问答模型返回的分组内容
     */
    private String format;
    private String contentType;
    private String url;
    /**
     * When true, the adapter turns on link movement and keeps the row clickable.
     */
    private boolean setMovementMethod;

    public Message(int type, CharSequence content, String format) {
        this.type = type;
        this.content = content;
        this.format = format;
    }

    public int getType() {
        return type;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getFormat() {
        return format;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSetMovementMethod() {
        return setMovementMethod;
    }

    public void setSetMovementMethod(boolean setMovementMethod) {
        this.setMovementMethod = setMovementMethod;
    }
}
