/*
 * Hosts web pages inside a BridgeWebView and connects them to native features. A caller starts it
 * through startmactivity with an intent_type code and a Serializable bean; initData turns that
 * pair into a route URL, configures the WebView and loads the page, or a bundled error page when
 * the network is down. initEvent registers named JSBridge handlers through which the page reads
 * the token and location, shares, dials, navigates, changes full-screen mode and starts Alipay or
 * WeChat payments. Payment outcomes come back through mHandler or a WeChartPayEvent and are pushed
 * to the page by sendPaycode. Images picked for the page's file inputs return through
 * onActivityResult.
 */
package com.lorvovel.cdz.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.UMEmus;
import com.lorvovel.cdz.application.BaseApplication;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.CategorieInfoBean;
import com.lorvovel.cdz.bean.CategorieListDatabean;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.bean.OtherinfoBeanListBean;
import com.lorvovel.cdz.bean.PathBean;
import com.lorvovel.cdz.bean.ProductListBean;
import com.lorvovel.cdz.bean.ShareBean;
import com.lorvovel.cdz.bean.WechartPayBean;
import com.lorvovel.cdz.eventbus.Tokenvent;
import com.lorvovel.cdz.eventbus.UmEvent;
import com.lorvovel.cdz.eventbus.UpdateShopingCartDataEvent;
import com.lorvovel.cdz.eventbus.WeChartPayEvent;
import com.lorvovel.cdz.interfice.TologinEvet;
import com.lorvovel.cdz.util.InstallApkUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.MyChromeClient;
import com.lorvovel.cdz.util.NetUtils;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.util.WXPayUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds per-activity state for the file chooser callbacks and the bridge. It also subscribes to
 * EventBus between initData and onDestroy.
 */
