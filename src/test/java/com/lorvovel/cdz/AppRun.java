/*
 * Helpers the tests share for driving the app under Robolectric. startServer resets static state
 * and points the app at a new ApiServer through the cdz.api.url system property. idle and until
 * pump the main looper in real time so worker-thread results are delivered. next builds the
 * activity started last, texts flattens the visible text of a view tree, and savePng draws a
 * screen into a PNG file. Tests call startServer in setUp before building any activity.
 */
package com.lorvovel.cdz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.server.ApiServer;
import com.lorvovel.cdz.view.YRecycleview;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a test or a run needs to drive the app: the back-end replacement, time on the main
 * looper, the next screen, the texts on screen and a picture of it.
 */
public class AppRun {

    /** Starts the server for a test and clears what an earlier test left in static state. */
    public static ApiServer startServer(int port) {
        // Resets three kinds of static state by reflection. ButterKnife's debounce flag is set to
        // true, since a flag left false by an earlier click makes the next click be ignored.
        // BaseActivity's cached user is cleared. Every subscriber still on the default EventBus is
        // unregistered, and sticky events are removed.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field user = BaseActivity.class.getDeclaredField("user");
            user.setAccessible(true);
            user.set(null, null);
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // The subscriber keys are copied first, because unregister removes entries from the
            // same map during the loop.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
            EventBus.getDefault().removeAllStickyEvents();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ApiServer server = ApiServer.start(port);
        // getPort gives the port actually bound, so a request for port 0 still yields a usable
        // URL.
        System.setProperty("cdz.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /**
     * Reads YRecycleview's private mListener so tests can call onRefresh and onLoadMore directly
     * instead of scrolling.
     */
    public static YRecycleview.OnRefreshAndLoadMoreListener listener(YRecycleview list) throws Exception {
        Field f = YRecycleview.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (YRecycleview.OnRefreshAndLoadMoreListener) f.get(list);
    }

    /** Runs the main looper for ms of real time, so answers from worker threads arrive. */
    public static void idle(long ms) {
        // Each round runs every queued main-looper task, then sleeps 20 ms so worker threads can
        // post. At least one round runs even for ms 0, and a last idle handles what arrived during
        // the final sleep.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each 50 ms idle, so one that is already true returns
        // without running the looper; past 10 s the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            idle(50);
        }
    }

    /** The screen the app started last, now created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        // Takes the next started intent from the application shadow, so each call consumes one
        // start. setup takes the activity through create, start, resume and visible, and then 100
        // ms let its first responses arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The texts of the shown text views, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces and each text ends with " | ", so "a" then "b" gives "a | b |
            // ".
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap rejects 0, as for a window not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
