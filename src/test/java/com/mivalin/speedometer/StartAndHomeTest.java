/*
 * Robolectric tests that drive the splash, home and exit screens and the billing callbacks on a
 * main looper that only moves when a test idles it. Helpers switch the shadow GPS provider, click
 * views by id, and consume the next Intent a screen started, passing it to TestHost.start to check
 * its class and build that screen. Several tests show that a tile or go button starts nothing on
 * the click itself and only starts its screen after the looper is idled. A PurchaseStore built on
 * the application holds the purchase state that decides whether that wait happens.
 */
package com.mivalin.speedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.mivalin.speedometer.ResourceIds.Id;
import com.mivalin.speedometer.activities.CarParkingFinderActivity;
import com.mivalin.speedometer.activities.ExitActivity;
import com.mivalin.speedometer.activities.MainActivity;
import com.mivalin.speedometer.activities.MapsActivity;
import com.mivalin.speedometer.activities.RouteFinderActivity;
import com.mivalin.speedometer.activities.SelectTypeActivity;
import com.mivalin.speedometer.activities.SplashActivity;
import com.mivalin.speedometer.activities.WeatherActivity;
import com.mivalin.speedometer.activities.WebActivity;
import com.mivalin.speedometer.util.PurchaseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.mivalin.speedometer.TestHost.idle;
import static com.mivalin.speedometer.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /**
     * Prefix of every store page checked here: the app's details page is STORE + "details?id=" +
     * package, and the developer page is STORE + "developer?id=...".
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    /**
     * Application of the current Robolectric sandbox; it gives the system services, the package
     * manager and the context for PurchaseStore.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock from now to the given uptime, running tasks due by then; e.g.
     * now 1000 and target 2999 idles 1999 ms. The splash test only passes targets that rise from
     * one call to the next.
     */
    private static void idleUntil(long uptimeMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    /**
     * "location" is the Context.LOCATION_SERVICE name; the splash reads this provider's state when
     * go is clicked.
     */
    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService("location"))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Starts the screen a started Intent names, after checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the next started Intent of from; start fails the test if it is null or names
        // another class, then runs create, start and resume on it.
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    private MainActivity home() {
        // Opens home directly from an explicit Intent, skipping the splash.
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String nextData(Activity a) {
        // Consumes the next started Intent; if nothing was started this is null and the call
        // throws, failing the test.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /** Installs an app that opens https links and takes plain-text shares. */
    private void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        // Without this app nothing resolves, and the share, rate and more-apps clicks start
        // nothing, as the first half of the share test checks.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity only matches filters that carry CATEGORY_DEFAULT, so both filters
        // add it.
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, view);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, send);
    }

    // Splash: lights one at a time, go at 5 s, go with GPS on opens home after the interstitial.
    @Test
    public void splashShowsLightsThenGoOpensHome() {
        // With GPS on, go proceeds to home instead of showing the enable-GPS dialog.
        gps(true);
        // Resolves the launcher activity of the package; start then asserts that it is the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = start(SplashActivity.class, launch);
        // Each splash step n becomes due between created + n s and posted + n s, so idling to
        // created + n s - 1 runs no step n, and idling to posted + n s runs it.
        long posted = SystemClock.uptimeMillis(); // the steps were posted between created and now
        int[] lights = {Id.iv_red, Id.iv_yellow, Id.iv_green};
        for (int second = 0; second <= 5; second++) {
            // Just before step second can be due, go must still be hidden, so go never appears
            // before 5 s.
            if (second > 0) idleUntil(created + second * 1000L - 1);
            assertEquals(View.GONE, visibility(splash, Id.iv_go));
            idleUntil(posted + second * 1000L);
            assertEquals(second == 0 ? View.GONE : View.VISIBLE, visibility(splash, Id.iv));
            for (int i = 0; i < 3; i++) {
                // Expected lights per second: 1 none, 2 red, 3 yellow, 4 green, 5 green; at most
                // one light shows at a time.
                assertEquals(second == i + 2 || (second == 5 && i == 2) ? View.VISIBLE : View.GONE,
                        visibility(splash, lights[i]));
            }
        }
        // The clock now stands at posted + 5 s, the point where go is expected to be visible.
        assertEquals(View.VISIBLE, visibility(splash, Id.iv_go));
        click(splash, Id.iv_go);
        // The click alone starts nothing; home only starts after the looper runs.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    // Splash: GPS off shows the dialog and a toast; Enable GPS opens settings; Cancel closes the splash.
    @Test
    public void splashWithGpsOffAsksToEnableIt() {
        // GPS off sends go down the dialog path instead of opening home.
        gps(false);
        SplashActivity splash = start(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Five seconds of idling reaches every step posted during start, so go is visible before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(splash, Id.iv_go);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enable GPS to use application", shadowOf(dialog).getMessage().toString());
        assertEquals("Please enable gps first.", ShadowToast.getTextOfLatestToast());
        // A second click while the dialog is open shows no further toast and no new dialog, as the
        // count of 1 and the same latest dialog show.
        click(splash, Id.iv_go);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // The positive button closes the dialog and opens location settings, but leaves the splash
        // running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());

        // After the dialog is closed, go raises a dialog again; its negative button finishes the
        // splash without starting anything.
        click(splash, Id.iv_go);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // Home: each tile opens its screen once the loaded interstitial closes.
    @Test
    public void homeTilesOpenTheirScreensAfterTheAd() {
        MainActivity main = home();
        // Runs the tasks home queued while starting, before any tile is clicked.
        idle();
        // tiles and screens are parallel arrays: tile i must open screens[i].
        int[] tiles = {Id.layout_routeFinder, Id.layout_speedCameraDetector, Id.layout_speedLimitCamera,
                Id.layout_speedometer, Id.layout_carParkingFinder, Id.layout_weather};
        Class<?>[] screens = {RouteFinderActivity.class, WebActivity.class, MapsActivity.class,
                SelectTypeActivity.class, CarParkingFinderActivity.class, WeatherActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            // Each tile starts nothing on the click and its screen only after idling; each Intent
            // is consumed, so the next pass sees only its own.
            assertNull(shadowOf(main).getNextStartedActivity());
            idle();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(main.isFinishing());
    }

    // Home: Share, Rate us and More apps send their intents when an app can take them.
    @Test
    public void homeShareRateAndMoreAppsSendIntents() throws Exception {
        MainActivity main = home();
        // With no app able to take them, these clicks start nothing and throw nothing.
        click(main, Id.layout_share);
        click(main, Id.layout_rateUs);
        click(main, Id.layout_moreApps);
        assertNull(shadowOf(main).getNextStartedActivity());

        installBrowser();
        click(main, Id.layout_share);
        // Share goes through a chooser, with the plain-text SEND Intent carried in EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE + "details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        click(main, Id.layout_rateUs);
        assertEquals(STORE + "details?id=" + app.getPackageName(), nextData(main));
        click(main, Id.layout_moreApps);
        assertEquals(STORE + "developer?id=Example+Developer", nextData(main));
    }

    // Remove ads: the no-ads button buys through billing, which answers unpaid; nothing is stored.
    @Test
    public void removeAdsPurchaseAnswersUnpaid() {
        MainActivity main = home();
        // Lets the tasks queued while home started run before the no-ads click.
        idle();
        click(main, Id.imageView_noAds);
        idle();
        // The same text that onBillingError shows for code 3.
        assertEquals("This version is not supported for purchase this item!", ShadowToast.getTextOfLatestToast());
        // A fresh store on the same application reads what was saved; empty strings mean no
        // purchase was kept.
        PurchaseStore store = new PurchaseStore(app);
        assertEquals("", store.getProductId());
        assertEquals("", store.getTransactionDetails());
        assertEquals(View.VISIBLE, visibility(main, Id.imageView_noAds));
        // Calling the billing-ready callback directly also stores nothing.
        main.onBillingInitialized();
        assertEquals("", store.getProductId());
        assertEquals("", store.getTransactionDetails());
    }

    // Exit: back on home opens the exit screen; its yes, no, rate, app links and more apps.
    @Test
    public void backOnHomeOpensExitScreen() throws Exception {
        MainActivity main = home();
        // Back on home finishes it and starts the exit screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        installBrowser();
        ExitActivity exit = start(ExitActivity.class, exitIntent);
        click(exit, Id.layout_rateUs);
        assertEquals(STORE + "details?id=" + app.getPackageName(), nextData(exit));
        // Each of the three app images opens the details page of its own package.
        click(exit, Id.imageView_app01);
        assertEquals(STORE + "details?id=com.example.firstapp", nextData(exit));
        click(exit, Id.imageView_app02);
        assertEquals(STORE + "details?id=com.example.secondapp", nextData(exit));
        click(exit, Id.imageView_app03);
        assertEquals(STORE + "details?id=com.example.thirdapp", nextData(exit));
        click(exit, Id.textView_moreApps);
        assertEquals(STORE + "developer?id=Example+Developer", nextData(exit));
        assertFalse(exit.isFinishing());

        // No finishes the exit screen and starts home again.
        click(exit, Id.textView_no);
        assertTrue(exit.isFinishing());
        next(exit, MainActivity.class);

        // A second exit screen from the same Intent: yes finishes it without starting anything.
        ExitActivity yes = start(ExitActivity.class, exitIntent);
        click(yes, Id.textView_yes);
        assertTrue(yes.isFinishing());
        assertNull(shadowOf(yes).getNextStartedActivity());
    }

    // BaseActivity/AdHelper: back with a loaded interstitial finishes only after the ad closes.
    @Test
    public void backWithLoadedAdFinishesAfterAdCloses() {
        WebActivity web = start(WebActivity.class, new Intent(app, WebActivity.class));
        // With the interstitial loaded, back does not finish at once; only idling the looper does.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        idle();
        assertTrue(web.isFinishing());
    }

    // A stored purchase: no interstitial is loaded anywhere, so screens open and close at once;
    // billing (unpaid) then clears the stored values.
    @Test
    public void storedPurchaseLoadsNoAdsUntilBillingClearsIt() {
        // Both values are set before any screen starts, so every screen below sees a stored
        // purchase.
        PurchaseStore store = new PurchaseStore(app);
        store.setProductId(app.getPackageName());
        store.setTransactionDetails(app.getPackageName());
        gps(true);

        WebActivity web = start(WebActivity.class, new Intent(app, WebActivity.class));
        // With a stored purchase, back finishes at once, with no idle.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        SplashActivity splash = start(SplashActivity.class, new Intent(app, SplashActivity.class));
        // The click comes before any idle, yet the splash finishes and home starts at once.
        click(splash, Id.iv_go);
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        click(main, Id.layout_weather);
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Idling delivers billing's unpaid answer, which resets both stored values to empty
        // strings.
        idle();
        assertEquals("", store.getProductId());
        assertEquals("", store.getTransactionDetails());
    }

    // MainActivity.onBillingError: codes 0-5 and 7 show their message; 6 and others show none.
    @Test
    public void billingErrorCodesMapToMessages() {
        MainActivity main = home();
        // Indexed by error code; null marks a code that shows no toast. Neighbouring codes have
        // different texts, so a missing toast would leave another code's text as the latest and
        // fail.
        String[] messages = {"Successful purchase this item!", "Transaction cancel!",
                "Network connection is down!", "This version is not supported for purchase this item!",
                "Transaction cancel!", "Developer error!", null, "This item is already purchase!"};
        for (int code = 0; code < messages.length; code++) {
            // For codes with no message, the toast count taken before the call must stay the same.
            int shown = ShadowToast.shownToastCount();
            main.onBillingError(code, null);
            if (messages[code] == null) {
                assertEquals(shown, ShadowToast.shownToastCount());
            } else {
                assertEquals(messages[code], ShadowToast.getTextOfLatestToast());
            }
        }
        int shown = ShadowToast.shownToastCount();
        // A code outside the table shows no toast.
        main.onBillingError(99, null);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
