/*
 * Robolectric tests of the ship offer and ship record screens, run against the stub server:
 * publishing an offer filled in from a new record, the detail and the publisher's other ships,
 * paging that fails and is retried, manage mode with editing, republishing and deleting, and form
 * checks with a refusal when logged out. Screens are opened from taps with open, and a finished
 * screen's result is handed back with giveBack so the list reloads. The manage helper builds the
 * intent with a "manage" flag that switches a list to the user's own entries. The pick helper goes
 * through the place search, and rows gives a laid-out list whose rows are its children.
 */
package com.app.changjiangchuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.changjiangchuan.ship.ShipActivity;
import com.app.changjiangchuan.ship.ShipPublishActivity;
import com.app.changjiangchuan.shipRecord.ShipRecordActivity;
import com.app.changjiangchuan.shipRecord.ShipRecordPublishActivity;
import com.app.changjiangchuan.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShipTest extends StubServerTest {

    @Test
    public void aShipOfferFilledFromANewRecordShowsInTheShipList() throws Exception {
        loginAs("13700000001");
        syncDictionaries();
        // The record is published first, so the offer form opened later can fill its name and
        // tonnage from it.
        Activity record = Robolectric.setupActivity(ShipRecordPublishActivity.class);
        type(record, R.id.edit_cm_value, "长江一号");
        type(record, R.id.text_zd_value, "1200");
        tap(record, R.id.text_fb);
        await(record::isFinishing);

        Activity list = Robolectric.setupActivity(ShipActivity.class);
        Activity publish = open(list, R.id.bar_right);
        // The form fills in asynchronously: the name is awaited, and only then is the tonnage
        // "1200" read.
        await(() -> text(publish, R.id.text_cymc_value).equals("长江一号"));
        assertEquals("1200", text(publish, R.id.text_min_value));
        pick(publish, R.id.text_kcg_value, "武汉");
        pick(publish, R.id.text_mdg_value, "南京");
        tap(publish, R.id.text_fb);
        await(publish::isFinishing);
        // Handing the finished form's result back makes the list reload, which the wait below
        // depends on.
        giveBack(list, publish);

        // Newest first: the reloaded list starts with the new offer.
        await(() -> rows(list).getChildCount() > 0 && text(rows(list).getChildAt(0), R.id.text_qsg).equals("武汉"));
        View row = rows(list).getChildAt(0);
        assertEquals("南京", text(row, R.id.text_mdg));
        // Tonnage is shown with a unit: "1200" becomes "1200吨".
        assertEquals("1200吨", text(row, R.id.text_dw));
        // The offer names the record: its detail leads to the record's own screen.
        Activity detail = open(list, row);
        await(() -> text(detail, R.id.text_cm_value).equals("长江一号"));
        Activity recordDetail = open(detail, R.id.tv_ship_record);
        // The record's own screen shows the same tonnage with its unit.
        await(() -> text(recordDetail, R.id.text_zd_value).equals("1200吨"));
    }

    @Test
    public void aShipDetailNamesWhereTheShipIsAndLeadsToItsPublishersOtherShips() throws Exception {
        loginAs("13700000002");
        // Both offers carry the same time value, yet 宜昌号 is listed first, so the order follows the
        // order of publishing and not this field.
        call("ship/publish", "title", "江宁号", "dunwei", "800", "suozaidi", "南京", "daodadi", "上海", "time", "1700000000");
        call("ship/publish", "title", "宜昌号", "dunwei", "900", "suozaidi", "宜昌港", "daodadi", "重庆", "time", "1700000000");
        Activity list = Robolectric.setupActivity(ShipActivity.class);
        await(() -> rows(list).getChildCount() > 0);
        // The next ship/detail request fails, and the returned flag is set once that failure has
        // happened.
        AtomicBoolean failed = failNext("ship/detail");
        Activity failedDetail = open(list, rows(list).getChildAt(0));
        await(failed::get);
        tap(failedDetail, R.id.tv_ship_record); // shown before the detail comes: nothing opens
        // With no detail loaded, tapping the record link starts nothing; a second open below then
        // loads it normally.
        assertNull(shadowOf(failedDetail).getNextStartedActivity());
        Activity detail = open(list, rows(list).getChildAt(0));

        // The location text is the last to fill, so it is awaited before the other fields are
        // read.
        await(() -> text(detail, R.id.text_ais_value).contains("位于"));
        assertEquals("宜昌号", text(detail, R.id.text_cm_value));
        assertTrue(text(detail, R.id.text_ais_value).endsWith("位于湖北省宜昌市"));
        Activity history = open(detail, R.id.ly_publish);
        // The publisher's other ships are both offers; the older 南京 offer comes second, at row 1.
        await(() -> rows(history).getChildCount() == 2);
        assertEquals("南京", text(rows(history).getChildAt(1), R.id.text_qsg));
    }

    @Test
    public void theShipListAsksAgainForAPageThatFailed() throws Exception {
        loginAs("13700000006");
        // Eleven offers: the first page holds 10, so the eleventh only comes with the second page,
        // which is made to fail once and is then asked for again.
        for (int i = 0; i < 11; i++) {
            call("ship/publish", "title", "页" + i, "dunwei", "100", "suozaidi", "镇江", "daodadi", "上海", "time", "1700000000");
        }
        Activity list = Robolectric.setupActivity(ShipActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 10);
        loadMoreAfterFailure(rows, "ship/list");
        // Row 10 is the eleventh offer, which only the retried page brings.
        assertEquals("镇江", text(row(rows, 10), R.id.text_qsg));
    }

    @Test
    public void inManageModeOwnShipsAreEditedRepublishedAndDeleted() throws Exception {
        loginAs("13700000003");
        call("ship/publish", "title", "甲号", "dunwei", "500", "suozaidi", "芜湖", "daodadi", "上海", "time", "1700000000");
        call("ship/publish", "title", "乙号", "dunwei", "600", "suozaidi", "九江", "daodadi", "武汉", "time", "1700000000");
        // With the manage flag the list shows only this user's ships, with edit, republish and
        // delete buttons.
        Activity list = Robolectric.buildActivity(ShipActivity.class, manage(ShipActivity.class)).setup().get();
        await(() -> rows(list).getChildCount() == 2);

        // Newest first, row 1 is 甲号, the first one published; its origin 芜湖 confirms this in the
        // form.
        Activity edit = open(list, rows(list).getChildAt(1).findViewById(R.id.text_edit));
        await(() -> text(edit, R.id.text_kcg_value).equals("芜湖"));
        type(edit, R.id.text_min_value, "550");
        pick(edit, R.id.text_mdg_value, "南通");
        tap(edit, R.id.text_fb);
        await(edit::isFinishing);
        giveBack(list, edit);
        await(() -> rows(list).getChildCount() == 2 && text(rows(list).getChildAt(1), R.id.text_dw).equals("550吨"));
        // The destination picked is added after the existing one instead of replacing it: "上海"
        // plus "南通" shows as "上海，南通".
        assertEquals("上海，南通", text(rows(list).getChildAt(1), R.id.text_mdg));

        rows(list).getChildAt(1).findViewById(R.id.text_publish).performClick();
        await(() -> "重新发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = Robolectric.buildActivity(ShipActivity.class, manage(ShipActivity.class)).setup().get();
        await(() -> rows(again).getChildCount() == 2);
        // Republishing moves the edited ship to the top, so a freshly loaded list has 芜湖 at row 0.
        assertEquals("芜湖", text(rows(again).getChildAt(0), R.id.text_qsg));
        rows(again).getChildAt(1).findViewById(R.id.text_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(again).getChildCount() == 1);
        // After a delete, the list sets result code 10000 for whoever opened it.
        assertEquals(10000, shadowOf(again).getResultCode());

        // A fresh list reads from the server again, confirming that only 芜湖 was kept.
        Activity last = Robolectric.buildActivity(ShipActivity.class, manage(ShipActivity.class)).setup().get();
        await(() -> rows(last).getChildCount() == 1);
        assertEquals("芜湖", text(rows(last).getChildAt(0), R.id.text_qsg));
    }

    @Test
    public void shipRecordsAreListedOpenedAndEdited() throws Exception {
        loginAs("13700000004");
        syncDictionaries();
        Activity list = Robolectric.buildActivity(ShipRecordActivity.class, manage(ShipRecordActivity.class)).setup().get();
        // The add entry is awaited before it is tapped.
        await(() -> list.findViewById(R.id.text_title).getVisibility() == View.VISIBLE);
        Activity publish = open(list, R.id.text_title);
        type(publish, R.id.edit_cm_value, "汉江三号");
        type(publish, R.id.text_ais_value, "413000001");
        type(publish, R.id.text_zd_value, "2000");
        ((RadioGroup) publish.findViewById(R.id.radiogroup_fcsb)).check(R.id.radio_yb);
        tap(publish, R.id.bar_right);
        await(publish::isFinishing);
        giveBack(list, publish);
        await(() -> rows(list).getChildCount() == 1);
        assertEquals("汉江三号", text(rows(list).getChildAt(0), R.id.text_ship_name));
        assertEquals(View.GONE, rows(list).getChildAt(0).findViewById(R.id.text_mmsi).getVisibility()); // no blank line

        Activity detail = open(list, rows(list).getChildAt(0));
        await(() -> text(detail, R.id.text_cm_value).equals("汉江三号"));
        assertEquals("413000001", text(detail, R.id.text_ais_value));
        assertEquals("2000吨", text(detail, R.id.text_zd_value));
        assertEquals("雨布", text(detail, R.id.text_fcsb_value));

        // The edit form fills in from the stored record, including the checked radio button.
        Activity edit = open(list, rows(list).getChildAt(0).findViewById(R.id.text_edit));
        await(() -> text(edit, R.id.edit_cm_value).equals("汉江三号"));
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_yb)).isChecked());
        type(edit, R.id.edit_cm_value, "汉江五号");
        tap(edit, R.id.text_fb);
        await(edit::isFinishing);
        giveBack(list, edit);
        await(() -> rows(list).getChildCount() == 1 && text(rows(list).getChildAt(0), R.id.text_ship_name).equals("汉江五号"));

        // Ten more records make 11 in all: the first page shows 10, and the eleventh comes only
        // through the retried page.
        for (int i = 1; i <= 10; i++) {
            call("shipRecord/publish", "chuanming", "汉江" + i + "号", "dunwei", "1000", "shipType", "1");
        }
        Activity more = Robolectric.buildActivity(ShipRecordActivity.class, manage(ShipRecordActivity.class)).setup().get();
        RecyclerView records = more.findViewById(R.id.recyclerview);
        await(() -> records.getAdapter().getItemCount() == 10);
        loadMoreAfterFailure(records, "shipRecord/list");
        assertEquals(11, records.getAdapter().getItemCount());
    }

    @Test
    public void formsStopAtAMissingFieldAndServerRefusalsReachTheUser() throws Exception {
        // No login in this test, so the client checks pass and the server refuses.
        Activity publish = Robolectric.setupActivity(ShipPublishActivity.class);
        type(publish, R.id.text_min_value, "700");
        // Only the tonnage is filled, so the first missing field reported is the location.
        tap(publish, R.id.text_fb);
        assertEquals("请填写所在地", ShadowToast.getTextOfLatestToast());
        pick(publish, R.id.text_kcg_value, "岳阳");
        pick(publish, R.id.text_mdg_value, "荆州");
        tap(publish, R.id.text_fb);
        // Not logged in: the server's refusal is shown and the login screen opens.
        await(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertFalse(publish.isFinishing());

        // Once logged in, a record without tonnage is stopped on the client before any request;
        // the screen stays open.
        loginAs("13700000005");
        syncDictionaries();
        Activity record = Robolectric.setupActivity(ShipRecordPublishActivity.class);
        type(record, R.id.edit_cm_value, "无吨位号");
        tap(record, R.id.text_fb);
        assertEquals("请填写装货吨位", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
    }

    /** A list screen's intent as MineFragment makes it: the bundle's "manage" flag as an extra. */
    private static Intent manage(Class<? extends Activity> screen) {
        Bundle bundle = new Bundle();
        // The bundle's boolean is copied into the intent's extras under "manage".
        bundle.putBoolean("manage", true);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    /** Opens a place search from a form field, types the place and confirms it. */
    private static void pick(Activity form, int field, String place) throws Exception {
        // The search screen is opened from the field's tap; its result is handed back so the field
        // shows the confirmed place.
        Activity search = open(form, field);
        type(search, R.id.text_search, place);
        tap(search, R.id.text_ok);
        giveBack(form, search);
    }

    /** The screen's list, laid out so that its rows are its children. */
    private static RecyclerView rows(Activity activity) {
        return laidOut(activity, R.id.recyclerview);
    }
}
