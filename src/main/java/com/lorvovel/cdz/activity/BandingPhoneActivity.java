/*
 * Binds a phone number to the signed-in account, or replaces it, through the server's bindingPhone
 * call, then stores the returned user as a login. initData picks the mode from the stored user's
 * phone. With no phone the screen is in binding mode, so a password of at least six characters is
 * required and sent along. Otherwise pwd stays empty and the current number is shown masked. The
 * SMS code button, the countdown and the password toggle use Login_infoActivity's shared helpers.
 * The countdown and the loading dialog are released in onDestroy.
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
import android.widget.RelativeLayout;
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
 * 绑定或更换手机号. A user who has no phone yet (signed in by WeChat) binds one and sets a
 * password with it (the setpassword part is shown); a user with a phone changes it from the
 * settings, and the password part stays hidden.
 */
public class BandingPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title_activity_baseperson)
    TextView title_name;
    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.code_num)
    EditText code_num;
    @BindView(R.id.view_1)
    View view;
    @BindView(R.id.view2)
    View view1;
    @BindView(R.id.ts)
    TextView ts;
    @BindView(R.id.login_btn)
    Button loginbtn;
    @BindView(R.id.getcode)
    Button mgetcode;
    @BindView(R.id.view3)
    View view2;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.setpassword)
    RelativeLayout setpassword;
    @BindView(R.id.seepassword)
    ImageView seepasswordimage;

    /**
     * true: the user has no phone yet, so a phone is bound and a password set with it.
     */
    private boolean isbanding = true;
    /**
     * Made once in initData and handed to sendcode, which starts it only after the server has sent
     * the code.
     */
    private CountDownTimer mtimer;
    private Dialog mLoadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bandingphone);
    }

    @Override
    protected void initData() {
        super.initData();
        mtimer = Login_infoActivity.codetimer(mgetcode);
        // A missing user, or a user without data, counts as an empty phone, so the screen falls
        // back to binding mode.
        String phone = (getuser() == null || getuser().data == null) ? "" : getuser().data.phone;
        isbanding = TextUtils.isEmpty(phone);
        if (isbanding) {
            title_name.setText("绑定手机号");
            setpassword.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            ts.setText("");
        } else {
            title_name.setText("更换手机号");
            setpassword.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            ts.setText("当前手机号：" + maskphone(phone));
        }
    }

    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, BandingPhoneActivity.class));
    }

    /**
     * 138****1234
     */
    private static String maskphone(String phone) {
        // Only 11-character numbers are masked. For example, "13812345678" keeps indices 0-2 and
        // 7-10, giving "138****5678". Any other length is shown unchanged.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.getcode)
    public void getcode() {
        String phone = phone_num.getText().toString().trim();
        // An invalid number shows the hint and never reaches the server. isphone accepts exactly
        // 11 digits only.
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
     * 提交绑定
     */
    @OnClick(R.id.login_btn)
    public void netdata() {
        // A submit without a token cannot be sent, so the user is taken to the login screen and
        // this one closes.
        if (getuser() == null || TextUtils.isEmpty(getuser().token)) {
            ToastUtils.makeText("请先登录");
            Login_infoActivity.startactivity(this);
            finish();
            return;
        }
        final String phone = phone_num.getText().toString().trim();
        String mcode = code_num.getText().toString().trim();
        // Stays empty in change mode, so the server receives an empty password there.
        String pwd = "";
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
        // Checks run in field order and stop at the first failure. Its message appears both under
        // the form and as a toast.
        if (isbanding) {
            pwd = password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showts("请设置密码");
                return;
            }
            if (pwd.length() < 6) {
                showts("密码不能少于6位");
                return;
            }
        }
        ts.setText("");
        // Captured before the request so the callback can put it back on a returned user that
        // lacks a token.
        final String token = getuser().token;
        Observable ob = ApiUtils.getApi().bindingPhone(token, phone, mcode, pwd).compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog is created on the first submit and reused on any later ones.
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(BandingPhoneActivity.this, "正在提交");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<LoginUserBean>(this) {
            @Override
            protected void _onNext(StatusCode<LoginUserBean> t) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                LoginUserBean bean = t == null ? null : t.getData();
                if (bean == null || bean.data == null) {
                    // No user came back: the stored one keeps everything but the new phone.
                    bean = getuser();
                    if (bean != null && bean.data != null) {
                        bean.data.phone = phone;
                    }
                }
                // Only a null bean skips saving. The success toast and finish still follow in that
                // case.
                if (bean != null) {
                    // A response without a token keeps the token used for the request, so the
                    // saved login keeps a token.
                    if (TextUtils.isEmpty(bean.token)) {
                        bean.token = token;
                    }
                    // Saved like a login: LOGINUSER, getuser() reloads, the "my" tab refreshes.
                    Login_infoActivity.saveLogin(bean);
                }
                ToastUtils.makeText("绑定成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                // On failure the screen stays open with the message shown, so the user can correct
                // the input and submit again.
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText(message);
                ts.setText(message);
            }
        }, "", lifecycleSubject, false, true);
    }

    @OnClick(R.id.iv_back_activity_basepersoninfo)
    public void finishactivity() {
        finish();
    }

    private void showts(String msg) {
        ts.setText(msg);
        ToastUtils.makeText(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick writes to this screen's button.
        if (mtimer != null) {
            mtimer.cancel();
        }
        LoadingDialogUtils.closeDialog(mLoadingDialog);
        super.onDestroy();
    }
}
