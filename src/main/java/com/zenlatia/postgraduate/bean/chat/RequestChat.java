/*
 * Request body for an AI chat call: a terminal id and the user's input text, each with a plain
 * getter and setter.
 */
package com.zenlatia.postgraduate.bean.chat;

/**
 * 描  述： 请求与AI聊天
 */
public class RequestChat {

    private String terminalId;
    private String inputText;

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
