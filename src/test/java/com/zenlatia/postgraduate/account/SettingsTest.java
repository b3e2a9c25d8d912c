/*
 * Opens the settings screen from the Me tab with a logged-in user and walks through its rows in
 * one test. It checks the cache size shown and cleared, the about-us page and its filing link, the
 * collected-info page and the privacy agreement. Each opened screen is followed from the settings
 * activity and checked by its views or by the URL its WebView loaded.
 */
package com.zenlatia.postgraduate.account;

import android.webkit.WebView;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.live.WebViewActivity;
import com.zenlatia.postgraduate.ui.activity.protocol.ProtocolActivity;
import com.zenlatia.postgraduate.ui.activity.set.AboutUsActivity;
import com.zenlatia.postgraduate.ui.activity.set.SettingActivity;
import com.zenlatia.postgraduate.ui.activity.set.SettingCheckInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.zenlatia.postgraduate.account.AccountTestSupport.follow;
import static com.zenlatia.postgraduate.account.AccountTestSupport.shows;
import static com.zenlatia.postgraduate.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 and 10: the settings rows (collected info, about us, agreements, clearing the cache). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @org.junit.Before
    public void setUp() {
        AccountTestSupport.freshStore();
    }

    @Test
    public void settingsShowInfoAboutUsAndClearTheCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // A 2048-byte file in the cache directory shows as 2.00KB, since 2048 / 1024 = 2, written
        // with two decimals.
        Files.write(junk.toPath(), new byte[2048]);
        AccountTestSupport.loggedIn(rule.server(), 1);
        SettingActivity settings = AccountTestSupport.fromMeTab(R.id.me_setting, SettingActivity.class);
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", cache.getText().toString());

        settings.findViewById(R.id.rl_cache).performClick();
        // Clearing needs the dialog's confirm tap; after it the file is deleted and the label
        // reads 0B.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(junk.exists());
        assertEquals("0B", cache.getText().toString());

        settings.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        waitFor(() -> shows(about.findViewById(R.id.custom_wecaht), "kaoyan_example"));
        assertEquals("版本  V2.5.1", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
        about.findViewById(R.id.tv_icp).performClick();
        WebViewActivity filing = follow(about, WebViewActivity.class);
        String filingUrl = shadowOf((WebView) filing.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The filing page opens in the in-app WebView, and its URL must carry no token parameter.
        assertTrue(filingUrl.startsWith("https://beian.miit.gov.cn") && !filingUrl.contains("token="));

        settings.findViewById(R.id.rl_check_info).performClick();
        SettingCheckInfoActivity info = follow(settings, SettingCheckInfoActivity.class);
        // Only the host part of the server's host:port string is expected on the info page, so the
        // port after the colon is dropped.
        String host = rule.server().hostPort().split(":")[0];
        waitFor(() -> shows(info.findViewById(R.id.custom_ip_address), host));

        settings.findViewById(R.id.rl_privacy_authority).performClick();
        ProtocolActivity privacy = follow(settings, ProtocolActivity.class);
        WebView page = privacy.findViewById(R.id.webview_protocol);
        assertEquals("https://media.example/privacy/policy.html", shadowOf(page).getLastLoadedUrl());
    }
}
