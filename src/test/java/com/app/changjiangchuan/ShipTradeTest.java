/*
 * Robolectric tests of the ship trade screens, run against the stub server: sales under tab 0 and
 * wanted entries under tab 1, publishing with photos picked from the device, the detail and its
 * photo viewer, editing with a removed photo, an added one and a ship taken from the records,
 * republishing and deleting in manage mode, failed later pages, overlapping deletes and publishing
 * without a session. putImages writes pictures and registers them in the Media provider, an
 * in-memory SQLite table the Boxing picker queries. pickPhotos drives that picker and returns its
 * result to the form. send posts through the app's own session, while api and fetch check what the
 * server stored from outside it. list selects a tab and returns its RecyclerView.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipTrade.ShipSelectActivity;
import com.app.changjiangchuan.shipTrade.ShipTradeActivity;
import com.app.changjiangchuan.shipTrade.ShipTradeDetailActivity;
import com.app.changjiangchuan.shipTrade.ShipTradeEditActivity;
import com.app.changjiangchuan.shipTrade.ShipTradePublishActivity;
import com.app.changjiangchuan.shipTrade.TabAdapter;
import com.app.changjiangchuan.user.LoginActivity;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.http.EasyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShipTradeTest extends StubServerTest {

    @Test
    public void publishASaleWithTwoPhotosFromTheDeviceAndFindItUnderItsTab() throws Exception {
        loginAs("13960000001");
        syncDictionaries();
        // Pictures are registered before the picker opens, because the picker lists what the media
        // provider holds.
        putImages("a.png", "b.png");
        ShipTradeActivity trades = Robolectric.buildActivity(ShipTradeActivity.class).setup().get();
        tap(trades, R.id.bar_right);
        // The form is started for a result; open.intent is used again later to hand that result
        // back to the list.
        ShadowActivity.IntentForResult open = shadowOf(trades).getNextStartedActivityForResult();
        Activity publish = Robolectric.buildActivity(ShipTradePublishActivity.class, open.intent).setup().get();
        type(publish, R.id.edit_cm_value, "江海一号");
        type(publish, R.id.edit_jzdd_value, "芜湖");
        type(publish, R.id.edit_cc_value, "50");
        type(publish, R.id.edit_zd_value, "800");
        type(publish, R.id.edit_bj_value, "120");

        // The empty grid has only its add cell at position 0; grid positions 0 and 1 are picked,
        // giving two photos.
        pickPhotos(publish, 0, 0, 1);
        tap(publish, R.id.text_fb);
        await(publish::isFinishing);

        // Handing back the form's result code makes the list reload, so the new sale shows under
        // tab 0.
        shadowOf(trades).receiveResult(open.intent, shadowOf(publish).getResultCode(), null);
        await(() -> "芜湖".equals(text(row(list(trades, 0), 0), R.id.text_jzd)));
        assertEquals("出售", text(row(list(trades, 0), 0), R.id.text_jymc));
        // tradeType 9 holds the sales; tradeType 10 holds the wanted entries of tab 1.
        JsonObject stored = api("trade/list", "tradeType", "9").getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("江海一号", stored.get("chuanming").getAsString());
        String[] imgs = stored.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        // Stored image paths are host-relative; the first bytes 0xFF 0xD8 show the PNG was sent on
        // as JPEG.
        byte[] jpeg = fetch(server.baseUrl().replace("/app/", "") + imgs[0]);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void theDetailShowsTheTradeAndOpensItsPhotosInTheViewer() throws Exception {
        loginAs("13960000002");
        File[] photos = putImages("c.png", "d.png");
        // Posted directly with send, so the photo files reach the server as they are.
        send("trade/publish", photos, "tradeType", "9", "chuanming", "长江之星", "chuanchang", "60", "chuankuan", "12",
                "chuanshen", "4", "baojia", "300", "producedPlace", "南通");
        ShipTradeActivity trades = Robolectric.buildActivity(ShipTradeActivity.class).setup().get();
        await(() -> "南通".equals(text(row(list(trades, 0), 0), R.id.text_jzd)));
        row(list(trades, 0), 0).performClick();
        Activity detail = Robolectric.buildActivity(ShipTradeDetailActivity.class,
                shadowOf(trades).getNextStartedActivity()).setup().get();
        // The decor view covers the whole window, so fields are found wherever the detail places
        // them.
        View page = detail.getWindow().getDecorView();
        await(() -> "长江之星".equals(text(page, R.id.text_cm_value)));
        // Length 60, width 12 and depth 4 are joined into one line; baojia 300 is shown as
        // "300万元".
        assertEquals("长60米,宽12米,高4米", text(page, R.id.text_ct_value));
        assertEquals("300万元", text(page, R.id.text_bj_value));

        // Tapping the second photo opens the viewer with both photos and starts it at index 1.
        row(detail.findViewById(R.id.recyclerview), 1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Photos posted by send come back byte for byte: the viewer's second URL serves photos[1]
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photos[1].toPath()), fetch(open.getStringArrayListExtra("photo_view").get(1)));
    }

    @Test
    public void editASaleDroppingOnePhotoAddingAnotherAndChoosingAShipFromTheRecords() throws Exception {
        loginAs("13960000003");
        syncDictionaries();
        File[] photos = putImages("e.png", "f.png", "g.png");
        // The record is published first, so choosing it later fills the trade with its name 长江号,
        // place 武汉 and length 70.
        send("shipRecord/publish", new File[0], "chuanming", "长江号", "nativeplace", "武汉", "chuanchang", "70",
                "chuankuan", "14", "chuanshen", "5", "shipType", "2");
        send("trade/publish", new File[]{photos[0], photos[1]}, "tradeType", "9", "chuanming", "旧船名", "chuanchang", "50");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ShipTradeActivity.class).putExtra("manage", true);
        ShipTradeActivity trades = Robolectric.buildActivity(ShipTradeActivity.class, mine).setup().get();
        // Length "50" identifies the entry before the edit; after the edit it shows the record's
        // "70".
        await(() -> "50".equals(text(row(list(trades, 0), 0), R.id.text_cd)));
        row(list(trades, 0), 0).findViewById(R.id.text_edit).performClick();
        ShadowActivity.IntentForResult open = shadowOf(trades).getNextStartedActivityForResult();
        ShipTradeEditActivity edit = Robolectric.buildActivity(ShipTradeEditActivity.class, open.intent).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recyclerview_img);
        // Three cells: the two server photos plus the add cell.
        await(() -> grid.getAdapter().getItemCount() == 3);
        layout(grid);
        await(() -> serverPhotosLoaded((AddPhotoAdapter) grid.getAdapter()) == 2);

        // Deleting cell 0 drops photos[0] and keeps photos[1]; the add cell moves to position 1.
        row(grid, 0).findViewById(R.id.img_delete).performClick();
        // With one server photo kept, one pick makes the picker's confirm label "确定(1/4)".
        assertEquals("确定(1/4)", pickPhotos(edit, 1, 2));
        tap(edit, R.id.text_cm_value);
        ShadowActivity.IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        Activity ships = Robolectric.buildActivity(ShipSelectActivity.class, choose.intent).setup().get();
        await(() -> row(ships.findViewById(R.id.recyclerview), 0) != null);
        row(ships.findViewById(R.id.recyclerview), 0).performClick();
        // The chosen record's id is kept, to check that the saved trade links to it.
        String record = ((ShipRecordListModel) shadowOf(ships).getResultIntent().getSerializableExtra("ship")).getAid();
        shadowOf(edit).receiveResult(choose.intent, shadowOf(ships).getResultCode(), shadowOf(ships).getResultIntent());
        assertEquals("长江号", text(edit.getWindow().getDecorView(), R.id.text_cm_value));
        tap(edit, R.id.text_fb);
        await(edit::isFinishing);

        shadowOf(trades).receiveResult(open.intent, shadowOf(edit).getResultCode(), null);
        await(() -> "70".equals(text(row(list(trades, 0), 0), R.id.text_cd)));
        JsonObject stored = null;
        // The last entry named 长江号 is kept; if none matches, stored stays null and the next line
        // throws.
        for (JsonElement e : api("trade/list", "tradeType", "9").getAsJsonObject().getAsJsonArray("records")) {
            stored = "长江号".equals(e.getAsJsonObject().get("chuanming").getAsString()) ? e.getAsJsonObject() : stored;
        }
        assertEquals("武汉", stored.get("nativeplace").getAsString());
        assertEquals(record, stored.get("shipReportId").getAsString());
        String[] imgs = stored.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        String host = server.baseUrl().replace("/app/", "");
        // The kept server photo comes first and is unchanged; the newly picked one follows and
        // starts with the JPEG byte 0xFF.
        assertArrayEquals(Files.readAllBytes(photos[1].toPath()), fetch(host + imgs[0]));
        assertEquals((byte) 0xFF, fetch(host + imgs[1])[0]);
    }

    @Test
    public void postAWantedEntryFindItUnderItsTabThenRepublishAndDeleteInManageMode() throws Exception {
        loginAs("13960000004");
        syncDictionaries();
        // An older wanted entry already exists, so the manage list has two rows.
        send("trade/publish", new File[0], "tradeType", "10", "chuanming", "求购旧", "producedPlace", "宜昌");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ShipTradeActivity.class).putExtra("manage", true);
        ShipTradeActivity trades = Robolectric.buildActivity(ShipTradeActivity.class, mine).setup().get();
        tap(trades, R.id.bar_right);
        ShadowActivity.IntentForResult open = shadowOf(trades).getNextStartedActivityForResult();
        Activity publish = Robolectric.buildActivity(ShipTradePublishActivity.class, open.intent).setup().get();
        // This radio button makes the entry a wanted one, which is listed under tab 1.
        tap(publish, R.id.radio_qg);
        type(publish, R.id.edit_cm_value, "求购新");
        type(publish, R.id.edit_jzdd_value, "九江");
        tap(publish, R.id.text_fb);
        await(publish::isFinishing);
        shadowOf(trades).receiveResult(open.intent, shadowOf(publish).getResultCode(), null);

        await(() -> "九江".equals(text(row(list(trades, 1), 0), R.id.text_jzd)));
        assertEquals("求购", text(row(list(trades, 1), 0), R.id.text_jymc));
        // Nothing was published for sale, so tab 0 is empty for this user.
        assertEquals(0, list(trades, 0).getAdapter().getItemCount());
        RecyclerView wanted = list(trades, 1);
        // Row 1 is the older entry; republishing puts it first in the server's list.
        row(wanted, 1).findViewById(R.id.text_publish).performClick();
        await(() -> "重新发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray records = api("trade/list", "tradeType", "10").getAsJsonObject().getAsJsonArray("records");
        assertEquals("求购旧", records.get(0).getAsJsonObject().get("chuanming").getAsString());

        // Row 0 is still the new 九江 entry here; deleting it leaves one entry, 宜昌, both on screen
        // and on the server.
        row(wanted, 0).findViewById(R.id.text_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> wanted.getAdapter().getItemCount() == 1);
        assertEquals("宜昌", text(row(wanted, 0), R.id.text_jzd));
        assertEquals(1, api("trade/list", "tradeType", "10").getAsJsonObject().getAsJsonArray("records").size());

        row(wanted, 0).findViewById(R.id.text_edit).performClick();
        ShipTradeEditActivity edit = Robolectric.buildActivity(ShipTradeEditActivity.class,
                shadowOf(trades).getNextStartedActivityForResult().intent).setup().get();
        await(() -> "求购旧".equals(text(edit, R.id.edit_cm_value)));
        type(edit, R.id.edit_bj_value, "80");
        tap(edit, R.id.text_fb);
        await(edit::isFinishing);
        // Editing the price keeps the name: the entry is still "求购旧".
        assertEquals("求购旧", api("trade/list", "tradeType", "10").getAsJsonObject().getAsJsonArray("records")
                .get(0).getAsJsonObject().get("chuanming").getAsString());
    }

    @Test
    public void aLaterPageOfTradesOrOfShipRecordsThatFailedComesOnTheFootersRetry() throws Exception {
        loginAs("13960000005");
        syncDictionaries();
        // Eleven of each: the first page shows 10, and the eleventh comes with the page that is
        // made to fail once and then retried.
        for (int i = 0; i < 11; i++) {
            send("trade/publish", new File[0], "tradeType", "9", "chuanming", "出售" + i);
            send("shipRecord/publish", new File[0], "chuanming", "档案" + i);
        }
        ViewPager pager = Robolectric.setupActivity(ShipTradeActivity.class).findViewById(R.id.viewpager);
        // The first tab's fragment holds the sales list.
        RecyclerView sales = ((TabAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerview);
        await(() -> sales.getAdapter().getItemCount() == 10);
        loadMoreAfterFailure(sales, "trade/list");

        RecyclerView records = Robolectric.setupActivity(ShipSelectActivity.class).findViewById(R.id.recyclerview);
        await(() -> records.getAdapter().getItemCount() == 10);
        loadMoreAfterFailure(records, "shipRecord/list");
    }

    @Test
    public void aDeleteAnsweredAfterTheNextIsAskedRemovesOnlyItsOwnEntry() throws Exception {
        loginAs("13960000006");
        for (String place : new String[]{"宜昌", "九江", "芜湖"}) {
            send("trade/publish", new File[0], "tradeType", "10", "chuanming", "求购", "producedPlace", place);
        }
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ShipTradeActivity.class).putExtra("manage", true);
        RecyclerView wanted = list(Robolectric.buildActivity(ShipTradeActivity.class, mine).setup().get(), 1);
        // Newest first, the three entries are 芜湖, 九江, 宜昌.
        await(() -> wanted.getAdapter().getItemCount() == 3);
        deleteTwoOverlapping(wanted);   // 芜湖, then 九江 while 芜湖's delete is under way
        assertEquals("宜昌", text(row(wanted, 0), R.id.text_jzd));
    }

    @Test
    public void publishingWithoutASessionShowsTheServersMessageAndOpensLogin() throws Exception {
        syncDictionaries();
        Activity publish = Robolectric.setupActivity(ShipTradePublishActivity.class);
        type(publish, R.id.edit_cm_value, "无名船");
        tap(publish, R.id.text_fb);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertFalse(publish.isFinishing());
        // After the refusal the publish button stays clickable, so the user can send again after
        // logging in.
        assertTrue(publish.findViewById(R.id.text_fb).isClickable());
    }

    /** Posts through the app's own session (as the logged-in user), with files under "files". */
    private static void send(String path, File[] files, String... keyValues) throws Exception {
        // An empty array sends no files but still posts the key-value pairs.
        call(EasyHttp.post(path).addFileParams("files", Arrays.asList(files), null), keyValues);
    }

    /** Taps the photo grid's add cell, picks the pictures at these grid positions and feeds the result back. */
    private static String pickPhotos(Activity form, int addCell, int... picks) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the picker path may ask for is granted up front, so no dialog stops the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView photos = form.findViewById(R.id.recyclerview_img);
        int before = photos.getAdapter().getItemCount();
        row(photos, addCell).findViewById(R.id.img_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form must start the picker with request code 7.
        assertEquals(7, pick.requestCode);
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        // Laying out the grid creates its cells, so getChildAt can reach them.
        layout(grid);
        for (int i : picks) {
            // The grid position is used both as the position and as the item id.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // The label is read before confirming and returned, so tests can check the count it shows.
        String ok = ((TextView) root.getChildAt(1)).getText().toString();
        root.getChildAt(1).performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Each pick adds one cell: in the edit test, 2 cells (one photo plus the add cell) and one
        // pick give 3.
        await(() -> photos.getAdapter().getItemCount() == before + picks.length);
        return ok;
    }

    /** Writes small pictures into the app's external storage and registers them in the media store. */
    private static File[] putImages(String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new provider is installed on each call, with an empty table, so pictures from an
        // earlier call are not listed.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = files[i] = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), names[i]);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each picture gets its own opaque colour: i = 0 gives 0xFF204080 and i = 1 gives
            // 0xFF6090E0, so byte comparisons tell the files apart.
            bitmap.eraseColor(0xFF000000 | (i * 0x405060 + 0x204080));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The first name gets the largest date_added (3 when there are three names), the last
            // name gets 1.
            row.put(MediaStore.Images.Media.DATE_ADDED, names.length - i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return files;
    }

    /** The device's media store, as far as the picker queries it: one table of images. */
    public static class Media extends Provider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database that lives only in memory, as long as this provider
            // instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored; projection, selection, arguments and order are passed straight
            // to the one table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri; a failed insert gives -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
    }

    /** The list of a tab of the trade screen, after selecting the tab. */
    private static RecyclerView list(ShipTradeActivity trades, int tab) {
        ((TabLayout) trades.findViewById(R.id.tablayout)).getTabAt(tab).select();
        ViewPager pager = trades.findViewById(R.id.viewpager);
        // The pager is laid out so the selected tab's fragment has a view to search.
        layout(pager);
        return ((TabAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview);
    }

    /** The data of the stub server's answer, asked outside the app's session. */
    private static JsonElement api(String path, String... keyValues) throws Exception {
        // Only the "data" member of the answer is returned; it is null if the answer has no such
        // member.
        return new JsonParser().parse(post(path, keyValues)).getAsJsonObject().get("data");
    }

    private static byte[] fetch(String url) throws Exception {
        return read(new URL(url).openStream());
    }
}
