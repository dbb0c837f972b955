/*
 * Exercises behaviour shared by NewMainActivity and MainActivity, mostly by running the same steps
 * on each in a loop: the first-start dialog, the overflow menu's intents, the rate prompt on back,
 * emptying the cache on destroy, and layout below the action bar. Steps pass state through the
 * default SharedPreferences, which the prefs field reads directly, and through the record of shown
 * dialogs, so loops clear one or both before each screen.
 */
package com.renmeto.kurumduyurulari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.renmeto.kurumduyurulari.activities.AyarlarActivity;
import com.renmeto.kurumduyurulari.activities.DuyuruActivity;
import com.renmeto.kurumduyurulari.activities.NewAyarlarActivity;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreensTest extends ApiTestCase {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Looks through every dialog shown since the last ShadowDialog.reset, because others such as
     * the guide may come first; gives null when none has the title.
     */
    private static AlertDialog firstStartDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Yenilikler!".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void firstStartYesMarksEveryInstitutionRead() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{NewMainActivity.class, MainActivity.class}) {
            // Clearing preferences makes each screen see a first start, and resetting the record
            // keeps the previous screen's dialog from being found.
            prefs.edit().clear().commit();
            ShadowDialog.reset();
            Robolectric.buildActivity(screen).setup();
            firstStartDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The condition holds only when no code of Bilgiler.kurumlarKOD lacks its hash_ key,
            // so the test does not depend on how long the marking takes.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (String kod : Bilgiler.kurumlarKOD)
                        if (!prefs.contains("hash_" + kod)) return false;
                    return true;
                }
            });
            // Both keys for meb must hold the md5Digest of the same announcement title, so
            // answering yes also records it as the last one read.
            assertEquals(Bilgiler.md5Digest("Öğretmen Atama Sonuçları Açıklandı"), prefs.getString("hash_meb", null));
            assertEquals(Bilgiler.md5Digest("Öğretmen Atama Sonuçları Açıklandı"), prefs.getString("son_okunan_meb", null));

            ShadowDialog.reset();
            Robolectric.buildActivity(screen).setup();
            assertNull(firstStartDialog());
        }
    }

    @Test
    public void firstStartNoOnlySavesTheAnswer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        firstStartDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives any work the button might have started time to run, so the missing hash_meb shows
        // that no marking happened at all.
        runFor(500);
        assertFalse(prefs.contains("hash_meb"));
        // ilkAcilis1 reads true when absent, so false shows the answer was stored, and the next
        // start proves NewMainActivity honours it too.
        assertFalse(prefs.getBoolean("ilkAcilis1", true));
        ShadowDialog.reset();
        Robolectric.buildActivity(NewMainActivity.class).setup();
        assertNull(firstStartDialog());
    }

    @Test
    public void menuItemsStartWhatTheyName() {
        for (Class<? extends Activity> screen : new Class[]{NewMainActivity.class, MainActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=com.renmeto.kurumduyurulari",
                    share.getStringExtra(Intent.EXTRA_TEXT));

            shadowOf(activity).clickMenuItem(R.id.action_rate);
            assertEquals(Uri.parse("market://details?id=com.renmeto.kurumduyurulari"),
                    shadowOf(activity).getNextStartedActivity().getData());

            shadowOf(activity).clickMenuItem(R.id.contact_us);
            assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());

            shadowOf(activity).clickMenuItem(R.id.action_other_apps);
            assertEquals("/store/apps/developer", shadowOf(activity).getNextStartedActivity().getData().getPath());

            shadowOf(activity).clickMenuItem(R.id.action_settings);
            assertEquals(NewAyarlarActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAMarket() {
        Activity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws, as on a
        // device with no store app; only the http store page has a registered handler, so the rate
        // item must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.renmeto.kurumduyurulari"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Presses back and returns the latest dialog, failing unless it is still showing.
     */
    private static Dialog backToRateDialog(Activity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksForARatingOnFirstUsage() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Class<? extends Activity> screen : new Class[]{NewMainActivity.class, MainActivity.class}) {
            // first_usage reads true when absent, so each step shows whether the prompt stays
            // armed: ask-later and the back key keep it armed and finish the activity, while going
            // to the market disarms it and keeps the activity open.
            editor.clear().commit();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            backToRateDialog(activity).findViewById(R.id.askLater).performClick();
            assertTrue(activity.isFinishing());
            assertTrue(prefs.getBoolean("first_usage", true));

            activity = Robolectric.buildActivity(screen).setup().get();
            Dialog dialog = backToRateDialog(activity);
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
            assertTrue(prefs.getBoolean("first_usage", true));

            activity = Robolectric.buildActivity(screen).setup().get();
            backToRateDialog(activity).findViewById(R.id.gotoMarket).performClick();
            assertFalse(activity.isFinishing());
            assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
            assertFalse(prefs.getBoolean("first_usage", true));

            editor.clear().commit();
            activity = Robolectric.buildActivity(screen).setup().get();
            backToRateDialog(activity).findViewById(R.id.noAskAgain).performClick();
            assertTrue(activity.isFinishing());
            assertFalse(prefs.getBoolean("first_usage", true));

            // With first_usage false, back must finish at once without any dialog; the record is
            // cleared so an older dialog cannot be returned.
            activity = Robolectric.buildActivity(screen).setup().get();
            ShadowDialog.reset();
            activity.onBackPressed();
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(activity.isFinishing());
        }

        // Closing the plus-one banner first must not stop never-ask-again from being stored, so
        // the two saved choices must not undo each other.
        editor.clear().commit();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.closePlusOne(main.findViewById(R.id.plusOneButtonLayout));
        backToRateDialog(main).findViewById(R.id.noAskAgain).performClick();
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowDialog.reset();
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingAMainScreenEmptiesTheCache() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{NewMainActivity.class, MainActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            File cache = controller.get().getCacheDir();
            // A file inside a subfolder shows that emptying is recursive: both the file and its
            // folder must be gone after destroy.
            File nested = new File(cache, "images/a.png");
            nested.getParentFile().mkdirs();
            assertTrue(nested.createNewFile());
            controller.pause().stop().destroy();
            assertFalse(nested.exists());
            assertFalse(nested.getParentFile().exists());
        }
    }

    @Test
    public void eachScreenStartsBelowTheActionBar() {
        Class<? extends Activity>[] screens = new Class[]{NewMainActivity.class, MainActivity.class, NewDuyuruActivity.class,
                DuyuruActivity.class, NewAyarlarActivity.class, AyarlarActivity.class};
        // firstViews[i] is the topmost content view of screens[i], so the two arrays must keep the
        // same length and order.
        int[] firstViews = {R.id.plusOneButtonLayout, R.id.adalet, R.id.header,
                R.id.header, R.id.card_view_title, R.id.checkBox1};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("kurum", "meb");
            Activity activity = Robolectric.buildActivity(screens[i], intent).setup().get();
            shadowOf(activity.getMainLooper()).idle();
            View bar = activity.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
            int[] barAt = new int[2];
            int[] viewAt = new int[2];
            bar.getLocationInWindow(barAt);
            activity.findViewById(firstViews[i]).getLocationInWindow(viewAt);
            // In window coordinates the view's top must be at or below the bar's bottom: a bar at
            // y 24 with height 56 needs the view at y 80 or more. A zero-height bar also fails,
            // and the message names the screen.
            assertTrue(screens[i].getSimpleName(), bar.getHeight() > 0 && viewAt[1] >= barAt[1] + bar.getHeight());
        }
    }
}
