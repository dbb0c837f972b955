/*
 * Drives NewDuyuruActivity against the HTTPS server from ApiTestCase and checks what the user sees
 * and what is stored. The checks cover row texts and labels, the read marker in preferences, the
 * web page and share intents started by a tap and a long press, and the toast for each failure.
 * Each test opens an activity with open(), which runs the main looper until rows or a toast
 * appear, then reads rows straight from the RecyclerView's children. Tests that stop the server
 * start a new one before ending, so stopApi has one to stop.
 */
package com.renmeto.kurumduyurulari;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.activities.WebviewActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps every row of these short lists laid out, so getChildCount equals the
 * number of announcements.
 */
@Config(qualifiers = "w411dp-h1800dp")
public class AnnouncementsTest extends ApiTestCase {

    private NewDuyuruActivity open(String kurum) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDuyuruActivity.class).putExtra("kurum", kurum);
        final NewDuyuruActivity activity = Robolectric.buildActivity(NewDuyuruActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A toast counts too, so a failed load returns at once instead of waiting for the
                // thirty-second timeout.
                return list(activity).getChildCount() > 0 || ShadowToast.getLatestToast() != null;
            }
        });
        return activity;
    }

    private static RecyclerView list(NewDuyuruActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void announcementsShowAndTheNewestIsMarkedRead() throws Exception {
        NewDuyuruActivity activity = open("adalet");
        RecyclerView list = list(activity);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("2026 Yılı Zabıt Katibi Alımı Sınav Sonuçları", text(first, R.id.tvDuyuru));
        assertEquals("YENİ", text(first, R.id.tvYeni));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvYeni).getVisibility());
        assertEquals("14.12.2026", text(first, R.id.tvTarih));
        assertEquals("Personel Genel Müdürlüğü", text(first, R.id.tvBirim));
        // The second row's unit is empty, and the adapter hides it with INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tvBirim).getVisibility());
        // The escaped quotes check that a title keeps its literal double quotes.
        assertEquals("Arabuluculuk Sınavına İlişkin \"Önemli\" Duyuru", text(list.getChildAt(2), R.id.tvDuyuru));
        // The "Son Güncelleme" label is expected to show the served file's modification time, to
        // the second, in MM/dd/yyyy HH:mm:ss.
        long modified = new File(data, "adalet.json").lastModified() / 1000 * 1000;
        assertEquals("Son Güncelleme: " + new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date(modified)),
                ((TextView) activity.findViewById(R.id.lastUpdatedDate)).getText().toString());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both preference keys hold the MD5 of the newest title, so opening the list records its
        // top item as read.
        String newest = Bilgiler.md5Digest("2026 Yılı Zabıt Katibi Alımı Sınav Sonuçları");
        assertEquals(newest, prefs.getString("hash_adalet", null));
        assertEquals(newest, prefs.getString("son_okunan_adalet", null));

        // A second visit to the same institution shows no "YENİ" label on any row.
        RecyclerView again = list(open("adalet"));
        for (int i = 0; i < again.getChildCount(); i++) {
            assertEquals(View.GONE, again.getChildAt(i).findViewById(R.id.tvYeni).getVisibility());
        }
    }

    @Test
    public void onlyTheAnnouncementsAboveTheLastReadAreNew() throws Exception {
        // The first visit marks the current top item of meb as read.
        open("meb");
        File file = new File(data, "meb.json");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Inserts a new object at the head of the first JSON array in the file, so the next load
        // has one announcement above the last one read.
        Files.write(file.toPath(), json.replaceFirst("\\[", "[{\"baslik\": \"Yeni Genelge\", \"url\": \"https://meb.example/4\", \"tarih\": \"16.12.2026\", \"birim\": \"\"},")
                .getBytes(StandardCharsets.UTF_8));

        RecyclerView list = list(open("meb"));
        // Only the inserted row counts as new; the three older ones, at and below the read marker,
        // stay unmarked.
        assertEquals(4, list.getChildCount());
        assertEquals("Yeni Genelge", text(list.getChildAt(0), R.id.tvDuyuru));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvYeni).getVisibility());
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.tvYeni).getVisibility());
        }
    }

    @Test
    public void tapOpensTheAnnouncementAndLongPressSharesIt() throws Exception {
        NewDuyuruActivity activity = open("sgk");
        View row = list(activity).getChildAt(0);
        // The tap reaches the adapter's onClick, and Robolectric records the WebviewActivity start
        // on the shadow instead of launching it.
        row.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://sgk.example/duyurular/3", web.getStringExtra("url"));
        // The captured intent is replayed into a real WebviewActivity to check the title picked
        // through "sgk" and the loaded url.
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        assertEquals("Sosyal Güvenlik Kurumu", webview.getSupportActionBar().getTitle().toString());
        assertEquals("https://sgk.example/duyurular/3", shadowOf((android.webkit.WebView) webview.findViewById(R.id.webView)).getLastLoadedUrl());

        row.performLongClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The title plus " (16.12.2026)  " comes from the adapter's long press; the dots, url and
        // bracketed name are added by paylas.
        assertEquals("Emekli Aylıklarının Ödeme Takvimi (16.12.2026)  ... https://sgk.example/duyurular/3 +  [Sosyal Güvenlik Kurumu]",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refreshReloadsAndErrorsGiveTheirToasts() throws Exception {
        NewDuyuruActivity activity = open("tsk");
        // Deleting the served file makes the refresh fail to load, and the test expects the
        // loading-error toast and an empty list.
        new File(data, "tsk.json").delete();
        ShadowToast.reset();
        activity.refresh(null);
        assertEquals(activity.getString(R.string.error_no_loading), waitForToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());

        ShadowToast.reset();
        // With the server down, the same toast is expected.
        server.stop();
        activity.refresh(null);
        assertEquals(activity.getString(R.string.error_no_loading), waitForToast());

        ShadowToast.reset();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection toast is read at once without waiting, so refresh
        // must show it before returning.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.refresh(null);
        assertEquals(activity.getString(R.string.check_connection), toastText());
        server = apistub.ApiServer.start(data);
    }

    @Test
    public void aFailingRequestIsTriedOnlyAFewTimes() throws Exception {
        server.stop();
        final AtomicInteger requests = new AtomicInteger();
        HttpsServer failing = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        failing.setHttpsConfigurator(new HttpsConfigurator(apistub.ApiServer.tls()));
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                requests.incrementAndGet();
                exchange.close();
            }
        });
        failing.start();
        try {
            NewDuyuruActivity activity = open("meb");
            // The load must give up with the loading-error toast, and the bound of 16 caps the
            // total attempts the retry layers may make.
            assertEquals(activity.getString(R.string.error_no_loading), toastText());
            // 3 retries, each of which the connection retries 3 times too
            assertTrue(String.valueOf(requests.get()), requests.get() <= 16);
        } finally {
            failing.stop(0);
            // Restarted in finally so stopApi finds a server even when an assertion above fails.
            server = apistub.ApiServer.start(data);
        }
    }

    private static String waitForToast() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return toastText();
    }

    /**
     * Expects the toast's view to be a TextView, as in toasts built by Utils.showCustomizedToast.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
