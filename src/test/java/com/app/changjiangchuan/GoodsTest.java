/*
 * Robolectric tests for goods offers against the stub server, worked through the app's own
 * screens: publishing with the pickers, paging and filtering the list, opening a detail paid for
 * with points, reporting, rating, the related-people and other-offers lists, logging in from a
 * detail or rating screen, manage-mode edit, delete and republish, and place history per user.
 * Setup is mostly direct calls in the logged-in user's session (publish, myOffers), while the
 * checks go through the screens. Screens opened from another are built from the intent that screen
 * started, and their results are handed back with giveBack.
 */
package com.app.changjiangchuan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.EvaluateActivity;
import com.app.changjiangchuan.common.ui.HistoryGoodsActivity;
import com.app.changjiangchuan.common.ui.RelationshipActivity;
import com.app.changjiangchuan.common.ui.SjhyDialog;
import com.app.changjiangchuan.goods.GoodsActivity;
import com.app.changjiangchuan.goods.GoodsDetailActivity;
import com.app.changjiangchuan.goods.GoodsEditActivity;
import com.app.changjiangchuan.goods.GoodsPublishActivity;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.goods.model.GoodsListResponse;
import com.app.changjiangchuan.mine.PriceActivity;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.utils.PreferencesUtils;

import android.os.Bundle;
import com.app.changjiangchuan.goods.model.GoodsModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends StubServerTest {

    @Test
    public void anOfferPublishedWithThePickersShowsInTheListAndItsDetail() throws Exception {
        // The dictionary sync gives the form's pickers their entries.
        loginAs("13900040001");
        syncDictionaries();
        Activity list = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        // bar_right starts the form; its started intent is used to build the form, so the form
        // gets what the list passed it.
        tap(list, R.id.bar_right);
        Intent toForm = shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(GoodsPublishActivity.class, toForm).setup().get();

        // Each picker is a screen of its own, opened from a form field, whose result giveBack
        // hands back to the form.
        Activity goodsPicker = open(form, R.id.text_hymc_value);
        type(goodsPicker, R.id.text_search, "玉米");
        tap(goodsPicker, R.id.text_ok);
        giveBack(form, goodsPicker);
        // Publishing is tried early to check the form's order of checks: the weight is asked for
        // first, then the ports.
        tap(form, R.id.bar_right);
        assertEquals("请填写货物重量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.text_hwzl_value, "800");
        tap(form, R.id.bar_right);
        assertEquals("请选择港口", ShadowToast.getTextOfLatestToast());

        Activity from = open(form, R.id.text_sfg_value);
        row(from.findViewById(R.id.recyclerview_hot), 1).performClick();   // 0 is "不限"
        giveBack(form, from);
        Activity to = open(form, R.id.text_mdg_value);
        type(to, R.id.text_search, "芜");
        // Searching "芜" and picking the first keyword match sets the destination that the list
        // shows as 芜湖.
        row(to.findViewById(R.id.recyclerview_keyword), 0).performClick();
        giveBack(form, to);
        tap(form, R.id.text_zhqsr_value);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May: the list later shows "2030年05月20日".
        date.updateDate(2030, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog posts its button click
        // The ship tonnage range, shown in the detail as "500-1000吨".
        type(form, R.id.text_cbdw_min, "500");
        type(form, R.id.text_cbdw_max, "1000");
        tap(form, R.id.bar_right);

        // The form finishes once the server accepts the offer.
        await(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        giveBack(list, form);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> "玉米".equals(text(row(rows, 0), R.id.text_hymc)));
        // Row 1 of the hot list comes out as 上海 for the departure port.
        assertEquals("上海", text(row(rows, 0), R.id.text_qsg));
        assertEquals("芜湖", text(row(rows, 0), R.id.text_mdg));
        assertEquals("2030年05月20日", text(row(rows, 0), R.id.text_rq));
        assertEquals("800", text(row(rows, 0), R.id.text_dw));
        // The list itself must then carry result code 10000.
        assertEquals(10000, shadowOf(list).getResultCode());

        // The viewed mark is hidden before the detail has been opened.
        assertNotEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_viewed).getVisibility());
        row(rows, 0).performClick();
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> "玉米".equals(text(detail, R.id.text_hwmc_value)));
        assertEquals("500-1000吨", text(detail, R.id.text_cbyq_value));
        // The detail shows 散货船 as the ship type, though the form never set one.
        assertEquals("散货船", text(detail, R.id.text_sxcx_value));
        // Rebinding the rows reads the viewed state again, so the mark now shows.
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_viewed).getVisibility());
    }

    @Test
    public void theListPagesOnLoadMoreAndFiltersByTonnageAndName() throws Exception {
        loginAs("13900040002");
        // Eleven offers of tonnage 100 to 110; the first load holds ten of them.
        for (int i = 0; i < 11; i++) {
            publish("页货", String.valueOf(100 + i));
        }
        Activity list = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 10);
        loadMoreAfterFailure(rows, "goods/list");
        // Newest first, so row 10, from the second page, is the first offer published, tonnage
        // "100".
        assertEquals("100", text(row(rows, 10), R.id.text_dw));

        tap(list, R.id.text_dw);
        // The tonnage header opens a popup holding the filter fields.
        View pop = popup();
        ((TextView) pop.findViewById(R.id.text_dunwei_min)).setText("105");
        ((TextView) pop.findViewById(R.id.text_dunwei_max)).setText("103");
        // A minimum of 105 with a maximum of 103 is refused with a toast.
        pop.findViewById(R.id.text_ok).performClick();
        assertEquals("最大吨位必须大于最小吨位", ShadowToast.getTextOfLatestToast());
        ((TextView) pop.findViewById(R.id.text_dunwei_min)).setText("103");
        ((TextView) pop.findViewById(R.id.text_dunwei_max)).setText("105");
        ((TextView) pop.findViewById(R.id.edit_goods)).setText("页货");
        pop.findViewById(R.id.text_ok).performClick();
        // 103 to 105 with the name 页货 leaves three offers, 103, 104 and 105; newest first, row 0
        // is "105" and row 2 is "103".
        await(() -> rows.getAdapter().getItemCount() == 3 && "103".equals(text(row(rows, 2), R.id.text_dw)));
        assertEquals("105", text(row(rows, 0), R.id.text_dw));
        // The header then shows the chosen range.
        assertEquals("103-105", text(list, R.id.text_dw));
    }

    @Test
    public void aViewerPaysPointsThenReportsRatesAndSeesContactsAndOtherGoods() throws Exception {
        loginAs("13900040003");
        publish("钢板", "300");
        publish("钢管", "200");
        // Newest first, so entry 1 is 钢板, the first of the two offers published.
        String aid = myOffers().get(1).getAid();
        loginAs("13900040004");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("aid", aid);
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        await(() -> detail.findViewById(R.id.layout_view_details).getVisibility() == View.VISIBLE);
        // The phone number stays empty until the viewer pays to see the details.
        assertEquals("", text(detail, R.id.text_tel));

        // Seeing the details spends the viewer's points and shows the actions with the publisher's
        // phone.
        tap(detail, R.id.text_view_details);
        await(() -> detail.findViewById(R.id.layout_action).getVisibility() == View.VISIBLE);
        assertEquals("13900040003", text(detail, R.id.text_tel));
        // Asked in the viewer's session: the viewer's scores must be 90 afterwards.
        assertTrue(call("user/getUserInfo").contains("\"scores\":90"));

        tap(detail, R.id.text_complain);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.text_complaint)).setText("电话打不通");
        // The report goes out with the typed text; the toast confirms it was submitted.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "举报内容已提交".equals(ShadowToast.getTextOfLatestToast()));

        tap(detail, R.id.ly_contact);
        Intent toRate = shadowOf(detail).getNextStartedActivity();
        // ly_contact opens the rating screen; its intent is kept so a second copy can be built
        // below.
        Activity rate = Robolectric.buildActivity(EvaluateActivity.class, toRate).setup().get();
        tap(rate, R.id.tv_mark);
        View pop = popup();
        ((RadioButton) pop.findViewById(R.id.tv_hz)).setChecked(true);
        pop.findViewById(R.id.tv_ok).performClick();
        await(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new screen from the same intent loads the counts from the server again, so the one
        // mark shows as "1".
        Activity again = Robolectric.buildActivity(EvaluateActivity.class, toRate).setup().get();
        await(() -> "1".equals(text(again, R.id.tv_hz_count)));

        tap(detail, R.id.ly_friends);
        Activity friends = Robolectric.buildActivity(RelationshipActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView people = friends.findViewById(R.id.recyclerview);
        await(() -> people.getAdapter().getItemCount() == 1);
        // The people list for this offer holds just the viewer.
        assertEquals("13900040004", text(row(people, 0), R.id.text_mobile));

        tap(detail, R.id.ly_publish);
        Activity others = Robolectric.buildActivity(HistoryGoodsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView goods = others.findViewById(R.id.recyclerview);
        await(() -> goods.getAdapter().getItemCount() == 2);
        // The publisher's other offers list both; newest first, row 0 is 钢管.
        assertEquals("钢管", text(row(goods, 0), R.id.text_hymc));
    }

    @Test
    public void aViewerShortOfPointsIsOfferedMembershipOrSharing() throws Exception {
        loginAs("13900040005");
        // Eleven offers: ten for the viewer to spend points on through the API and one more to be
        // viewed on screen.
        for (int i = 0; i < 11; i++) {
            publish("煤", "50");
        }
        List<GoodsListModel> offers = myOffers();
        loginAs("13900040006");
        // Ten paid views through the API leave the viewer short for the eleventh, which goes
        // through the UI.
        for (int i = 0; i < 10; i++) {
            call("user/viewDetail", "aid", offers.get(i).getAid());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("aid", offers.get(10).getAid());
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        await(() -> detail.findViewById(R.id.layout_view_details).getVisibility() == View.VISIBLE);
        tap(detail, R.id.text_view_details);

        // The shortage is answered with an SjhyDialog, which may show only after the server
        // replies.
        await(() -> ShadowDialog.getLatestDialog() instanceof SjhyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("积分不足，升级会员或分享朋友圈可获得积分", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("获取积分", ((TextView) dialog.findViewById(R.id.tv_share)).getText().toString());
        // tv_ok leads to PriceActivity.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(PriceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The details stay behind the view button, as nothing was paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_view_details).getVisibility());
    }

    @Test
    public void aDetailOpenedLoggedOutOffersTheLogin() throws Exception {
        loginAs("13900040007");
        publish("大米", "200");
        String aid = myOffers().get(0).getAid();
        // Clearing the cookies drops the session with the server, and the flag and the stored user
        // clear the app's own login state.
        logOut();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("aid", aid);
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        await(() -> detail.findViewById(R.id.layout_logout).getVisibility() == View.VISIBLE);
        // Logged out, the login layout shows and the view-details layout is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.layout_view_details).getVisibility());

        logInFrom(detail, "13900040008", "pw8");
        // Once the login result is handed back, the screen swaps the two layouts.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_view_details).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.layout_logout).getVisibility());
    }

    @Test
    public void aViewerLoggingInOnTheRatingScreenSpendsPointsOnTheOfferItCameFrom() throws Exception {
        loginAs("13900040010");
        publish("小麦", "300");
        // The offer's detail JSON is parsed into the model that the rating screen takes as its
        // "model" extra.
        GoodsModel model = new Gson().fromJson(call("goods/detail", "aid", myOffers().get(0).getAid()), GoodsModel.class);
        logOut();
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtras(extras);
        // The rating screen is opened while logged out, as the detail would open it.
        Activity rating = Robolectric.buildActivity(EvaluateActivity.class, open).setup().get();

        logInFrom(rating, "13900040011", "pw11");
        // After logging in here, viewing the details must spend the new user's points on this
        // offer: the await ends once scores read 90.
        tap(rating, R.id.text_view_details);
        await(() -> call("user/getUserInfo").contains("\"scores\":90"));
    }

    /** Registers the phone, logs in on the login screen that the screen's 登录 opens, and hands its result back. */
    private static void logInFrom(Activity screen, String phone, String password) throws Exception {
        registerOnServer(phone, password);
        Activity login = open(screen, R.id.text_login);
        type(login, R.id.text_tel, phone);
        type(login, R.id.text_password, password);
        tap(login, R.id.btn_login);
        await(login::isFinishing);
        giveBack(screen, login);
    }

    /** Logged out as the profile's 退出 does it. */
    private static void logOut() {
        // Cookies, the login flag and the stored "user" preference are all reset.
        EasyHttp.getCookieJar().removeAll();
        App.getInstance().setLogin(false);
        PreferencesUtils.putString(App.getInstance(), "user", "");
    }

    /** Publishes 甲, 乙 and 丙, then opens the manage list once it shows all three, 丙 first. */
    private static Activity manageThreeOffers() throws Exception {
        // Published in this order, so the newest-first list shows 丙, 乙, 甲.
        publish("甲", "10");
        publish("乙", "20");
        publish("丙", "30");
        // The "manage" extra opens the list of one's own offers with edit, delete and publish
        // buttons.
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("manage", true);
        Activity list = Robolectric.buildActivity(GoodsActivity.class, manage).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void inManageModeOneEditsDeletesAndRepublishesOwnOffers() throws Exception {
        loginAs("13900040009");
        syncDictionaries();
        Activity list = manageThreeOffers();
        RecyclerView rows = list.findViewById(R.id.recyclerview);

        // Row 0 is 丙; its weight is changed to 35.
        row(rows, 0).findViewById(R.id.text_edit).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(GoodsEditActivity.class, toEdit).setup().get();
        await(() -> "丙".equals(text(edit, R.id.text_hymc_value)));
        type(edit, R.id.text_hwzl_value, "35");
        tap(edit, R.id.bar_right);
        await(edit::isFinishing);
        giveBack(list, edit);
        // After the edit's result is handed back, the list reloads and row 0 shows 35.
        await(() -> "35".equals(text(row(rows, 0), R.id.text_dw)));

        // Deleting row 1, 乙, leaves 丙 and 甲, so row 1 is then 甲.
        row(rows, 1).findViewById(R.id.text_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Republishing 甲 makes it the newest offer.
        row(rows, 1).findViewById(R.id.text_publish).performClick();
        await(() -> "重新发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // Two offers remain: 甲 first after republishing, then 丙 with its weight of 35.
        List<GoodsListModel> mine = myOffers();
        assertEquals(2, mine.size());
        assertEquals("甲", mine.get(0).getTitle());
        assertEquals("35", mine.get(1).getDunwei());
    }

    @Test
    public void aDeleteAnsweredAfterTheNextIsAskedRemovesOnlyItsOwnOffer() throws Exception {
        loginAs("13900040020");
        Activity list = manageThreeOffers();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        deleteTwoOverlapping(rows);   // 丙, then 乙 while 丙's delete is under way
        // Only 甲 is left at row 0, so each delete removed its own offer and not whatever row sat
        // at its position by the time its answer came.
        assertEquals("甲", text(row(rows, 0), R.id.text_hymc));
    }

    @Test
    public void anOfferWithoutADateIsListedWithoutOne() throws Exception {
        loginAs("13900040021");
        // No time parameter, so the offer has no date.
        call("goods/publish", "title", "无期", "dunwei", "60", "dangqian", "南京", "mudidi", "上海");
        RecyclerView rows = Robolectric.setupActivity(GoodsActivity.class).findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("无期", text(row(rows, 0), R.id.text_hymc));
        // Without a date the date field stays empty.
        assertEquals("", text(row(rows, 0), R.id.text_rq));
    }

    @Test
    public void eachUserKeepsTheirOwnPlaceHistory() throws Exception {
        // Each user opens a new form and picks hot row 1 once; the history must then hold exactly
        // one entry for each, so the second user does not see the first one's pick.
        syncDictionaries();
        for (String phone : new String[]{"13900040022", "13900040023"}) {
            loginAs(phone);
            Activity form = Robolectric.setupActivity(GoodsPublishActivity.class);
            row(open(form, R.id.text_sfg_value).findViewById(R.id.recyclerview_hot), 1).performClick();
            // A second open of the same picker shows the history from the pick just made.
            RecyclerView history = open(form, R.id.text_sfg_value).findViewById(R.id.recyclerView_history);
            assertEquals(1, history.getAdapter().getItemCount());
        }
    }

    /** Publishes an offer in the logged-in user's session, as the publish screen would. */
    private static void publish(String title, String tonnage) throws Exception {
        // The time is sent in epoch seconds.
        call("goods/publish", "title", title, "dunwei", tonnage, "suoxu1", "500", "suoxu2", "1000",
                "dangqian", "南京", "mudidi", "上海", "chuanxing", "1",
                "time", String.valueOf(System.currentTimeMillis() / 1000), "yunjia", "0", "remarks", "");
    }

    /** The logged-in user's offers, newest first. */
    private static List<GoodsListModel> myOffers() throws Exception {
        // A page size of 50 holds every offer a single test publishes, and isMyPage limits the
        // list to the logged-in user's own offers.
        String json = call("goods/list", "isMyPage", "true", "_size", "50");
        return new ArrayList<>(new Gson().fromJson(json, GoodsListResponse.class).getRecords());
    }
}
