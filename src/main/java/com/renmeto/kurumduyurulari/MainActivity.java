/*
 * Hosts the app's home screen, where each institution button opens DuyuruActivity with that
 * institution's key and the menu offers share, rate, contact, other apps and settings. onCreate
 * sets fonts, status-bar tint, the action bar title, a banner ad and an interstitial, then
 * ilkAcilis shows a once-per-version dialog that can mark current announcements as read by
 * fetching each institution's hash. Back presses route through a rate dialog while the
 * "first_usage" flag is true, otherwise through the interstitial, whose close listener finishes
 * the activity. onDestroy wipes the app cache directory and the WebView cache.
 */
package com.renmeto.kurumduyurulari;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.activities.DuyuruActivity;
import com.renmeto.kurumduyurulari.activities.NewAyarlarActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private String TAG = getClass().getSimpleName();
    private final String DEV_HASH = "YOUR_DEV_HASH";
    SystemBarTintManager tintManager;

    private InterstitialAd interstitial;
    boolean mCoreIntestitial_Ready = false;

    Animation rateAnim, animSlideLeft, animSlideRight;

    float x1, x2, y1, y2;

    private ImageButton btn_menu;
    private ActionBar actionBar;
    Animation bannerAnimation;
    SharedPreferences prefs;

    /**
     * Mirrors the "first_usage" preference; true means the rate dialog is still shown on back
     * instead of the interstitial.
     */
    boolean first_usage = true;
    /**
     * Prefix for per-institution hash files; ilkAcilis appends an institution code and ".txt", so
     * a code like adalet gives ".../hash_adalet.txt".
     */
    private String baseHashUrl = "https://duyuru-api.example/api/android/kurumduyurulari/hash_";
    private String baseUrl = "https://duyuru-api.example/api/android/kurumduyurulari/";
    /**
     * Shared by every hash request in ilkAcilis; its callbacks write into prefs.
     */
    final AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Constants.mainFontWithPath)
                .build());

        setContentView(R.layout.main);

        // Translucent status bar on KitKat and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The tint manager below colours the area behind the now translucent status bar.
            setTranslucentStatus(true);
        }
        // create  SystemBarTintManager and set status and navigation bar color
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.color.actionbar_bg);

        // First read of first_usage comes from the package-named preferences file.
        prefs = getSharedPreferences(getApplicationContext().getPackageName(), Activity.MODE_PRIVATE);
        first_usage = prefs.getBoolean("first_usage", true);

        SpannableString s = new SpannableString(getResources().getString(R.string.app_name));
        // Applies the app font to the whole title, index 0 to length.
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setTitle(s);

        if (Constants.is_Debug)
            logDeviceScreenSizeCategory();

        bannerAnimation = AnimationUtils.loadAnimation(this, R.anim.in_bottom);

        // mAdView - <com.google.android.gms.ads.AdView -> to request Ads for BANNER or SMART BANNER
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The same animation is started again in onAdLoaded, so the banner slides in only once an
        // ad is actually there.
        mAdView.setAnimation(bannerAnimation);
        // Request for Ads
        final AdRequest adRequest = new AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("182B14F93FEA3317887009ED3229A5B3")
                .addTestDevice("B3AA46663677A530183367EE3C61A06F")
                .addTestDevice("E678B67F0B2EC6C422E23CA1D92D97A5")
                .addTestDevice("7B850F03E256A205DAEAED7F9191F143")
                .addTestDevice("myDevice")
                .build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);

        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished loading.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.startAnimation(bannerAnimation);
            }
        });
        /**
         * Create an ad - interstitial.
         */
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Loaded up front so it is usually ready by the time the user presses back.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial ends the activity, so showing it from onBackPressed
                // acts as the exit path.
                finish();
            }
        });

        //--KULLANILACAK ANIMASYONLAR
        rateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);

        //--SHARED PREF CEK
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        try {
            // Needs prefs set to the default preferences first, since it reads and writes its flag
            // there.
            ilkAcilis();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Check device screen resolution category
     */
    private void logDeviceScreenSizeCategory() {
        // Only runs when Constants.is_Debug is true; densities outside the five listed cases log
        // nothing.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;

        switch(density)
        {
            case DisplayMetrics.DENSITY_LOW:
                Log.d(TAG, "device screen resolution category : LDPI");
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d(TAG, "device screen resolution category : MDPI");
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Log.d(TAG, "device screen resolution category : HDPI");
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Log.d(TAG, "device screen resolution category : XHDPI");
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d(TAG, "device screen resolution category :XXHDPI");
                break;
        }
    }


    // Invoke displayInterstitial() when you are ready to display an interstitial.
    protected void displayInterstitial() {
        // Does nothing if the ad has not finished loading, so callers need no separate readiness
        // check.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Works on the default preferences, not the package-named file read at the start of onCreate.
     */
    protected void ayarlariTemizle() {
        //--SHARED PREF CEK
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < Bilgiler.kurumlarKOD.length; i++) {
            editor.putString("hash_" + Bilgiler.kurumlarKOD[i], "00");
            editor.putString("sonNotify_" + Bilgiler.kurumlarKOD[i], "00");
        }
        // Removes every key from the default preferences when committed.
        editor.clear();
        editor.commit();
    }

    private void ilkAcilis() throws PackageManager.NameNotFoundException {
        // The key includes the installed versionCode, so the dialog appears once per app version:
        // e.g. version 12 checks "ilkAcilis12", which ilkAcilisKaydet later sets to false.
        Boolean ilkAcilisMi = prefs.getBoolean("ilkAcilis" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, true);
        if (ilkAcilisMi) {
            AlertDialog.Builder dialogYenilikler = new AlertDialog.Builder(this);
            TextView tv = new TextView(getApplicationContext());
            tv.setText("Şuana kadarki duyurular okunmuş sayılsın mı?");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.BLUE);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setPadding(5, 5, 5, 5);
            tv.setMovementMethod(new ScrollingMovementMethod());
            dialogYenilikler.setView(tv);
            dialogYenilikler.setTitle("Yenilikler!");
            // Not cancelable, so the user must choose EVET or Hayır and one of them records the
            // flag.
            dialogYenilikler.setCancelable(false);
            dialogYenilikler.setIcon(android.R.drawable.ic_dialog_alert);
            dialogYenilikler.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // One asynchronous GET per institution code; each callback keeps its own index
                    // in k because the loop variable cannot be captured.
                    for (int i = 0; i < Bilgiler.kurumlarKOD.length; i++) {
                        final int k = i;
                        client.get(baseHashUrl + Bilgiler.kurumlarKOD[i] + ".txt", new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject jsonData) {
                                try {
                                    // "sd" is stored as both the known hash and the last read hash
                                    // for that institution, which is what marks its current
                                    // announcements as read.
                                    String sd = jsonData.getString("sd");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("hash_" + Bilgiler.kurumlarKOD[k], sd);
                                    editor.putString("son_okunan_" + Bilgiler.kurumlarKOD[k], sd);
                                    editor.commit();

                                } catch (JSONException e) {
                                    // Only a missing or mistyped "sd" field reaches here; failed
                                    // HTTP responses are not handled by this handler.
                                    Bilgiler.mesajGoster("Duyurular görülmüş sayılırken bir hata oluştu. (Hata 05)", getApplicationContext());
                                }
                            }
                        });
                    }

                    // Runs right after the requests are queued, without waiting for their
                    // responses, so the flag is saved even if some fetches fail.
                    ilkAcilisKaydet();
                }
            });
            dialogYenilikler.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Declining still records the flag, so the question is not asked again for
                    // this version.
                    ilkAcilisKaydet();
                }
            });
            dialogYenilikler.show();
        }
    }

    /**
     * Writes false under the same version-specific key that ilkAcilis reads.
     */
    protected void ilkAcilisKaydet() {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putBoolean("ilkAcilis" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, false);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the institution buttons; the view id picks the institution key passed as
     * the "kurum" extra.
     */
    public void duyuruGoster(View v) {
        String kurum = "";
        switch (v.getId()) {
            case R.id.adalet:
                kurum = "adalet";
                break;
            case R.id.saglik:
                kurum = "saglik";
                break;
            case R.id.meb:
                kurum = "meb";
                break;
            case R.id.tarim:
                kurum = "tarim";
                break;
            case R.id.calisma:
                kurum = "calisma";
                break;
            case R.id.icisleri:
                kurum = "icisleri";
                break;
            case R.id.aile:
                kurum = "aile";
                break;
            case R.id.avrupa:
                kurum = "avrupa";
                break;
            case R.id.diyanet:
                kurum = "diyanet";
                break;
            case R.id.genclik:
                kurum = "genclik";
                break;
            case R.id.hsyk:
                kurum = "hsyk";
                break;
            case R.id.kultur:
                kurum = "kultur";
                break;
            case R.id.savunma:
                kurum = "savunma";
                break;
            case R.id.sgk:
                kurum = "sgk";
                break;
            case R.id.tsk:
                kurum = "tsk";
                break;
            case R.id.cevre:
                kurum = "cevre";
                break;
            case R.id.maliye:
                // The maliye button maps to "maliyesinav", not "maliye".
                kurum = "maliyesinav";
                break;
        }
        // An id with no matching case still starts DuyuruActivity, with an empty "kurum" extra.
        Intent duyuruIntent = new Intent(getApplicationContext(), DuyuruActivity.class);
        duyuruIntent.putExtra("kurum", kurum);
        startActivity(duyuruIntent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onBackPressed() {
        // Re-read each time because the rate dialog buttons may have changed it since onCreate.
        first_usage = prefs.getBoolean("first_usage", true);
        if (first_usage) {
            showCustomAnimatedRateDialog();

        } else {
            // NOT THE FIRST USAGE OF THE APP
            // Display Interstitial Ad then close the app
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                // Without a loaded interstitial the activity closes through the default back
                // handling.
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds a title-less dialog from R.layout.rate_dialog with a transparent window, animates its
     * five stars and wires three buttons plus the back key.
     */
    private void showCustomAnimatedRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.rate_dialog);

        ImageView star1 = (ImageView) dialog.findViewById(R.id.stars_full_1);
        ImageView star2 = (ImageView) dialog.findViewById(R.id.stars_full_2);
        ImageView star3 = (ImageView) dialog.findViewById(R.id.stars_full_3);
        ImageView star4 = (ImageView) dialog.findViewById(R.id.stars_full_4);
        ImageView star5 = (ImageView) dialog.findViewById(R.id.stars_full_5);

        Button btnGoToMarket = (Button) dialog.findViewById(R.id.gotoMarket);
        Button btnNoAskAgain = (Button) dialog.findViewById(R.id.noAskAgain);
        Button btnAskLater = (Button) dialog.findViewById(R.id.askLater);

        btnGoToMarket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                // Saving false before opening the store means later back presses skip this dialog.
                saveFirstUsageState(false);
                goToMarket();
            }
        });
        btnNoAskAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveFirstUsageState(false);
                dialog.cancel();
                //Exit from the app
                finish();
            }
        });
        // "Ask later" leaves first_usage unchanged, so the dialog returns on the next back press.
        btnAskLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        // handle the back button (hardware not soft)
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed; any other key falls through to the dialog's
                // default handling.
                boolean isKeyConsumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting on ACTION_UP only, and not on canceled events, keeps one press from
                    // firing twice through its down and up events.
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        isKeyConsumed = true;
                        dialog.cancel();

                        // Close the app
                        finish();
                    }
                }
                return isKeyConsumed;
            }
        });

        // Start animation and show the dialog
        star1.startAnimation(rateAnim);
        // All five stars share one Animation instance, so they fade in step.
        star2.startAnimation(rateAnim);
        star3.startAnimation(rateAnim);
        star4.startAnimation(rateAnim);
        star5.startAnimation(rateAnim);
        dialog.show();

    }

    /**
     * Tries the store app through the market scheme first and falls back to the store web page
     * when no activity can handle it.
     */
    protected void goToMarket() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * If prefs is still null, it falls back to the package-named preferences file before writing
     * the flag.
     */
    protected void saveFirstUsageState(boolean b) {
        if (prefs != null) {
            Editor edit = prefs.edit();
            edit.putBoolean("first_usage", b);
            edit.commit();
        } else {
            prefs = getSharedPreferences(getApplicationContext().getPackageName(), Activity.MODE_PRIVATE);
            Editor edit = prefs.edit();
            edit.putBoolean("first_usage", b);
            edit.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // Returned true tells the framework the item was handled.
            case R.id.action_share:
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(Intent.EXTRA_SUBJECT, "Harika bir Kurum Duyuruları Uygulaması");
                intentShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(intentShare, "Paylaş:"));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                return true;
            case R.id.action_rate:
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                return true;
            // This case breaks instead of returning and reaches the final return true below.
            case R.id.contact_us:
                Intent intent_contact_us = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                intent_contact_us.putExtra(Intent.EXTRA_SUBJECT, "Kurum Duyuruları - Geri Bildirim");
                startActivity(intent_contact_us);
                break;
            case R.id.action_other_apps:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example_Developer"));
                startActivity(intent2);
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(getApplicationContext(), NewAyarlarActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                return true;
            default:
                // Ids not listed here go to the framework, which handles Home/Up.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        try {
            // Runs before super.onDestroy; failures are only logged so teardown continues.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A throwaway WebView is built only to reach the app-wide WebView cache, which
            // clearCache(true) empties including disk files, and is then destroyed.
            WebView w = new WebView(getApplicationContext());
            w.clearCache(true);
            w.pauseTimers();
            w.stopLoading();
            w.destroyDrawingCache();
            w.destroy();
        } catch (Exception e) {
            Log.e("Webview delete data", e.toString());
        }

        super.onDestroy();
    }

    /**
     * Deletes the cache directory with all its contents; a failure partway is only logged.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: each child is deleted first, and the first failed child stops the walk and
     * returns false, leaving dir in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Sets Whether to enable translucent status bar mode, not all device supported
     * API:Require KitKat
     *
     * @param on set Translucent status bar or not
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Turns FLAG_TRANSLUCENT_STATUS on with OR or off with AND-NOT, leaving other window flags
        // unchanged.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
