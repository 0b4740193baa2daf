package com.lorvovel.cdz.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.util.PreferencesUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.PublishSubject;

/**
 * initView sets the content, then the views are bound and initData and initEvent run.
 */
public abstract class BaseActivity extends AppCompatActivity {
    //首次启动标记, "1" after the guide was shown
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    //登录用户 (LoginUserBean JSON)
    public static final String LOGINUSER = "LOGINUSER";
    //选择的地址 (LocationBean JSON)
    public static final String LOCATION_INFO = "LOCATION_INFO";
    /**
     * The logged-in user, read from LOGINUSER; null forces the next getuser() to read it again.
     */
    protected static LoginUserBean user;
    protected Context mcontent;
    protected String TAG = getClass().getSimpleName();
    protected PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontent = this;
        initView();
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initEvent() {
    }

    public static LoginUserBean getuser() {
        if (user == null) {
            String json = PreferencesUtils.getInstance().getString(LOGINUSER, "");
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, LoginUserBean.class);
            }
        }
        return user;
    }

    /**
     * Lays the content out again after the full-screen flag changed.
     */
    protected void updateactionbar() {
        getWindow().getDecorView().requestLayout();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        unbinder.unbind();
        super.onDestroy();
    }
}
