/*
 * Tests the local tab of MainActivity against a fresh ApiServer, with village 1 of 青山县 saved as
 * the location before the activity starts. The tall w480dp-h4000dp screen keeps every row of the
 * list laid out, so row views can be read and clicked by adapter position. shown idles and returns
 * a list's visible texts. items reads the content text of each item row. tap clicks a row by
 * adapter position. The activity controller is kept in a field so tearDown can destroy it.
 */
package com.lorvovel.cdz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.view.YRecycleview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class LocalTabTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = AppRun.startServer(0);
        // Saved before MainActivity is built, so the tab loads this village's pages.
        PreferencesUtils.getInstance().putString(BaseActivity.LOCATION_INFO,
                "{\"id\":1,\"name\":\"东村\",\"p_name\":\"青山县\",\"cunId\":\"1101\",\"grade\":4}");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * 50 ms on the looper let pending results bind before the texts are read.
     */
    static String shown(RecyclerView list) {
        AppRun.idle(50);
        return AppRun.texts(list);
    }

    static String items(RecyclerView list) {
        shown(list);
        StringBuilder out = new StringBuilder();
        // Positions 0 and 1 and the last position are skipped: per the shown texts, the refresh
        // header, the class lists and the load-more footer; five items give a count of 8, read at
        // positions 2 to 6.
        for (int i = 2; i < list.getAdapter().getItemCount() - 1; i++) {
            out.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    static void tap(RecyclerView list, int position) {
        shown(list);
        // shown runs first, so the row holder at position exists before it is clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void localTabListsTheChosenTabPagesAndOpensPages() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_local).performClick();
        View root = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        YRecycleview list = root.findViewById(R.id.recycle_fragment_home);
        // The first class and its first subclass are selected at start.
        AppRun.until(() -> items(list).equals("老王火锅 山城火锅 青山羊肉锅 川味火锅 鱼头火锅"));
        assertEquals(" 青山县\n 东村", ((TextView) root.findViewById(R.id.path)).getText().toString());
        assertTrue(shown(list).startsWith("下拉刷新 | 美食 | 住宿 | 休闲娱乐 | 生活服务 | 火锅 | 小吃 | 农家菜 | 老王火锅 | ¥23 | 距您0.7km | "));

        // The listener is called directly. The first load adds one item and shows the end footer.
        // A second load past the end adds nothing in 300 ms, and refresh returns to the first
        // page.
        AppRun.listener(list).onLoadMore();
        AppRun.until(() -> items(list).endsWith("鱼头火锅 铜锅涮肉"));
        assertTrue(shown(list).endsWith("没有更多了 | "));
        AppRun.listener(list).onLoadMore();
        AppRun.idle(300);
        AppRun.listener(list).onRefresh();
        AppRun.until(() -> items(list).equals("老王火锅 山城火锅 青山羊肉锅 川味火锅 鱼头火锅"));

        // Subclass 1 changes the items. Class 1 changes both the subclass row and the items.
        tap(root.findViewById(R.id.local_subclass_list), 1);
        AppRun.until(() -> items(list).equals("李记凉皮 东村烧饼"));
        tap(root.findViewById(R.id.local_class_list), 1);
        AppRun.until(() -> items(list).equals("青山宾馆"));
        assertTrue(shown(list).contains("住宿 | 休闲娱乐 | 生活服务 | 宾馆 | 民宿 | 青山宾馆"));

        // Item row 2 opens a web page for its service id. find_text starts a search page with
        // SHOPPING_FIND, and path opens the location chooser.
        tap(list, 2);
        MWebViewActivity page = AppRun.next(MWebViewActivity.class);
        assertEquals("https://web.mall.example/?to=/services/8", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        root.findViewById(R.id.find_text).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MWebViewActivity.SHOPPING_FIND, search.getIntExtra("intent_type", -1));
        AppRun.idle(100);
        root.findViewById(R.id.path).performClick();
        AppRun.next(GetLocaltionActivty.class);
    }
}
