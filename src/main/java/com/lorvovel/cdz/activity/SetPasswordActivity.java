/*
 * Lets a user whose stored login has a token send a new password to the server. login first checks
 * the session and the input. It then builds a request whose subscription opens a loading dialog,
 * and hands it to HttpUtil. A ProgressSubscriber closes the dialog, and then either finishes the
 * screen on success or shows the error message.
 */
package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 * 设置密码：the logged-in user sets a new password (also the way back after "忘记密码", which logs
 * in by SMS code).
 */
public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.view3)
    View view2;
    @BindView(R.id.seepassword)
    ImageView seepasswordimage;
    @BindView(R.id.login_btn)
    Button loginbtn;
    @BindView(R.id.tv_title_activity_baseperson)
    TextView title_name;

    /**
     * Created on the first submit and reused on later ones; it is closed on success, on error and
     * in onDestroy.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setpassword);
    }

    @Override
    protected void initData() {
        super.initData();
        title_name.setText("设置密码");
    }

    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, SetPasswordActivity.class));
    }

    /**
     * 显示或隐藏密码
     */
    @OnClick(R.id.seepassword)
    public void seepassword() {
        Login_infoActivity.togglepassword(password, seepasswordimage);
    }

    /**
     * 提交新密码
     */
    @OnClick(R.id.login_btn)
    public void login() {
        // getuser reads the stored login on demand, so a null user or an empty token means nobody
        // is logged in; the login screen opens and this one closes.
        if (getuser() == null || TextUtils.isEmpty(getuser().token)) {
            ToastUtils.makeText("请先登录");
            Login_infoActivity.startactivity(this);
            finish();
            return;
        }
        // The input is trimmed before the checks, so " 12345 " becomes "12345", only 5 characters,
        // and the length rule refuses it.
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.makeText("请输入密码");
            return;
        }
        if (pwd.length() < 6) {
            ToastUtils.makeText("密码不能少于6位");
            return;
        }
        // The dialog is shown when the request is subscribed, so it appears only after every input
        // check has passed.
        Observable ob = ApiUtils.getApi().setpassword(getuser().token, pwd).compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(SetPasswordActivity.this, "正在提交");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        // Passing lifecycleSubject lets HttpUtil end the request when onDestroy emits DESTROY, so
        // a late answer does not reach a finished screen.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<Object>>(this) {
            @Override
            protected void _onNext(StatusCode<List<Object>> t) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText("密码设置成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText(message);
            }
        }, "", lifecycleSubject, false, true);
    }

    @OnClick(R.id.iv_back_activity_basepersoninfo)
    public void finishactivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so that a dialog still showing at teardown is dismissed
        // with its window.
        LoadingDialogUtils.closeDialog(mLoadingDialog);
        super.onDestroy();
    }
}
