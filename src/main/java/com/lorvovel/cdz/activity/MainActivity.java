package com.lorvovel.cdz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.eventbus.GoBack_Event;
import com.lorvovel.cdz.fragment.HomeFragment;
import com.lorvovel.cdz.fragment.LocalFragment;
import com.lorvovel.cdz.fragment.MyFragment;
import com.lorvovel.cdz.fragment.ShopingFragment;
import com.lorvovel.cdz.interfice.TologinEvet;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.PreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: 首页 本地 商城 我的 four tabs. The four fragments are added once and only hidden or shown,
 * so each one runs its initData (and its EventBus register) a single time.
 */
public class MainActivity extends BaseActivity {
    /**
     * 当前选择的区 id, written by HomeFragment and handed to the web pages (getlatandlng).
     */
    public static String are_id = "";
    /**
     * 当前选择的村 id, written by ShopingFragment and handed to the web pages (getlatandlng).
     */
    public static String cun_id = "";
    /**
     * Last known position of the device, "" when none is known.
     */
    public static String lat = "";
    public static String lng = "";

    private static final int TAB_HOME = 0;
    private static final int TAB_LOCAL = 1;
    private static final int TAB_SHOP = 2;
    private static final int TAB_MY = 3;

    /**
     * 购物车 button; ShopingFragment flies its add-to-cart dot to it and pulses it.
     */
    public View shoping_cart_iv;
    private TextView tab_home, tab_local, tab_shop, tab_my;
    private TextView[] tabs;
    private Fragment[] fragments = new Fragment[4];
    private int currentindex = -1;
    /**
     * The saved location is posted once, on the first onStart, when the fragments' views exist and
     * they have registered on the bus.
     */
    private boolean isfirststart = true;

    public static void startactivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
        super.initData();
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_local = (TextView) findViewById(R.id.tab_local);
        tab_shop = (TextView) findViewById(R.id.tab_shop);
        tab_my = (TextView) findViewById(R.id.tab_my);
        shoping_cart_iv = findViewById(R.id.shoping_cart_iv);
        tabs = new TextView[]{tab_home, tab_local, tab_shop, tab_my};
        EventBus.getDefault().register(this);
        getlatandlng();
        initfragments();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choicetab(index);
                }
            });
        }
        shoping_cart_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MWebViewActivity.startmactivity(MainActivity.this, MWebViewActivity.SHoPING_GOODSCAR, null);
            }
        });
    }

    /**
     * Adds the four fragments to main_container once (or takes back the ones the fragment manager
     * restored), hidden, and shows the home tab.
     */
    private void initfragments() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int shown = TAB_HOME;
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = manager.findFragmentByTag(tag(i));
            if (fragment == null) {
                fragment = newfragment(i);
                transaction.add(R.id.main_container, fragment, tag(i));
            } else if (!fragment.isHidden()) {
                shown = i;
            }
            fragments[i] = fragment;
            transaction.hide(fragment);
        }
        transaction.commitNow();
        showtab(shown);
    }

    private Fragment newfragment(int index) {
        switch (index) {
            case TAB_LOCAL:
                return new LocalFragment();
            case TAB_SHOP:
                return new ShopingFragment();
            case TAB_MY:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }

    private String tag(int index) {
        return "main_tab_" + index;
    }

    /**
     * Shows the tab at index. Choosing the tab already shown asks it to go back to its top.
     */
    private void choicetab(int index) {
        if (index == currentindex) {
            EventBus.getDefault().post(new GoBack_Event(index));
        } else {
            showtab(index);
        }
    }

    /**
     * Shows the fragment at index and hides the other three; the tab label of index is selected.
     */
    private void showtab(int index) {
        if (index < 0 || index >= fragments.length || index == currentindex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        // Also reached from tologin while the login screen is on top, after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentindex = index;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isfirststart) {
            isfirststart = false;
            postsavedlocation();
        }
    }

    /**
     * 已经选择过地址: the saved location is posted so Home, Local and Shop load it without choosing
     * again.
     */
    private void postsavedlocation() {
        String json = PreferencesUtils.getInstance().getString(LOCATION_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                LocationBean mLocationBean = new Gson().fromJson(json, LocationBean.class);
                if (mLocationBean != null) {
                    EventBus.getDefault().post(mLocationBean);
                }
            } catch (Exception e) {
                new LogUntil(mcontent, TAG, "location_info:" + e.getMessage());
            }
        }
    }

    /**
     * 获取最后一次定位的经纬度, only with a location permission.
     */
    private void getlatandlng() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                    break;
                }
            }
        } catch (SecurityException e) {
            new LogUntil(mcontent, TAG, "location:" + e.getMessage());
        }
    }

    /**
     * 登录之后回到对应的页面: 109 我的, 111 商城.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tologin(TologinEvet event) {
        switch (event.code) {
            case 109:
                showtab(TAB_MY);
                break;
            case 111:
                showtab(TAB_SHOP);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
