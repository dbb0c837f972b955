/*
 * Holds the app-wide institution tables and refresh intervals as parallel static arrays. It also
 * provides an MD5 hex digest, storage of a Boolean array in default SharedPreferences as one key
 * per entry, and a long toast. Index i means the same thing across kurumlarKOD and kurumlarBASLIK,
 * and across the three zamanlar arrays. Entries must therefore be added or reordered in all of
 * them together.
 */
package com.renmeto.kurumduyurulari.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Bilgiler {

    /**
     * Institution codes, as the API names them; every list of the app is in this order.
     */
    public static String[] kurumlarKOD = {"adalet", "saglik", "meb", "tarim", "calisma",
            "icisleri", "aile", "avrupa", "diyanet", "genclik", "hsyk", "kultur", "savunma",
            "sgk", "tsk", "cevre", "maliyesinav"};

    /**
     * Full names, matched by index with kurumlarKOD. For example, code "hsyk" at 10 gives
     * "Hakimler ve Savcılar Yüksek Kurulu".
     */
    public static String[] kurumlarBASLIK = {"Adalet Bakanlığı", "Sağlık Bakanlığı",
            "Milli Eğitim Bakanlığı", "Gıda, Tarım ve Hayvancılık Bakanlığı",
            "Çalışma ve Sosyal Güvenlik Bakanlığı", "İçişleri Bakanlığı",
            "Aile ve Sosyal Politikalar Bakanlığı", "Avrupa Birliği Bakanlığı",
            "Diyanet İşleri Başkanlığı", "Gençlik ve Spor Bakanlığı",
            "Hakimler ve Savcılar Yüksek Kurulu", "Kültür ve Turizm Bakanlığı",
            "Milli Savunma Bakanlığı", "Sosyal Güvenlik Kurumu", "Türk Silahlı Kuvvetleri",
            "Çevre ve Şehircilik Bakanlığı", "Maliye Bakanlığı Sınavları"};

    /**
     * Refresh intervals of the notification alarm: labels, milliseconds and the milliseconds as text.
     */
    public static String[] zamanlar = {"15 dakika", "30 dakika", "1 saat", "2 saat", "3 saat",
            "6 saat", "12 saat", "24 saat"};

    /**
     * Entry 3 is 2 × 3600000 = 7200000 ms, which is "2 saat" in zamanlar and "7200000" in
     * zamanlarMillisString.
     */
    public static long[] zamanlarMillis = {15 * 60000L, 30 * 60000L, 3600000L, 2 * 3600000L,
            3 * 3600000L, 6 * 3600000L, 12 * 3600000L, 24 * 3600000L};

    public static String[] zamanlarMillisString = {"900000", "1800000", "3600000", "7200000",
            "10800000", "21600000", "43200000", "86400000"};

    /**
     * The first interval: 15 × 60000 = 900000 ms.
     */
    public static long spinYenilemeAraligiDefault = zamanlarMillis[0];

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of the text.
     */
    public static String md5Digest(String text) {
        try {
            // Encoding as UTF-8 gives the same digest for Turkish letters whatever the platform's
            // default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, and %02x pads it to two digits. So -1
                // prints "ff" and 10 prints "0a", giving 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores entry i under "<name>_i" and the length under "<name>_size", for example "ayarlar_0"
     * to "ayarlar_16". Every entry must be non-null, since putBoolean takes a primitive. commit
     * writes synchronously and reports success.
     */
    public static boolean saveArray(Boolean[] array, String arrayName, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; i++) {
            editor.putBoolean(arrayName + "_" + i, array[i]);
        }
        return editor.commit();
    }

    /**
     * Gives one false per institution when nothing was saved, and no more entries than there are
     * institutions.
     */
    public static Boolean[] loadArray(String arrayName, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored size of 5 yields 5 entries, so callers can get fewer than the 17 institutions;
        // a larger stored size is cut to 17.
        Boolean[] array = new Boolean[Math.min(prefs.getInt(arrayName + "_size", kurumlarBASLIK.length), kurumlarBASLIK.length)];
        for (int i = 0; i < array.length; i++) {
            array[i] = prefs.getBoolean(arrayName + "_" + i, false);
        }
        return array;
    }

    public static void mesajGoster(String mesaj, Context context) {
        Toast.makeText(context, mesaj, Toast.LENGTH_LONG).show();
    }
}
