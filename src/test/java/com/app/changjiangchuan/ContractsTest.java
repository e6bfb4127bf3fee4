/*
 * Robolectric tests that drive the contract and friend screens through their own UI against the
 * stub server: the contract list, the web editor, the own-offer picker, contact import and friend
 * requests. The editor is a WebView page. The tests finish the page load by hand to read the
 * showContract script the screen runs, and they call the page's "android" bridge to save, as the
 * page would. answered() swaps the RxJava io scheduler for trampoline, so requests made during an
 * action have their answers before it returns. reload() waits for the list's waiting dialog to go,
 * then pauses and resumes the list so it loads again, and waits for an exact row count. The
 * Contacts provider serves phone rows from a static table that each contact test sets before it
 * registers the provider.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.contract.ContractActivity;
import com.app.changjiangchuan.contract.ContractNewActivity;
import com.app.changjiangchuan.contract.ContractWebActivity;
import com.app.changjiangchuan.contract.JavascriptInterface;
import com.app.changjiangchuan.contract.KaiHangFeiActivity;
import com.app.changjiangchuan.contract.YdzhrqActivity;
import com.app.changjiangchuan.contract.YfjsActivity;
import com.app.changjiangchuan.contract.YunFeiActivity;
import com.app.changjiangchuan.message.AddFriendActivity;
import com.app.changjiangchuan.message.MessageActivity;
import com.app.changjiangchuan.message.MyFriendsActivity;
import com.app.changjiangchuan.message.NewFriendsActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.baseUi.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest extends StubServerTest {

    /** Phone contacts as the Contacts provider gives them: number and name per phone row. */
    public static class Contacts extends Provider {
        /**
         * Static, so the provider instance Robolectric creates reads what the test set; each entry
         * is {number, display name}, and null makes query return null.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor is the failed read that the last contact test expects to end in the
            // "读取通讯录失败" toast.
            if (rows == null) {
                return null;
            }
            // The columns follow the caller's projection, so the cursor holds whatever columns the
            // app asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // NUMBER takes entry 0 and DISPLAY_NAME entry 1; any other column gets the row
                    // index. For example, with projection {NUMBER, DISPLAY_NAME, "contact_id"},
                    // row 2 {"025-8888888", "座机"} becomes {"025-8888888", "座机", 2}.
                    row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i][0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? rows[i][1] : (Object) i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void aContractWrittenInTheEditorIsSavedListedChangedAndDeleted() throws Exception {
        // The list needs a logged-in user: logged out, it starts LoginActivity (see the last
        // test).
        loginAs("13900010001");
        ActivityController<ContractActivity> list = Robolectric.buildActivity(ContractActivity.class).setup();
        // tv_sdxjht opens the editor for a new contract.
        tap(list.get(), R.id.tv_sdxjht);
        ContractWebActivity editor = next(list.get(), ContractWebActivity.class);
        // For a new contract the screen passes a JSON object to the page's showContract.
        assertTrue(shown(editor).startsWith("javascript:showContract({"));
        // The JSON stands for the form the page hands back; save returns once the server has
        // answered the insert.
        save(editor, "{\"tyfxm\":\"王五\",\"tyfdh\":\"13900010009\",\"start\":\"南京\",\"end\":\"武汉\","
                + "\"cargo\":\"黄沙\",\"quantity\":\"3000\"}");

        // Exactly one row has to come back, and its fields have to match what was saved.
        RecyclerView rows = reload(list, 1);
        assertEquals("王五", rowText(rows, 0, R.id.tv_name));
        assertEquals("黄沙", rowText(rows, 0, R.id.tv_hwmc));
        assertEquals("3000", rowText(rows, 0, R.id.tv_tyl));

        // Tapping a row reopens the editor on that contract, so its stored cargo appears in the
        // script.
        rows.getChildAt(0).performClick();
        editor = next(list.get(), ContractWebActivity.class);
        assertTrue(shown(editor).contains("\"cargo\":\"黄沙\""));
        save(editor, "{\"tyfxm\":\"王五\",\"tyfdh\":\"13900010009\",\"start\":\"南京\",\"end\":\"重庆\","
                + "\"cargo\":\"黄沙\",\"quantity\":\"2500\"}");
        // Still one row after the second save, so saving from an existing row changed that
        // contract and added none.
        rows = reload(list, 1);
        assertEquals("重庆", rowText(rows, 0, R.id.tv_end));
        assertEquals("2500", rowText(rows, 0, R.id.tv_tyl));

        // A second list, loaded before the delete, keeps the row on screen after the server has
        // dropped it.
        RecyclerView elsewhere = reload(Robolectric.buildActivity(ContractActivity.class).setup(), 1);
        delete(rows);
        // rows is reassigned earlier, so it is not effectively final; the lambda needs this copy.
        RecyclerView shown = rows;
        await(() -> shown.getAdapter().getItemCount() == 0);
        // The first list, loaded again, must now get zero rows from the server.
        reload(list, 0);
        // A list opened before the delete still shows the row: deleting it again tells the server's answer.
        delete(elsewhere);
        // The stale row's contract is gone, so the server's refusal comes back as this toast.
        await(() -> "合同不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSecondPageThatFailsComesOnRetryAndAFailedSaveIsTold() throws Exception {
        // A fresh user, so only these eleven contracts are on the server.
        loginAs("13900010005");
        // Eleven is one more than the ten rows of the first load, so the eleventh row can only
        // come from a second page.
        for (int i = 0; i < 11; i++) {
            call("contract/insert", "content", "{\"tyfxm\":\"客户" + i + "\",\"cargo\":\"煤\"}");
        }
        ActivityController<ContractActivity> list = Robolectric.buildActivity(ContractActivity.class).setup();
        RecyclerView rows = reload(list, 10);
        loadMoreAfterFailure(rows, "contract/list");
        // Row 10 is the first insert, 客户0, so the list is newest first and the second page added
        // it after the ten.
        assertEquals("客户0", text(row(rows, 10), R.id.tv_name));

        tap(list.get(), R.id.tv_sdxjht);
        ContractWebActivity editor = next(list.get(), ContractWebActivity.class);
        // With the next contract/insert set to fail, the save is expected to end in the toast
        // below and not in a new row.
        failNext("contract/insert");
        save(editor, "{\"tyfxm\":\"王五\",\"cargo\":\"黄沙\"}");
        await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEditorPageDefinesShowContractAndHandsBackThroughSetContract() throws Exception {
        // The delimiter \A matches only at the start of input, so next() returns the whole asset
        // as one token.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("contract.html")) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // These are the two names the screen and the bridge depend on: the function the screen
            // evaluates, and the bridge registered as "android".
            assertTrue(page.contains("function showContract("));
            assertTrue(page.contains("window.android.setContract("));
        }
    }

    @Test
    public void aContractStartsFromOnesOwnGoodsOffer() throws Exception {
        loginAs("13900010002");
        // An offer of this user's, so the offer picker has something to list.
        call("goods/publish", "title", "玉米", "dunwei", "800", "dangqian", "芜湖", "mudidi", "上海", "time", "1700000000");

        ActivityController<ContractActivity> list = Robolectric.buildActivity(ContractActivity.class).setup();
        // tv_ksxjht opens the picker of one's own goods offers, not the blank editor.
        tap(list.get(), R.id.tv_ksxjht);
        ContractNewActivity offers = next(list.get(), ContractNewActivity.class);
        RecyclerView goods = offers.findViewById(R.id.recyclerview);
        // Exactly one offer was published, so exactly one row is expected.
        await(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("玉米", rowText(goods, 0, R.id.text_hymc));
        goods.getChildAt(0).performClick();

        ContractWebActivity editor = next(offers, ContractWebActivity.class);
        String shown = shown(editor);
        // The new contract is prefilled from the offer: tyfdh is the logged-in phone, cargo the
        // title and start the dangqian port.
        assertTrue(shown, shown.contains("\"tyfdh\":\"13900010002\"") && shown.contains("\"cargo\":\"玉米\"")
                && shown.contains("\"start\":\"芜湖\""));
        // Cutting off the "javascript:showContract(" prefix and the last ")" gives back the JSON
        // object, which is saved unchanged: "javascript:showContract({...})" becomes "{...}".
        save(editor, shown.substring("javascript:showContract(".length(), shown.length() - 1));

        RecyclerView rows = reload(list, 1);
        assertEquals("玉米", rowText(rows, 0, R.id.tv_hwmc));
        assertEquals("上海", rowText(rows, 0, R.id.tv_end));
    }

    @Test
    public void contactsBringAnInviteAndAFriendRequestWhichIsSeenAndAccepted() throws Exception {
        // This contact's number gets an account on the server, while 13900010004 does the
        // importing.
        registerOnServer("13900010003", "pw13900010003");
        loginAs("13900010004");
        // Three contacts go in: one with a +86 prefix and dashes, one plain mobile and one
        // landline; only two rows are expected back.
        Contacts.rows = new String[][]{{"+86 139-0001-0003", "张三"}, {"13900010099", "Li"}, {"025-8888888", "座机"}};
        // The provider is registered under the Contacts authority so the app's query reaches it;
        // the granted permission lets the read go ahead.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        RecyclerView contacts = importContacts();
        // The wait also covers row 0's label, which is the state the button taps below rely on.
        await(() -> contacts.getAdapter().getItemCount() == 2 && "加好友".equals(rowText(contacts, 0, R.id.text_import)));
        assertEquals("13900010099", rowText(contacts, 0, R.id.text_mobile));
        assertEquals("加好友", rowText(contacts, 0, R.id.text_import));
        assertEquals("邀请", rowText(contacts, 1, R.id.text_import));
        // Each tap runs inside answered, so the server's reply and its toast are in before the
        // asserts.
        answered(() -> rowView(contacts, 0, R.id.text_import).performClick());
        assertEquals("已发送好友添加申请", ShadowToast.getTextOfLatestToast());
        answered(() -> rowView(contacts, 1, R.id.text_import).performClick());
        // Two toasts in this whole test, one for each tap.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已发送好友申请", rowText(contacts, 1, R.id.text_import));

        // Switching to the registered contact, who should now see the request from 13900010004.
        loginAs("13900010003");
        await(() -> "13900010003".equals(App.getInstance().getCurrentUser().getShouji()));
        ActivityController<MessageActivity> message = Robolectric.buildActivity(MessageActivity.class).setup();
        TextView badge = message.get().findViewById(R.id.text_count_new);
        // A badge of "1" is the one pending request.
        await(() -> "1".equals(badge.getText().toString()));
        tap(message.get(), R.id.layout_friend_new);
        NewFriendsActivity requests = next(message.get(), NewFriendsActivity.class);
        RecyclerView applying = requests.findViewById(R.id.recyclerview);
        assertEquals("13900010004", rowText(applying, 0, R.id.text_phone));
        // Accepting hides the accept button on that row.
        answered(() -> rowView(applying, 0, R.id.text_accept).performClick());
        assertTrue(rowView(applying, 0, R.id.text_accept).getVisibility() != View.VISIBLE);

        // Pausing and resuming inside answered reruns the screen's refresh with its answer in;
        // with no pending requests left, the badge is then GONE.
        answered(() -> message.pause().resume());
        assertEquals(View.GONE, badge.getVisibility());
        tap(message.get(), R.id.layout_friend_my);
        MyFriendsActivity friends = next(message.get(), MyFriendsActivity.class);
        // The accepted requester now shows in the friend list.
        assertEquals("13900010004", rowText((RecyclerView) friends.findViewById(R.id.recyclerview), 0, R.id.text_phone));
    }

    @Test
    public void contactsWithoutANumberAreSkippedAndThoseOfOneInitialKeepTheirOrder() throws Exception {
        loginAs("13900010006");
        // The middle contact has no number and must be skipped; the other two must stay in
        // provider order.
        Contacts.rows = new String[][]{{"13900010011", "1号"}, {null, "空号"}, {"13900010012", "2号"}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RecyclerView contacts = importContacts();
        await(() -> contacts.getAdapter().getItemCount() == 2);
        assertEquals("1号", rowText(contacts, 0, R.id.text_name));
        assertEquals("2号", rowText(contacts, 1, R.id.text_name));

        // null rows make the provider return a null cursor, so this import fails.
        Contacts.rows = null;
        importContacts();
        // Draining the main looper lets the failure be handled: the waiting dialog must be closed
        // and the failure toast shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("读取通讯录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContractSubPagesOpen() {
        // Three screens share the title 开航费 and the fourth shows 运费, as the titles array pairs
        // them.
        Class<?>[] pages = {KaiHangFeiActivity.class, YdzhrqActivity.class, YfjsActivity.class, YunFeiActivity.class};
        String[] titles = {"开航费", "开航费", "开航费", "运费"};
        for (int i = 0; i < pages.length; i++) {
            // asSubclass gives setupActivity a Class of an Activity subtype without an unchecked
            // cast.
            Activity screen = Robolectric.setupActivity(pages[i].asSubclass(Activity.class));
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.text_bar_title)).getText().toString());
        }
    }

    @Test
    public void aSaveWhileLoggedOutIsRefusedAndTheListAsksForALogin() throws Exception {
        ContractActivity list = Robolectric.setupActivity(ContractActivity.class);
        // Logged out, the list sends the user to LoginActivity; await allows for that start to
        // come late.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        tap(list, R.id.tv_sdxjht);
        // Called directly and not inside answered: the refusal is read right after the call, with
        // nothing to wait for from a server.
        page(next(list, ContractWebActivity.class)).setContract("{\"cargo\":\"煤\"}");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the add-friend screen and agrees to upload the contacts; answers its list. */
    private static RecyclerView importContacts() {
        // A new add-friend screen first asks for consent to upload the contacts; its positive
        // button starts the import.
        Activity add = Robolectric.setupActivity(AddFriendActivity.class);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list fills later, so callers await its rows.
        return add.findViewById(R.id.recyclerview);
    }

    /** The system WebView the X5 view falls back to. */
    private static WebView web(ContractWebActivity editor) {
        // getView returns the platform WebView under the X5 one, which Robolectric's shadow can
        // inspect.
        return (WebView) ((com.tencent.smtt.sdk.WebView) editor.findViewById(R.id.webView)).getView();
    }

    /** The bridge object the page reaches as window.android. */
    private static JavascriptInterface page(ContractWebActivity editor) {
        // The same name the page uses as window.android, so calls here act as the page's calls.
        return (JavascriptInterface) shadowOf(web(editor)).getJavascriptInterface("android");
    }

    /** Finishes loading the page and returns the script the screen then runs in it. */
    private static String shown(ContractWebActivity editor) {
        WebView web = web(editor);
        // Robolectric loads no page, so onPageFinished is called by hand; the screen reacts by
        // evaluating its showContract script, read here as the last evaluated JavaScript.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:android_asset/contract.html");
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The page's hand-back of the edited contract (window.android.setContract), once the server has answered. */
    private static void save(ContractWebActivity editor, String json) {
        // setContract starts the save request; answered returns once it has been answered.
        answered(() -> page(editor).setContract(json));
    }

    /** Runs the action with the app's requests made on the spot, so the server has answered when it returns. */
    private static void answered(Runnable action) {
        // Trampoline runs io work on the calling thread, so any request the action starts has
        // finished when run returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            action.run();
        } finally {
            // Reset in finally so later code gets the usual io scheduler again, even if the action
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Work that was posted back to the main thread runs here, before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back on the list: it reloads on resume. The load that the last resume asked for comes
     * first, as its rows would be added to the reload's; the waiting dialog goes with it.
     */
    private static RecyclerView reload(ActivityController<ContractActivity> list, int count) throws Exception {
        // uiHelper is a private field of BaseActivity, read by reflection; a null waitDialog on it
        // means no load is showing its dialog.
        Field helper = BaseActivity.class.getDeclaredField("uiHelper");
        helper.setAccessible(true);
        Object waiting = helper.get(list.get());
        // Without this wait, a load still running from the last resume could add its rows to those
        // of the reload and spoil the count.
        await(() -> get(waiting, "waitDialog") == null);
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == count);
        // Laying out turns adapter items into child views, which getChildAt in the callers needs.
        layout(rows);
        return rows;
    }

    private static void delete(RecyclerView rows) {
        // Taps row 0's delete and confirms the dialog; it does not wait for the server, so callers
        // await the outcome.
        rowView(rows, 0, R.id.tv_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View rowView(RecyclerView rows, int row, int id) {
        // New rows become children only after layout, so getChildAt before it could miss the row.
        layout(rows);
        return rows.getChildAt(row).findViewById(id);
    }

    private static String rowText(RecyclerView rows, int row, int id) {
        return text(rowView(rows, row, id));
    }
}
