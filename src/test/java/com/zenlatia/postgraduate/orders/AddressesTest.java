/*
 * Takes one logged-in user through the shipping-address screens against the fake server: the list,
 * adding, editing, then deleting every address. The list activity stays open for the whole test.
 * The add and edit screens are built from the intents it starts, and after each one finishes the
 * test pauses and resumes the list so it shows the new data. Rows are found by their address text,
 * so no step depends on row positions, which shift as addresses come and go.
 */
package com.zenlatia.postgraduate.orders;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.address.AddShippingAddressActivity;
import com.zenlatia.postgraduate.ui.activity.address.ChangeShippingAddressActivity;
import com.zenlatia.postgraduate.ui.activity.address.ShippingAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.zenlatia.postgraduate.orders.OrdersTestSupport.find;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.fromMeTab;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.logIn;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.row;
import static com.zenlatia.postgraduate.orders.OrdersTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: managing my shipping addresses (list, add, edit, delete down to the empty page). */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    /**
     * A fresh fake server for each test; the user's two addresses and every request come from it.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    @Test
    public void addEditAndDeleteMyAddresses() throws Exception {
        logIn(rule.server(), 1);
        // The controller is kept so the list screen can be paused and resumed after each child
        // screen closes.
        ActivityController<ShippingAddressActivity> controller = fromMeTab(R.id.me_address, ShippingAddressActivity.class);
        ShippingAddressActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.shipping_address_recycler);
        // Waits for both the count and a row text, so the rows are bound and not only the
        // adapter's data.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && shows(list, "世纪大道100号"));
        assertTrue(shows(list.getChildAt(0), "中关村大街1号")); // the default first

        activity.findViewById(R.id.shipping_address_add).performClick();
        // Built from the exact intent the list started, so any extras it carries reach the add
        // screen.
        AddShippingAddressActivity add = Robolectric.buildActivity(AddShippingAddressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.add_address_name)).setText("小林");
        ((EditText) add.findViewById(R.id.add_address_phone)).setText("13800000009");
        ((EditText) add.findViewById(R.id.add_address_province)).setText("江苏省-南京市-鼓楼区");
        ((EditText) add.findViewById(R.id.add_address_detail)).setText("中山路8号");
        // Saving sends the address, and the screen must finish once the server answers, which the
        // next wait relies on.
        add.findViewById(R.id.add_address_save).performClick();
        waitFor(add::isFinishing);
        controller.pause().resume();
        // The dash-joined region is shown joined without dashes, directly before the street.
        waitFor(() -> shows(list, "江苏省南京市鼓楼区中山路8号"));

        // row() gives the row view that holds the found text, so that row's own edit button is
        // clicked.
        row(find(list, "中山路8号")).findViewById(R.id.address_item_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ChangeShippingAddressActivity change = Robolectric.buildActivity(ChangeShippingAddressActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.add_address_detail)).setText("中山路10号");
        change.findViewById(R.id.add_address_save).performClick();
        waitFor(change::isFinishing);
        controller.pause().resume();
        waitFor(() -> shows(list, "中山路10号"));
        assertFalse(shows(list, "中山路8号"));

        // Deletes all three addresses one by one; before is read on each pass because the lambda
        // needs an effectively final value, and each wait expects exactly one fewer row.
        for (String detail : new String[]{"中山路10号", "世纪大道100号", "中关村大街1号"}) {
            int before = list.getAdapter().getItemCount();
            row(find(list, detail)).findViewById(R.id.address_item_delete).performClick();
            waitFor(() -> list.getAdapter().getItemCount() == before - 1);
        }
        // One delete request per row, three in all.
        assertEquals(3, rule.server().requests("/kaoyanProd/v1/netem/address/deleteAddress").size());
        // With no address left, the empty page shows its own button and the add button at the top
        // is gone.
        waitFor(() -> activity.findViewById(R.id.no_address_button).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.shipping_address_add).getVisibility());
    }
}
