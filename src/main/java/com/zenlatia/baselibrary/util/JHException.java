package com.zenlatia.baselibrary.util;

/**
 * A request the server answered with an error code; its message is shown to the user as is.
 */
public class JHException extends Exception {
    private String errorCode;

    public JHException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
