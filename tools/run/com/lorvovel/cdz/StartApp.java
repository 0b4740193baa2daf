/*
 * Drives the app end to end under Robolectric against a local ApiServer, moving from screen to
 * screen as each activity starts the next. The permission step is completed by hand: the requested
 * permissions are granted and the result is handed back to the splash, which then goes on. After
 * that, each screen is opened by a click, and the run waits for server data to appear before
 * capturing it with show. The server is started first and stopped however the run ends.
 */
package com.lorvovel.cdz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorvovel.cdz.activity.FalshActivity;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.GuideActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.activity.PermissionActivity;
import com.lorvovel.cdz.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end replacement, then the app from its launcher activity as a user does:
 * allows the permissions, passes the guide, chooses a location (青山县, 东村) and shows Home.
 * Prints each screen's texts and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void show(String name, Activity activity) throws Exception {
        AppRun.idle(500);
        File png = new File("target/screens/" + name + ".png");
        // Robolectric's clock stands still while idling: draw once to start the fades (Glide's
        // crossfade from the placeholder), let them end, then draw the picture.
        AppRun.savePng(activity, png);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.savePng(activity, png);
        System.out.println("== " + name + " (" + png + ")\n" + AppRun.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void run() throws Exception {
        // The port comes from the system property cdz.server.port and is 0 when that property is
        // unset.
        ApiServer server = AppRun.startServer(Integer.getInteger("cdz.server.port", 0));
        try {
            FalshActivity splash = Robolectric.buildActivity(FalshActivity.class).setup().get();
            // Lets the splash's pending work run, so the activity it starts for a result can be
            // read.
            AppRun.idle(1300);
            // Keeps the request intent so the permission screen's result can later be delivered to
            // the splash as its answer.
            Intent asking = shadowOf(splash).getNextStartedActivityForResult().intent;
            PermissionActivity permission = AppRun.next(PermissionActivity.class);
            String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
            // Grants exactly the permissions asked, then reports them all granted, since every
            // entry of a new int array is 0, which is PackageManager.PERMISSION_GRANTED.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            shadowOf(splash).receiveResult(asking, shadowOf(permission).getResultCode(), null);
            AppRun.idle(1300);

            GuideActivity guide = AppRun.next(GuideActivity.class);
            show("1-guide", guide);
            guide.findViewById(R.id.startl_ll).performClick();
            MainActivity main = AppRun.next(MainActivity.class);
            show("2-main", main);
            main.findViewById(R.id.adreess_text).performClick();
            GetLocaltionActivty location = AppRun.next(GetLocaltionActivty.class);
            AppRun.until(() -> AppRun.texts(location.findViewById(R.id.mygridview_1)).contains("青山县"));
            show("3-location", location);
            ((ViewGroup) location.findViewById(R.id.mygridview_1)).getChildAt(0).performClick();
            AppRun.idle(300);
            ((ViewGroup) location.findViewById(R.id.chun_list)).getChildAt(0).performClick();
            // Home is shown only once it lists text built from the chosen location's data.
            AppRun.until(() -> AppRun.texts(main.getWindow().getDecorView()).contains("7条新需求"));
            show("4-home", main);
        } finally {
            server.stop();
        }
    }
}
