package com.zenlatia.baselibrary.bus;

/**
 * Posted when the server answers with a token code of TokenErrorType; HomeActivity then logs out.
 */
public class TokenErrorEvent {
    private final String errorInfo;

    public TokenErrorEvent(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
