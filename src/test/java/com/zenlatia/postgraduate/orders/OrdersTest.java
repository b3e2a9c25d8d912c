/*
 * Tests the my-orders screen and the order detail for user 1 against the fake server. openMyOrders
 * runs before every test and leaves orders pointing at the open OrdersActivity with its all-orders
 * tab loaded. tab and count read a status tab's list from its fragment, and openDetail scrolls the
 * all tab to a row, clicks it and builds the detail screen from the started intent. Each test then
 * acts on the list or the detail and checks both the screen and the order the fake server stores,
 * which tests can also edit beforehand. Orders are matched by the text they show, such as a price
 * or a status.
 */
package com.zenlatia.postgraduate.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.orders.OrderDetailActivity;
import com.zenlatia.postgraduate.ui.activity.orders.OrdersActivity;
import com.zenlatia.postgraduate.ui.activity.orders.WeiChatActivity;
import com.zenlatia.postgraduate.ui.activity.orders.adapter.OrderAdapter;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.postgraduate.bean.bus.UpdateOrderEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zenlatia.postgraduate.orders.OrdersTestSupport.find;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.fromMeTab;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.logIn;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.row;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35-39: my orders by status, an order's detail, paying, cancelling, deleting, changing its address. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    /**
     * Shared by the helpers and set afresh before each test.
     */
    private OrdersActivity orders;

    @Before
    public void openMyOrders() throws Exception {
        logIn(rule.server(), 1);
        orders = fromMeTab(R.id.me_orders, OrdersActivity.class).get();
        // tab(0) is null until its fragment and view exist, so the wait checks that before reading
        // texts.
        waitFor(() -> tab(0) != null && shows(tab(0), "¥189.00"));
    }

    /** The list of the tab (0 all, 1 unpaid, 2 paid, 3 closed). */
    private RecyclerView tab(int position) {
        // A page not yet created has no fragment, and a fragment whose view is not made has no
        // list; both give null.
        androidx.fragment.app.Fragment f = orders.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerview);
    }

    /** The orders the tab lists (the adapter's count holds the load-more row too). */
    private int count(int position) {
        // Counts the adapter's data list, because getItemCount also counts the load-more row.
        return ((OrderAdapter) tab(position).getAdapter()).getData().size();
    }

    private OrderDetailActivity openDetail(String rowText) throws Exception {
        RecyclerView list = tab(0);
        waitFor(() -> { // scrolls until the row shows
            // Scrolls 200 pixels per poll until the row is bound; once it shows, it scrolls 0 so
            // the row stays put for the click.
            list.scrollBy(0, shows(list, rowText) ? 0 : 200);
            return shows(list, rowText);
        });
        row(find(list, rowText)).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail loads the order from the server; a non-empty order number means the load is
        // done.
        waitFor(() -> ((TextView) detail.findViewById(R.id.order_no)).length() > 0);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyOrdersByStatusAndShowsOneOrder() throws Exception {
        assertEquals(4, count(0)); // user 2's order is not served
        // The other tabs load only once their fragments exist, so each adapter is awaited; the
        // closed tab must reach two orders.
        waitFor(() -> tab(1).getAdapter() != null && tab(3).getAdapter() != null && count(3) == 2);
        assertEquals(1, count(1));
        assertTrue(shows(tab(3), "已关闭") && !shows(tab(3), "待付款"));
        assertTrue(shows(tab(0), "联报优惠：-¥30.00"));

        OrderDetailActivity detail = openDetail("¥189.00");
        assertEquals("DD20261216001", text(detail, R.id.order_no));
        assertEquals("待付款", text(detail, R.id.order_title));
        assertEquals("小林", text(detail, R.id.order_address_username));
        assertEquals("北京市北京市海淀区中关村大街1号", text(detail, R.id.order_address_address));
        assertEquals("需付款：¥189.00", text(detail, R.id.order_price));
        assertEquals("¥10.00", text(detail, R.id.order_list_course_coupon));
        // Copying puts the order number on the clipboard, read back through the system
        // ClipboardManager.
        detail.findViewById(R.id.order_no_copy).performClick();
        assertEquals("DD20261216001", detail.getSystemService(android.content.ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anOrderWhoseAddressHasNoDashStillShows() throws Exception {
        // The stored address string elsewhere holds dash-separated parts, as the last test shows;
        // here the detail must still open with a string that has none.
        rule.server().find("orders", "id", 101).addProperty("addressInfoStr", "北京市海淀区中关村大街1号");
        assertEquals("DD20261216001", text(openDetail("¥189.00"), R.id.order_no));
    }

    @Test
    public void payingAnUnpaidOrderOpensThePaymentPageAndNeedsLogin() throws Exception {
        View pay = row(find(tab(0), "¥189.00")).findViewById(R.id.go_pay_order);
        pay.performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ComposeCourseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("courseId", intent.getStringExtra("cKey"));
        assertEquals("2", intent.getStringExtra("CVALUE"));
        assertEquals("SN20261216001", intent.getStringExtra("serialNumber"));
        assertEquals("11", intent.getStringExtra("COUPON"));
        // Tapping pay only opens the payment page; the stored order keeps status 0.
        assertEquals("0", rule.server().find("orders", "id", 101).get("status").getAsString()); // billing: unpaid

        // With the login flag cleared, the same button must send the user to login instead.
        KVUtils.putBoolean("is_login", false);
        pay.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidOrdersArrowsShowAndFoldTheirParts() throws Exception {
        OrderDetailActivity detail = openDetail("¥268.00");
        // Each pair is an arrow and the part it folds: a paid order shows both arrows, and one
        // click hides the part.
        for (int[] arrowAndPart : new int[][] {{R.id.order_product_detail_up_or_drop, R.id.product_price},
                {R.id.order_detail_up_or_down, R.id.order_detail}}) {
            ImageView arrow = detail.findViewById(arrowAndPart[0]);
            assertNotNull(arrow.getDrawable());
            arrow.performClick();
            assertEquals(View.GONE, detail.findViewById(arrowAndPart[1]).getVisibility());
        }
    }

    @Test
    public void cancellingOpensTheServiceTeacher() throws Exception { // the teacher's screen: home.ChatBotTest
        OrderDetailActivity detail = openDetail("¥189.00");
        detail.findViewById(R.id.order_cancel_order).performClick();
        assertEquals(WeiChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAClosedOrderRemovesItFromTheLists() throws Exception {
        // Opens the first row showing the closed status.
        OrderDetailActivity detail = openDetail("已关闭");
        assertEquals("已关闭", text(detail, R.id.order_title));
        detail.findViewById(R.id.order_delete_order).performClick();
        // Deleting asks first in a dialog; only its confirm button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sure_delete).performClick();
        waitFor(detail::isFinishing);
        assertEquals("103", rule.server().lastRequest("/kaoyanProd/api/order/deleteOrderById").param("orderId"));
        // The all tab must drop from 4 to 3 and the closed tab from 2 to 1 once the detail
        // finishes.
        waitFor(() -> count(0) == 3);
        waitFor(() -> count(3) == 1);
    }

    @Test
    public void theClosedTabPagesThroughBothKindsOfClosedOrders() throws Exception {
        for (int i = 0; i < 10; i++) { // 11 orders of status 2, 1 of status 3
            // deepCopy keeps each copy apart from order 103, and ids 200 to 209 cannot clash with
            // served ids.
            com.google.gson.JsonObject copy = rule.server().find("orders", "id", 103).deepCopy();
            copy.addProperty("id", 200 + i);
            rule.server().list("orders").add(copy);
        }
        // The event asks the lists to reload, so the closed tab fetches again and meets the added
        // copies.
        RxBus.getInstance().post(new UpdateOrderEvent(2));
        // The first page holds at least 11 orders, and scrolling 400 pixels per poll must load the
        // rest, 12 closed orders in all.
        waitFor(() -> count(3) >= 11);
        RecyclerView list = tab(3);
        waitFor(() -> {
            list.scrollBy(0, 400);
            return count(3) == 12;
        });
    }

    @Test
    public void changingTheAddressBindsThePickedOne() throws Exception {
        OrderDetailActivity detail = openDetail("¥189.00");
        detail.findViewById(R.id.order_modify_address).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The picker is opened with index "1".
        assertEquals("1", pick.getStringExtra("index"));
        CourseDetailAddressActivity picker = Robolectric.buildActivity(CourseDetailAddressActivity.class, pick).setup().get();
        waitFor(() -> shows(picker.getWindow().getDecorView(), "世纪大道100号"));
        row(find(picker.getWindow().getDecorView(), "世纪大道100号")).findViewById(R.id.address_item_content).performClick();
        assertTrue(picker.isFinishing());

        // The picker and the detail were built apart, so the picker's result code and intent are
        // handed to the detail by hand.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> text(detail, R.id.order_address_address).equals("上海市上海市浦东新区世纪大道100号"));
        // The server stores the picked address id 2 and an address string joined by dashes: region
        // parts, street, phone and name.
        assertEquals("2", rule.server().find("orders", "id", 101).get("addressId").getAsString());
        assertEquals("上海市-上海市-浦东新区世纪大道100号-13800000001-小林",
                rule.server().find("orders", "id", 101).get("addressInfoStr").getAsString());
    }
}
