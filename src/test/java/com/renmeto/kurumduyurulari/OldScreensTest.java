/*
 * Covers the older screens: MainActivity's institution buttons, DuyuruActivity's list with tap and
 * long press, and AyarlarActivity's checkboxes, notification box and interval spinner, checked
 * through the preferences and AlarmManager they write. The last test loads a saved selection
 * longer than the institution list and needs only that the screens and AlarmReceiver run without
 * throwing.
 */
package com.renmeto.kurumduyurulari;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.activities.AyarlarActivity;
import com.renmeto.kurumduyurulari.activities.DuyuruActivity;
import com.renmeto.kurumduyurulari.activities.NewAyarlarActivity;
import com.renmeto.kurumduyurulari.activities.WebviewActivity;
import com.renmeto.kurumduyurulari.models.NowLayout;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldScreensTest extends ApiTestCase {

    @Test
    public void mainButtonsOpenTheOldAnnouncementsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.meb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuyuruActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("meb", started.getStringExtra("kurum"));
        activity.findViewById(R.id.maliye).performClick();
        // The button id is maliye, but the code it sends is maliyesinav, the same code the new
        // list gives its last row.
        assertEquals("maliyesinav", shadowOf(activity).getNextStartedActivity().getStringExtra("kurum"));
    }

    @Test
    public void oldAnnouncementsScreenListsOpensAndShares() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuyuruActivity.class).putExtra("kurum", "diyanet");
        DuyuruActivity activity = Robolectric.buildActivity(DuyuruActivity.class, intent).setup().get();
        final NowLayout rows = (NowLayout) activity.findViewById(R.id.nowLayout);
        // Rows may not exist right after setup, so the test waits for the first one before
        // counting.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        assertEquals(3, rows.getChildCount());
        TextView title = (TextView) rows.getChildAt(2).findViewById(R.id.tvDuyuru);
        assertEquals("Cuma Hutbesi: \"Kardeşlik\"", title.getText().toString());
        // The third row is marked new while its tvBirim is hidden.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.tvYeni).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.tvBirim).getVisibility());
        // Opening the list alone sets hash_diyanet, to the digest of a title other than the row
        // checked above.
        assertEquals(Bilgiler.md5Digest("İmam-Hatip ve Müezzin-Kayyım Alımı Sonuçları"),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("hash_diyanet", null));

        // A tap opens WebviewActivity with the row's link and code; a long press instead shares
        // through a chooser wrapping the send intent.
        title.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://diyanet.example/duyurular/1", web.getStringExtra("url"));
        assertEquals("diyanet", web.getStringExtra("kurum"));

        title.performLongClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is title, date in parentheses, two spaces, "...", the link, " + ", two spaces
        // and the bracketed full name, so the spacing must match exactly.
        assertEquals("Cuma Hutbesi: \"Kardeşlik\" (05.12.2026)  ... https://diyanet.example/duyurular/1 +  [Diyanet İşleri Başkanlığı]",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void oldSettingsStoreInstitutionsNotificationAndInterval() {
        AyarlarActivity activity = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        activity.findViewById(R.id.chbsaglik).performClick();
        activity.findViewById(R.id.chbmaliyesinav).performClick();
        // loadArray holds one Boolean per institution in list order: chbsaglik is index 1,
        // chbmaliyesinav index 16, and index 0 stays unpicked.
        Boolean[] durum = Bilgiler.loadArray("ayarlar", activity);
        assertTrue(durum[1]);
        assertTrue(durum[16]);
        assertFalse(durum[0]);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        // Ticking checkBox1 turns notifications on and schedules the default interval,
        // zamanlarMillis[0]; spinner entry 3 must then save and reschedule with zamanlarMillis[3],
        // and unticking cancels the alarm.
        activity.findViewById(R.id.checkBox1).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("duyurulariBildir", false));
        assertEquals(Bilgiler.zamanlarMillis[0], shadowAlarms.peekNextScheduledAlarm().getIntervalMs());

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinYenilemeAraligi);
        spinner.setSelection(3);
        // The spinner reports a selection through posted work, so the looper is idled before
        // reading the saved value.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Bilgiler.zamanlarMillis[3], PreferenceManager.getDefaultSharedPreferences(activity).getLong("spinYenilemeAraligi", 0));
        assertEquals(Bilgiler.zamanlarMillis[3], shadowAlarms.peekNextScheduledAlarm().getIntervalMs());

        activity.findViewById(R.id.checkBox1).performClick();
        assertNull(shadowAlarms.peekNextScheduledAlarm());

        AyarlarActivity again = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.chbsaglik)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.chbadalet)).isChecked());
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinYenilemeAraligi)).getSelectedItemPosition());
    }

    @Test
    public void aSelectionSavedForMoreInstitutionsStillLoads() {
        Context app = RuntimeEnvironment.getApplication();
        Boolean[] saved = new Boolean[Bilgiler.kurumlarKOD.length + 1];
        Arrays.fill(saved, true);
        Bilgiler.saveArray(saved, "ayarlar", app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("duyurulariBildir", true).commit();
        AyarlarActivity activity = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.chbmaliyesinav)).isChecked());
        Robolectric.buildActivity(NewAyarlarActivity.class).setup();
        // There is no assertion: the test passes when both settings screens and the receiver
        // accept one entry more than kurumlarKOD has without throwing.
        new AlarmReceiver().onReceive(app, new Intent());
    }
}
