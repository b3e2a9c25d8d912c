/*
 * Opens the coupon screen of a logged-in user and checks that the served coupons split into three
 * pages by state, with a count of one in each tab title. Tapping a usable coupon on page 0 starts
 * the payment page with the course key, course id and coupon id. Tapping an expired one on page 2
 * only shows a toast. page() reaches each page's list through the fragment tag ViewPager2 gives
 * it, "f" plus the position.
 */
package com.zenlatia.postgraduate.orders;

import android.content.Intent;
import android.view.View;


import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.coupons.CouponsActivity;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zenlatia.postgraduate.orders.OrdersTestSupport.find;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.fromMeTab;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.logIn;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.row;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: my coupons sorted into usable, used and expired; a usable one opens the payment page with it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A fresh fake server for each test, serving user 1's coupons.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    @Test
    public void couponsAreSortedByStateAndAUsableOneGoesToPayment() throws Exception {
        logIn(rule.server(), 1);
        CouponsActivity activity = fromMeTab(R.id.me_coupons, CouponsActivity.class).get();
        View screen = activity.getWindow().getDecorView();
        // The whole decor view is searched because the counts sit in the tab titles, outside any
        // page.
        waitFor(() -> shows(screen, "可使用(1)") && shows(screen, "已使用(1)") && shows(screen, "已过期(1)"));

        View usable = page(activity, 0);
        // The usable page must hold neither the used nor the expired coupon.
        assertFalse(shows(usable, "英语立减20元") || shows(usable, "暑期立减5元"));
        row(find(usable, "高数立减10元")).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeCourseDetailsActivity.class.getName(), pay.getComponent().getClassName());
        // The payment page gets the key name, course id 2 and coupon id 11, all as strings.
        assertEquals("courseId", pay.getStringExtra("cKey"));
        assertEquals("2", pay.getStringExtra("CVALUE"));
        assertEquals("11", pay.getStringExtra("COUPON"));

        row(find(page(activity, 2), "暑期立减5元")).performClick();
        // The app's toasts are custom views, so the text is read from toast_tv rather than from
        // the toast's plain text.
        assertEquals("优惠券已过期", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // An expired coupon starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * FragmentStateAdapter tags each page's fragment "f" plus its item id, which equals the
     * position by default; a page that was never created makes this throw.
     */
    private static View page(CouponsActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView().findViewById(R.id.recyclerview);
    }
}
