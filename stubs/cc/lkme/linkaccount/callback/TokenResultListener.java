// Stand-in for LinkAccount one-tap login's TokenResultListener (sign-in service, not served).
package cc.lkme.linkaccount.callback;

public interface TokenResultListener {
    void onSuccess(int resultType, TokenResult tokenResult, String msg);

    void onFailed(int resultType, String msg);
}