public class MWebViewActivity extends BaseActivity {
    private Activity thisactivity=null;
    @BindView(R.id.webView)
    BridgeWebView webView;
    ProgressBar mProgressBar;
    /**
     * Passed to each ShareAction opened by the shareData handler. All four callbacks are empty, so
     * share outcomes do not reach the page.
     */
    UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mwebview);
    }
    /**
     * Values for the intent_type extra. initData turns each one into a route, and the bean
     * expected in intent_data depends on the code: CoreClass_DataListBean for 113 and 118,
     * CategorieBean for 121, 123 and 128.
     */
    public static final int START_HOME_HEAND=113;
    public static final int MESSAGE_HOME_ADD=114;
	public static final int HOEM_MESSAGE_LIST=115;
	public static final int LOCALTION_LISTMESSAGE=116;
	public static final int SHOPPING_FIND=117;//发现列表
	public static final int SHOPING_DATA=118;
	public static final int SHOPING_DATA_LIST=119;//商品详情
	public static final int SHoPING_GOODSCAR=120;//购物车
	public static final int USER_GOODLIST=121;
	public static final int USER_SHOUHOU=122;//售后订单页面
	public static final int USER_MYFB=123;//我的发布
	public static final int SHOPPING_NEWMESSAGE=124;  //跳转到公告
	public static final int HOME_NEWMESSAGE=125;  //跳转到最新发布
	public static final int ADD_PATH=126;  //添加收货地址页面
	public static final int ADD_MESSAGE=127;  //首页发布广告跳
	public static final int HSARED_INDEX=128;  //首页广告指定页面
	/**
	 * These two are not routes. They are the numbers the page sends to the startactivity handler.
	 */
	public  static final int  login_type1=112;
	public static  final  int SHOP_FRAGMEN=1000;
    @Override
    protected void initData() {
        super.initData();
        mcontent=this;
        thisactivity=this;
        EventBus.getDefault().register(this);
        // Route kept when intent_type matches no case below.
        String url= "https://web.mall.example/?to=/";
        int intenttype=getIntent().getIntExtra("intent_type",-1);
        // A missing extra yields -1. finish() only schedules the close, so the method still runs
        // on and loads the default route.
        if(intenttype<0){
            finish();
        }
        switch (intenttype){
            case START_HOME_HEAND:
                CoreClass_DataListBean bean=(CoreClass_DataListBean)getIntent().getSerializableExtra("intent_data");
                // Two category names get dedicated pages. Every other category opens the services
                // list filtered by the bean's name and id.
                if(bean.name.equals("换货联盟")){
                    url="https://web.mall.example/?to=/"+"exchange-union";
                }else if(bean.name.equals("招商加盟")){
                    url="https://web.mall.example/?to=/"+"investment";
                }else{
                    url="https://web.mall.example/?to=/services?"+"category_name="+bean.name+"&category_id="+bean.id;
                }
                break;
            case MESSAGE_HOME_ADD:
                CategorieListDatabean bean1=(CategorieListDatabean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/lastest-release/category?type="+bean1.name;
                break;
            case HOEM_MESSAGE_LIST:
                OtherinfoBeanListBean infoiItemBean=(OtherinfoBeanListBean)getIntent().getSerializableExtra("intent_data");
                // Items whose canme contains the exchange keyword open the exchange page by id.
                // All others, including those with an empty canme, open a release detail that
                // carries the role.
                if(!TextUtils.isEmpty(infoiItemBean.canme)&&infoiItemBean.canme.indexOf("换货")>=0){
                    url="https://web.mall.example/?to=/exchange-union/"+infoiItemBean.id;

                }else{
                    url="https://web.mall.example/?to=/release/detail/"+infoiItemBean.id+"?role="+infoiItemBean.role;
                }
                break;
            case LOCALTION_LISTMESSAGE:
                CategorieInfoBean categorieInfoBean=(CategorieInfoBean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/services/"+categorieInfoBean.id;
                break;
            case SHOPPING_FIND:
                url="https://web.mall.example/?to="+"/"+"search";
                break;
            case SHOPING_DATA:
                CoreClass_DataListBean coreClass_dataListBean=(CoreClass_DataListBean)getIntent().getSerializableExtra("intent_data");
                // Same services list as the default START_HOME_HEAND branch, but with local=true
                // added in front.
                url="https://web.mall.example/?to=/services?"+"local=true"+"&category_name="+coreClass_dataListBean.name+"&category_id="+coreClass_dataListBean.id;
                break;
            case SHOPING_DATA_LIST:
                ProductListBean productListBean=(ProductListBean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/goods/"+productListBean.id;
                break;
            case SHoPING_GOODSCAR:
                url="https://web.mall.example/?to="+"/"+"shopcart";
                break;
            case USER_GOODLIST:
                CategorieBean categorieBean1=(CategorieBean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/order?active="+categorieBean1.id;
                break;
            case USER_SHOUHOU:
                url="https://web.mall.example/?to="+"/"+"after-seal";
                break;
            case USER_MYFB:
                CategorieBean categorieBean=(CategorieBean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/mine/release?role="+categorieBean.id;
                break;
            case SHOPPING_NEWMESSAGE:
                url="https://web.mall.example/?to="+"/"+"announcement";
                break;
            case HOME_NEWMESSAGE:
                url="https://web.mall.example/?to="+"/"+"lastest-release";
                break;
            case ADD_PATH:
                url="https://web.mall.example/?to="+"/"+"mine/address";
                break;
            case ADD_MESSAGE:
                CategorieListDatabean bean2=(CategorieListDatabean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/release/create?type="+bean2.name;
                break;
            case HSARED_INDEX:
                CategorieBean categorieBean4=(CategorieBean)getIntent().getSerializableExtra("intent_data");
                url="https://web.mall.example/?to=/"+categorieBean4.name;
                break;


        }
        // The whole route sits inside the outer to= query parameter, so a raw & would split it
        // into separate parameters. For example, name X and id 7 give
        // ...?to=/services?category_name=X&category_id=7, which becomes
        // ...category_name=X!category_id=7.
        if(url.indexOf("&")>=0){
            url=url.replace("&","!");
        }
        // Resources are fetched again rather than served from an earlier visit's cache, and back
        // navigation starts from an empty history.
        webView.clearCache(true);
        webView.clearHistory();
        new LogUntil(this,TAG,url);
        WebSettings  webviewSetting=webView.getSettings();
        // JavaScript must be enabled, or the JSBridge handlers registered in initEvent cannot be
        // reached.
        webviewSetting.setJavaScriptEnabled(true);
        webviewSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https 页面不加载 http 混合内容：混合加载存在安全隐患
            webviewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 高于 android 4.4 的版本开启调试功能，可以在Chrome浏览器中查看调试
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        webviewSetting.setSupportZoom(false);

        webviewSetting.setBuiltInZoomControls(false);

        // 开启应用程序缓存
        webviewSetting.setAppCacheEnabled(true);

        // 开启 DOM storage API 功能
        webviewSetting.setDomStorageEnabled(true);

        webviewSetting.supportMultipleWindows();

        // 设置 Content Provider 是否可以访问
        webviewSetting.setAllowContentAccess(true);

        // 设置WebView的布局算法
        webviewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webviewSetting.setUseWideViewPort(true);
        // 设置html界面自适应屏幕
        webviewSetting.setLoadWithOverviewMode(true);
        webviewSetting.setSavePassword(true);
        webviewSetting.setSaveFormData(true);
        // 设置 AppCache 的缓存路径  以及 最大缓存值
        webviewSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        // The 8 * 1024 * 1024 limit set just above is 8,388,608 bytes, stored under the app's
        // private cache directory.
        webviewSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // 设置允许js弹窗
        webviewSetting.setAllowFileAccess(true);
        webviewSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Routes file-input requests by platform level: fileChose goes to the pre-5.0 chooser and
        // fileChose5 to the 5.0+ chooser. hideProgressDialog hides the bar only when it exists and
        // is visible.
        MyChromeClient mychrom=new MyChromeClient();
        mychrom.setWebCall(new MyChromeClient.WebCall() {
            @Override
            public void fileChose(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void fileChose5(ValueCallback<Uri[]> filePathCallback) {
                openFileChooserImplForAndroid5(filePathCallback);
            }

            @Override
            public void hideProgressDialog() {
                if (mProgressBar != null && mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        new LogUntil(mcontent,TAG,url);
        webView.setWebChromeClient(mychrom);
        // When offline, the bundled asset page is shown instead of the route, so the computed URL
        // is never requested.
        if(NetUtils.NetwrokIsUseful(mcontent)){

            webView.loadUrl(url);

        }else{
            webView.loadUrl("file:////android_asset/404.html");
        }
    }


    /**
     * Shows mProgressBar while a page loads and hides it on finish. It also re-enables automatic
     * image loading if it was turned off.
     */
    private class WebClient extends WebViewClient {
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            WebSettings settings = webView.getSettings();
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
    // 1 android 5.0以下系统的文件选择器，回调
    private ValueCallback<Uri> uploadMessage;

    // 2 android 5.0以上系统的文件选择器，回调

    private ValueCallback<Uri[]> uploadMessageAboveL;

    // 3 调用照相机，默认保存路径
    private String mCameraFilePath;

    /**
     * Request codes that let onActivityResult tell the pre-5.0 chooser result from the 5.0+ one.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    // 4 android 5.0以上，系统的文件选择器和相机返回的Uri

    private Uri imageUri;
    /**
     * Each handler receives the page's string data and a CallBackFunction for replying. Several
     * handlers reply "1" when data is empty, and otherwise report their outcome later or not at
     * all.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // The reply is the token only when a user with a non-empty token exists and the current
        // page is https. In every other case the reply is an empty string, never null.
        webView.registerHandler("gettoken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 只交给 https 页面：明文 http 页面可被网络中的第三方注入脚本
                if(getuser()!=null&&!TextUtils.isEmpty(getuser().token)&&URLUtil.isHttpsUrl(webView.getUrl())){
                    function.onCallBack(getuser().token);
                }else{
                    function.onCallBack("");
                }

            }
        });
        // Follows the same rule as the back key in onKeyDown: step back in web history, and close
        // the activity only when no history is left.
        webView.registerHandler("goback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                new LogUntil(MWebViewActivity.this,TAG,"goback");
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        webView.registerHandler("shareData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON matching ShareBean. Empty data replies "1". Malformed JSON is
                // caught and printed with no reply.
                if(!TextUtils.isEmpty(data)){
                    try {
                        ShareBean shareBean=new Gson().fromJson(data,ShareBean.class);
                        UMWeb web;
                        // With a url, the share is a link card. A missing title or description
                        // becomes an empty string, and a missing coverUrl falls back to the app
                        // logo as the thumbnail.
                        if(!TextUtils.isEmpty(shareBean.url)){
                             web=new UMWeb(shareBean.url);

                             if(!TextUtils.isEmpty(shareBean.title)){
                                 web.setTitle(shareBean.title);
                             }else{
                                 web.setTitle("");
                             }
                             if(!TextUtils.isEmpty(shareBean.content)){
                                 web.setDescription(shareBean.content);
                             }else{
                                 web.setDescription("");
                             }
                            if(!TextUtils.isEmpty(shareBean.coverUrl)){
                                web.setThumb(new UMImage(MWebViewActivity.this, shareBean.coverUrl));
                            }else{
                                web.setThumb(new UMImage(MWebViewActivity.this, R.mipmap.logo));
                            }
                            // Opens the share panel limited to the five listed platforms, with
                            // umShareListener attached.
                            new ShareAction(MWebViewActivity.this).withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener).open();
                        }else{
                            // 没有链接时分享文字和图片
                            UMImage image;
                            if(!TextUtils.isEmpty(shareBean.coverUrl)){
                                image  = new UMImage(MWebViewActivity.this,shareBean.coverUrl);
                            }else{
                                image  = new UMImage(MWebViewActivity.this, R.mipmap.logo);
                            }
                            new ShareAction(MWebViewActivity.this)
                                    .withText(!TextUtils.isEmpty(shareBean.content)?shareBean.content:"")
                                    .withMedia(image)
                                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener)
                                    .open();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    function.onCallBack("1");
                }
            }
        });
        // The order string goes unchanged to payfor. Success or failure reaches the page later
        // through notifyPayResult, not through this callback.
        webView.registerHandler("payforalipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                new LogUntil(MWebViewActivity.this,TAG,"payforalipay_____"+data);
                if(!TextUtils.isEmpty(data)){
                    payfor(data);
                }else{
                    function.onCallBack("1");
                }
            }
        });
        // payforwechart parses this data as WechartPayBean JSON. The outcome arrives later as a
        // WeChartPayEvent.
        webView.registerHandler("payforwechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                new LogUntil(MWebViewActivity.this,TAG,"payforwechart_"+data);
                if(!TextUtils.isEmpty(data)){
                    payforwechart(data);
                }else{
                    function.onCallBack("1");
                }
            }
        });
        webView.registerHandler("startactivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    if(!TextUtils.isEmpty(data)){
                        // Only 112 and 1000 act. 112 opens the login screen and keeps this page
                        // open, while 1000 posts TologinEvet(111) and closes this activity. Other
                        // numbers are ignored, and non-numeric data is swallowed by the empty
                        // catch.
                        int toLogin =Integer.parseInt(data);
                        switch (toLogin){
                            case login_type1:
                                Login_infoActivity.startactivity(mcontent);
                                break;
                            case SHOP_FRAGMEN:
                                EventBus.getDefault().post(new TologinEvet(111));
                                finish();
                                break;
                        }
                    }


                }catch (Exception e){

                }
            }
        });
        webView.registerHandler("setTitleType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 1、全屏标题  ，  2全屏无标题
                if(!TextUtils.isEmpty(data)){
                    // Only 1 and 2 change anything. Each is followed by updateactionbar, so the
                    // bar matches the new full-screen mode.
                    int mtype=Integer.parseInt(data);
                    switch (mtype){
                        case 1:
                            UIUtils.showFullScreen(MWebViewActivity.this,true);
                            updateactionbar();
                            break;
                        case 2:
                            UIUtils.showFullScreen(MWebViewActivity.this,false);
                            updateactionbar();
                            break;

                    }
                }
            }
        });
        // move parses the data as PathBean JSON. Empty data replies "1", and a non-empty request
        // gets no reply.
        webView.registerHandler("navigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                new LogUntil(MWebViewActivity.this,TAG,"navigation___"+data);
                if(!TextUtils.isEmpty(data)){
                    move(data);
                }else{
                    function.onCallBack("1");
                }
            }
        });
        webView.registerHandler("getlatandlng", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Builds the reply by hand from MainActivity's static fields, with every value
                // quoted as a string. For example, lat 30.5 and lng 114.3 give
                // {"lat":"30.5","lng":"114.3","are_id":"…","village_id":"…"}, where village_id
                // comes from cun_id.
                String  json="{\"lat\":"+"\""+MainActivity.lat+"\""+","+"\"lng\":"+"\""+MainActivity.lng+"\""+","+"\"are_id\":"+"\""+MainActivity.are_id+"\""+","+"\"village_id\":"+"\""+MainActivity.cun_id+"\""+"}";
                function.onCallBack(json);
            }
        });
        webView.registerHandler("call", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               new LogUntil(MWebViewActivity.this,TAG,"call"+data);
                // ACTION_DIAL only opens the dialer with the number filled in. No call is placed,
                // and the CALL_PHONE permission is not required.
                Intent intent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data));
                startActivity(intent);
            }
        });
        // Posts UpdateShopingCartDataEvent so other subscribers can reload cart data. The page
        // gets no reply.
        webView.registerHandler("updateShopingCart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                new LogUntil(MWebViewActivity.this,TAG,"call"+data);
                    EventBus.getDefault().post(new UpdateShopingCartDataEvent());
             }
        });

    }
    /**
     * Runs the Alipay SDK for the given order string and hands the result map to mHandler.
     */
    private void payfor(String orderinfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MWebViewActivity.this);
                // payV2 blocks until the payment flow ends, which is why it runs on a separate
                // thread instead of the main thread.
                Map<String,String> result = alipay.payV2(orderinfo,true);
                Message msg = new Message();
                msg.what =101;
                msg.obj = result;
                // The result is handed to mHandler, which runs it on the main thread, where the
                // WebView may be called.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * data is cast to Serializable, so it must implement that interface or be null. Its runtime
     * type must match what initData casts for the given type code.
     */
    public static void startmactivity(Context context, int type, Object data){
        Intent intent=new Intent(context,MWebViewActivity.class);
        intent.putExtra("intent_type",type);
        intent.putExtra("intent_data",(Serializable)data);
        context.startActivity(intent);
    }

    /**
     * Unregistering stops EventBus from delivering token and payment events to a destroyed
     * activity. The WebView is then destroyed and the field nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
            if (webView != null) {
             webView.destroy();
               webView = null;
            }

    }
/**
 * Created on the main thread without an explicit Looper, so it binds to that thread and
 * handleMessage runs there. Every message is read as an Alipay result map, and msg.what is not
 * checked.
 */
Handler mHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        Map<String, String> resultmap= (Map<String, String>) msg.obj;
        new LogUntil(mcontent,TAG,"result_"+new Gson().toJson(resultmap));
        String stutas=resultmap.get("resultStatus");
        if(!TextUtils.isEmpty(stutas)){
            try {
                // Status 9000 counts as success: the page gets "0" and a toast is shown. Any other
                // number, such as 6001, sends "1". A non-numeric status throws and is swallowed,
                // and a missing or empty status sends nothing.
                if(Integer.parseInt(stutas)!=9000){
                    sendPaycode("1");
                }else{
                    sendPaycode("0");
                    ToastUtils.makeText("支付宝支付成功");
                }
            }catch (Exception e){

            }
       }
    }
};
    /**
     * "0" means success and anything else means failure. Only a failure also posts a WAIT_PAY
     * UmEvent before the page is told.
     */
    private void sendPaycode(String type){ //type 支付成功还是失败 0正常1非正常
        if(!type.equals("0")){
            EventBus.getDefault().post(new UmEvent(UMEmus.WAIT_PAY.getCode()));
        }
        // Pushes the code to the page's notifyPayResult handler. The page's reply is ignored.
        webView.callHandler("notifyPayResult",type, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    /**
     * Back is always consumed. It moves back in web history when possible and otherwise closes the
     * activity. Other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }else{
                finish();
                return true;
            }
        }
        return false;
    }
    /**
     * The package value is fixed to Sign=WXPay, and every other field is copied from the parsed
     * bean. A pay request is then sent through WXPayUtils.
     */
    private void payforwechart(String data){
        WechartPayBean wechartPayBean=new Gson().fromJson(data,WechartPayBean.class);
        WXPayUtils.WXPayBuilder builder=new WXPayUtils.WXPayBuilder();
        builder.setAppId(wechartPayBean.appid).setPartnerId(wechartPayBean.partnerid).setPrepayId(wechartPayBean.prepayid).setPackageValue("Sign=WXPay")
                .setNonceStr(wechartPayBean.noncestr).setTimeStamp(wechartPayBean.timestamp).setSign(wechartPayBean.sign).build().toWXPayNotSign(this);
    }
    //返回token
    private void sendToken(String token){
        // Pushes the token to the page's notifyToken handler and ignores the reply.
        webView.callHandler("notifyToken",token, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
    /**
     * Sticky, so the last posted Tokenvent is delivered as soon as initData registers this
     * activity. Later posts are delivered as they happen.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void updateToken(Tokenvent tokenvent){
        String token= tokenvent.token;
        sendToken(token);
    }
    /**
     * WeChat codes map to "0" for 0 and "1" for -1 and -2. Any other code sends nothing to the
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wecharetpayrequest(WeChartPayEvent event){
        switch (event.code){
            case 0:
                //支付成功  微信支付返回
                sendPaycode("0");
                break;
            case -2:
                //支付失败  微信支付返回
                sendPaycode("1");
                break;
            case -1:
                //支付错误  微信支付返回
                sendPaycode("1");
                break;
        }
    }
    /**
     * Opens turn-by-turn navigation in the first installed map app, tried in a fixed order. Each
     * branch returns right after starting an activity.
     */
    private void move(String json){
        try {
            PathBean bean=new Gson().fromJson(json, PathBean.class);
            if(bean==null){
                return;
            }
            // Navigation needs lat, lng and pathname all non-empty. If any is missing, no app is
            // opened.
            if(!TextUtils.isEmpty(bean.lat)&&!TextUtils.isEmpty(bean.lng)&&!TextUtils.isEmpty(bean.pathname)){
                if(isInstalled("com.autonavi.minimap")){
                    StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append("amap");
                    stringBuffer.append("&lat=").append(bean.lat).append("&lon=").append(bean.lng);
                    stringBuffer.append("&keywords="+bean.pathname);
                    stringBuffer.append("&dev=").append(0).append("&style=").append(2);
                    Intent intentgd = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                    Log.e("测试", stringBuffer.toString());
                    intentgd.setPackage("com.autonavi.minimap");
                    startActivity(intentgd);
                    return;
                }
                // The second choice builds a driving-direction URI with this app's package name as
                // src. The third builds a drive route plan. If none of the three apps is
                // installed, nothing opens.
                if(isInstalled("com.baidu.BaiduMap")){
                    new LogUntil(MWebViewActivity.this,TAG,"打开百度");
                    Intent intentbd=new Intent();
                    intentbd.setData(Uri.parse("baidumap://map/direction?destination=latlng:"+bean.lat+","+bean.lng+"&mode=driving&coord_type= bd09ll&src="+getPackageName()));
                    startActivity(intentbd);
                    return;
                }
                if(isInstalled("com.tencent.map")){
                    StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive").append("&tocoord=")
                            .append(bean.lat).append(",").append(bean.lng)
                           .append("&to="+bean.pathname);
                    Intent tencentmap = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                    startActivity(tencentmap);
                    return;
                }
            }else{
                if(!TextUtils.isEmpty(bean.pathname)){

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans the full installed-package list and compares names exactly. It returns on the first
     * match and false when the list is null or has no match.
     */
    private boolean isInstalled(String packageName) {
        List<PackageInfo> packageInfos = BaseApplication.mContext.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals(packageName))
                    return true;
            }
        }
        return false;
    }
    /**
     * Pre-5.0 flow. The stored uploadMessage must be answered in onActivityResult under
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The camera intent goes in as an initial option, and the GET_CONTENT image intent becomes
        // the chooser's main target through EXTRA_INTENT.
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE,"选择图片");
        return chooser;
    }

    /**
     * Also records mCameraFilePath, such as DCIM/telecom/<current millis>.jpg. onActivityResult
     * reads it when the chooser returns no data.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator +
                "telecom");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }
    /**
     * 5.0+ flow. It stores the callback and imageUri, which chooseAbove later reads.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        uploadMessageAboveL = uploadMsg;

        String imageStorageDir = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES
                        + File.separator;

        // Create camera captured image file path and name
        String fileName = "IMG_"
                + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        // The name uses 12-hour hh, so 14:05:09 becomes …_020509. Two shots taken within the same
        // second would share a name.
        File file = new File(imageStorageDir + fileName);

        imageUri = Uri.fromFile(file);

        // Camera capture image intent
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // ACTION_PICK over external images is the chooser's main target, and the camera capture is
        // added as an extra option.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Create file chooser intent
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");

        // Set camera intent to file chooser
        chooserIntent
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

        // On select image call onActivityResult method of activity
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }
    /**
     * android 5.0以上，文件选择器回调
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("ZhaoK", "返回调用方法--chooseAbove");

        // Any result other than RESULT_OK, including cancel, sends null. The callback is still
        // answered either way.
        if (RESULT_OK == resultCode) {

            // Asks the media scanner to index imageUri so a new camera shot appears in the
            // gallery. This also runs when a gallery image was picked.
            updatePhotos();

            // A gallery pick returns its Uri in data. A camera capture that returns no data or no
            // Uri falls back to the prepared imageUri.
            if (null != data) {
                Uri result = data.getData();
                if (null != result) {

                    Uri[] results = new Uri[]{result};
                    for (Uri uri : results) {
                        Log.e("ZhaoK", "系统返回URI：" + uri.toString());
                    }
                    uploadMessageAboveL.onReceiveValue(results);
                } else {
                    // 相机返回空的 Intent 时使用拍照保存的文件
                    uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                Log.e("ZhaoK", "自定义结果：" + imageUri.toString());
                uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
            }

        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // Cleared after every answer, so onActivityResultAboveL ignores any later result that has
        // no request pending.
        uploadMessageAboveL = null;
    }
    /**
     * 更新相册
     */
    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }
    /**
     * Android 5.0以上,文件选择器回调
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode,
                                        Intent intent) {

        // Ignores other request codes and results that arrive with no pending 5.0+ callback.
        if (requestCode != FILECHOOSER_RESULTCODE_FOR_ANDROID_5
                || uploadMessageAboveL == null)
            return;

        chooseAbove(resultCode, intent);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1 <5.0 2 >=5.0
        super.onActivityResult(requestCode, resultCode, data);
        // The pre-5.0 flow is handled inline. The 5.0+ flow is passed to onActivityResultAboveL.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == uploadMessage) return;
            Uri result = null;
            if (resultCode == RESULT_OK) {
                if (data == null) result = null;
                else result = data.getData();
                if (result != null) {
                    // A picked Uri is resolved to a file path and turned back into a Uri through
                    // InstallApkUtils before being returned to the page.
                    File file = new File(InstallApkUtils.getRealFilePath(this, result));
                    result = InstallApkUtils.getUri(this, file);
                } else {
                    // 没有返回数据时使用拍照保存的文件
                    File mCameraFile = new File(mCameraFilePath);
                    result = InstallApkUtils.getUri(this, mCameraFile);
                }
            }
            // A cancelled or failed pick delivers null. Both fields are cleared so the next
            // chooser request starts fresh.
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            mCameraFilePath = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }

    }

}
