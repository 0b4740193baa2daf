/*
 * Robolectric tests drive the "my" tab of MainActivity, and the screens it opens, against a local
 * ApiServer started fresh for each test on port 0. setUp must run in order: the server starts,
 * AccountTest.login then stores a session for PHONE, and only after that is MainActivity built, so
 * the tab shows that user. The checks compare three copies of the same data: the widgets on
 * screen, the server's record read through user(), and the login saved locally and returned by
 * BaseActivity.getuser(). AppRun.until polls until asynchronous requests have landed, and tearDown
 * stops the server.
 */
package com.lorvovel.cdz;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.lorvovel.cdz.activity.*;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.UserDataBean;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.server.ApiServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.lorvovel.cdz.AccountTest.PHONE;
import static com.lorvovel.cdz.AccountTest.tap;
import static com.lorvovel.cdz.AccountTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppRun.startServer(0);
        AccountTest.login(PHONE, "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_my);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the server-side record of the logged-in user again on every call, so a poll inside
     * AppRun.until sees each update.
     */
    private Map<String, Object> user() {
        return server.userByPhone(PHONE);
    }

    /**
     * Looks up the views named newmessage_1 to newmessage_13 by resource name and counts the
     * visible ones. It also asserts that badge number gone is hidden; passing 0 skips that check
     * because no badge has that number.
     */
    private int badges(int gone) {
        int shown = 0;
        for (int n = 1; n <= 13; n++) {
            int visibility = main.findViewById(main.getResources().getIdentifier("newmessage_" + n, "id", main.getPackageName())).getVisibility();
            assertTrue(n != gone || visibility == View.GONE);
            shown += visibility == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * Delivers one push message per UMEmus value, with its code in the "code" extra, then idles 50
     * ms so the handlers can update the badges.
     */
    private void pushAll() {
        for (UMEmus m : UMEmus.values()) {
            UMessage msg = new UMessage();
            msg.extra.put("code", "" + m.getCode());
            PushAgent.getInstance(main).deliver(msg);
        }
        AppRun.idle(50);
    }

    /**
     * Clicks every touchable in the dialog whose text equals name; each touchable is read as a
     * TextView.
     */
    private static void item(Dialog menu, String name) {
        for (View v : menu.getWindow().getDecorView().getTouchables()) {
            if (name.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void myTab_entriesOpenPages_badgesShowClearAndSurviveRestart() {
        assertEquals("村民小王", text(main, R.id.nickname));
        // The pushes set the badges, and the count is taken on a rebuilt MainActivity, so the
        // badges must outlive the first instance.
        pushAll();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_my);
        assertEquals(13, badges(0));
        int[] entries = {R.id.good_layout1, R.id.good_layout2, R.id.good_layout3, R.id.shouhou_layout, R.id.fa_layout1,
                R.id.fa_layout2, R.id.fa_layout3, R.id.fa_layout4, R.id.fa_layout5, R.id.fa_layout6, R.id.fa_layout7,
                R.id.fa_layout8, R.id.fa_layout9, R.id.lookealldata};
        // Expected CategorieBean id for each entry, index-aligned with entries; the after-sales
        // entry at index 3 and the view-all entry at index 13 both carry 0.
        int[] ids = {1, 2, 3, 0, 1, 2, 3, 4, 5, 7, 6, 8, 9, 0};
        // Badge that must be hidden after each tap. For example, i = 0 opens the first goods list
        // with id 1, hides badge 1 and leaves 12 - 0 = 12 visible; at i = 3 the after-sales entry
        // hides badge 4.
        int[] cleared = {1, 2, 3, 4, 5, 8, 10, 12, 6, 9, 11, 13, 7, 4};
        for (int i = 0; i < entries.length; i++) {
            // Before the last entry every badge is pushed again, so the view-all tap starts from
            // 13 and must leave 9, with badge 4 among those hidden.
            if (i == 13) {
                pushAll();
            }
            tap(main, entries[i]);
            Intent page = shadowOf(main).getNextStartedActivity();
            // Index 3 must open after-sales, indexes 0 to 2 and 13 goods lists, and the rest
            // USER_MYFB pages.
            assertEquals(i == 3 ? MWebViewActivity.USER_SHOUHOU : i < 4 || i == 13 ? MWebViewActivity.USER_GOODLIST : MWebViewActivity.USER_MYFB, page.getIntExtra("intent_type", -1));
            assertEquals(ids[i], ((CategorieBean) page.getSerializableExtra("intent_data")).id);
            assertEquals(i == 13 ? 9 : 12 - i, badges(cleared[i]));
        }
    }

    @Test
    public void profile_nameSexBirthdayAvatar_reachServerSavedUserAndMyTab() throws Exception {
        tap(main, R.id.nickname);
        UserInfoActivity info = AppRun.next(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.input_edi_username);
        name.setText("小李");
        // Firing IME_ACTION_DONE on the field submits the name; success is checked on the my tab's
        // nickname rather than on this screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.until(() -> "小李".equals(text(main, R.id.nickname)));
        tap(info, R.id.choice_sex_linearlayout);
        item(ShadowDialog.getLatestDialog(), "女");
        // The server keeps sex as a string, and picking 女 must store "2".
        AppRun.until(() -> "2".equals(user().get("sex")));
        tap(info, R.id.choice_time);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datapicker)).updateDate(2000, 0, 5);
        date.findViewById(R.id.btn_ok).performClick();
        AppRun.until(() -> "2000-1-5".equals(user().get("birthday")));

        tap(info, R.id.choice_heandimage_linerlayout);
        item(ShadowDialog.getLatestDialog(), "相册");
        // Choosing 相册 starts a picker for result; the test answers it with a 40x40 PNG written to
        // external storage.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File picked = new File(Environment.getExternalStorageDirectory(), "pick.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image leads to a crop request. The test writes the crop output itself by
        // copying the picked file to the path in EXTRA_OUTPUT, then returns RESULT_OK with no
        // data.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), Paths.get(out.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppRun.until(() -> BaseActivity.getuser().data.avatar.startsWith("/uploads/"));
        String avatar = (String) user().get("avatar");
        // "/uploads/" has 9 characters, so substring(9) is the uploaded file's name, and its bytes
        // must equal the picked PNG because the crop output was an exact copy.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.uploadOf(avatar.substring(9)));
        UserDataBean data = BaseActivity.getuser().data; // read again from LOGINUSER
        assertEquals("小李 2 2000-1-5 " + avatar, data.username + " " + data.sex + " " + data.birthday + " " + data.avatar);
    }

    @Test
    public void wechatSwitch_signInRefused_unbindClearsId() throws Exception {
        tap(main, R.id.nickname);
        AppRun.next(UserInfoActivity.class).findViewById(R.id.switchview).performClick();
        // Tapping the switch while unbound starts a WeChat sign-in, which fails with this toast.
        assertEquals("失败：登录服务不可用", ShadowToast.getTextOfLatestToast());
        String token = BaseActivity.getuser().token;
        // Binding goes straight through the API with the session token, and the returned login is
        // saved, so the reopened screen reads wechat_id from it.
        Login_infoActivity.saveLogin(ApiUtils.getApi().bindingWeChat("wx_openid", token).blockingFirst().getData());
        tap(main, R.id.nickname);
        SwitchView bound = AppRun.next(UserInfoActivity.class).findViewById(R.id.switchview);
        assertTrue(bound.isOpened());
        bound.performClick();
        // Tapping the opened switch unbinds, and both the server record and the saved login must
        // end with an empty wechat_id.
        AppRun.until(() -> !bound.isOpened());
        assertEquals("", user().get("wechat_id"));
        assertEquals("", BaseActivity.getuser().data.wechat_id);
    }

    @Test
    public void settings_cacheSizeClearedAndAddressPage() throws Exception {
        File cached = new File(main.getCacheDir(), "page.bin");
        // 3 × 1024 × 1024 zero bytes in the cache dir make settings show "3.0MB"; clearing must
        // show "0.0KB" and delete the file.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        tap(main, R.id.seting_image);
        SetingActivity seting = AppRun.next(SetingActivity.class);
        assertEquals("3.0MB", text(seting, R.id.gc_data));
        tap(seting, R.id.clcen_gcdata);
        assertEquals("0.0KB", text(seting, R.id.gc_data));
        assertFalse(cached.exists());
        tap(seting, R.id.add_goodspath);
        assertEquals(MWebViewActivity.ADD_PATH, shadowOf(seting).getNextStartedActivity().getIntExtra("intent_type", -1));
    }

    @Test
    public void updateCheck_newerVersionDownloads_equalOneIsLatest() throws Exception {
        tap(main, R.id.seting_image);
        SetingActivity seting = AppRun.next(SetingActivity.class);
        tap(seting, R.id.checknewapp_layout);
        // The update screen is built from the intent that settings started, and its controller is
        // kept so the screen can be destroyed below.
        ActivityController<Check_NewAppActivity> screen = Robolectric.buildActivity(Check_NewAppActivity.class, shadowOf(seting).getNextStartedActivity()).setup();
        Check_NewAppActivity check = screen.get();
        // The installed version name is 1.0 and the seeded server offers 1.1.0, so the button must
        // offer the update.
        assertEquals("1.0", text(check, R.id.vesion_name));
        AppRun.until(() -> "更新版本到 V1.1.0".equals(text(check, R.id.getnewapp_button)));
        tap(check, R.id.getnewapp_button);
        // Tapping the button files exactly one DownloadManager request, from the server's download
        // path to cdz.apk in the app's external downloads dir.
        ShadowDownloadManager dm = shadowOf((DownloadManager) check.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals(server.baseUrl() + "download/cdz.apk", shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals(new File(check.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cdz.apk").getPath(),
                shadowOf(dm.getRequest(0)).getDestination().getPath());
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A receiver for ACTION_DOWNLOAD_COMPLETE is registered while the screen is alive and must
        // be gone after destroy.
        assertTrue(shadowOf(check.getApplication()).hasReceiverForIntent(done));
        screen.pause().stop().destroy();
        assertFalse(shadowOf(check.getApplication()).hasReceiverForIntent(done));

        // Starts a second server seeded with version_code 1 instead of 2. The test relies on the
        // cdz.api.url property to send the next check there, where the app counts as up to date.
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        Files.write(seed, json.replace("\"version_code\": 2", "\"version_code\": 1").getBytes("UTF-8"));
        ApiServer same = ApiServer.start(0, seed);
        System.setProperty("cdz.api.url", same.baseUrl());
        try {
            tap(seting, R.id.checknewapp_layout);
            Check_NewAppActivity latest = AppRun.next(Check_NewAppActivity.class);
            AppRun.until(() -> "已经是最新版本了".equals(text(latest, R.id.getnewapp_button)));
        } finally {
            // Stopped in finally, so a failed wait does not leave the second server running.
            same.stop();
        }
    }
}
