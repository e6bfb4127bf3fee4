/*
 * Robolectric tests that drive the ship map screens against the stub server. Each test logs in
 * when it needs an account, opens a screen, and waits with await for results that arrive
 * asynchronously. It then acts through taps, typed text and picker choices, and asserts on
 * markers, overlays, popups, toasts and dialogs. The private helpers read the AMap map through
 * reflection, finding markers by exact position and overlays by type, and simulate touches on the
 * map and on list rows. setRank edits the account the server keeps, so a test can make the app's
 * idea of a member differ from the server's.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.Text;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.home.MainActivity;
import com.app.changjiangchuan.map.AddShipFollowActivity;
import com.app.changjiangchuan.map.FindShipActivity;
import com.app.changjiangchuan.map.MapActivity;
import com.app.changjiangchuan.map.SearchShipActivity;
import com.app.changjiangchuan.map.SelectAddressActivity;
import com.app.changjiangchuan.map.SelectChuanzhaActivity;
import com.app.changjiangchuan.map.SendSMSActivity;
import com.app.changjiangchuan.map.ShipFilterActivity;
import com.app.changjiangchuan.map.ShipFollowListActivity;
import com.app.changjiangchuan.map.ShipFollowSettingActivity;
import com.app.changjiangchuan.pay.PayShipFollowActivity;
import com.app.changjiangchuan.pay.PayShipUpgradeActivity;
import com.app.changjiangchuan.pay.PaySmsActivity;
import com.app.changjiangchuan.ship.ShipActivity;
import com.google.gson.Gson;
import com.library.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ships of stubs/server/resources/mapships.txt; the map opens on Nanjing. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends StubServerTest {

    /**
     * Each place is {latitude, longitude}. markers() matches a marker only when both axes lie
     * within 1e-6 degrees, so these values must equal the positions the map draws.
     */
    private static final double[] SU_HANG = {32.1105, 118.7455}; // green, 4500 t
    private static final double[] CHANG_HANG = {32.1170, 118.7530}; // blue, went through 三峡船闸
    private static final double[] WAN_JIANG = {32.1246, 118.7618}; // green, 2800 t, beside 苏宁货1188
    /**
     * Not a ship: its marker only appears because the map's ship search also drew it.
     */
    private static final double[] REPAIRS = {32.1210, 118.7480}; // a service provider

    /**
     * Covers the colours of the drawn ships, a ship hidden in a group, and the popup before and
     * after the paid detail lookup. It also follows the ship, which turns its marker red, and
     * unfollows it.
     */
    @Test
    public void mapShowsTheShipsInViewInTheirColoursAndOneIsLookedUpFollowedAndUnfollowed() throws Exception {
        loginAs("13900000901");
        Activity map = openMap();
        // icon() gives 0 while no marker is drawn there, so this keeps polling until the ship
        // appears and is green.
        await(() -> icon(marker(map, SU_HANG)) == R.drawable.ship_green);
        assertEquals(R.drawable.ship_blue, icon(marker(map, CHANG_HANG)));
        assertNull(marker(map, WAN_JIANG)); // drawn as one group with 苏宁货1188
        await(() -> marker(map, REPAIRS) != null); // the search that drew the ships left it
        // drawn() lists every Marker overlay the map object holds, and getMapScreenMarkers only
        // those on screen. Equal counts mean no marker was kept for a place outside the view.
        assertEquals(drawn(map, Marker.class, null).size(), amap(map).getMapScreenMarkers().size()); // none off screen

        tapShip(map, SU_HANG);
        View green = popup();
        await(() -> text(green, R.id.tv_name).equals("苏航369"));
        // marker() returns only the top marker, so the whole stack at the place is checked for the
        // route's ais point.
        assertTrue(icons(map, SU_HANG).contains(R.drawable.ais)); // the route's point may lie on top
        assertEquals("4500吨", text(green, R.id.tv_tonnage));
        assertEquals("上海", text(green, R.id.tv_end));
        assertEquals("南京(3),南通(2),上海(1)", text(green, R.id.tv_address));
        // The phone stays empty until the detail lookup below, which also spends one of the day's
        // lookups shown in bar_right.
        assertEquals("", text(green, R.id.tv_phone));
        tap(green, R.id.tv_detail);
        await(() -> text(green, R.id.tv_phone).equals("13905100005"));
        await(() -> text(map, R.id.bar_right).equals("今日可查看剩余2条信息"));

        tap(green, R.id.tv_focus);
        await(() -> icon(marker(map, SU_HANG)) == R.drawable.ship_red);
        // Following redraws the ship's marker, but the one route polyline from the tap must still
        // be there.
        assertEquals(1, drawn(map, Polyline.class, null).size()); // the route stays
        tapShip(map, SU_HANG);
        View red = popup();
        await(() -> text(red, R.id.tv_name).equals("苏航369"));
        tap(red, R.id.tv_cancel);
        await(() -> icon(marker(map, SU_HANG)) == R.drawable.ship_green);
    }

    /**
     * Tapping a ship draws its last three days; a chosen date range then draws a second track
     * beside the first.
     */
    @Test
    public void trackOfTheLastThreeDaysThenOfChosenDates() throws Exception {
        loginAs("13900000902");
        Activity map = openMap();
        await(() -> marker(map, CHANG_HANG) != null);
        tapShip(map, CHANG_HANG);
        await(() -> drawn(map, Polyline.class, "points").size() == 1);
        // Three days at one point every 6 hours: 72 / 6 = 12 intervals, plus the start, gives 13
        // points.
        assertEquals(13, ((List<?>) drawn(map, Polyline.class, "points").get(0)).size()); // every 6 hours
        // Labels in the seconds form are counted. Twelve labels for 13 points means the last point
        // has none.
        assertEquals(12, labels(map, "yyyy-MM-dd HH:mm:ss").size()); // all but the last

        tap(popup(), R.id.tv_cbgj);
        View dates = popup();
        tap(dates, R.id.tv_start_time);
        LocalDate day = LocalDate.now().minusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 while DatePicker months run 0 to 11, so March (3) is set as
        // 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // LocalDate.toString gives yyyy-MM-dd, the form the start field is expected to show.
        assertEquals(day.toString(), text(dates, R.id.tv_start_time));
        tap(dates, R.id.img_search);
        // The first track is kept, so the new track is the second Polyline overlay.
        await(() -> drawn(map, Polyline.class, "points").size() == 2);
        // The minute form becomes \d\d\d\d-\d\d-\d\d \d\d:\d\d, and matches needs the whole label.
        // The first track's labels with seconds are therefore left out.
        List<Object> points = labels(map, "yyyy-MM-dd HH:mm");
        assertEquals(day + " 00:00", points.get(0));
        // Unlike the three-day track, every point of the chosen-dates track has a label.
        assertEquals(((List<?>) drawn(map, Polyline.class, "points").get(1)).size(), points.size());
    }

    @Test
    public void aCityPickedFromTheListsAndAShipSearchedByNameMoveTheMap() throws Exception {
        loginAs("13900000903");
        Activity map = openMap();
        await(() -> marker(map, SU_HANG) != null);
        // pickCity returns the dialog, whose own submit button applies the province and city.
        tap(pickCity(map, R.id.tv_city_switch, "湖北", "宜昌").findViewById(R.id.tv_city_submit));
        await(() -> icon(marker(map, new double[]{30.7000, 111.2950})) == R.drawable.ship_green);
        // After the move to Yichang, the Nanjing ship is no longer among the on-screen markers.
        assertNull(marker(map, SU_HANG));

        tap(map, R.id.text_search);
        Activity search = next(map, SearchShipActivity.class);
        type(search, R.id.text_search, "渝州");
        tap(search, R.id.tv_submit);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        await(() -> found.getAdapter().getItemCount() == 1);
        row(found, "渝州货运9").performClick();
        giveBack(map, search);
        // popup() is re-read on each poll. tv_weight marks the ship popup opened from search, and
        // the name must be the ship clicked there.
        await(() -> popup().findViewById(R.id.tv_weight) != null && text(popup(), R.id.tv_name).equals("渝州货运9"));
        await(() -> marker(map, new double[]{29.5700, 106.5900}) != null);

        tap(map, R.id.text_search);
        Activity again = next(map, SearchShipActivity.class);
        RecyclerView history = again.findViewById(R.id.recyclerView_history);
        // The search box's text is expected to be empty here, even though the last search typed
        // one.
        longPressAway(history, 0);
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals("", text(again, R.id.text_search));
    }

    /**
     * No login here. The filter screen combines ship type, place, lock and lock-passage count, and
     * the map then shows only the matching blue ship.
     */
    @Test
    public void filterByTypePlaceAndLockShowsOnlyMatchingShipsAndTheirCount() throws Exception {
        Activity map = openMap();
        await(() -> marker(map, CHANG_HANG) != null);
        tap(map, R.id.img_filter);
        Activity filter = next(map, ShipFilterActivity.class);
        tap(filter, R.id.tv_cblx_value);
        // Item 2 of the type dialog's list selects the archive type, which the blue ships have.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 船舶档案: the blue ships

        tap(filter, R.id.text_address_value);
        Activity places = next(filter, SelectAddressActivity.class);
        RecyclerView provinces = places.findViewById(R.id.recyclerView1);
        await(() -> provinces.getAdapter().getItemCount() > 0);
        row(provinces, "江苏").performClick();
        row(places.findViewById(R.id.recyclerView2), "南京").performClick();
        tap(places, R.id.text_submit);
        giveBack(filter, places);
        assertEquals("南京", text(filter, R.id.text_address_value));

        tap(filter, R.id.text_chuanzha_value);
        Activity locks = next(filter, SelectChuanzhaActivity.class);
        RecyclerView lockList = locks.findViewById(R.id.recyclerView3);
        await(() -> lockList.getAdapter().getItemCount() > 0);
        row(lockList, "三峡船闸").performClick();
        tap(locks, R.id.text_submit);
        giveBack(filter, locks);
        // Lock passages; the filter asks for ships that went through 三峡船闸 this many times.
        type(filter, R.id.text_times_value, "2");
        tap(filter, R.id.tv_submit);

        giveBack(map, filter);
        // tv_filter_num shows how many ships passed the filter.
        await(() -> text(map, R.id.tv_filter_num).equals("1"));
        assertEquals(R.drawable.ship_blue, icon(marker(map, CHANG_HANG)));
        assertNull(marker(map, SU_HANG));
    }

    /**
     * The follow limit starts at 5. Five follows added by MMSI fill it, a sixth from the map
     * brings the upgrade offer, and the list then deletes one and opens another on the map.
     */
    @Test
    public void followsAreAddedByHandCountedCappedListedAndShownOnTheMap() throws Exception {
        loginAs("13900000905");
        Activity map = openMap();
        tap(map, R.id.img_follow);
        // A controller, not a bare activity, is kept so pause().resume() can later make the list
        // reload.
        ActivityController<ShipFollowListActivity> list = start(map, ShipFollowListActivity.class);
        tap(list.get(), R.id.bar_right);
        ActivityController<ShipFollowSettingActivity> settings = start(list.get(), ShipFollowSettingActivity.class);
        await(() -> text(settings.get(), R.id.tv_count).equals("5"));
        assertEquals("0", text(settings.get(), R.id.tv_follow_num));
        tap(settings.get(), R.id.ly_pay);
        // The pay screen only needs to open; the test carries on from the settings screen.
        next(settings.get(), PayShipFollowActivity.class);

        tap(settings.get(), R.id.ly_add_manual);
        Activity add = next(settings.get(), AddShipFollowActivity.class);
        tap(add, R.id.text_fb);
        // Submitting with no MMSI is rejected with a toast before any request is made.
        assertEquals("请填写AIS九位码mmsi", ShadowToast.getTextOfLatestToast());
        type(add, R.id.text_ais_value, "413409999");
        tap(add, R.id.text_fb);
        // A nine-digit MMSI the server has no ship for gives this toast, and the add screen stays
        // open.
        await(() -> "未查询到该船舶，请核对MMSI".equals(ShadowToast.getTextOfLatestToast()));
        // The mobile given here comes back later in the popup of 汉江号.
        followByHand(settings.get(), "413401007", "13800000905");
        // Four more follows bring the total to five, the limit read from tv_count.
        for (String mmsi : new String[]{"413601012", "413401008", "413201009", "413501011"}) {
            followByHand(settings.get(), mmsi, "");
        }
        // Pausing and resuming the settings screen makes it fetch the follow count again.
        settings.pause().resume();
        await(() -> text(settings.get(), R.id.tv_follow_num).equals("5"));

        await(() -> marker(map, SU_HANG) != null);
        tapShip(map, SU_HANG);
        View green = popup();
        await(() -> text(green, R.id.tv_name).equals("苏航369"));
        // At the limit, following from the map opens the upgrade dialog instead of following.
        tap(green, R.id.tv_focus);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关注船舶已达上限5条，请升级船舶容量", shadowOf(offer).getMessage().toString());
        tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity pay = next(map, PayShipFollowActivity.class);
        assertEquals("300元", text(pay, R.id.text_cpjg_value));
        // Closes the pay screen without paying, so the limit stays at 5.
        payUnpaid(pay);

        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 5);
        // A long click asks to remove the follow; the dialog's positive button confirms it.
        row(rows, "峡江货运12").performLongClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> rows.getAdapter().getItemCount() == 4);
        row(rows, "汉江号").performClick();
        giveBack(map, list.get());
        View red = popup();
        await(() -> text(red, R.id.tv_name).equals("汉江号"));
        assertEquals("13800000905", text(red, R.id.tv_mobile));
        // Followed ships are drawn red on the map.
        await(() -> icon(marker(map, new double[]{30.6250, 114.3200})) == R.drawable.ship_red);
    }

    /**
     * The find-ship screen filters by place and tonnage, searches a ship by name, and moves with
     * the city picker. From there the SMS screen counts the matching ships and prices one message
     * per ship.
     */
    @Test
    public void shipsFoundNearAPlaceGetAnSmsOfferLeftUnpaid() throws Exception {
        loginAs("13900000906");
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "agreement", true);
        // The SDK is set up after the agreement flag is stored, before any location is read.
        App.getInstance().initSDK();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.1231);
        here.setLongitude(118.7602);
        // The last known GPS fix is the one the find-ship screen reads for where the user is.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity find = Robolectric.setupActivity(FindShipActivity.class);
        await(() -> marker(find, WAN_JIANG) != null);

        Dialog city = pickCity(find, R.id.tv_filter, "江苏", "南京");
        ((TextView) city.findViewById(R.id.text_weight_min)).setText("3000");
        ((TextView) city.findViewById(R.id.text_weight_max)).setText("5000");
        tap(city.findViewById(R.id.tv_city_submit));
        // WAN_JIANG, at 2800 t, falls below the 3000 t minimum and goes. The ship at the user's
        // fix stays, as it is within 3000 to 5000 t.
        await(() -> marker(find, WAN_JIANG) == null && marker(find, new double[]{32.1231, 118.7602}) != null);
        tapShip(find, new double[]{32.1231, 118.7602});
        // Tapping the ship opens a dialog naming it, not the map popup.
        assertEquals("苏宁货1188", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_ship));
        type(find, R.id.text_search, "安庆");
        tap(find, R.id.text_search);
        RecyclerView found = find.findViewById(R.id.recyclerview);
        await(() -> found.getAdapter().getItemCount() == 1);
        row(found, "安庆货运2").performClick(); // far off the view, and under the tonnage asked
        // The map moves to the searched ship even though the tonnage filter would leave it out.
        await(() -> marker(find, new double[]{30.5120, 117.0550}) != null);
        tap(pickCity(find, R.id.tv_filter, "湖北", "武汉").findViewById(R.id.tv_city_submit));
        // Nanjing ships lie near latitude 32.1, so a marker below 31 shows the view is now around
        // Wuhan.
        await(() -> amap(find).getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().latitude < 31)); // around Wuhan

        tap(find, R.id.bar_right);
        Activity sms = next(find, SendSMSActivity.class);
        tap(sms, R.id.text_fb);
        assertEquals("请选择船舶地点", ShadowToast.getTextOfLatestToast());
        // The loading dialog closes once the province list has arrived, so the spinners can be
        // filled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the provinces came
        pickCity(sms, R.id.text_add_address, "江苏", "南京");
        await(() -> text(sms, R.id.text_ship_count).equals("6"));
        type(sms, R.id.text_weight_min, "3000");
        type(sms, R.id.text_weight_max, "5000");
        // The tonnage range cuts the 6 ships in Nanjing to 4, and that count sets the order below.
        await(() -> text(sms, R.id.text_ship_count).equals("4"));
        type(sms, R.id.text_goods, "煤炭");
        type(sms, R.id.text_goods_weight, "3000");
        type(sms, R.id.text_start, "南京");
        type(sms, R.id.text_end, "武汉");
        tap(sms, R.id.text_fb);
        await(() -> shadowOf(sms).peekNextStartedActivity() != null);

        Activity pay = next(sms, PaySmsActivity.class);
        assertEquals("群发找船短信4条", text(pay, R.id.text_cpmc_value));
        // 4 messages at 0.40元 is 0.10元 each.
        assertEquals("0.40元", text(pay, R.id.text_cpjg_value));
        payUnpaid(pay);
    }

    /**
     * The app believes the member is rank 30, but the server counts lookups at rank 10. The fourth
     * detail lookup of the day therefore brings the upgrade dialog.
     */
    @Test
    public void aLapsedMemberOutOfLookUpsIsOfferedTheUpgradeLeftUnpaid() throws Exception {
        String phone = "13900000908";
        registerOnServer(phone, "pw" + phone);
        // The account must already be registered, as setRank looks the phone up in the server's
        // users.
        setRank(phone, 30);
        loginAs(phone); // the app keeps rank 30
        setRank(phone, 10);
        Activity map = openMap();
        double[][] ships = {SU_HANG, CHANG_HANG, {32.1302, 118.7701}, {32.1385, 118.7802}};
        await(() -> marker(map, ships[3]) != null);
        for (int n = 0; n < 4; n++) {
            // The lambdas below need an effectively final copy of the loop counter.
            int i = n;
            tapShip(map, ships[i]);
            View pop = popup();
            await(() -> pop.findViewById(R.id.tv_detail).getVisibility() == View.VISIBLE && text(pop, R.id.tv_name).length() > 0);
            tap(pop, R.id.tv_detail);
            // After lookups 0, 1 and 2 the counter reads 2, 1 and 0 left. Lookup 3 finds none left
            // and opens the dialog.
            await(() -> i == 3 ? ShadowAlertDialog.getLatestAlertDialog() != null
                    : text(map, R.id.bar_right).equals("今日可查看剩余" + (2 - i) + "条信息"));
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级船舶容量", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        payUnpaid(next(map, PayShipUpgradeActivity.class));
    }

    @Test
    public void aShipOpenedFromItsDetailIsCentredWithItsPopupAndMarker() throws Exception {
        loginAs("13900000909");
        // Publishes a ship through the server so that the ship list has exactly one row.
        call("ship/publish", "title", "宜昌号", "dunwei", "900", "suozaidi", "宜昌港", "daodadi", "重庆", "time", "1700000000");
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "agreement", true);
        Activity list = Robolectric.setupActivity(ShipActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 1);
        Activity detail = open(list, row(rows, 0));
        await(() -> detail.findViewById(R.id.tv_map).getVisibility() == View.VISIBLE);
        tap(detail, R.id.tv_map);
        // The map screen receives the window focus change only when it is delivered on the
        // controller by hand.
        ActivityController<MapActivity> map = start(detail, MapActivity.class); // the map has loaded
        map.windowFocusChanged(true);
        await(() -> text(popup(), R.id.tv_name).equals("宜昌号"));
        await(() -> marker(map.get(), new double[]{30.7000, 111.2950}) != null); // the ships around came
        // The published ship's own marker sits slightly apart from the neighbouring ship at the
        // Yichang position checked above.
        assertNotNull(marker(map.get(), new double[]{30.6960, 111.2900}));
    }

    /** As MainActivity's message tab opens it, once the agreement and location are granted. */
    private static Activity openMap() {
        // The stored agreement flag and the coarse location grant come before MainActivity is set
        // up, so the message tab can open the map.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "agreement", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Robolectric.setupActivity(MainActivity.class);
        tap(main, R.id.layout_message);
        return next(main, MapActivity.class);
    }

    /**
     * Requires the settings screen to be in front, because its manual-add entry starts the add
     * screen.
     */
    private static void followByHand(Activity settings, String mmsi, String mobile) throws Exception {
        tap(settings, R.id.ly_add_manual);
        Activity add = next(settings, AddShipFollowActivity.class);
        type(add, R.id.text_ais_value, mmsi);
        type(add, R.id.text_mobile_value, mobile);
        tap(add, R.id.text_fb);
        // Waiting until the add screen finishes means each follow is saved before the next one
        // starts.
        await(add::isFinishing);
    }

    /** WeChat (the screen's default) is not installed: the screen closes and nothing is paid. */
    private static void payUnpaid(Activity pay) throws Exception {
        tap(pay, R.id.text_submit);
        await(pay::isFinishing);
        // An empty next started activity shows that no payment screen was handed off to.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    private static AMap amap(Activity activity) {
        // The map view's id is bmapView on every screen these tests use.
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /** The marker drawn on top at the place, the one a tap there reaches, or null. */
    private static Marker marker(Activity activity, double[] at) {
        List<Marker> markers = markers(activity, at);
        // A list from markers() runs bottom to top, so its last entry is the one on top.
        return markers.isEmpty() ? null : markers.get(markers.size() - 1);
    }

    /** The markers at the place, from the bottom up. */
    private static List<Marker> markers(Activity activity, double[] at) {
        List<Marker> markers = new ArrayList<>();
        // Only on-screen markers are searched, so a ship outside the current view counts as
        // absent.
        for (Marker m : amap(activity).getMapScreenMarkers()) {
            // The 1e-6 degree margin absorbs floating rounding of the drawn positions while still
            // telling apart ships about 0.0005 degrees away.
            if (Math.abs(m.getPosition().latitude - at[0]) < 1e-6 && Math.abs(m.getPosition().longitude - at[1]) < 1e-6) {
                markers.add(m);
            }
        }
        return markers;
    }

    /** The drawables of the markers at the place, from the bottom up. */
    private static List<Integer> icons(Activity activity, double[] at) throws Exception {
        List<Integer> icons = new ArrayList<>();
        for (Marker m : markers(activity, at)) {
            icons.add(icon(m));
        }
        return icons;
    }

    /** The drawable a marker shows, or 0. */
    private static int icon(Marker marker) throws Exception {
        // Reads the marker's private icon and then the resource id it holds. The 0 for null lets
        // awaits poll until a marker exists.
        return marker == null ? 0 : (Integer) get(get(marker, "icon"), "resId");
    }

    private static void tapShip(Activity map, double[] at) {
        MapView view = map.findViewById(R.id.bmapView);
        // The map's projection turns the ship's latitude and longitude into the screen pixel where
        // its marker is drawn.
        Point p = view.getMap().getProjection().toScreenLocation(new LatLng(at[0], at[1]));
        // Only ACTION_UP is sent at that pixel.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Idling the main looper runs the work the tap posted before the test reads the popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An option of each overlay of the type that the map keeps, or the overlay itself for none. */
    private static List<Object> drawn(Activity map, Class<?> type, String option) throws Exception {
        List<Object> found = new ArrayList<>();
        // Reads the map's private overlays list, in the order the map keeps them.
        for (Object o : (List<?>) get(amap(map), "overlays")) {
            if (type.isInstance(o)) {
                // With an option, the named field of the overlay's options object is read instead;
                // Polyline with points gives each polyline's point list.
                found.add(option == null ? o : get(get(o, "options"), option));
            }
        }
        return found;
    }

    /** The map's labels that are times of this form. */
    private static List<Object> labels(Activity map, String form) throws Exception {
        List<Object> labels = drawn(map, Text.class, "text");
        // Each word character of the form becomes \d, so "HH:mm" matches "08:30", and the whole
        // label must match.
        labels.removeIf(text -> !((String) text).matches(form.replaceAll("\\w", "\\\\d")));
        return labels;
    }

    /** Sets the membership rank the server keeps for the phone's account. */
    private static void setRank(String phone, int rank) throws Exception {
        // The server keeps users in a byPhone map; the phone must already be registered.
        Object user = ((Map<?, ?>) get(get(server, "users"), "byPhone")).get(phone);
        // Writes the field by reflection, so the app is not told of the change.
        field(user, "rank").setInt(user, rank);
    }

    /** Holds a finger on the row until its long press removes it, and lifts it before the next frame. */
    private static void longPressAway(RecyclerView list, int position) {
        View row = row(list, position);
        int before = list.getAdapter().getItemCount();
        // Pressing without lifting lets the row's long-press timeout fire.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        while (list.getAdapter().getItemCount() == before) {
            // The count is checked after each single task, so the lift follows the removal and no
            // later queued task runs before it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The lift comes after the long press has acted, so it does not also count as a click.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, int id) {
        // Finds the view by id under root and taps that view.
        tap(root.findViewById(id));
    }

    /** Opens the screen's city dialog and picks from its province and city lists. */
    private static Dialog pickCity(Activity activity, int opener, String province, String city) {
        tap(activity, opener);
        // The latest dialog is the one the opener just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.spinner_province), province);
        // The city is picked after the province's selection has been idled through, so the city
        // spinner holds that province's cities.
        pick(dialog.findViewById(R.id.spinner_city), city);
        return dialog;
    }

    private static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each item is turned into JSON and must hold name as a whole string value. "南京" then
            // matches a value of 南京 but not one of 南京市.
            if (new Gson().toJson(spinner.getItemAtPosition(i)).contains("\":\"" + name + "\"")) {
                spinner.setSelection(i);
                // Idling runs the selection listener, which can refill a dependent spinner before
                // it is used.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A name no item holds fails the test here and does not pick a wrong item.
        throw new AssertionError("no " + name);
    }

    /** The laid-out row showing this text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so rows are first laid out.
        layout(list);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any text that contains the given
            // one, ignoring case. The first child holding it wins.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
