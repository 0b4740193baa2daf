/*
 * Robolectric tests of the launch sequence that starts at FalshActivity. Each test builds the
 * splash, lets AppRun.idle(1300) pass, and expects the splash to have started PermissionActivity
 * for a result with request code 2001. The test then answers the permission request and hands
 * PermissionActivity's result code back to the splash by hand. When every permission is granted,
 * the expected path is 2003, then GuideActivity, then MainActivity, and a later launch goes
 * straight to MainActivity. When one permission is refused, the expected path is 2005 and the
 * splash closes. A server from AppRun.startServer is started before each test and stopped after
 * it.
 */
package com.lorvovel.cdz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorvovel.cdz.activity.FalshActivity;
import com.lorvovel.cdz.activity.GuideActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.activity.PermissionActivity;
import com.lorvovel.cdz.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The same array is granted to the shadow application and passed to
     * onRequestPermissionsResult, so its order counts: index 2 is CAMERA, the entry the refusal
     * test denies.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Holds the intent the splash started for a result, so the test can later answer that same
     * request through receiveResult.
     */
    private Intent asked;

    /**
     * Returns the PermissionActivity the splash opened, after checking that it was started for a
     * result with request code 2001.
     */
    private PermissionActivity splashAsksPermissions(FalshActivity splash) {
        AppRun.idle(1300);
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(2001, forResult.requestCode);
        asked = forResult.intent;
        return AppRun.next(PermissionActivity.class);
    }

    @Test
    public void firstRunGoesThroughPermissionsAndGuideToMain_laterRunGoesStraightToMain() {
        FalshActivity splash = Robolectric.buildActivity(FalshActivity.class).setup().get();
        PermissionActivity permission = splashAsksPermissions(splash);
        // Grants the permissions in the shadow application as well, so any check the app makes
        // later also sees them as granted, not only the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every entry
        // reads as granted.
        int[] granted = new int[PERMISSIONS.length];
        permission.onRequestPermissionsResult(0, PERMISSIONS, granted);
        assertEquals(2003, shadowOf(permission).getResultCode());
        // Robolectric does not pass one activity's result to another on its own, so the 2003 is
        // delivered to the splash here.
        shadowOf(splash).receiveResult(asked, 2003, null);
        AppRun.idle(1300);

        GuideActivity guide = AppRun.next(GuideActivity.class);
        // By now the splash is expected to have opened the guide and to be finishing.
        assertTrue(splash.isFinishing());
        guide.findViewById(R.id.startl_ll).performClick();
        MainActivity main = AppRun.next(MainActivity.class);
        String texts = AppRun.texts(main.findViewById(R.id.main_tabs));
        // The four tab labels are expected in this order, as AppRun.texts joins them.
        assertEquals("首页 | 本地 | 商城 | 我的 | ", texts);

        // A second launch in the same test is expected to skip the permission and guide screens,
        // relying on what the first run left behind, such as the granted permissions.
        Robolectric.buildActivity(FalshActivity.class).setup();
        AppRun.idle(1300);
        AppRun.next(MainActivity.class);
    }

    @Test
    public void refusedPermissionsCloseTheSplash() {
        FalshActivity splash = Robolectric.buildActivity(FalshActivity.class).setup().get();
        PermissionActivity permission = splashAsksPermissions(splash);
        int[] refused = new int[PERMISSIONS.length];
        // PERMISSION_DENIED is -1, so only CAMERA is refused; that single refusal is expected to
        // yield result code 2005.
        refused[2] = PackageManager.PERMISSION_DENIED;
        permission.onRequestPermissionsResult(0, PERMISSIONS, refused);
        assertEquals(2005, shadowOf(permission).getResultCode());
        shadowOf(splash).receiveResult(asked, 2005, null);
        // After the 2005 answer the splash is expected to close itself rather than go on to the
        // guide.
        assertTrue(splash.isFinishing());
    }
}
