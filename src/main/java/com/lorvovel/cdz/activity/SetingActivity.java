/*
 * Settings screen that shows and clears the app's cache, opens the address, phone number, password
 * and update screens, and logs out. Entries that need an account go through islogin, which opens
 * the login screen instead when getuser finds no stored user. The cache size comes from walking
 * the internal and external cache directories, and it is computed again after clearing. Logging
 * out clears the stored login and the cached user, drops the sticky token event and posts two
 * events so other screens can react.
 */
package com.lorvovel.cdz.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.eventbus.ExitLoginSuccess;
import com.lorvovel.cdz.eventbus.Tokenvent;
import com.lorvovel.cdz.eventbus.UpdateUserDataEvent;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.ToastUtils;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：缓存、收货地址、更换手机号、修改密码、检查更新、退出登录
 */
public class SetingActivity extends BaseActivity {
    @BindView(R.id.tv_title_activity_baseperson)
    TextView tv_title_activity_baseperson;
    @BindView(R.id.gc_data)
    TextView gc_data;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seting);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title_activity_baseperson.setText("设置");
        gc_data.setText(getcachesize());
    }

    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, SetingActivity.class));
    }

    @OnClick(R.id.iv_back_activity_basepersoninfo)
    public void finishactivity() {
        finish();
    }

    /**
     * 检查更新
     */
    @OnClick(R.id.checknewapp_layout)
    public void gotoChecknewApp() {
        Check_NewAppActivity.startactivity(this);
    }

    /**
     * 更换手机号
     */
    @OnClick(R.id.change_phonenum_layout)
    public void gotochangephonenum() {
        if (islogin()) {
            BandingPhoneActivity.startactivity(this);
        }
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.repalce_password)
    public void gotorepalcepassword() {
        if (islogin()) {
            SetPasswordActivity.startactivity(this);
        }
    }

    /**
     * 收货地址 (a web page of the logged-in user)
     */
    @OnClick(R.id.add_goodspath)
    public void setgoodpath() {
        if (islogin()) {
            MWebViewActivity.startmactivity(this, MWebViewActivity.ADD_PATH, null);
        }
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.clcen_gcdata)
    public void clecn_gcdata() {
        // Both directories are emptied but kept; getExternalCacheDir can return null when external
        // storage is unavailable, and deletefiles returns early on null.
        deletefiles(getCacheDir());
        deletefiles(getExternalCacheDir());
        gc_data.setText(getcachesize());
        ToastUtils.makeText("清除成功");
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.login_out_btn)
    public void login_out() {
        if (getuser() == null) {
            ToastUtils.makeText("您还没有登录");
            return;
        }
        // Both the stored JSON and the static user must be cleared, because getuser returns the
        // cached user without reading the preference again while it is non-null.
        PreferencesUtils.getInstance().putString(LOGINUSER, "");
        user = null;
        // Web pages opened from now on must not be handed the old token.
        EventBus.getDefault().removeStickyEvent(Tokenvent.class);
        // UpdateUserDataEvent and ExitLoginSuccess are posted after the user is gone, so
        // subscribers that call getuser already see null.
        EventBus.getDefault().post(new UpdateUserDataEvent());
        EventBus.getDefault().post(new ExitLoginSuccess());
        ToastUtils.makeText("已退出登录");
        finish();
    }

    /**
     * Opens the login screen when nobody is logged in.
     */
    private boolean islogin() {
        if (getuser() == null) {
            Login_infoActivity.startactivity(this);
            return false;
        }
        return true;
    }

    /**
     * 缓存大小: the files under the internal and external cache directories, e.g. "1.2MB".
     */
    private String getcachesize() {
        return formatsize(getfilesize(getCacheDir()) + getfilesize(getExternalCacheDir()));
    }

    /**
     * Adds up file lengths recursively. A null or missing path counts 0, a directory whose
     * listFiles returns null adds nothing, and directories add no bytes of their own.
     */
    private static long getfilesize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getfilesize(f);
            }
        }
        return size;
    }

    /**
     * Deletes what is inside dir; dir itself stays.
     */
    private static void deletefiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subdirectories are emptied first because File.delete does not remove a directory
                // that still has entries.
                deletefiles(f);
            }
            f.delete();
        }
    }

    /**
     * Steps of 1024 with one decimal. For example, 1,572,864 bytes is 1536.0 KB, which is not
     * below 1024, so the result is 1.5MB. Sizes under 1 KB still show in KB, e.g. 512 bytes gives
     * 0.5KB. Locale.US keeps a dot as the decimal mark.
     */
    static String formatsize(long size) {
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
