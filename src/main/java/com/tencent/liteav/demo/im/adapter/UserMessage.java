package com.tencent.liteav.demo.im.adapter;

/**
 * One chat line of the room: the sender's name, the text, and whether a student sent it.
 */
public class UserMessage {
    private String name;
    private String mess;
    private boolean student;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public boolean isStudent() {
        return student;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }
}
