/*
 * Each listing section is driven through its real screens under Robolectric, against the stub
 * server. The work goes through a fixed chain of helpers. myList syncs the dictionaries, logs in
 * and waits for the first page. open and type fill a form. save submits it, hands its result to
 * the list and waits for the list's first row to show a chosen text. openRow then taps that row,
 * or a view inside it, and returns the screen it started. The photo cases go through the picker's
 * result. When editing, they first wait until the listing's server photos are fetched, so those
 * photos are sent again with the new one. The paging cases publish one entry more than a page
 * holds, so a second page exists, and make its first load fail.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.applicant.ApplicantActivity;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.home.MoreActivity;
import com.app.changjiangchuan.ingredient.IngredientActivity;
import com.app.changjiangchuan.news.ItemNewsActivity;
import com.app.changjiangchuan.news.NewsActivity;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.port.PortActivity;
import com.app.changjiangchuan.recruit.RecruitActivity;
import com.app.changjiangchuan.shippingLine.ShippingLineActivity;
import com.app.changjiangchuan.tide.TideActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listing sections (recruit, applicant, shipping line, materials, ports), news and tides,
 * through their screens against the stub server. Each section: publish from one's own list
 * (manage mode, as the profile page opens it), find the entry, open its detail, edit it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest extends StubServerTest {

    /**
     * Publishes an entry, checks its row, detail and editor, edits it, then publishes one without
     * a date.
     */
    @Test
    public void recruit() throws Exception {
        Activity list = myList("13920000001", RecruitActivity.class);
        Activity form = open(list, R.id.bar_right);
        type(form, R.id.text_company, "长江船务");
        type(form, R.id.text_zhiwei, "大副");
        type(form, R.id.text_renshu, "2");
        type(form, R.id.text_didian, "武汉");
        type(form, R.id.text_time, "2024-06-01");
        // The position typed into text_zhiwei is what the row shows in its text_job_name view, so
        // the wait keys on that value.
        save(list, form, R.id.text_submit, R.id.text_job_name, "大副");
        // A date typed as plain text comes back unchanged in the row's time cell.
        assertEquals("2024-06-01", row(list, R.id.text_time));

        // An id of 0 taps the whole first row, which opens the detail screen rather than a row
        // button.
        Activity detail = openRow(list, 0);
        // The detail fills in after a server answer, so the first field is awaited; the next one
        // is then read directly.
        await(() -> "长江船务".equals(text(detail, R.id.text_company_value)));
        assertEquals("武汉", text(detail, R.id.text_didian_value));

        // A nonzero id taps that view inside the first row, here the edit button the rows carry in
        // manage mode.
        Activity edit = openRow(list, R.id.text_edit);
        // The editor is prefilled from the server, so it is only typed into after the old position
        // has arrived.
        await(() -> "大副".equals(text(edit, R.id.text_zhiwei)));
        assertEquals("2024-06-01", text(edit, R.id.text_time));
        type(edit, R.id.text_zhiwei, "轮机长");
        save(list, edit, R.id.text_submit, R.id.text_job_name, "轮机长");

        // A second entry published with no date becomes the first row; its time cell is checked to
        // be empty, not null.
        Activity undated = open(list, R.id.bar_right);
        type(undated, R.id.text_zhiwei, "水手");
        save(list, undated, R.id.text_submit, R.id.text_job_name, "水手");
        assertEquals("", row(list, R.id.text_time));
    }

    @Test
    public void applicant() throws Exception {
        Activity list = myList("13920000002", ApplicantActivity.class);
        Activity form = open(list, R.id.bar_right);
        type(form, R.id.text_zhiwei, "水手");
        type(form, R.id.text_nianling, "35");
        type(form, R.id.text_zhengshuleixing, "内河");
        // save waits on the row's position text, then the age typed as 35 is checked in the row's
        // age view.
        save(list, form, R.id.text_submit, R.id.text_zhiwei, "水手");
        assertEquals("35", row(list, R.id.text_age));

        Activity detail = openRow(list, 0);
        await(() -> "35".equals(text(detail, R.id.text_nianling_value)));
        assertEquals("内河", text(detail, R.id.text_zhengshuleixing_value));

        // Editing the age to 36 is confirmed by waiting for the row's age view, not the position.
        Activity edit = openRow(list, R.id.text_edit);
        await(() -> "35".equals(text(edit, R.id.text_nianling)));
        type(edit, R.id.text_nianling, "36");
        save(list, edit, R.id.text_submit, R.id.text_age, "36");
    }

    @Test
    public void shippingLine() throws Exception {
        Activity list = myList("13920000003", ShippingLineActivity.class);
        Activity form = open(list, R.id.bar_right);
        type(form, R.id.edit_hwmc_value, "煤炭");
        type(form, R.id.text_start_value, "南京");
        type(form, R.id.edit_hxxz_value, "定期");
        // The end position is still missing here, so submitting must only toast and leave the form
        // open.
        tap(form, R.id.text_submit);
        assertEquals("请填写终点位置", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // With the end filled in, the same form submits and finishes, and save can proceed.
        type(form, R.id.text_end_value, "上海");
        save(list, form, R.id.text_submit, R.id.text_name, "煤炭");
        assertEquals("上海", row(list, R.id.text_end));

        Activity detail = openRow(list, 0);
        // The detail joins start and end with a hyphen into one value, e.g. 南京 and 上海 become
        // "南京-上海".
        await(() -> "南京-上海".equals(text(detail, R.id.text_zxmc_value)));

        Activity edit = openRow(list, R.id.text_edit);
        await(() -> "上海".equals(text(edit, R.id.text_end_value)));
        type(edit, R.id.text_end_value, "宁波");
        save(list, edit, R.id.text_submit, R.id.text_end, "宁波");
    }

    @Test
    public void ingredientWithPhotos() throws Exception {
        Activity list = myList("13920000004", IngredientActivity.class);
        Activity form = open(list, R.id.bar_right);
        type(form, R.id.text_wlmc_value, "钢缆");
        type(form, R.id.text_jg_value, "1200");
        // One picture goes in before the first save, so the detail must show exactly one photo.
        addPhoto(form);
        // This form's submit button is text_fb instead of text_submit.
        save(list, form, R.id.text_fb, R.id.text_wzmc, "钢缆");

        Activity detail = openRow(list, 0);
        await(() -> "1200".equals(text(detail, R.id.text_jg_value)));
        assertEquals(1, photos(detail));

        Activity edit = openRow(list, R.id.text_edit);
        // Waits for the existing photo to be shown and fetched before the price changes and a
        // second photo is added.
        keepServerPhotos(edit, 1);
        type(edit, R.id.text_jg_value, "1100");
        addPhoto(edit);
        // The edited price is checked in the row's text_jk_value view, a different view from the
        // detail's text_jg_value.
        save(list, edit, R.id.text_fb, R.id.text_jk_value, "1100");

        Activity edited = openRow(list, 0);
        // Two photos are expected after the edit: the one kept from the server plus the one just
        // added.
        await(() -> photos(edited) == 2);
    }

    @Test
    public void portWithPhotos() throws Exception {
        Activity list = myList("13920000005", PortActivity.class);
        Activity form = open(list, R.id.bar_right);
        // fields and values are parallel arrays: the value at index i is typed into the field at
        // index i.
        int[] fields = {R.id.text_title, R.id.text_address, R.id.text_tonnage, R.id.text_cargo,
                R.id.text_depth, R.id.text_length, R.id.text_capacity};
        String[] values = {"阳逻码头", "武汉新洲", "5000", "集装箱", "8", "300", "40"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        addPhoto(form);
        save(list, form, R.id.text_submit, R.id.text_title, "阳逻码头");
        // The row adds the unit 吨 to the tonnage, so 5000 shows as "5000吨".
        assertEquals("5000吨", row(list, R.id.text_weight));

        Activity detail = openRow(list, 0);
        await(() -> "8".equals(text(detail, R.id.text_deep_value)));
        assertEquals(1, photos(detail));

        Activity edit = openRow(list, R.id.text_edit);
        // The prefill is awaited before keepServerPhotos, so the typed tonnage is not overwritten
        // by a late prefill.
        await(() -> "5000".equals(text(edit, R.id.text_tonnage)));
        keepServerPhotos(edit, 1);
        type(edit, R.id.text_tonnage, "8000");
        addPhoto(edit);
        // 8000 typed into the editor appears in the row as "8000吨".
        save(list, edit, R.id.text_submit, R.id.text_weight, "8000吨");

        Activity edited = openRow(list, 0);
        await(() -> photos(edited) == 2);
    }

    @Test
    public void aLaterPageThatFailedComesOnTheFootersRetry() throws Exception {
        // One login serves all five sections; each call publishes its own eleven entries and reads
        // its own list endpoint.
        syncDictionaries();
        loginAs("13920000006");
        pagesAfterAFailure("zhaopin", RecruitActivity.class);
        pagesAfterAFailure("qiuzhi", ApplicantActivity.class);
        pagesAfterAFailure("zhuanxian", ShippingLineActivity.class);
        pagesAfterAFailure("ingredient", IngredientActivity.class);
        pagesAfterAFailure("ports", PortActivity.class);
    }

    @Test
    public void publishingLoggedOutShowsTheServersMessageAndOffersTheLogin() throws Exception {
        syncDictionaries();
        // Built without logging in first, so the publish request goes out with no user.
        Activity list = Robolectric.setupActivity(RecruitActivity.class);
        Activity form = open(list, R.id.bar_right);
        type(form, R.id.text_zhiwei, "大副");
        tap(form, R.id.text_submit);

        // The refusal arrives as a server answer, so the toast only appears after an asynchronous
        // wait.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the form starts the login screen and stays open itself.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(form.isFinishing());
    }

    @Test
    public void newsOfATabOpensItsArticle() throws Exception {
        Activity news = Robolectric.setupActivity(NewsActivity.class);
        // row returns null until the list has a row, so this wait stays false instead of throwing.
        await(() -> "长江干线货运量稳步增长".equals(row(news, R.id.text_xwmc)));

        Activity web = openRow(news, 0);
        assertEquals(WebActivity.class, web.getClass());
        // The tapped row's article opens in the web screen, its address passed in the url extra
        // with the article id as aid.
        assertEquals("https://t.shipnews.example/app//newsDetail?aid=101", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void newsOfATypeFromTheMoreMenu() throws Exception {
        Activity more = Robolectric.setupActivity(MoreActivity.class);
        // Child 11 of the More grid is the entry that opens ItemNewsActivity with news type 3,
        // whose bar title is checked next.
        laidOut(more, R.id.recyclerview).getChildAt(11).performClick();
        Activity items = started(more);
        assertEquals("航道公告", text(items, R.id.text_bar_title));
        await(() -> "武汉段航道维护性疏浚公告".equals(row(items, R.id.text_xwmc)));

        Activity web = openRow(items, 0);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("https://t.shipnews.example/app//newsDetail?aid=201", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void aNewsPageThatFailsComesOnRetryInATabAndInATypesList() throws Exception {
        // A set that allows concurrent use, since the news handler adds to it while the awaits
        // below read it.
        Set<String> asked = ConcurrentHashMap.newKeySet();
        // route installs the replacement and returns the previous handler, which the finally block
        // puts back so later tests get the usual news.
        ApiServer.Handler real = server.route("news", q -> {
            asked.add(q.get("typeId"));
            Map<String, Object> page = new HashMap<>();
            // Every page holds ten identical records and reports a size of 10, so the list always
            // treats it as full and asks for more.
            page.put("records", Collections.nCopies(10, Map.of("title", "新闻", "pubdate", "1700000000")));
            page.put("size", 10);
            return page;
        });
        try {
            RecyclerView tab = Robolectric.setupActivity(NewsActivity.class).findViewById(R.id.recyclerview);
            // Also waits until a request with typeId "3" has been made, not only for the first ten
            // rows.
            await(() -> tab.getAdapter().getItemCount() == 10 && asked.contains("3"));
            loadMoreAfterFailure(tab, "news");

            // The type list is started with news_type "3", the same extra the More grid passes for
            // that entry.
            RecyclerView items = Robolectric.buildActivity(ItemNewsActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), ItemNewsActivity.class).putExtra("news_type", "3")).setup().get()
                    .findViewById(R.id.recyclerview);
            await(() -> items.getAdapter().getItemCount() == 10);
            loadMoreAfterFailure(items, "news");
        } finally {
            server.route("news", real);
        }
    }

    @Test
    public void tideOpensWithARowPerPicture() {
        Activity tide = Robolectric.setupActivity(TideActivity.class);
        assertEquals("潮汐表", text(tide, R.id.text_bar_title));
        // Five rows are expected, one per tide picture.
        assertEquals(5, laidOut(tide, R.id.recyclerview).getChildCount());
    }

    /** One's own list of a section, as the profile page opens it ("manage"), after its first page. */
    private static Activity myList(String phone, Class<? extends Activity> screen) throws Exception {
        // Dictionaries and login come before the screen is built, so its first request already
        // carries the user.
        syncDictionaries();
        loginAs(phone);
        // The "manage" extra set to true opens the user's own list, whose rows have the edit
        // buttons the tests tap.
        Activity list = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("manage", true)).setup().get();
        // The screen is expected to have shown a dialog while loading; waiting for it to close
        // means the first page has arrived.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** Publishes eleven entries of the section, opens its list and loads the second page after one failure. */
    private static void pagesAfterAFailure(String section, Class<? extends Activity> screen) throws Exception {
        // Eleven entries are one more than the first page of ten awaited below, so a second page
        // exists to load.
        for (int i = 0; i < 11; i++) {
            call(section + "/publish", "time", "1717200000");
        }
        RecyclerView rows = Robolectric.setupActivity(screen).findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 10);
        // The list endpoint of each section is its name followed by "/list", e.g. "zhaopin/list".
        loadMoreAfterFailure(rows, section + "/list");
    }

    /** Taps the first row of the screen's list, or a view of that row, and shows the screen it started. */
    private static Activity openRow(Activity list, int id) throws Exception {
        // Only the first row is used; laidOut ensures the list has laid out its child views before
        // one is read.
        View row = laidOut(list, R.id.recyclerview).getChildAt(0);
        (id == 0 ? row : row.findViewById(id)).performClick();
        return started(list);
    }

    /** Submits a form the list started, hands its result back and waits for the list to show the entry. */
    private static void save(Activity list, Activity form, int submit, int rowView, String shown) throws Exception {
        // The steps run in a fixed order: submit, wait until the form finishes, hand its result to
        // the list, then wait for the row.
        tap(form, submit);
        await(form::isFinishing);
        // giveBack delivers the form's result to the list, as the platform would when the form
        // closes.
        giveBack(list, form);
        await(() -> shown.equals(row(list, rowView)));
    }

    /** Adds a picture from the device's storage to the form's photo grid through its add tile and the picker. */
    private static void addPhoto(Activity form) throws Exception {
        // Both permissions are granted up front, so the add tile's tap starts the picker that the
        // next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = laidOut(form, R.id.recyclerview_img);
        int count = grid.getAdapter().getItemCount();
        // The add tile is the last item of the grid, at index count - 1; with no photos yet, count
        // is 1 and the tile is item 0.
        grid.getChildAt(count - 1).findViewById(R.id.img_photo).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());

        // Naming the file after the current count gives a second addPhoto in the same test a new
        // name, e.g. IMG_1.png then IMG_2.png. This matters because Files.copy without a replace
        // option throws if the file exists.
        File picture = new File(Environment.getExternalStorageDirectory(), "IMG_" + count + ".png");
        try (InputStream in = ListingsTest.class.getResourceAsStream("/news.png")) {
            Files.copy(in, picture.toPath());
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new BaseMedia(picture.getPath()));
        // The picked picture comes back as the picker would return it: an ArrayList of BaseMedia
        // under Boxing.EXTRA_RESULT with RESULT_OK.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        // Done once the grid has exactly one more item than before the tap.
        await(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    /** Waits until the editor shows the listing's photos and has fetched them to send them again. */
    private static void keepServerPhotos(Activity edit, int count) throws Exception {
        // The grid holds the server photos plus the add tile, hence count + 1 items.
        await(() -> laidOut(edit, R.id.recyclerview_img).getAdapter().getItemCount() == count + 1);
        AddPhotoAdapter adapter = (AddPhotoAdapter) laidOut(edit, R.id.recyclerview_img).getAdapter();
        // The wait lasts until serverPhotosLoaded reports count fetched photos for the adapter.
        await(() -> serverPhotosLoaded(adapter) == count);
    }

    /** Photos a detail screen shows. */
    private static int photos(Activity detail) {
        RecyclerView grid = detail.findViewById(R.id.recyclerview);
        // A detail that never set an adapter counts as having no photos.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** A text of the first row of the screen's list, or null while it has none. */
    private static String row(Activity screen, int id) {
        RecyclerView list = laidOut(screen, R.id.recyclerview);
        // Returning null while the list is empty keeps awaits such as "x".equals(row(...)) false
        // until the first row exists.
        return list.getChildCount() == 0 ? null : text(list.getChildAt(0), id);
    }
}
