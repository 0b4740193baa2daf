/*
 * Robolectric tests of MWebViewActivity, the page activity that hosts a BridgeWebView. They check
 * which URL each intent_type loads, the offline 404 page, back handling, every JS bridge handler,
 * payment results reported to the page, sharing, and push-message badges. open builds a page and
 * replaces the page and web fields that the other helpers read, so helpers always act on the
 * latest page. js calls a Java handler the same way the page script would, then drains the main
 * looper and returns the last evaluated script, which is normally the bridge's answer.
 * mainWithCartPage reaches the page from MainActivity's cart icon and fires onPageFinished, which
 * the bridge needs before it sends anything.
 */
package com.lorvovel.cdz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.lorvovel.cdz.activity.Login_infoActivity;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.*;
import com.lorvovel.cdz.eventbus.UpdateShopingCartDataEvent;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.util.MyChromeClient;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Base of every expected URL; each table row appends its path to it.
     */
    private static final String U = "https://web.mall.example/?to=/";
    // the intent_data class of intent_type 113..128
    private static final Class<?>[] DATA = {CoreClass_DataListBean.class, CategorieListDatabean.class, OtherinfoBeanListBean.class,
            CategorieInfoBean.class, null, CoreClass_DataListBean.class, ProductListBean.class, null, CategorieBean.class, null,
            CategorieBean.class, null, null, null, CategorieListDatabean.class, CategorieBean.class};
    private ApiServer server;
    private MWebViewActivity page;
    private BridgeWebView web;
    /**
     * Counts cart events, but only while this test object is registered with EventBus, which
     * happens only in everyHandlerDoesItsJob.
     */
    private int cartEvents;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void cart(UpdateShopingCartDataEvent e) {
        cartEvents++;
    }

    /**
     * Each call replaces page and web, so shadows read later refer to the newest page.
     */
    private void open(Intent intent) {
        page = Robolectric.buildActivity(MWebViewActivity.class, intent).setup().get();
        web = page.findViewById(R.id.webView);
    }

    private Intent type(int type) {
        return new Intent(getApplication(), MWebViewActivity.class).putExtra("intent_type", type);
    }

    /**
     * Robolectric's WebView loads nothing and never calls the client itself, so onPageFinished is
     * fired by hand. Until it runs, the bridge injects no script and keeps its calls queued.
     */
    private MainActivity mainWithCartPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(300);
        main.findViewById(R.id.shoping_cart_iv).performClick();
        open(shadowOf(getApplication()).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return main;
    }

    /**
     * JsInterface.callHandler only posts to the main handler, so the main looper must be idled
     * before the bridge's answer can be read back.
     */
    private String js(String handler, String data) {
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.INTERFACE_NAME)).callHandler(handler, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * Stores a location whose id 1 and cunId 1101 are expected back as are_id and village_id from
     * getlatandlng.
     */
    private void located() {
        PreferencesUtils.getInstance().putString(BaseActivity.LOCATION_INFO,
                "{\"id\":1,\"name\":\"东村\",\"p_name\":\"青山县\",\"cunId\":\"1101\",\"grade\":4}");
    }

    @Test
    public void eachTypeOpensItsUrl_offline404_backThenClose() {
        // Each row is type|intent_data JSON|expected path. Gson's fromJson reads the
        // single-quoted, unquoted-key JSON leniently, and a row with an empty middle field belongs
        // to a type whose DATA entry is null.
        String[] table = {"113|{id:1,name:'换货联盟'}|exchange-union", "113|{id:2,name:'招商加盟'}|investment",
                "113|{id:3,name:'维修'}|services?category_name=维修!category_id=3", "114|{name:'拼车'}|lastest-release/category?type=拼车",
                "115|{id:7,canme:'以物换货',role:2}|exchange-union/7", "115|{id:8,canme:'拼车',role:2}|release/detail/8?role=2",
                "116|{id:9}|services/9", "117||search", "118|{id:4,name:'美食'}|services?local=true!category_name=美食!category_id=4",
                "119|{id:101}|goods/101", "120||shopcart", "121|{id:2}|order?active=2", "122||after-seal", "123|{id:5}|mine/release?role=5",
                "124||announcement", "125||lastest-release", "126||mine/address", "127|{name:'求职'}|release/create?type=求职",
                "128|{name:'activity'}|activity"};
        for (String row : table) {
            String[] r = row.split("\\|");
            // The DATA index is the type minus 113, so 113 maps to 0 and 128 to 15; for example,
            // 119 maps to DATA[6], ProductListBean, which turns {id:101} into goods/101.
            Class<?> data = DATA[Integer.parseInt(r[0]) - 113];
            // The Serializable cast makes the call use putExtra(String, Serializable), and a type
            // with no data class gets a null extra.
            open(type(Integer.parseInt(r[0])).putExtra("intent_data", data == null ? null : (Serializable) new Gson().fromJson(r[1], data)));
            // The row is the failure message, so a mismatch names the row that failed.
            assertEquals(row, U + r[2], shadowOf(web).getLastLoadedUrl());
        }
        // An intent with no intent_type is expected to close the page at once.
        open(new Intent(getApplication(), MWebViewActivity.class));
        assertTrue(page.isFinishing());

        // With no active network, the cart type is expected to load the bundled 404 page instead
        // of its URL.
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(type(MWebViewActivity.SHoPING_GOODSCAR));
        assertEquals("file:////android_asset/404.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries mean the first back press goes back within the web history and
        // leaves one entry, so the second press closes the page.
        shadowOf(web).pushEntryToHistory(U + "shopcart");
        shadowOf(web).pushEntryToHistory(U + "goods/101");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyHandlerDoesItsJob() {
        located();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.1);
        here.setLongitude(112.9);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = mainWithCartPage();
        ShadowActivity sp = shadowOf(page);
        // Before any login, gettoken is expected to answer an empty string.
        assertTrue(js("gettoken", "").endsWith("_handleResponse(\"cb\",\"\")"));
        // Logs in through the API against the test server and saves the user; the page is then
        // expected to have been sent notifyToken with the new token.
        Login_infoActivity.saveLogin(ApiUtils.getApi().login("13800000000", "123456").blockingFirst().getData());
        String token = BaseActivity.getuser().token;
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("(\"notifyToken\",\"" + token + "\""));
        assertTrue(js("gettoken", "").endsWith("_handleResponse(\"cb\",\"" + token + "\")"));
        // The same path over http rather than the https base is expected to make gettoken answer
        // empty again.
        web.loadUrl("http://web.mall.example/?to=/shopcart");
        assertTrue(js("gettoken", "").endsWith("_handleResponse(\"cb\",\"\")"));

        // Title type 1 is expected to set FLAG_FULLSCREEN on the window, and type 2 to clear it.
        js("setTitleType", "1");
        assertEquals(FLAG_FULLSCREEN, page.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        js("setTitleType", "2");
        assertEquals(0, page.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        // The answer is a JSON string inside a JS string literal, hence the triple backslashes.
        // lat and lng come from the GPS fix granted above, while are_id and village_id come from
        // the stored location.
        assertTrue(js("getlatandlng", "").endsWith("(\"cb\",\"{\\\"lat\\\":\\\"28.1\\\",\\\"lng\\\":\\\"112.9\\\","
                + "\\\"are_id\\\":\\\"1\\\",\\\"village_id\\\":\\\"1101\\\"}\")"));
        js("call", "10086");
        Intent dial = sp.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());

        // Without the map package installed, navigation starts nothing. Once the package is
        // installed, the intent targets it with lat, lon and keywords taken from the path.
        String path = "{lat:'28.1',lng:'112.9',pathname:'东村'}";
        js("navigation", path);
        assertNull(sp.getNextStartedActivity());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(getApplication().getPackageManager()).installPackage(amap);
        js("navigation", path);
        Intent navi = sp.getNextStartedActivity();
        assertEquals("androidamap://navi?sourceApplication=amap&lat=28.1&lon=112.9&keywords=东村&dev=0&style=2", navi.getDataString());
        assertEquals("com.autonavi.minimap", navi.getPackage());

        // Registering only now means just the updateShopingCart call below is counted.
        EventBus.getDefault().register(this);
        js("updateShopingCart", "");
        assertEquals(1, cartEvents);

        // A one-element array lets the lambda store the Uri[] the chooser answers with.
        Uri[][] chosen = new Uri[1][];
        ((MyChromeClient) shadowOf(web).getWebChromeClient()).onShowFileChooser(web, v -> chosen[0] = v, null);
        ShadowActivity.IntentForResult chooser = sp.getNextStartedActivityForResult();
        assertEquals(MWebViewActivity.FILECHOOSER_RESULTCODE_FOR_ANDROID_5, chooser.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A result that carries a data Uri is expected to reach the page's callback as that Uri
        // alone.
        sp.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
        ((MyChromeClient) shadowOf(web).getWebChromeClient()).onShowFileChooser(web, v -> chosen[0] = v, null);
        chooser = sp.getNextStartedActivityForResult();
        // The chooser offers a camera intent as its first initial intent. A result with no data is
        // expected to answer with that camera's EXTRA_OUTPUT Uri.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        sp.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, chosen[0]);

        // Handler value 112 is expected to open Login_infoActivity.
        js("startactivity", "112");
        AppRun.next(Login_infoActivity.class);
        shadowOf(web).pushEntryToHistory(U + "shopcart");
        shadowOf(web).pushEntryToHistory(U + "goods/101");
        // goback follows the same history rule as the back key: it goes back once, then closes the
        // page.
        js("goback", "");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        js("goback", "");
        assertTrue(page.isFinishing());

        // The previous page has finished, so a fresh cart page is opened. startactivity 1000 is
        // expected to close it and show main's main_tab_2 fragment.
        mainWithCartPage();
        js("startactivity", "1000");
        assertTrue(page.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_2").isVisible());
    }

    /**
     * Passes the errCode to WXPayEntryActivity inside a Bundle, as WeChat would, and returns the
     * last script that ran on the cart page.
     */
    private String wechatAnswers(int errCode) {
        PayResp r = new PayResp();
        r.errCode = errCode;
        Bundle b = new Bundle();
        r.toBundle(b);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(b)).setup();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void paymentsReportToThePage() throws Exception {
        MainActivity main = mainWithCartPage();
        // The PayTask stub always answers 6001, unpaid, so the page is expected to get
        // notifyPayResult "1". After that, the My tab shows newmessage_1 and TAG_1 holds "1".
        js("payforalipay", "app_id=1&biz_content={}&sign=x");
        AppRun.until(() -> shadowOf(web).getLastEvaluatedJavascript().contains("(\"notifyPayResult\",\"1\""));
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(main.findViewById(R.id.newmessage_1).isShown());
        assertEquals("1", PreferencesUtils.getInstance().getString("TAG_1", "0"));

        js("payforwechat", "{appid:'wx1',partnerid:'p1',prepayid:'pre1',noncestr:'n',timestamp:'1700000000',sign:'s'}");
        // WeChat errCode 0 is expected to report "0" to the page, and -2 to report "1".
        assertTrue(wechatAnswers(0).contains("(\"notifyPayResult\",\"0\""));
        assertTrue(wechatAnswers(-2).contains("(\"notifyPayResult\",\"1\""));
    }

    @Test
    public void shareHandsOverWhatThePageBuilds() {
        mainWithCartPage();
        // With a url present, a web share is expected that carries the url, title, content and
        // cover image, offered on five platforms.
        js("shareData", "{url:'http://web.mall.example/goods/101',title:'有机白菜',content:'新鲜',coverUrl:'http://img/p.png'}");
        ShareAction a = ShareAction.getLastOpened();
        assertEquals("http://web.mall.example/goods/101 有机白菜 新鲜 http://img/p.png", a.getWeb().getUrl() + " "
                + a.getWeb().getTitle() + " " + a.getWeb().getDescription() + " " + a.getWeb().getThumb().getUrl());
        assertEquals(5, a.getDisplayList().length);
        // With only content, a plain-text share is expected, using the app logo as its image.
        js("shareData", "{content:'只分享文字'}");
        a = ShareAction.getLastOpened();
        assertNull(a.getWeb());
        assertEquals("只分享文字", a.getText());
        assertEquals(R.mipmap.logo, a.getImage().getResId());
    }

    /**
     * Delivers a push whose extra "code" is the enum's code, then idles so the app can react.
     */
    private void push(UMEmus code) {
        UMessage msg = new UMessage();
        msg.extra.put("code", String.valueOf(code.getCode()));
        PushAgent.getInstance(getApplication()).deliver(msg);
        AppRun.idle(300);
    }

    @Test
    public void pushMessagesShowTheirBadge() throws Exception {
        located();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        View shop = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        // Waits until the shop fragment's ViewFlipper has its two rows. The first row is kept so a
        // reload can be detected later.
        AppRun.until(() -> shop.findViewById(R.id.vf) != null && ((ViewFlipper) shop.findViewById(R.id.vf)).getChildCount() == 2);
        ViewFlipper vf = shop.findViewById(R.id.vf);
        View row = vf.getChildAt(0);
        // A SEND_GOODS_MSG push is expected to show only the newmessage_2 badge on the My tab.
        push(UMEmus.SEND_GOODS_MSG);
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(main.findViewById(R.id.newmessage_2).isShown());
        assertFalse(main.findViewById(R.id.newmessage_1).isShown());
        push(UMEmus.SHOP_MSG);
        // A SHOP_MSG push is expected to refill the flipper, replacing its first row.
        AppRun.until(() -> vf.getChildAt(0) != row);
    }
}
