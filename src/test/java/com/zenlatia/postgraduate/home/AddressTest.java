/*
 * Tests the address picker opened from a course page, against the fake server, with a token for
 * user 1 set before each test. One test adds an address (first with a phone number the form
 * rejects), reloads the list, edits the first row, deletes the new row and then picks a remaining
 * row as the result. Server records are checked directly. Result intents carry the chosen address
 * as a serialized MyAddressResult.DataBean under AddressDataBeanKey.
 */
package com.zenlatia.postgraduate.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.address.AddShippingAddressActivity;
import com.zenlatia.postgraduate.ui.activity.address.ChangeShippingAddressActivity;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.zenlatia.postgraduate.home.HomeTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the course page's address picker lists, adds, edits, deletes and returns the user's addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddressTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Before
    public void logIn() {
        KVUtils.putString("token_key", rule.server().issueToken(1));
    }

    /**
     * Fills the four form fields that the add and change screens share; the province field takes
     * province, city and district joined by hyphens.
     */
    private static void fill(Activity screen, String name, String phone, String province, String detail) {
        ((EditText) screen.findViewById(R.id.add_address_name)).setText(name);
        ((EditText) screen.findViewById(R.id.add_address_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.add_address_province)).setText(province);
        ((EditText) screen.findViewById(R.id.add_address_detail)).setText(detail);
    }

    @Test
    public void pickAddAndEditAddresses() throws Exception {
        ActivityController<CourseDetailAddressActivity> picker = Robolectric.buildActivity(CourseDetailAddressActivity.class,
                new Intent().putExtra(CourseDetailAddressActivity.INDEX, "2")).setup();
        // The tall-screen qualifier on the class lets the RecyclerView lay out every row, so
        // findViewHolderForAdapterPosition returns holders for rows 0 to 2.
        RecyclerView list = picker.get().findViewById(R.id.shipping_address_recycler);
        waitFor(() -> shows(list, "世纪大道100号"));

        picker.get().findViewById(R.id.shipping_address_add).performClick();
        Intent add = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(AddShippingAddressActivity.class.getName(), add.getComponent().getClassName());
        AddShippingAddressActivity adding = Robolectric.buildActivity(AddShippingAddressActivity.class, add).setup().get();
        fill(adding, "小林", "1380000001", "江苏省-南京市-鼓楼区", "中山路8号");
        adding.findViewById(R.id.add_address_save).performClick();
        // The phone 1380000001 has only ten digits, so saving is refused with a toast and no
        // create request reaches the server.
        assertEquals("请输入正确的手机号", HomeTestSupport.toast());
        assertEquals(0, rule.server().requests("/kaoyanProd/v1/netem/address/createAddress").size());
        ((EditText) adding.findViewById(R.id.add_address_phone)).setText("13800000001");
        adding.findViewById(R.id.add_address_save).performClick();
        waitFor(adding::isFinishing);
        JsonObject created = rule.server().find("addresses", "detailAddress", "中山路8号");
        assertEquals(1, created.get("userId").getAsInt());

        // Pausing and resuming the picker makes it load its list again, which is how the new
        // address appears.
        picker.pause().resume();
        waitFor(() -> shows(list, "中山路8号"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_item_edit).performClick();
        Intent change = shadowOf(picker.get()).getNextStartedActivity();
        ChangeShippingAddressActivity changing = Robolectric.buildActivity(ChangeShippingAddressActivity.class, change).setup().get();
        // The edit screen gets the row's data in its intent; that bean's id is then used to look
        // the record up on the server.
        MyAddressResult.DataBean first = (MyAddressResult.DataBean) change.getSerializableExtra("AddressDataBeanKey");
        assertEquals(first.detailAddress, ((EditText) changing.findViewById(R.id.add_address_detail)).getText().toString());
        ((EditText) changing.findViewById(R.id.add_address_detail)).setText("中关村大街2号");
        changing.findViewById(R.id.add_address_save).performClick();
        waitFor(changing::isFinishing);
        assertEquals("中关村大街2号", rule.server().find("addresses", "id", first.id).get("detailAddress").getAsString());

        // Row 2 is the address created above, as the wait for its text to vanish shows.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.address_item_delete).performClick();
        waitFor(() -> !shows(list, "中山路8号"));
        // Deleting marks the record with isDeleted 1, and the same JSON object stays in the store.
        assertEquals(1, created.get("isDeleted").getAsInt());
        // picking a row returns it to the course page
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_item_content).performClick();
        // Tapping a row sets RESULT_OK, with that row's address in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        MyAddressResult.DataBean picked = (MyAddressResult.DataBean) shadowOf(picker.get()).getResultIntent().getSerializableExtra("AddressDataBeanKey");
        assertEquals("世纪大道100号", picked.detailAddress);
    }
}
