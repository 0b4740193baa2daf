package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.ActivityLifeCycleEvent;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.eventbus.FinishLoginAndRejest_Event;
import com.lorvovel.cdz.eventbus.Tokenvent;
import com.lorvovel.cdz.eventbus.UpdateUserDataEvent;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.TologinEvet;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面：密码登录或验证码登录，另有注册、忘记密码、微信登录的入口。
 * The code the screen was opened with (109 My tab, 111 Shop tab) is handed back through
 * TologinEvet after a login, so MainActivity shows the tab the user came from.
 * The static helpers below (saveLogin, loginsuccess, sendcode, ...) are shared with
 * LoginActivity, BandingPhoneActivity and SetPasswordActivity.
 */
public class Login_infoActivity extends BaseActivity {
    /**
     * Intent extra holding the code; absent means no TologinEvet is posted after the login.
     */
    static final String INTENT_CODE = "code";
    /**
     * Length of the SMS code countdown on the getcode button.
     */
    static final long CODE_TIME = 60 * 1000;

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
    @BindView(R.id.passlogin)
    TextView passlogin;
    @BindView(R.id.forget_password)
    TextView forget_password;
    @BindView(R.id.code_layout)
    RelativeLayout code_layout;
    @BindView(R.id.password_layout)
    RelativeLayout passwordlayout;
    @BindView(R.id.getcode)
    Button mgetcode;
    @BindView(R.id.seepassword)
    ImageView seepasswordimage;

