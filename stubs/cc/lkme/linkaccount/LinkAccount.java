// Stand-in for LinkAccount one-tap login (sign-in service, not served): plain, one-tap login is unavailable.
// preLogin and getLoginToken report failure to the listener, so the app falls back to code login as its callers
// do on onFailed; no token is ever issued and no auth page is ever shown.
package cc.lkme.linkaccount;

import cc.lkme.linkaccount.callback.TokenResultListener;

public final class LinkAccount {
    /** Result code of every failure: the service is not available. */
    public static final int RESULT_UNAVAILABLE = -1;

    private static final LinkAccount INSTANCE = new LinkAccount();

    private TokenResultListener listener;

    private LinkAccount() {
    }

    public static LinkAccount getInstance() {
        return INSTANCE;
    }

    public void setTokenResultListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** The auth page's look; no page is shown here. */
    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void preLogin(int timeoutMs) {
        fail();
    }

    public void getLoginToken(int timeoutMs) {
        fail();
    }

    /** No auth page is ever open. */
    public void quitAuthActivity() {
    }

    private void fail() {
        if (listener != null) listener.onFailed(RESULT_UNAVAILABLE, "one-tap login is not available");
    }
}
