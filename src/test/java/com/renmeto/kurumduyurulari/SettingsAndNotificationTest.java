/*
 * Drives NewAyarlarActivity and the notification path behind it: the switch writes
 * duyurulariBildir and schedules or cancels an alarm aimed at AlarmReceiver, the rows and pick-all
 * box write the ayarlar array, and a panel or dialog sets the interval. Alarm tests send the
 * scheduled PendingIntent themselves and watch the shadow NotificationManager, waiting or running
 * for a fixed time since the check may finish later. The fields bind to the application's
 * services, which every opened activity shares.
 */
package com.renmeto.kurumduyurulari;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.activities.NewAyarlarActivity;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndNotificationTest extends ApiTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    private NewAyarlarActivity openSettings() {
        return Robolectric.buildActivity(NewAyarlarActivity.class).setup().get();
    }

    /**
     * Only laid-out rows are children, so position must be a visible row.
     */
    private static CheckBox rowBox(NewAyarlarActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        return (CheckBox) list.getChildAt(position).findViewById(R.id.chbAyarKurum);
    }

    /** Fires the scheduled alarm as Android would, by sending its broadcast. */
    private void fireAlarm() throws Exception {
        // Needs an alarm to be scheduled, since peek gives null otherwise; callers turn the switch
        // on first.
        alarms.peekNextScheduledAlarm().operation.send();
    }

    private void waitForNotification() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() > 0;
            }
        });
    }

    @Test
    public void switchSchedulesAndCancelsTheAlarm() {
        NewAyarlarActivity activity = openSettings();
        SwitchCompat notifySwitch = (SwitchCompat) activity.findViewById(R.id.notifySwitch);
        notifySwitch.performClick();
        assertTrue(prefs.getBoolean("duyurulariBildir", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // zamanlarMillis[0] is the interval used before any frequency is picked.
        assertEquals(Bilgiler.zamanlarMillis[0], alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        notifySwitch.performClick();
        assertFalse(prefs.getBoolean("duyurulariBildir", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void institutionsArePickedRowByRowOrAll() {
        NewAyarlarActivity activity = openSettings();
        // Ticking row 2 saves only index 2, and a fresh screen shows the tick, so rows are drawn
        // from the saved array.
        rowBox(activity, 2).performClick();
        assertTrue(Bilgiler.loadArray("ayarlar", context)[2]);
        assertFalse(Bilgiler.loadArray("ayarlar", context)[1]);
        assertTrue(rowBox(openSettings(), 2).isChecked());

        // Pick-all sets every entry and a fresh screen shows the box and rows ticked; clicking it
        // again clears every entry.
        activity.findViewById(R.id.chb_pick_all).performClick();
        for (Boolean picked : Bilgiler.loadArray("ayarlar", context)) {
            assertTrue(picked);
        }
        NewAyarlarActivity again = openSettings();
        assertTrue(((CheckBox) again.findViewById(R.id.chb_pick_all)).isChecked());
        assertTrue(rowBox(again, 0).isChecked());

        again.findViewById(R.id.chb_pick_all).performClick();
        for (Boolean picked : Bilgiler.loadArray("ayarlar", context)) {
            assertFalse(picked);
        }
    }

    @Test
    public void frequencyIsSavedShownAndRestartsARunningAlarm() {
        NewAyarlarActivity activity = openSettings();
        ((SwitchCompat) activity.findViewById(R.id.notifySwitch)).performClick();
        TextView label = (TextView) activity.findViewById(R.id.refreshFreqText);
        // The label is the refresh-time string plus the interval text, with 15 dakika as the
        // default, index 0.
        assertEquals(activity.getString(R.string.button_refresh_time) + " 15 dakika", label.getText().toString());

        // Choosing chb_4 saves zamanlarMillis[4], relabels to 3 saat, unticks chb_0 and
        // reschedules the running alarm; the panel closes after a delay, which the one-second idle
        // lets run.
        activity.toggle_contents(null);
        View panel = activity.findViewById(R.id.card_view_content);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.chb_4).performClick();
        assertEquals(Bilgiler.zamanlarMillis[4], prefs.getLong("spinYenilemeAraligi", 0));
        assertEquals(activity.getString(R.string.button_refresh_time) + " 3 saat", label.getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.chb_0)).isChecked());
        assertEquals(Bilgiler.zamanlarMillis[4], alarms.peekNextScheduledAlarm().getIntervalMs());
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        assertTrue(((CheckBox) openSettings().findViewById(R.id.chb_4)).isChecked());

        // The same choices appear as an eight-item dialog whose entry 4 matches chb_4.
        activity.openRefreshTimeDialog(null);
        shadowOf(activity.getMainLooper()).idle();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(8, items.length);
        assertEquals("3 saat", items[4].toString());
    }

    @Test
    public void alarmNotifiesOfNewAnnouncementsOnce() throws Exception {
        // Only index 1, saglik, is picked, with hash_saglik seeded; the notification, id 1, must
        // count two titles, neither the seeded one, each ending in a newline.
        Bilgiler.saveArray(new Boolean[]{false, true, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false}, "ayarlar", context);
        prefs.edit().putString("hash_saglik", Bilgiler.md5Digest("Grip Aşısı Hakkında Kamuoyu Duyurusu")).commit();
        NewAyarlarActivity activity = openSettings();
        ((SwitchCompat) activity.findViewById(R.id.notifySwitch)).performClick();

        fireAlarm();
        waitForNotification();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertEquals("2 Yeni Duyuru var!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Sözleşmeli Sağlık Personeli Alımı Kura Sonuçları\nAile Hekimliği Tercih ve Yerleştirme Duyurusu\n",
                shadowOf(notification).getContentText().toString());
        assertEquals(context.getResources().getIdentifier("ic_saglik", "drawable", context.getPackageName()),
                notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewDuyuruActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("saglik", tap.getStringExtra("kurum"));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        fireAlarm();
        runFor(1500);
        assertEquals(0, notifications.size());
    }

    @Test
    public void alarmStaysSilentWhenOffOrNotPicked() throws Exception {
        // First nothing is picked; then everything is picked but the intent is sent after
        // switching off, so the receiver must stay silent even when the alarm still fires.
        NewAyarlarActivity activity = openSettings();
        ((SwitchCompat) activity.findViewById(R.id.notifySwitch)).performClick();
        fireAlarm();
        runFor(1500);
        assertEquals(0, notifications.size());

        activity.findViewById(R.id.chb_pick_all).performClick();
        // Taken before switching off, because that cancels the alarm and peek would then give
        // null.
        PendingIntent alarm = alarms.peekNextScheduledAlarm().operation;
        ((SwitchCompat) activity.findViewById(R.id.notifySwitch)).performClick();
        alarm.send();
        runFor(1500);
        assertEquals(0, notifications.size());
    }
}
