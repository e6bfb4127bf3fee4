/*
 * Robolectric tests of the profile screens, run against the stub server: editing the user with a
 * cropped avatar, the client and server checks on that form, real-name checking, ship and shipper
 * certification with uploaded photos, ordering and paying for a membership, the order list, the
 * about screen and account deletion. Each test logs in under its own phone number and drives real
 * activities through taps and typed text. Photo screens go through pick or runPicker, which write
 * a picture, point the Gallery provider at it, run the Boxing picker (and uCrop when it is
 * started) and feed the result back. userInfo then asks the server what was stored. The @Before
 * step moves the shared clock on and reinstalls Gallery before every test.
 */
package com.app.changjiangchuan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.mine.AboutActivity;
import com.app.changjiangchuan.mine.DeleteAccountActivity;
import com.app.changjiangchuan.mine.GoodsAuthenticationActivity;
import com.app.changjiangchuan.mine.ModifyUserActivity;
import com.app.changjiangchuan.mine.OrderListActivity;
import com.app.changjiangchuan.mine.PriceActivity;
import com.app.changjiangchuan.mine.RealNameAuthenticationActivity;
import com.app.changjiangchuan.mine.ShipAuthenticationActivity;
import com.app.changjiangchuan.pay.PayActivity;
import com.app.changjiangchuan.pay.PayFailureActivity;
import com.app.changjiangchuan.pay.PayShipFollowActivity;
import com.app.changjiangchuan.pay.PayShipUpgradeActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.app.changjiangchuan.user.model.User;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics let Bitmap compress and decode real image bytes, which the JPEG header checks on
 * uploaded pictures depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends StubServerTest {

    /**
     * Tests that pick a photo directly grant these first, so the photo screens skip asking for
     * them; theShipperCheck test leaves them ungranted to walk through the request.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The device's media provider, listing the one picture a test put in storage. */
    public static class Gallery extends Provider {
        /**
         * Static, because Robolectric creates the provider instance itself: runPicker writes the
         * path here and that instance reads it on the picker's query.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored: every query gets the same one
            // row, with _ID 1 and the current path, which is null until runPicker has set one.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{1, picture});
            return rows;
        }
    }

    /** Hours the clock has been moved on, over the tests of this class. */
    private static int hours;

    /**
     * Robolectric starts the clock again with each test, while the Alipay SDK keeps the time of its
     * last payment across tests and answers 5000 (重复请求) to one that is not later: each test
     * starts an hour after the one before.
     */
    @Before
    public void letThePickerReadTheGalleryAndTimeMoveOn() {
        // The offset grows with each test: the first test moves the fresh clock on 1 hour, the
        // second 2 hours, the third 3. Each test therefore runs later than the one before, even
        // though the clock restarts.
        ShadowSystemClock.advanceBy(Duration.ofHours(++hours));
        // Installed again each test, so the picker always finds the Gallery provider under the
        // media authority.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Only image reading is granted here; camera and storage stay with each test, so the
        // permission dialog can still be exercised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void aNewNameSexAndCroppedAvatarComeBackFromTheServer() throws Exception {
        loginAs("13900000801");
        syncDictionaries();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        Activity screen = Robolectric.setupActivity(ModifyUserActivity.class);
        // The phone field is filled from the logged-in session, so it must equal the number passed
        // to loginAs.
        assertEquals("13900000801", ((TextView) screen.findViewById(R.id.text_phone)).getText().toString());

        // The test holds the screen's own pathList object, so the wait below only works if the
        // screen adds to that list rather than replacing it. Submitting before the list fills
        // would send the form without the avatar.
        pick(screen, R.id.img_head);
        List<?> upload = get(screen, "pathList");
        await(() -> !upload.isEmpty());
        type(screen, R.id.text_name, "王五");
        ((Spinner) screen.findViewById(R.id.spinner_sex)).setSelection(1);
        tap(screen, R.id.text_submit);

        // The screen finishes only after the server accepts the update, so the server is asked for
        // the stored user after this point, not before.
        await(screen::isFinishing);
        User user = userInfo();
        assertEquals("王五", user.getUname());
        // Spinner position 1 is stored as "女".
        assertEquals("女", user.getSex());
        // The face path is relative to the host, so "/app/" is cut from the base URL before it is
        // prepended. The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker: the PNG
        // that was picked reaches the server re-encoded as JPEG.
        try (InputStream in = new URL(server.baseUrl().replace("/app/", "") + user.getFace()).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
    }

    @Test
    public void theProfileIsNotSentWithoutASexOrWithAWrongOldPassword() throws Exception {
        loginAs("13900000802");
        syncDictionaries();
        Activity screen = Robolectric.setupActivity(ModifyUserActivity.class);
        // With no sex chosen, the form stops on the client: the toast is already there, with no
        // wait and no request.
        tap(screen, R.id.text_submit);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.spinner_sex)).setSelection(0);
        type(screen, R.id.text_password_old, "wrong");
        type(screen, R.id.text_password_new, "new802");
        tap(screen, R.id.text_submit);
        // The wrong old password is refused by the server, so the toast comes later and has to be
        // awaited; the screen stays open and the stored name is unchanged.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("张三", userInfo().getUname());
    }

    @Test
    public void theRealNameCheckCountsEveryAnswerAndVerifiesTheUser() throws Exception {
        loginAs("13900000803");
        Activity screen = Robolectric.setupActivity(RealNameAuthenticationActivity.class);
        // The remaining-tries label is read again after each answer.
        TextView left = screen.findViewById(R.id.text_residue_times);
        assertEquals("13900000803", ((TextView) screen.findViewById(R.id.text_sjh_value)).getText().toString());
        type(screen, R.id.text_xm_value, "张三");
        type(screen, R.id.text_sfzh_value, "110101199003070012");
        // The first ID number is refused: the toast is awaited and one failed check leaves the
        // counter at 2.
        tap(screen, R.id.text_submit);
        await(() -> "实名认证失败，请核对信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", left.getText().toString());

        // Only the ID number changes; the name typed above is still in its field.
        type(screen, R.id.text_sfzh_value, "110101199003070011");
        tap(screen, R.id.text_submit);
        await(screen::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        User user = userInfo();
        assertEquals(1, user.getIsVerify());
        assertEquals("张三", user.getRealName());
        // The count is still 2 after the success, so only the failed answer used up a try.
        assertEquals(2, user.getTimes());
    }

    @Test
    public void theShipCheckSendsItsCertificateOnceTheAgreementIsTicked() throws Exception {
        loginAs("13900000804");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        Activity screen = Robolectric.setupActivity(ShipAuthenticationActivity.class);
        type(screen, R.id.text_name_value, "长江888");
        // The checks run in order: certificate first, then agreement. Here a name but no photo
        // gives the certificate toast; a photo without the tick gives the agreement toast.
        tap(screen, R.id.text_submit);
        assertEquals("请上传船舶适航证书", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.take_photo);
        List<?> upload = get(screen, "pathList");
        await(() -> !upload.isEmpty());
        tap(screen, R.id.text_submit);
        assertEquals("请同意长江船运网用户协议", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.text_agree);
        tap(screen, R.id.text_submit);

        await(screen::isFinishing);
        assertEquals("船舶认证成功", ShadowToast.getTextOfLatestToast());
        // The ship check stores isVerify 2 with sos 2; the shipper check below stores sos 1.
        assertEquals(2, userInfo().getIsVerify());
        assertEquals(2, userInfo().getSos());
    }

    @Test
    public void aPhotoStillCompressingWhenTheShipCheckClosesIsDropped() throws Exception {
        loginAs("13900000809");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        ActivityController<ShipAuthenticationActivity> check =
                Robolectric.buildActivity(ShipAuthenticationActivity.class).setup();
        // The list reference is taken before the pick and the destroy, so it can still be
        // inspected after the screen is gone.
        List<?> upload = get(check.get(), "pathList");
        pick(check.get(), R.id.take_photo);
        check.destroy();
        // The sleep lets background compression end; idling the main looper then runs anything it
        // posted. The list stays empty, so a result that arrives after destroy is not added.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upload.isEmpty());
    }

    /** The first picture is asked for before the camera and storage permissions are granted. */
    @Test
    public void theShipperCheckSendsTheLicenceAndTheLetter() throws Exception {
        loginAs("13900000805");
        Activity screen = Robolectric.setupActivity(GoodsAuthenticationActivity.class);
        // With camera and storage not granted, the tap first shows an explanation dialog; its
        // positive button leads to the runtime permission request.
        tap(screen, R.id.take_photo);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The permission screen's intent is taken off the started-activity queue here; otherwise
        // runPicker's getNextStartedActivity would return it instead of the picker.
        shadowOf(screen).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Two grant results are passed, one for each of the two permissions this screen requests;
        // the array must match the requested names.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runPicker(screen);
        String licence = await(screen, "yyzzpath");

        pick(screen, R.id.take_photo_sqws);
        String letter = await(screen, "sqspath");
        // runPicker names each picture with System.nanoTime(), so two picks give two different
        // files and two different compressed paths.
        assertFalse(letter.equals(licence));
        type(screen, R.id.text_gsmc_value, "长江货运公司");
        tap(screen, R.id.text_agree);
        tap(screen, R.id.text_submit);

        await(screen::isFinishing);
        // isVerify is awaited rather than asserted, because it may be updated on the server after
        // the screen has already finished.
        await(() -> userInfo().getIsVerify() == 2);
        assertEquals(1, userInfo().getSos());
    }

    /** Neither the Alipay SDK nor the WeChat SDK finds its app here: the order stays unpaid. */
    @Test
    public void aChosenMembershipIsOrderedButNeitherAlipayNorWechatPaysIt() throws Exception {
        loginAs("13900000806");
        Activity prices = Robolectric.setupActivity(PriceActivity.class);
        // The submit button shows once the prices have loaded, so nothing is tapped before then.
        await(() -> prices.findViewById(R.id.text_submit).getVisibility() == View.VISIBLE);
        RecyclerView grid = prices.findViewById(R.id.recyclerview);
        // Laying out the grid makes its items its children, so getChildAt can reach them.
        layout(grid);
        assertEquals(3, grid.getChildCount());
        // Three price items, with the second ticked at first; tapping the first one picks the
        // "半年会员" item at 198元.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_tick).getVisibility());
        grid.getChildAt(0).performClick();
        tap(prices, R.id.text_submit);
        // The price screen finishes right after submit and starts the pay screen; that intent is
        // used to build PayActivity so it receives the chosen item.
        assertTrue(prices.isFinishing());

        Activity pay = Robolectric.buildActivity(PayActivity.class,
                shadowOf(prices).getNextStartedActivity()).setup().get();
        TextView product = pay.findViewById(R.id.text_cpmc_value);
        await(() -> product.length() > 0);
        assertEquals("半年会员", product.getText().toString());
        assertEquals("198元", ((TextView) pay.findViewById(R.id.text_cpjg_value)).getText().toString());

        tap(pay, R.id.radio_alipay);
        tap(pay, R.id.text_submit);
        // The first payment method starts PayFailureActivity while the pay screen stays open, so
        // the user can try again with another method.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayFailureActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pay.isFinishing());

        tap(pay, R.id.radio_weixin);
        tap(pay, R.id.text_submit);
        // The second method finishes the pay screen without starting anything.
        await(pay::isFinishing);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Rank is still 10 after both attempts.
        assertEquals(10, userInfo().getRank());
    }

    @Test
    public void theOrderListShowsOnesOrdersNewestFirstAsUnpaid() throws Exception {
        loginAs("13900000807");
        // Ten orders are made directly, then one through the follow screen and one through the
        // upgrade screen, so the list must reach 10 + 1 + 1 = 12.
        for (int i = 0; i < 10; i++) {
            call("locationOrder/wxPay", "type", "0", "size", "50");
        }
        Activity follow = Robolectric.setupActivity(PayShipFollowActivity.class);
        tap(follow, R.id.text_submit);
        await(follow::isFinishing);
        Activity upgrade = Robolectric.setupActivity(PayShipUpgradeActivity.class);
        tap(upgrade, R.id.radio_alipay);
        tap(upgrade, R.id.text_submit);
        await(() -> shadowOf(upgrade).peekNextStartedActivity() != null);

        Activity screen = Robolectric.setupActivity(OrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 12);
        layout(list);
        // Newest first: row 0 is the upgrade order, made last and left failed; row 1 is the follow
        // screen's order, made after the ten calls.
        assertEquals("定位找船流量包升级", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("支付宝", text(list.getChildAt(0), R.id.tv_payType));
        assertEquals("交易失败", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("付费关注船舶50条", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("微信", text(list.getChildAt(1), R.id.tv_payType));
        assertEquals("300.00", text(list.getChildAt(1), R.id.tv_money));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        Activity screen = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("示例平台 5.9.4.1", ((TextView) screen.findViewById(R.id.text_version)).getText().toString());
        screen.findViewById(R.id.text_agreement).performClick();
        // The agreement link starts WebActivity with the page passed in the "url" extra.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/yinsi.html", web.getStringExtra("url"));
    }

    @Test
    public void deletingTheAccountLogsOutAndClosesTheAppWithoutEndingTheTests() throws Exception {
        loginAs("13900000808");
        Activity screen = Robolectric.setupActivity(DeleteAccountActivity.class);
        tap(screen, R.id.text_submit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button does not delete: the user is still logged in afterwards. The
        // confirming action is the negative button labelled "确认注销".
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getInstance().isLogin());

        tap(screen, R.id.text_submit);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认注销", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the deletion's callbacks, which show the toast, start login, log out and end
        // the process.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您的注销申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.getInstance().isLogin());
        assertTrue(screen.isFinishing());
        // Robolectric's process shadow records the kill instead of ending the JVM, so the
        // remaining tests keep running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The user as user/getUserInfo answers it for the app's session. */
    private static User userInfo() throws Exception {
        // The callback hands the user over through this reference, which the wait below polls.
        AtomicReference<User> user = new AtomicReference<>();
        EasyHttp.post("user/getUserInfo").execute(new SimpleCallBack<User>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }

            @Override
            public void onSuccess(User u) {
                user.set(u);
            }
        });
        // The wait ends only on a non-null user; an answer that gives null keeps it waiting.
        await(() -> user.get() != null);
        return user.get();
    }

    /** Taps the view that opens the Boxing picker and picks a gallery picture there. */
    private static void pick(Activity screen, int id) throws Exception {
        // The tap must start the picker, because runPicker takes the next started activity as the
        // picker's intent.
        tap(screen, id);
        runPicker(screen);
    }

    /**
     * Runs the picker the screen started on a gallery of one picture: taps it, crops it through
     * uCrop's screen when asked to (single mode), or confirms it (multi mode), and hands the
     * picker's answer back to the screen.
     */
    private static void runPicker(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A nanoTime name gives each call a new file under the app's external pictures folder.
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.nanoTime() + ".png");
        // A 400×300 solid blue picture; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is set before the picker is built, because the picker queries the provider
        // while it sets up.
        Gallery.picture = picture.getPath();

        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(BoxingActivity.class, toPicker).setup().get();
        // The picker's content root is expected to hold the photo grid as child 0 and the confirm
        // button as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Whether a crop screen was started decides the branch: if one was, the pick is cropped;
        // if not, the confirm button is pressed.
        Intent toCrop = shadowOf(picker).getNextStartedActivity();
        if (toCrop != null) {
            Activity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).setup().get();
            UCropView view = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
            // The crop menu is clicked only once the image is loaded into the crop view, so uCrop
            // has a picture to crop.
            await(() -> view.getCropImageView().getDrawable() != null);
            shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
            await(crop::isFinishing);
            // The crop result goes back to the picker, which then finishes with its own result for
            // the screen.
            shadowOf(picker).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        } else {
            root.getChildAt(1).performClick();
        }
        assertTrue(picker.isFinishing());
        // RESULT_OK is passed to the screen whatever code the picker set, together with the
        // picker's result intent.
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Waits for the screen's compressed copy of the picture it was given. */
    private static String await(Activity screen, String name) throws Exception {
        // The field is read once to wait and once more to return it; the value is returned as a
        // String.
        await(() -> get(screen, name) != null);
        return get(screen, name);
    }
}
