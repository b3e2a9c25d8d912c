// Stand-in for LinkAccount one-tap login's PrivacyClickListener (sign-in service, not served).
package cc.lkme.linkaccount.callback;

import android.view.View;

public interface PrivacyClickListener {
    void onClick(View view, String url);
}
