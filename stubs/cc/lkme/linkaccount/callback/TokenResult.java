// Stand-in for LinkAccount one-tap login's TokenResult (sign-in service, not served). The stand-in never makes
// one, since no token is ever issued; the type is what the login code reads a token from.
package cc.lkme.linkaccount.callback;

public class TokenResult {
    private final String operatorType;
    private final String gwAuth;
    private final String accessToken;

    public TokenResult(String operatorType, String gwAuth, String accessToken) {
        this.operatorType = operatorType;
        this.gwAuth = gwAuth;
        this.accessToken = accessToken;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
