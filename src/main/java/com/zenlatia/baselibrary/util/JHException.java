package com.zenlatia.baselibrary.util;

/**
 * A backend answer that carries an error code; its message is shown to the user as is.
 */
public class JHException extends Exception {
    private String errorCode;

    public JHException(String message) {
        super(message);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