    /**
     * false: 密码登录 (the default), true: 验证码登录.
     */
    private boolean iscodelogin = false;
    private int code = -1;
    private CountDownTimer mtimer;
    private Dialog mLoadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_info);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        code = getIntent().getIntExtra(INTENT_CODE, -1);
        mtimer = codetimer(mgetcode);
        ts.setText("");
        showloginmode();
    }

    /**
     * 打开登录页面，登录成功后不切换首页的tab
     */
    public static void startactivity(Context context) {
        startactivity(context, -1);
    }

    /**
     * 打开登录页面
     *
     * @param code 109 登录后显示"我的"，111 登录后显示商城
     */
    public static void startactivity(Context context, int code) {
        Intent intent = new Intent(context, Login_infoActivity.class);
        if (code > 0) {
            intent.putExtra(INTENT_CODE, code);
        }
        // An open login screen is brought back rather than stacked a second time (the register
        // screen opens this one again on "去登录").
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        code = intent.getIntExtra(INTENT_CODE, code);
    }

    /**
     * 切换密码登录和验证码登录
     */
    @OnClick(R.id.passlogin)
    public void passwordloginAndcodelogin() {
        iscodelogin = !iscodelogin;
        showloginmode();
    }

    /**
     * Shows the fields of the current mode. passlogin names the other mode, the one a tap
     * switches to.
     */
    private void showloginmode() {
        ts.setText("");
        if (iscodelogin) {
            code_layout.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            passwordlayout.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            forget_password.setVisibility(View.GONE);
            passlogin.setText("密码登录");
        } else {
            code_layout.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            passwordlayout.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            forget_password.setVisibility(View.VISIBLE);
            passlogin.setText("验证码登录");
        }
    }

    /**
     * 忘记密码：没有登录时服务器不能重设密码，所以改用验证码登录，登录后可在设置中重新设置密码
     */
    @OnClick(R.id.forget_password)
    public void gotoforgetpassword() {
        iscodelogin = true;
        showloginmode();
        password.setText("");
        showts("请使用验证码登录，登录后可在“设置-修改密码”中设置新密码");
        if (TextUtils.isEmpty(phone_num.getText().toString().trim())) {
            phone_num.requestFocus();
        } else {
            code_num.requestFocus();
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.getcode)
    public void getcode() {
        String phone = phone_num.getText().toString().trim();
        if (!isphone(phone)) {
            showts("请输入正确的手机号");
            return;
        }
        ts.setText("");
        sendcode(this, phone, mgetcode, mtimer, lifecycleSubject);
    }

    /**
     * 显示或隐藏密码
     */
    @OnClick(R.id.seepassword)
    public void seepassword() {
        togglepassword(password, seepasswordimage);
    }

    /**
     * 登录
     */
    @OnClick(R.id.login_btn)
    public void login() {
        String phone = phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showts("请输入手机号");
            return;
        }
        if (!isphone(phone)) {
            showts("请输入正确的手机号");
            return;
        }
        Observable ob;
        if (iscodelogin) {
            String mcode = code_num.getText().toString().trim();
            if (TextUtils.isEmpty(mcode)) {
                showts("请输入验证码");
                return;
            }
            ob = ApiUtils.getApi().codelogin(phone, mcode).compose(RxHelper.getObservaleTransformer());
        } else {
            String pwd = password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showts("请输入密码");
                return;
            }
            if (pwd.length() < 6) {
                showts("密码不能少于6位");
                return;
            }
            ob = ApiUtils.getApi().login(phone, pwd).compose(RxHelper.getObservaleTransformer());
        }
        ts.setText("");
        ob = ob.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(Login_infoActivity.this, "正在登录");
                }
                LoadingDialogUtils.show(mLoadingDialog);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<LoginUserBean>(this) {
            @Override
            protected void _onNext(StatusCode<LoginUserBean> t) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                if (t == null || t.getData() == null || TextUtils.isEmpty(t.getData().token)) {
                    showts("登录失败，请重试");
                    return;
                }
                ToastUtils.makeText("登录成功");
                loginsuccess(t.getData(), code);
                finish();
            }

            @Override
            protected void _onError(String message) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText(message);
                ts.setText(message);
            }
        }, "", lifecycleSubject, false, true);
    }

    @OnClick(R.id.return_btn)
    public void finfish() {
        finish();
    }

    /**
     * 去注册
     */
    @OnClick(R.id.login_activity)
    public void gotologinactivity() {
        // This screen stays below the register screen: back returns here, and a registration
        // closes both through FinishLoginAndRejest_Event.
        LoginActivity.startactivity(this, code);
    }

    /**
     * 微信登录：授权成功后绑定手机号
     */
    @OnClick(R.id.login_wechart)
    public void gotobangdingphone() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    //第三方登录
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            BandingPhoneActivity.startactivity(Login_infoActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            String msg = t == null ? "" : t.getMessage();
            ToastUtils.makeText(TextUtils.isEmpty(msg) ? "微信登录失败" : "微信登录失败：" + msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.makeText("已取消微信登录");
        }
    };

    /**
     * A registration done on the register screen closes this one too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishlogin(FinishLoginAndRejest_Event event) {
        finish();
    }

    private void showts(String msg) {
        ts.setText(msg);
        ToastUtils.makeText(msg);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mtimer != null) {
            mtimer.cancel();
        }
        LoadingDialogUtils.closeDialog(mLoadingDialog);
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------
    // Shared by the account screens (same package).
    // ---------------------------------------------------------------------------------------

    /**
     * 保存登录用户：the LoginUserBean JSON goes under LOGINUSER, the cached user is dropped so
     * getuser() reads it again, the token is posted sticky for the web pages, and the "my" tab
     * reloads the user.
     */
    public static void saveLogin(LoginUserBean bean) {
        PreferencesUtils.getInstance().putString(LOGINUSER, new Gson().toJson(bean));
        user = null;
        EventBus.getDefault().postSticky(new Tokenvent(bean.token == null ? "" : bean.token));
        EventBus.getDefault().post(new UpdateUserDataEvent());
    }

    /**
     * 登录或注册成功：saves the user, tells MainActivity which tab to show (when a code was
     * given) and closes the login and register screens.
     */
    static void loginsuccess(LoginUserBean bean, int code) {
        saveLogin(bean);
        if (code > 0) {
            EventBus.getDefault().post(new TologinEvet(code));
        }
        EventBus.getDefault().post(new FinishLoginAndRejest_Event());
    }

    /**
     * 手机号为11位数字
     */
    static boolean isphone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 11 && TextUtils.isDigitsOnly(phone);
    }

    /**
     * 显示或隐藏密码; the eye image is selected while the password is shown.
     */
    static void togglepassword(EditText password, ImageView seepasswordimage) {
        boolean show = !seepasswordimage.isSelected();
        seepasswordimage.setSelected(show);
        if (show) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        password.setSelection(password.getText().length());
    }

    /**
     * The 60 s countdown shown on the getcode button; the button is disabled until it ends.
     * Started by sendcode() once the server has sent the code; the caller cancels it in
     * onDestroy.
     */
    static CountDownTimer codetimer(final Button mgetcode) {
        return new CountDownTimer(CODE_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mgetcode.setEnabled(false);
                mgetcode.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mgetcode.setEnabled(true);
                mgetcode.setText("获取验证码");
            }
        };
    }

    /**
     * 发送短信验证码. The button is disabled while the request runs; on success the countdown
     * starts, on failure the server's message is shown and the button can be used again.
     */
    static void sendcode(Context context, String phone, final Button mgetcode, final CountDownTimer timer,
                         PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        Observable ob = ApiUtils.getApi().getcode(phone).compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mgetcode.setEnabled(false);
                        mgetcode.setText("正在发送");
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<Object>>(context) {
            @Override
            protected void _onNext(StatusCode<List<Object>> t) {
                ToastUtils.makeText("验证码已发送");
                timer.start();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                mgetcode.setEnabled(true);
                mgetcode.setText("获取验证码");
            }
        }, "", lifecycleSubject, false, true);
    }
}
