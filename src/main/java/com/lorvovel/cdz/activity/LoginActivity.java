/*
 * Registers a new account from a phone number, an SMS code and a password of six or more
 * characters, through the server's register call. A response carrying a token logs the user in
 * through Login_infoActivity.loginsuccess, together with the code this screen was started with. A
 * response without a token sends the user to the login screen instead. The code request, the
 * countdown and the password toggle use Login_infoActivity's helpers. onDestroy stops the
 * countdown and closes the loading dialog.
 */
package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 注册页面：手机号、短信验证码和密码。注册成功后直接登录，和登录页面一样保存用户。
 * Opened from Login_infoActivity with the code it was opened with, so a registration shows
 * the same tab a login would.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_uagment)
    TextView login_uagment;
    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.code_num)
    EditText code_num;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.view_1)
    View view;
    @BindView(R.id.view2)
    View view1;
    @BindView(R.id.view3)
    View view2;
    @BindView(R.id.login_btn)
    Button loginbtn;
    @BindView(R.id.ts)
    TextView ts;
    @BindView(R.id.seepassword)
    ImageView seepasswordimage;
    @BindView(R.id.getcode)
    Button mgetcode;

    /**
     * The tab code from the starter's extra. -1 means none was given, so loginsuccess posts no tab
     * switch.
     */
    private int code = -1;
    private CountDownTimer mtimer;
    private Dialog mLoadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read with the login screen's own extra key, so the same value can travel back to it on
        // "去登录".
        code = getIntent().getIntExtra(Login_infoActivity.INTENT_CODE, -1);
        mtimer = Login_infoActivity.codetimer(mgetcode);
        ts.setText("");
    }

    public static void startactivity(Context context) {
        startactivity(context, -1);
    }

    /**
     * @param code the code the login screen was opened with (109, 111), or -1
     */
    public static void startactivity(Context context, int code) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A zero or negative code adds no extra, so the receiver reads its -1 default.
        if (code > 0) {
            intent.putExtra(Login_infoActivity.INTENT_CODE, code);
        }
        context.startActivity(intent);
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.login_uagment)
    public void gotousercontent() {
        UseragemeetActivity.startactivity(this);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.getcode)
    public void getcode() {
        String phone = phone_num.getText().toString().trim();
        // An invalid number shows the hint and sends no request, leaving the button enabled.
        if (!Login_infoActivity.isphone(phone)) {
            showts("请输入正确的手机号");
            return;
        }
        ts.setText("");
        Login_infoActivity.sendcode(this, phone, mgetcode, mtimer, lifecycleSubject);
    }

    /**
     * 显示或隐藏密码
     */
    @OnClick(R.id.seepassword)
    public void seepassword() {
        Login_infoActivity.togglepassword(password, seepasswordimage);
    }

    /**
     * 注册
     */
    @OnClick(R.id.login_btn)
    public void login() {
        String phone = phone_num.getText().toString().trim();
        String mcode = code_num.getText().toString().trim();
        // Trimmed like the other fields, so leading or trailing spaces don't count toward the
        // six-character minimum.
        String pwd = password.getText().toString().trim();
        // Each check returns at its first failure: phone presence, then phone format, code,
        // password presence and password length.
        if (TextUtils.isEmpty(phone)) {
            showts("请输入手机号");
            return;
        }
        if (!Login_infoActivity.isphone(phone)) {
            showts("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mcode)) {
            showts("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showts("请设置密码");
            return;
        }
        if (pwd.length() < 6) {
            showts("密码不能少于6位");
            return;
        }
        ts.setText("");
        // The loading dialog is built lazily in doOnSubscribe and reused if the user submits again
        // after an error.
        Observable ob = ApiUtils.getApi().register(phone, mcode, pwd).compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(LoginActivity.this, "正在注册");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<LoginUserBean>(this) {
            @Override
            protected void _onNext(StatusCode<LoginUserBean> t) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                if (t == null || t.getData() == null || TextUtils.isEmpty(t.getData().token)) {
                    // Registered, but no login came back: the user logs in on the login screen.
                    ToastUtils.makeText("注册成功，请登录");
                    gotologin_info();
                    return;
                }
                ToastUtils.makeText("注册成功");
                // Logs the new user in exactly like the login screen, and closes it too.
                Login_infoActivity.loginsuccess(t.getData(), code);
                // loginsuccess also posts FinishLoginAndRejest_Event, which closes the login
                // screen left below this one.
                finish();
            }

            @Override
            protected void _onError(String message) {
                // An error keeps the screen open with the typed values and shows the message both
                // as a toast and in ts.
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText(message);
                ts.setText(message);
            }
        }, "", lifecycleSubject, false, true);
    }

    @OnClick(R.id.return_btn)
    public void finishactivty() {
        finish();
    }

    /**
     * 已有账号，去登录
     */
    @OnClick(R.id.login_info)
    public void gotologin_info() {
        // Brings back the login screen below this one (or opens one when there is none).
        Login_infoActivity.startactivity(this, code);
        // Finishing here means back from the login screen does not return to registration.
        finish();
    }

    private void showts(String msg) {
        ts.setText(msg);
        ToastUtils.makeText(msg);
    }

    @Override
    protected void onDestroy() {
        if (mtimer != null) {
            // Stops the countdown ticks on the button once the screen is gone. Closing the dialog
            // keeps it from outliving the activity's window.
            mtimer.cancel();
        }
        LoadingDialogUtils.closeDialog(mLoadingDialog);
        super.onDestroy();
    }
}
