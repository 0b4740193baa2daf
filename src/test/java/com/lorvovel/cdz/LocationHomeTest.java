/*
 * Tests of choosing a place in GetLocaltionActivty and of the home and shop tabs that follow the
 * saved place, all against a fresh ApiServer. EAST and STONE are LOCATION_INFO JSON for villages
 * in two counties. start saves one of them, or nothing for null, before building MainActivity, and
 * tab finds a view inside the fragment tagged main_tab_ plus its index. shown lays a view out 1080
 * by 20000 px so a list binds every row before its texts are read. shows waits for several texts,
 * and opened returns the URL a started web page loaded.
 */
package com.lorvovel.cdz;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.view.YRecycleview;
import com.lorvovel.cdz.view.YRecycleview.OnRefreshAndLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHomeTest {
    private static final String WEB = "https://web.mall.example/?to=/";
    private static final String EAST = "{\"id\":1,\"name\":\"东村\",\"p_name\":\"青山县\",\"cunId\":\"1101\",\"grade\":4}";
    private static final String STONE = "{\"id\":2,\"name\":\"石桥村\",\"p_name\":\"绿水县\",\"cunId\":\"2201\",\"grade\":4}";
    private ApiServer server;
    /**
     * Set by start and destroyed in tearDown; a test that starts twice destroys the earlier
     * activity itself.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = AppRun.startServer(0);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    private MainActivity start(String saved) {
        if (saved != null) PreferencesUtils.getInstance().putString(BaseActivity.LOCATION_INFO, saved);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private View tab(int index, int id) {
        return main.get().getSupportFragmentManager().findFragmentByTag("main_tab_" + index).getView().findViewById(id);
    }

    private static String shown(View v) {
        // 20000 px of height leaves room for every row, so a RecyclerView child index matches its
        // adapter position from the top.
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return AppRun.texts(v);
    }

    private static View child(View list, int i) {
        shown(list);
        return ((ViewGroup) list).getChildAt(i);
    }

    private static void shows(View v, String... parts) throws Exception {
        try {
            AppRun.until(() -> {
                String t = shown(v);
                for (String p : parts) if (!t.contains(p)) return false;
                return true;
            });
        } catch (AssertionError e) {
            // The failure carries the current texts instead of until's generic timeout message.
            throw new AssertionError(AppRun.texts(v));
        }
    }

    /** Loads county 1's featured feed page by page to its end. */
    private static OnRefreshAndLoadMoreListener pagedToTheEnd(View rv) throws Exception {
        // Three loads, each waiting for the last text its page adds; the third reaches the end
        // footer. The listener is returned for a later refresh.
        OnRefreshAndLoadMoreListener feed = AppRun.listener((YRecycleview) rv);
        for (String last : new String[]{"求果园零工", "村里修路通知", "没有更多了"}) {
            feed.onLoadMore();
            shows(rv, last);
        }
        return feed;
    }

    private static String opened(int code) {
        MWebViewActivity web = AppRun.next(MWebViewActivity.class);
        // The page stays open for the rest of the test, so it is taken off the default EventBus
        // before later posts.
        EventBus.getDefault().unregister(web);
        assertEquals(code, web.getIntent().getIntExtra("intent_type", -1));
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void choosingAVillageSavesItAndHomeShowsItsCounty() throws Exception {
        // With nothing saved, the address text opens the chooser.
        start(null).findViewById(R.id.adreess_text).performClick();
        GetLocaltionActivty loc = AppRun.next(GetLocaltionActivty.class);
        View counties = loc.findViewById(R.id.mygridview_1), list = loc.findViewById(R.id.name_listview);
        shows(counties, "青山县 | 绿水县 | ");
        // County 1 lists its towns and villages under the county header. The test goes back to
        // county 0 and picks the first village in that county's row 1.
        child(counties, 1).performClick();
        assertEquals("选择区县 | 青山县 | 绿水县 | 绿水镇 | 绿水村 | 柳树村 | 河湾村 | 石桥镇 | 石桥村 | 桃园村 | ", shown(list));
        child(counties, 0).performClick();
        ((ViewGroup) child(list, 1).findViewById(R.id.chun_list)).getChildAt(0).performClick();

        // The pick finishes the chooser, saves id, name, county name and cunId, and home shows the
        // county name.
        assertTrue(loc.isFinishing());
        LocationBean saved = new Gson().fromJson(PreferencesUtils.getInstance().getString(BaseActivity.LOCATION_INFO, ""), LocationBean.class);
        assertEquals("1 东村 青山县 1101", saved.id + " " + saved.name + " " + saved.p_name + " " + saved.cunId);
        assertEquals(" 青山县", ((TextView) tab(0, R.id.adreess_text)).getText().toString());
        shows(tab(0, R.id.recycle_fragment_home), "家政服务 | 农机租赁 | 招商加盟 | 换货联盟 | 维修服务 | 快递代收 | 医疗健康 | 教育培训 | ",
                "拼车 | 7条新需求 | 拉货 | 3条新需求 | 闲置 | 3条新需求 | 求职 | 2条新需求 | 换货 | 2条新需求 | 其他 | 2条新需求 | ",
                "精选 | 拼车 | 拉货 | 闲置 | 求职 | 换货 | 其他 | ", "县城拼车", "大米换鸡蛋");
        // Three pile children and three banner pages come from the seed data.
        assertEquals(3, ((ViewGroup) tab(0, R.id.pile_view1)).getChildCount());
        assertEquals(3, ((ViewPager) ((ViewGroup) tab(0, R.id.id_cb)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aVillagePickedBeforeAnyCountyIsChosenIsSavedWithItsVillage() throws Exception {
        // Each run holds the search text, expected home address, expected home text, expected shop
        // path and expected shop item. An empty search taps the second village of row 1. A search
        // of "石" taps the title of the first matching row.
        String[][] runs = {{"", " 青山县", "县城拼车 | ", " 青山县\n 西村", "砂糖橘"},
                {"石", " 绿水县", "县城拼车（绿水县）", " 绿水县\n 石桥村", "石桥豆腐干"}};
        for (String[] run : runs) {
            // Each run starts a new MainActivity with an empty saved place, so the earlier one is
            // destroyed first.
            if (main != null) main.pause().stop().destroy();
            start("").findViewById(R.id.adreess_text).performClick();
            GetLocaltionActivty loc = AppRun.next(GetLocaltionActivty.class);
            View list = loc.findViewById(R.id.name_listview);
            shows(list, "石桥村");
            ((EditText) loc.findViewById(R.id.serach_et)).setText(run[0]);
            View row = child(list, 1);
            (run[0].isEmpty() ? ((ViewGroup) row.findViewById(R.id.chun_list)).getChildAt(1) : row.findViewById(R.id.titlename)).performClick();
            assertEquals(run[1], ((TextView) tab(0, R.id.adreess_text)).getText().toString());
            shows(tab(0, R.id.recycle_fragment_home), run[2]);
            main.get().findViewById(R.id.tab_shop).performClick();
            // The shop tab, main_tab_2, shows county and village on two lines.
            assertEquals(run[3], ((TextView) tab(2, R.id.path)).getText().toString());
            shows(tab(2, R.id.recycle_fragment_home), run[4]);
        }
    }

    @Test
    public void reopenedItShowsTheSavedPlaceAndSearchesVillagesOfAllCounties() throws Exception {
        start(EAST).findViewById(R.id.adreess_text).performClick();
        GetLocaltionActivty loc = AppRun.next(GetLocaltionActivty.class);
        View counties = loc.findViewById(R.id.mygridview_1), list = loc.findViewById(R.id.name_listview);
        // With EAST saved, the chooser opens on its county's towns and villages.
        String area = "选择区县 | 青山县 | 绿水县 | 青山镇 | 东村 | 西村 | 南村 | 白云镇 | 白云村 | 云溪村 | ";
        shows(list, area);
        assertEquals("青山县-东村", ((TextView) loc.findViewById(R.id.adress_text)).getText().toString());
        // Only the saved county's label is drawn white.
        assertEquals(Color.WHITE, ((TextView) child(counties, 0).findViewById(R.id.text)).getCurrentTextColor());
        assertFalse(Color.WHITE == ((TextView) child(counties, 1).findViewById(R.id.text)).getCurrentTextColor());

        EditText search = (EditText) loc.findViewById(R.id.serach_et);
        View none = loc.findViewById(R.id.no_location_tv);
        // Search covers the villages of every county: "石" finds the one in 绿水县. No match empties
        // the list and shows no_location_tv. find hides the notice and restores the county list.
        search.setText("石");
        assertEquals("石桥村 | ", shown(list));
        assertEquals(View.GONE, none.getVisibility());
        search.setText("xyz");
        assertEquals("", shown(list));
        assertEquals(View.VISIBLE, none.getVisibility());
        loc.findViewById(R.id.find).performClick();
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(area, shown(list));

        search.setText("石");
        // A search result is saved with its own county and cunId.
        child(list, 1).findViewById(R.id.titlename).performClick();
        LocationBean saved = new Gson().fromJson(PreferencesUtils.getInstance().getString(BaseActivity.LOCATION_INFO, ""), LocationBean.class);
        assertEquals("2 石桥村 绿水县 2201", saved.id + " " + saved.name + " " + saved.p_name + " " + saved.cunId);
    }

    @Test
    public void homePagesItsFeedByCategoryAndTapsOpenTheWebPages() throws Exception {
        start(EAST);
        View rv = tab(0, R.id.recycle_fragment_home);
        shows(rv, "精选 | 拼车", "大米换鸡蛋", "其他 | 2条新需求");
        OnRefreshAndLoadMoreListener feed = pagedToTheEnd(rv);
        // Refresh after paging drops the later pages.
        feed.onRefresh();
        AppRun.until(() -> !shown(rv).contains("村里修路通知"));
        AppRun.idle(1000);
        // Category 1 of the bottom header shows one of its posts and not a post from the featured
        // list.
        child(tab(0, R.id.heand_listview_botom), 1).performClick();
        shows(rv, "火车站拼车");
        assertFalse(AppRun.texts(rv).contains("拉货找车"));

        ((ViewGroup) ((ViewGroup) tab(0, R.id.id_cb)).getChildAt(0)).getChildAt(0).findViewById(R.id.image).performClick();
        // Each tap below starts an MWebViewActivity; opened checks its intent_type and returns the
        // URL it loaded.
        assertEquals(WEB + "investment", opened(MWebViewActivity.START_HOME_HEAND));
        ((ViewGroup) tab(0, R.id.corclass_home_heand)).getChildAt(0).performClick();
        // The category URL joins its two parameters with "!" rather than "&".
        assertEquals(WEB + "services?category_name=家政服务!category_id=1", opened(MWebViewActivity.START_HOME_HEAND));
        ViewGroup news = (ViewGroup) tab(0, R.id.vf);
        // The news flipper holds three entries; entry 1 opens its exchange-union page.
        assertEquals(3, news.getChildCount());
        news.getChildAt(1).findViewById(R.id.tv_text1).performClick();
        assertEquals(WEB + "exchange-union/4", opened(MWebViewActivity.HOEM_MESSAGE_LIST));
        tab(0, R.id.layout_1).performClick();
        assertEquals(WEB + "lastest-release/category?type=pinche", opened(MWebViewActivity.MESSAGE_HOME_ADD));
        tab(0, R.id.all_ll).performClick();
        assertEquals(WEB + "lastest-release", opened(MWebViewActivity.HOME_NEWMESSAGE));
        // Child 2 is the first post row, below the two header rows.
        child(rv, 2).performClick();
        assertEquals(WEB + "release/detail/1?role=1", opened(MWebViewActivity.HOEM_MESSAGE_LIST));
    }

    @Test
    public void homeFeedRowsShowTheirOwnItemAnotherCountyPagesFromItsStartAndAFailedLoadEmptiesIt() throws Exception {
        // seed.json is read relative to the working directory. One user's avatar is emptied in a
        // temporary copy, and the server restarts on it with the app pointed at its new baseUrl.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        Path noAvatar = Files.createTempFile("seed", ".json");
        Files.write(noAvatar, seed.replace("\"avatar\": \"/img/avatar3.png\", \"username\": \"王师傅\"", "\"avatar\": \"\", \"username\": \"王师傅\"").getBytes("UTF-8"));
        server.stop();
        server = ApiServer.start(0, noAvatar);
        System.setProperty("cdz.api.url", server.baseUrl());
        start(EAST);
        YRecycleview rv = (YRecycleview) tab(0, R.id.recycle_fragment_home);
        shows(rv, "县城拼车", "拉货找车");
        // the row of 县城拼车 bound again to 拉货找车, which has no avatar
        RecyclerView.ViewHolder row = rv.getChildViewHolder(child(rv, 2));
        ImageView avatar = row.itemView.findViewById(R.id.heand_image);
        avatar.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Rebinding the row to position 3, whose author has no avatar, must replace the image left
        // from before with the default mrtx.
        rv.getAdapter().onBindViewHolder(row, 3);
        assertEquals(R.mipmap.mrtx, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // paged to its end, then another county: its feed starts at page 1 and a scroll loads page 2
        pagedToTheEnd(rv);
        // Posting a LocationBean on EventBus switches the home feed to STONE's county.
        EventBus.getDefault().post(new Gson().fromJson(STONE, LocationBean.class));
        shows(rv, "县城拼车（绿水县）");
        // An idle scroll state loads page 2 of the new county, which started again at page 1.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shows(rv, "寻找走失小狗（绿水县）");

        // offline, a tab's list fails: the emptied list is what the next scroll shows
        System.setProperty("cdz.api.url", "http://127.0.0.1:1/");
        // At 800 px the list is shorter than its content and can scroll.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 1080, 800);
        child(tab(0, R.id.heand_listview_botom), 1).performClick();
        // After the failed category load the adapter keeps 3 rows and no posts.
        AppRun.until(() -> rv.getAdapter().getItemCount() == 3);
        rv.scrollBy(0, 20000);
        assertFalse(shown(rv).contains("绿水县）"));
    }

    @Test
    public void mainPostsTheSavedPlaceAndTheShownTabGoesBackToTop() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(30.5);
        here.setLongitude(114.25);
        // The permission and the last GPS fix let MainActivity read coordinates; the static fields
        // then hold STONE's ids and this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", here);
        MainActivity m = start(STONE);
        RecyclerView home = (RecyclerView) tab(0, R.id.recycle_fragment_home);
        shows(home, "小货车周末去市里拉货", "县城拼车（绿水县）");
        assertEquals("2 2201 30.5 114.25", MainActivity.are_id + " " + MainActivity.cun_id + " " + MainActivity.lat + " " + MainActivity.lng);

        // i takes 0 then 2, the home and shop tabs. Each list is scrolled to its last row and
        // checked past position 1, and tapping its own tab button again brings it back to the top.
        for (int i = 0; i < 3; i += 2) {
            if (i == 2) m.findViewById(R.id.tab_shop).performClick();
            RecyclerView list = (RecyclerView) tab(i, R.id.recycle_fragment_home);
            assertTrue(list.isShown());
            LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRun.idle(300);
            assertTrue(rows.findFirstVisibleItemPosition() > 1);
            m.findViewById(i == 0 ? R.id.tab_home : R.id.tab_shop).performClick();
            AppRun.until(() -> rows.findFirstVisibleItemPosition() <= 1);
        }
        // The shop tab is now selected, so home is hidden.
        assertFalse(home.isShown());
    }
}
