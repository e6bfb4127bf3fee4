/*
 * The app is driven from its launcher screen under Robolectric, against the stub server. The tests
 * cover the first-start agreement and dictionary sync, the update download, the home page and its
 * row buttons, the More grid, the search tab and saved search slots, the publish, message and
 * profile tabs, leaving with back, and a rendered picture. launch starts the manifest's launcher
 * activity and stores its controller in the static field launched, which comeBack and the recreate
 * test reuse. start first marks the agreement as accepted. Screens opened by a tap are checked
 * through opens, which takes the next started intent from the shadow. When a screen's own
 * behaviour matters, it is then built from that intent.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.goods.GoodsActivity;
import com.app.changjiangchuan.goods.GoodsEditActivity;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.DictionaryDao;
import com.app.changjiangchuan.home.MainActivity;
import com.app.changjiangchuan.home.MoreActivity;
import com.app.changjiangchuan.home.SearchFragment;
import com.app.changjiangchuan.mine.MineFragment;
import com.app.changjiangchuan.search.SearchHistoryActivity;
import com.app.changjiangchuan.search.SelectCityActivity;
import com.app.changjiangchuan.weather.WeatherActivity;
import com.library.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import stubs.server.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends StubServerTest {

    /**
     * Holds the controller of the most recent launch; each launch replaces it, and comeBack and
     * the recreate test act on whichever launch ran last.
     */
    private static ActivityController<? extends Activity> launched;

    @Test
    public void theFirstStartAsksForTheAgreementOnceAndSyncsTheDictionary() throws Exception {
        // launch, not start, so the agreement flag is still unset and its dialog appears.
        MainActivity main = launch();
        assertTrue(main.findViewById(R.id.text_home).isSelected());
        // Accepting through the dialog's OK view must store the flag and close the dialog.
        tap(shown(R.id.tv_ok));
        assertTrue(PreferencesUtils.getBoolean(main, "agreement", false));
        assertNull(shown(R.id.text_agreement));

        DictionaryDao dao = DaoManager.getInstance().getDaoSession().getDictionaryDao();
        // The dictionary sync runs asynchronously after acceptance, so the wait is for a stored
        // row of type "version".
        await(() -> !dao.queryBuilder().where(DictionaryDao.Properties.Type.eq("version")).list().isEmpty());
        // The stored version must equal what the server's "version" call answers.
        assertEquals(call("version"), dao.queryBuilder().where(DictionaryDao.Properties.Type.eq("version")).unique().getValue());
        assertTrue(dao.count() > 10);

        // On a second launch the flag is already true; idling the main looper lets any deferred
        // dialog appear before checking that none did.
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(R.id.text_agreement));
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedOnlyWhenSignedAsThisApp() throws Exception {
        // Advertises a newer version to trigger the download; the finally block restores the
        // previous value for the other tests.
        Home.newestVersion = "5.9.10.0";
        try {
            String path = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "cjcyw.apk").getAbsolutePath();
            // Gives the installed package one signature and the archive at the download path a
            // different one. The app's check of the downloaded file then finds the two unequal.
            PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
            installed.signatures = new Signature[]{new Signature("3082")};
            PackageInfo archive = new PackageInfo();
            archive.packageName = installed.packageName;
            archive.signatures = new Signature[]{new Signature("4082")};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, archive);

            // Signed by someone else: downloaded, then dropped without a word.
            start();
            // Waits until the file has content, then sleeps and idles so the check after the
            // download can finish before asserting that nothing was offered and no record kept.
            await(() -> new File(path).length() > 0);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(0, DaoManager.getInstance().getDaoSession().getDownloadModelDao().count());

            // The signatures now match, so a second start must store a download record and offer
            // the install dialog.
            archive.signatures = installed.signatures;
            MainActivity main = start();
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本，是否安装？", text(dialog.findViewById(android.R.id.message)));
            assertEquals("5.9.10.0", DaoManager.getInstance().getDaoSession().getDownloadModelDao().loadAll().get(0).getVersionName());

            // Confirming the dialog may first start storage permission requests; the loop skips
            // intents until the ACTION_VIEW install intent.
            tap(dialog.findViewById(android.R.id.button1));
            Intent install = next(main);
            while (!Intent.ACTION_VIEW.equals(install.getAction())) {
                install = next(main); // after the storage permission requests
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download record is gone once the install has been handed off.
            assertEquals(0, DaoManager.getInstance().getDaoSession().getDownloadModelDao().count());
        } finally {
            Home.newestVersion = "5.9.4.1";
        }
    }

    @Test
    public void theHomePageShowsTheBannerTheMenuAndAfterLoginTheUsersOwnPosts() throws Exception {
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.recyclerview);
        // Waits for five items on the home list and two banner pages before anything is tapped.
        await(() -> layout(home).getAdapter().getItemCount() == 5 && pager(home).getAdapter().getCount() == 2);
        assertEquals("发布信息", text(home.findViewById(R.id.text_publish)));
        tap(home.findViewById(R.id.text_publish));
        // Publishing while logged out only toasts.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Tapping the first banner page opens the web screen with that page's address in the url
        // extra.
        tap(pager(home).getChildAt(0));
        assertEquals("http://www.shipping.example/falv.html", opens("common.ui.WebActivity", main).getStringExtra("url"));
        tap(row(home, R.id.text_menu, "法律咨询"));
        assertEquals("法律咨询", opens("common.ui.WebActivity", main).getStringExtra("title"));

        loginAs("13911000001");
        // Logging in happened outside the screen, so the home page is cycled through its lifecycle
        // to reflect the new user.
        comeBack();
        tap(home.findViewById(R.id.text_publish));
        tap(shown(R.id.text_goods));
        opens("goods.GoodsPublishActivity", main);
        publishGoodsAndShip();
        comeBack();
        // The home list grows to six items once the user's goods and ship posts are listed, and
        // the publish button is no longer among them.
        await(() -> layout(home).getAdapter().getItemCount() == 1 + 3 + 2);
        View goods = row(home, R.id.text_name, "钢材");
        assertEquals("南京", text(goods.findViewById(R.id.text_start)));
        assertEquals("上海", text(goods.findViewById(R.id.text_end)));
        assertEquals("南通", text(row(home, R.id.text_name, "长江号").findViewById(R.id.text_start)));
        assertNull(home.findViewById(R.id.text_publish));
    }

    @Test
    public void theUsersPostsWithoutADateAreShownWithoutOne() throws Exception {
        loginAs("13911000006");
        // Both posts are published without a "time" parameter, so their rows must show an empty
        // date.
        call("goods/publish", "title", "无期货", "dunwei", "500", "dangqian", "南京", "mudidi", "上海");
        call("ship/publish", "title", "无期船", "dunwei", "1000", "suozaidi", "南通", "daodadi", "武汉");
        RecyclerView home = start().findViewById(R.id.recyclerview);
        await(() -> layout(home).getAdapter().getItemCount() == 6);
        assertEquals("", text(row(home, R.id.text_name, "无期货").findViewById(R.id.text_rq)));
        assertEquals("", text(row(home, R.id.text_name, "无期船").findViewById(R.id.text_rq)));
    }

    @Test
    public void theRowButtonsOfTheUsersPostsEditDeleteRepublishAndFind() throws Exception {
        loginAs("13911000002");
        publishGoodsAndShip();
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.recyclerview);
        await(() -> layout(home).getAdapter().getItemCount() == 6);

        // The edit button of the goods row opens the goods editor; built from that intent, it must
        // prefill the start port from the server.
        tap(row(home, R.id.text_name, "钢材").findViewById(R.id.layout_edit));
        Intent edit = opens("goods.GoodsEditActivity", main);
        Activity editor = Robolectric.buildActivity(GoodsEditActivity.class, edit).setup().get();
        await(() -> "南京".equals(text(editor.findViewById(R.id.text_sfg_value))));
        tap(row(home, R.id.text_name, "长江号").findViewById(R.id.layout_edit));
        // The ship's aid is kept so the ship can be deleted through the server later.
        String ship = opens("ship.ShipEditActivity", main).getStringExtra("aid");

        tap(row(home, R.id.text_name, "钢材").findViewById(R.id.text_see));
        Intent see = opens("goods.GoodsDetailActivity", main);
        // The detail and the editor receive the same aid for the same post.
        assertEquals(edit.getStringExtra("aid"), see.getStringExtra("aid"));
        tap(row(home, R.id.text_name, "钢材").findViewById(R.id.text_find));
        opens("ship.ShipActivity", main);

        // The ship row's layout_find_hidden button republishes, toasts on success and then opens
        // the goods list.
        tap(row(home, R.id.text_name, "长江号").findViewById(R.id.layout_find_hidden));
        await(() -> "重新发布成功".equals(ShadowToast.getTextOfLatestToast()));
        opens("goods.GoodsActivity", main);

        // Deleting asks for confirmation; after OK the home list drops to five items and the
        // server's own-page goods list is empty.
        tap(row(home, R.id.text_name, "钢材").findViewById(R.id.text_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除发布的信息？", text(confirm.findViewById(android.R.id.message)));
        tap(confirm.findViewById(android.R.id.button1));
        await(() -> layout(home).getAdapter().getItemCount() == 5);
        assertTrue(call("goods/list", "isMyPage", "true").contains("\"records\":[]"));

        call("arctinyDel", "id", ship); // from another phone: the server's answer reaches the user
        // Republishing a post the server no longer has must show the server's message as a toast.
        tap(row(home, R.id.text_name, "长江号").findViewById(R.id.layout_find_hidden));
        await(() -> "信息不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMoreGridOpensEachScreenWithItsExtras() throws Exception {
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.recyclerview);
        await(() -> layout(home).getAdapter().getItemCount() == 5);
        tap(row(home, R.id.text_menu, "更多"));
        // The More screen is built from the intent the home menu's "更多" entry started.
        Activity more = Robolectric.buildActivity(MoreActivity.class, next(main)).setup().get();

        String portal = "http://www.shipping-portal.example/";
        // Each entry lists, in grid order, the screen a tap must open, then an optional extra
        // name, its value and the title. A one-element entry expects neither a url nor a title
        // extra.
        String[][] entries = {{"goods.GoodsActivity"}, {"ship.ShipActivity"}, {"shipTrade.ShipTradeActivity"},
                {"map.FindShipActivity"}, {"shippingLine.ShippingLineActivity"}, {"news.NewsActivity"},
                {"common.ui.WebActivity", "url", portal + "shuiwen.php", "水情信息"}, {"ingredient.IngredientActivity"},
                {"port.PortActivity"}, {"common.ui.WebActivity", "url", portal + "chaoxi/", "潮汐表"}, {"news.NewsActivity"},
                {"news.ItemNewsActivity", "news_type", "3", "航道公告"}, {"news.ItemNewsActivity", "news_type", "4", "海事新闻"},
                {"news.ItemNewsActivity", "news_type", "5", "船民心声"}, {"news.ItemNewsActivity", "news_type", "6", "船闸信息"},
                {"news.ItemNewsActivity", "news_type", "7", "行业动态"},
                {"common.ui.WebActivity", "url", portal + "falv.html", "法律普及"},
                {"common.ui.WebActivity", "url", portal + "service_hall/index.php", "苏北船闸"},
                {"contract.ContractActivity"}, {"weather.WeatherActivity"}};
        RecyclerView grid = layout(more.findViewById(R.id.recyclerview));
        // The grid must hold exactly one item per entry, so the positions below line up.
        assertEquals(entries.length, grid.getAdapter().getItemCount());
        for (String[] entry : entries) {
            // indexOf on a list of arrays compares by identity, so the two identical
            // {"news.NewsActivity"} entries still find their own positions, 5 and 10.
            tap(grid.getChildAt(Arrays.asList(entries).indexOf(entry)));
            Intent intent = opens(entry[0], more);
            // For one-element entries, "url" is read and must be null; otherwise the entry's own
            // extra name is read and compared with its value.
            assertEquals(entry.length == 1 ? null : entry[2], intent.getStringExtra(entry.length == 1 ? "url" : entry[1]));
            assertEquals(entry.length == 1 ? null : entry[3], intent.getStringExtra("title"));
        }
        // The weather screen is built directly to check its bar title.
        Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("长江天气", text(weather.findViewById(R.id.text_bar_title)));
    }

    @Test
    public void theSearchTabFindsShipsOnARouteSortsLoadsMoreAndOpensOne() throws Exception {
        loginAs("13911000003");
        // Twelve ships run from 南京 and one from 上海, so filtering on start 南京 should yield twelve
        // results, ten on the first page.
        for (int i = 0; i < 12; i++) {
            call("ship/publish", "title", "宁" + i, "dunwei", "1000", "suozaidi", "南京", "daodadi", "武汉", "time", "1700000000");
        }
        call("ship/publish", "title", "沪", "dunwei", "1000", "suozaidi", "上海", "daodadi", "武汉", "time", "1700000000");
        MainActivity main = start();
        tap(main.findViewById(R.id.layout_search));
        tap(shown(R.id.text_ship));
        // The ship search filter is started with type "1".
        Intent filter = next(main);
        assertEquals("1", filter.getStringExtra("type"));
        Activity history = Robolectric.buildActivity(SearchHistoryActivity.class, filter).setup().get();
        tap(history.findViewById(R.id.tv_start));
        Intent pick = opens("search.SelectCityActivity", history);
        Activity city = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        RecyclerView cities = city.findViewById(R.id.recyclerview_city);
        tap(row(cities, R.id.text_address, "江苏"));
        tap(row(cities, R.id.text_address, "南京"));
        tap(city.findViewById(R.id.text_submit));
        // The city screen's result goes back to the filter with request code 10000, as the
        // platform would on return.
        shadowOf(history).receiveResult(pick, 10000, shadowOf(city).getResultIntent());
        assertEquals("南京", text(history.findViewById(R.id.tv_start)));
        tap(history.findViewById(R.id.tv_search));
        // The filter's result, fed back to the home screen, applies the route to the search tab.
        shadowOf(main).receiveResult(filter, 10000, shadowOf(history).getResultIntent());

        View search = fragment(main, SearchFragment.class).getView();
        RecyclerView ships = search.findViewById(R.id.recyclerview);
        assertEquals("南京", text(search.findViewById(R.id.text_qsg)));
        await(() -> ships.getAdapter().getItemCount() == 10);
        // The second page is loaded after one failed attempt; twelve rows in all confirm the 上海
        // ship was filtered out.
        loadMoreAfterFailure(ships, "ship/list");
        await(() -> layout(ships).getAdapter().getItemCount() == 12);
        // Switching the sort to time reloads from the first page, back to ten rows.
        tap(search.findViewById(R.id.radiogroup_sort_time));
        await(() -> layout(ships).getAdapter().getItemCount() == 10);

        tap(ships.getChildAt(0));
        Intent detail = opens("ship.ShipDetailActivity", main);
        // The opened ship's detail, read back from the server, has 南京 as its location.
        assertTrue(call("ship/detail", "aid", detail.getStringExtra("aid")).contains("\"suozaidi\":\"南京\""));
    }

    @Test
    public void theTabsComeBackOnceWhenTheHomeScreenIsRecreated() throws Exception {
        MainActivity main = start();
        tap(main.findViewById(R.id.layout_mine));
        // Recreating after a switch to the profile tab must not add tabs a second time: the
        // container keeps two children and the home tab is selected again.
        launched.recreate();
        ViewGroup tabs = launched.get().findViewById(R.id.layout_content);
        assertEquals(2, tabs.getChildCount());
        assertTrue(launched.get().findViewById(R.id.text_home).isSelected());
    }

    @Test
    public void aDeletedSearchSlotIsDeletedForGoodAndClearsTheFilterShown() throws Exception {
        loginAs("13911000007");
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class).putExtra("type", "1");
        // The controller is kept so this screen can be paused and resumed while a second one
        // changes the same slots.
        ActivityController<SearchHistoryActivity> first = Robolectric.buildActivity(SearchHistoryActivity.class, filter).setup();
        tap(first.get(), R.id.tv_start);
        // The start city comes back as the city picker would return it, under "address".
        shadowOf(first.get()).receiveResult(next(first.get()), 10000, new Intent().putExtra("address", "南京"));
        // Saving opens a popup; its first slot is chosen and confirmed, and the saved start then
        // shows in the slot list.
        tap(first.get(), R.id.tv_save);
        tap(row(popup().findViewById(R.id.recyclerView), 0));
        tap(popup().findViewById(R.id.tv_ok));
        RecyclerView slots = first.get().findViewById(R.id.recyclerView);
        assertEquals("南京", text(row(slots, 0), R.id.tv_start));

        // The first screen is stopped while a second one applies and then deletes the slot.
        first.pause().stop();
        SearchHistoryActivity second = Robolectric.buildActivity(SearchHistoryActivity.class, filter).setup().get();
        RecyclerView again = second.findViewById(R.id.recyclerView);
        tap(row(again, 0));
        assertEquals("南京", text(second, R.id.tv_start));
        tap(row(again, 0).findViewById(R.id.img_del));
        // Deleting the applied slot resets the shown start back to the "不限" text.
        assertEquals("不限", text(second, R.id.tv_start));
        // After resuming, the first screen also shows the deleted slot, with its ly_temp view
        // visible.
        first.restart().start().resume();
        assertEquals(View.VISIBLE, row(slots, 0).findViewById(R.id.ly_temp).getVisibility());

        // Initialising the DAO again stands in for a restart, so the last screen reads the slots
        // afresh and must still see the slot deleted.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication()); // the app starts again
        SearchHistoryActivity later = Robolectric.buildActivity(SearchHistoryActivity.class, filter).setup().get();
        assertEquals(View.VISIBLE, row(later.findViewById(R.id.recyclerView), 0).findViewById(R.id.ly_temp).getVisibility());
    }

    @Test
    public void thePublishTabOffersTheNinePublishScreens() throws Exception {
        MainActivity main = start();
        // ids and screens are parallel arrays: tapping ids[i] in the publish popup must open
        // screens[i].
        int[] ids = {R.id.text_ship, R.id.text_goods, R.id.text_ship_trade, R.id.text_ship_record, R.id.text_ingredient,
                R.id.text_ship_line, R.id.text_recruit, R.id.text_application, R.id.text_port};
        String[] screens = {"ship.ShipPublishActivity", "goods.GoodsPublishActivity", "shipTrade.ShipTradePublishActivity",
                "shipRecord.ShipRecordPublishActivity", "ingredient.IngredientPublishActivity",
                "shippingLine.ShippingLinePublishActivity", "recruit.RecruitPublishActivity",
                "applicant.ApplicantPublishActivity", "port.PortPublishActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(main.findViewById(R.id.layout_publish));
            tap(shown(ids[i]));
            opens(screens[i], main);
            // After each choice the popup must be closed, checked by the absence of any shown
            // text_port view.
            assertNull(shown(R.id.text_port));
        }
    }

    @Test
    public void theMessageTabOpensTheMapOnceLocationIsAllowed() throws Exception {
        MainActivity main = start();
        tap(main.findViewById(R.id.layout_message));
        // Without location permission, the tab shows an explanation dialog and starts nothing.
        assertEquals("申请开启您的位置权限，以便向您推荐附近的船舶",
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(main.findViewById(R.id.layout_message));
        opens("map.MapActivity", main);
    }

    @Test
    public void theProfileTabShowsTheUserLeadsToTheirPostsAndLogsOut() throws Exception {
        loginAs("13911000004");
        publishGoodsAndShip();
        MainActivity main = start();
        tap(main.findViewById(R.id.layout_mine));
        // The profile fragment is looked up in the fragment manager to read its views.
        View mine = fragment(main, MineFragment.class).getView();
        assertEquals("张三", text(mine.findViewById(R.id.text_name)));

        tap(mine.findViewById(R.id.text_goods));
        Intent posts = opens("goods.GoodsActivity", main);
        // Own posts open with "manage" set to true, and the rows of that list show their manage
        // layout.
        assertTrue(posts.getBooleanExtra("manage", false));
        Activity goods = Robolectric.buildActivity(GoodsActivity.class, posts).setup().get();
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        await(() -> layout(list).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout_manage).getVisibility());
        tap(mine.findViewById(R.id.text_ship));
        assertTrue(next(main).getBooleanExtra("manage", false));

        int[] ids = {R.id.text_name_authentication, R.id.text_ship_authentication, R.id.text_goods_authentication,
                R.id.text_vip, R.id.text_order};
        String[] screens = {"mine.RealNameAuthenticationActivity", "mine.ShipAuthenticationActivity",
                "mine.GoodsAuthenticationActivity", "mine.PriceActivity", "mine.OrderListActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(mine.findViewById(ids[i]));
            opens(screens[i], main);
        }

        // Logging out finishes the home screen, clears the login and stores an empty user string.
        tap(mine.findViewById(R.id.text_exit));
        assertTrue(main.isFinishing());
        assertFalse(App.getInstance().isLogin());
        assertEquals("", PreferencesUtils.getString(main, "user", null));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        loginAs("13911000005");
        MainActivity main = start();
        // The same key event is sent twice: the first only toasts, the second finishes the screen
        // and logs the user out.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertFalse(App.getInstance().isLogin());
    }

    /** `mvn -B test -Dtest=MainTest#homeScreenPicture` draws the home screen to target/home.png (README). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeScreenPicture() throws Exception {
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.recyclerview);
        // More than four children must be laid out before drawing, so the picture shows a loaded
        // list.
        await(() -> home.getChildCount() > 4);
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, fixed by the test's screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The launcher screen, with the agreement accepted earlier. */
    private static MainActivity start() throws Exception {
        // Storing the flag before launch skips the agreement dialog.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "agreement", true);
        return launch();
    }

    /** Starts the app as the home screen does: the manifest's launcher activity. */
    private static MainActivity launch() throws Exception {
        // Uses the launch intent the package manager resolves from the manifest, loads that class
        // by name and builds it. The cast then expects the launcher to be MainActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        launched = Robolectric.buildActivity(launcher, intent).setup();
        return (MainActivity) launched.get();
    }

    /** The launched app comes back into view from a screen opened over it. */
    private static void comeBack() {
        // Takes the screen through the full lifecycle back to resumed, so code tied to those
        // callbacks runs again.
        launched.pause().stop().restart().start().resume();
    }

    /** The logged-in user's goods (钢材, 南京 to 上海) and ship (长江号, 南通 to 武汉). */
    private static void publishGoodsAndShip() throws Exception {
        // Both posts carry the same fixed "time" value.
        call("goods/publish", "title", "钢材", "dunwei", "500", "dangqian", "南京", "mudidi", "上海", "time", "1700000000");
        call("ship/publish", "title", "长江号", "dunwei", "1000", "suozaidi", "南通", "daodadi", "武汉", "time", "1700000000");
    }

    /** The next screen started (for a result or not). */
    private static Intent next(Activity activity) {
        // Each call consumes one intent from the shadow's queue, so intents are read in the order
        // they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen started, which must be this one (a class under com.app.changjiangchuan). */
    private static Intent opens(String screen, Activity from) {
        Intent intent = next(from);
        // The given screen is relative to the app package, e.g. "goods.GoodsActivity".
        assertEquals("com.app.changjiangchuan." + screen, intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static ViewPager pager(RecyclerView home) {
        // The banner's first child is taken to be its ViewPager.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The row of a laid-out list whose view with this id shows this text. */
    private static View row(RecyclerView list, int id, String shows) {
        // Lays the list out first so its row views exist. Only rows currently laid out are
        // searched, and no match throws.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && shows.equals(text(view))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + shows);
    }

    /** The topmost shown view with this id in any window (the screen, its dialogs and popups). */
    private static View shown(int id) {
        // Window views are walked from the last added to the first, so a dialog or popup wins over
        // the screen; views not shown are skipped.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
