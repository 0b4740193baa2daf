/*
 * Robolectric tests drive the shop tab (the fragment tagged main_tab_2 in MainActivity) against a
 * local ApiServer, with the current village preset in preferences before any activity starts.
 * shop() builds the activity, switches to the tab and waits for the first category's products.
 * Every test calls it, and tearDown destroys the controller it sets. Views are read through
 * find(), which idles the main looper first, and products() flattens the product grid into one
 * string for comparison. opened() takes the next started activity and asserts that it is an
 * MWebViewActivity of the expected type.
 */
package com.lorvovel.cdz;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.lorvovel.cdz.activity.AdvActivity;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.Login_infoActivity;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.application.BaseApplication;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.bean.ProductListBean;
import com.lorvovel.cdz.eventbus.ShopUpdateProductEvent;
import com.lorvovel.cdz.eventbus.UpdateShopingCartDataEvent;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.view.YRecycleview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a 480 dp by 1000 dp screen, so more list rows are laid out without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class ShopTabTest {
    private static final String PHONE = "13800000000";
    /**
     * Product names of the first shop category in grid order, which is the list shown when the tab
     * opens.
     */
    private static final String CHARACTER_1 = "红富士苹果 黄心土豆 农家菜籽油5L 土鸡蛋30枚 东村腊肉";
    private ApiServer server;
    private View root;
    private YRecycleview list;
    /**
     * Counts UpdateShopingCartDataEvent posts while this test object is registered on EventBus.
     */
    private int cartEvents;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer(0);
        // Presets the village 东村 in 青山县, code 1101; the tab's header path and listings come from
        // it.
        PreferencesUtils.getInstance().putString(BaseActivity.LOCATION_INFO,
                "{\"id\":1,\"name\":\"东村\",\"p_name\":\"青山县\",\"cunId\":\"1101\",\"grade\":4}");
    }

    @After
    public void tearDown() {
        // controller is always set here, because every test calls shop().
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        server.stop();
    }

    @Subscribe
    public void onCart(UpdateShopingCartDataEvent event) {
        cartEvents++;
    }

    /**
     * Keeps the controller for tearDown and caches the tab's root view and list; it returns only
     * once the first category's products have arrived.
     */
    private MainActivity shop() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_shop).performClick();
        root = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        list = root.findViewById(R.id.recycle_fragment_home);
        AppRun.until(() -> products().equals(CHARACTER_1));
        return main;
    }

    /**
     * Idles 50 ms before the lookup, so pending layout and posted work land first.
     */
    private <T extends View> T find(int id) {
        AppRun.idle(50);
        return root.findViewById(id);
    }

    private ViewGroup grid() {
        return find(R.id.mygridview);
    }

    /**
     * Joins each grid child's R.id.content text with spaces; five items give five names, and trim
     * drops the trailing space.
     */
    private String products() {
        StringBuilder out = new StringBuilder();
        ViewGroup grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.content)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Idles 100 ms so the click's posted work runs, then consumes the next started activity from
     * the application shadow; a second call sees the one after it.
     */
    private static Intent opened(int type) {
        AppRun.idle(100);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("intent_type", -1));
        return intent;
    }

    /**
     * Logs PHONE in synchronously through the API, without any screen.
     */
    private static LoginUserBean login() {
        return ApiUtils.getApi().login(PHONE, "123456").blockingFirst().getData();
    }

    @Test
    public void shopTabShowsTheVillageShopPagesProductsAndOpensPages() throws Exception {
        shop();
        // The header path is built from the preset location.
        assertEquals(" 青山县\n 东村", ((TextView) root.findViewById(R.id.path)).getText().toString());
        ViewPager pager = (ViewPager) ((ViewGroup) find(R.id.id_cb)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        String shown = AppRun.texts(list);
        // The list text must hold, in order, the header categories, the notice, and the village
        // section with its category tabs.
        assertTrue(shown, shown.contains("生鲜配送 | 农资农具 | 日用百货 | 特产礼盒 | 公告 | 东村腊肉今日上架，限量50份 | 本周满49元免费送货到村 | 本村特色 | 蔬菜水果 | 粮油米面 | 肉禽蛋奶 | 土特产 | 红富士苹果"));
        ViewFlipper vf = find(R.id.vf);
        assertEquals(2, vf.getChildCount());
        assertEquals("服务站营业时间改为8:00-18:00", ((TextView) vf.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.GONE, vf.getChildAt(1).findViewById(R.id.tv_text1).getVisibility());
        // Empties the flipper and posts ShopUpdateProductEvent to check that the event reloads
        // both notices.
        vf.removeAllViews();
        EventBus.getDefault().post(new ShopUpdateProductEvent());
        AppRun.until(() -> vf.getChildCount() == 2);

        // Category tab 1 lists five products. The first load-more appends 黄心土豆 and 胡萝卜 for 7; the
        // second adds nothing and shows the "没有更多了" footer. Refresh then returns to the first
        // five.
        LocalTabTest.tap(find(R.id.footview_list), 1);
        AppRun.until(() -> products().equals("有机白菜 新鲜西红柿 嫩黄瓜 红富士苹果 砂糖橘"));
        AppRun.listener(list).onLoadMore();
        AppRun.until(() -> products().endsWith("砂糖橘 黄心土豆 胡萝卜"));
        AppRun.listener(list).onLoadMore();
        // Scrolls so the footer row is laid out before its text is read.
        list.scrollToPosition(3);
        AppRun.until(() -> AppRun.texts(list).endsWith("没有更多了 | "));
        assertEquals(7, grid().getChildCount());
        list.scrollToPosition(0);
        AppRun.listener(list).onRefresh();
        AppRun.until(() -> products().equals("有机白菜 新鲜西红柿 嫩黄瓜 红富士苹果 砂糖橘"));
        LocalTabTest.tap(find(R.id.footview_list), 0);
        AppRun.until(() -> products().equals(CHARACTER_1));

        grid().getChildAt(1).performClick();
        // Grid item 1 is 黄心土豆 in CHARACTER_1 and must open product id 106.
        assertEquals(106, ((ProductListBean) opened(MWebViewActivity.SHOPING_DATA_LIST).getSerializableExtra("intent_data")).id);
        ((ViewGroup) find(R.id.shoping_heandgrid)).getChildAt(3).performClick();
        assertEquals("特产礼盒", ((CoreClass_DataListBean) opened(MWebViewActivity.SHOPING_DATA).getSerializableExtra("intent_data")).name);
        find(R.id.newmessage_layout).performClick();
        opened(MWebViewActivity.SHOPPING_NEWMESSAGE);
        root.findViewById(R.id.find_layout).performClick();
        opened(MWebViewActivity.SHOPPING_FIND);
    }

    /**
     * Rebinds the tab list, lays it out and returns the visibility of the underline view of the
     * tab at position; that tab must be laid out for its view holder to be found.
     */
    private int underline(RecyclerView tabs, int position) {
        tabs.getAdapter().notifyDataSetChanged();
        LocalTabTest.shown(tabs);
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mview).getVisibility();
    }

    @Test
    public void theShopListsTheUnderlinedCategoryWhicheverAnswerComesLastAndKeepsItsOwnUnderline() throws Exception {
        MainActivity main = null;
        // The two listing requests are answered in both orders. Each pass holds back the answer
        // matching last for 1000 ms and idles 1500 ms so both arrive, and the first category's
        // products and underline must win either way.
        for (String last : new String[]{"is_character=0", "is_character=1"}) {
            // The previous activity is destroyed before the next is built; tearDown destroys the
            // last one.
            if (main != null) controller.pause().stop().destroy();
            server.hold(last, 1000);
            main = shop();
            AppRun.idle(1500);
            assertEquals(CHARACTER_1, products());
            assertEquals(View.VISIBLE, underline(find(R.id.footview_list), 0));
        }
        // Underlining tab 4 on the home tab must not move the shop's underline: back on the shop
        // tab, tab 0 stays underlined and tab 4 does not.
        main.findViewById(R.id.tab_home).performClick();
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView().findViewById(R.id.heand_listview_botom);
        AppRun.until(() -> home.getAdapter().getItemCount() > 4);
        LocalTabTest.tap(home, 4);
        assertEquals(View.VISIBLE, underline(home, 4));
        main.findViewById(R.id.tab_shop).performClick();
        assertEquals(View.VISIBLE, underline(find(R.id.footview_list), 0));
        assertEquals(View.INVISIBLE, underline(find(R.id.footview_list), 4));
    }

    @Test
    public void addToCartNeedsALoginAndPutsTheSkuInTheServerCart() throws Exception {
        MainActivity main = shop();
        // Registers after shop(), so only events from the taps below are counted.
        EventBus.getDefault().register(this);
        ViewGroup shopMain = find(R.id.shop_main);
        int views = shopMain.getChildCount();
        View add = grid().getChildAt(0).findViewById(R.id.add_goodlist);
        add.performClick();
        // Without a session, tapping add opens the login screen with code 111.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_infoActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(111, login.getIntExtra("code", -1));

        // A session with an unknown token reaches the server and is refused, which shows "请先登录".
        Login_infoActivity.saveLogin(new Gson().fromJson("{\"token\":\"nope\",\"data\":{\"id\":1}}", LoginUserBean.class));
        add.performClick();
        AppRun.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Login_infoActivity.saveLogin(login());
        add.performClick();
        AppRun.until(() -> "购物车添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The real session puts one unit of sku 1041 (product 104) into the server cart, and
        // exactly one cart event is posted across the three taps.
        assertEquals("[{sku_id=1041, product_id=104, name=红富士苹果, num=1}]", server.cartOf(PHONE).toString());
        assertEquals(1, cartEvents);
        // Two seconds of main-looper time must remove whatever the add placed in shop_main,
        // restoring its child count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(views, shopMain.getChildCount());

        main.findViewById(R.id.shoping_cart_iv).performClick();
        opened(MWebViewActivity.SHoPING_GOODSCAR);
    }

    @Test
    public void aShopBannerTapOpensTheAdPageOnTheBannerUrl() throws Exception {
        shop();
        ViewPager pager = (ViewPager) ((ViewGroup) find(R.id.id_cb)).getChildAt(0);
        // Tapping the first banner page's image must open AdvActivity on that banner's url.
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        AdvActivity adv = AppRun.next(AdvActivity.class);
        assertEquals("http://web.mall.example/?to=/goods/104", shadowOf((WebView) adv.findViewById(R.id.adv_webview)).getLastLoadedUrl());
    }

    @Test
    public void choosingAVillageUploadsThePushTokenOfTheLoggedInUser() throws Exception {
        Login_infoActivity.saveLogin(login());
        shop();
        root.findViewById(R.id.path).performClick();
        GetLocaltionActivty choose = AppRun.next(GetLocaltionActivty.class);
        // Waits for the village list to load, then clicks the row that holds the 西村 text.
        AppRun.until(() -> AppRun.texts(choose.getWindow().getDecorView()).contains("西村"));
        ((View) text(choose.getWindow().getDecorView(), "西村").getParent()).performClick();
        // Picking 西村 must send server.pushRecordOf(1) village 1102 together with the app's device
        // token, which must not be empty.
        AppRun.until(() -> server.pushRecordOf(1) != null && "1102".equals(server.pushRecordOf(1).get("village_id")));
        assertFalse(BaseApplication.Drice_Token.isEmpty());
        assertEquals(BaseApplication.Drice_Token, server.pushTokenOf(1));
    }

    /**
     * Searches depth-first for the first TextView under view whose text equals the given one, and
     * returns null when none matches.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
