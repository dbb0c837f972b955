/*
 * Main screen of an announcements app: it lists institutions from the shared code and title arrays
 * and opens a detail screen for the one the user picks. onCreate chooses an ad or no-ad layout by
 * pro status, tints the system bars and shows a one-time guide. For non-pro users it loads banner
 * and interstitial ads. Once per app version it offers to mark current announcements as read by
 * fetching a hash for each institution and storing it. Two preference stores are used: the
 * package-named store holds first_install and isPlusOneButtonInActive, while prefs moves to the
 * default store at the end of onCreate, so later reads and writes through prefs go there. Leaving
 * the screen passes through a rating dialog until the user rates or declines, then through an
 * interstitial whose close finishes the activity.
 */
package com.renmeto.kurumduyurulari;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.activities.NewAyarlarActivity;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.adapters.MainRecyclerViewAdapter;
import com.renmeto.kurumduyurulari.models.MainDataObject;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;
import com.renmeto.kurumduyurulari.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.renmeto.kurumduyurulari.utils.Bilgiler.kurumlarBASLIK;
import static com.renmeto.kurumduyurulari.utils.Bilgiler.kurumlarKOD;
import static com.renmeto.kurumduyurulari.utils.Bilgiler.mesajGoster;

public class NewMainActivity extends AppCompatActivity {
    private ActionBar actionBar;

    private Typeface mainTypeFace;
    private final String DEV_HASH = "5XZ13QR6CYREFNHUJZC6NMW83XRNB";
    private String TAG = getClass().getSimpleName();
    /**
     * One client serves all the hash requests started from the first-launch dialog; the dialog
     * saves its version flag right after queuing them, without waiting for the responses.
     */
    final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Points at the package-named store for most of onCreate and at the default store afterwards;
     * every later method that uses this field works with the default store.
     */
    SharedPreferences prefs;
    SystemBarTintManager tintManager;
    private ImageButton btn_menu;
    private InterstitialAd interstitial;
    boolean mCoreIntestitial_Ready = false;
    /**
     * Read from the package-named store in onCreate, then reread in onBackPressed from prefs,
     * which by then is the default store; the second read decides whether the rating dialog
     * appears.
     */
    boolean first_usage = true;
    /**
     * Loaded once in onCreate from the package-named store; closePlusOne hides the layout directly
     * and stores the flag for the next launch.
     */
    boolean isPlusOneButtonInActive = false;
    /**
     * True when the package-named store has no first_install entry or holds true; it triggers the
     * guide dialog, which is then recorded as shown.
     */
    boolean first_install_or_update = true;

    PlusOneButton mPlusOneButton;
    /**
     * Request code handed to PlusOneButton.initialize in onResume.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private String APP_URL = "https://play.google.com/store/apps/details?id=";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * A full hash URL is this prefix plus an institution code plus ".txt", so a code abc gives the
     * prefix followed by abc.txt.
     */
    private String baseHashUrl = "https://announcements.example/api/android/kurumduyurulari/hash_";
    private String baseUrl = "https://announcements.example/api/android/kurumduyurulari/";
    Utils utils;

    /**
     * Deletes the contents of the app's cache directory.
     */
    public static void trimCache(Context context) {
        // Any exception only prints a trace. deleteDir receives the cache directory itself, so the
        // directory entry is removed along with its contents.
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
     * Depth-first recursive delete: children go before their parent because File.delete only
     * removes empty directories. The first child that cannot be deleted stops the walk and returns
     * false, leaving the rest in place. For a plain file the loop is skipped and the file itself
     * is deleted.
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
        return dir.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configured before setContentView so the layout inflated next through the wrapped context
        // gets the main font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Constants.mainFontWithPath)
                .build()
        );
        // Pro users get a layout without the ad view; the ad setup below is guarded by the same
        // check, so R.id.adView is only looked up when it exists in the chosen layout.
        if (!Constants.isProUser) {
            setContentView(R.layout.activity_main);
        } else {
            setContentView(R.layout.activity_main_noads);
        }
        // The translucent status flag is only set on KitKat and newer. The tint manager then
        // paints actionbar_bg behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager
                .setStatusBarTintResource(R.color.actionbar_bg);

        tintManager.setNavigationBarTintEnabled(true);
        tintManager
                .setNavigationBarTintResource(R.color.actionbar_bg);

        // get shared preferences named after the package
        prefs = getSharedPreferences(getApplicationContext().getPackageName(),
                MODE_PRIVATE);
        // Both keys default to true, so a fresh install with no stored entries counts as first
        // usage and first install.
        first_usage = prefs.getBoolean("first_usage", true);
        first_install_or_update = prefs.getBoolean("first_install", true);

        SpannableString s = new SpannableString(getResources().getString(
                R.string.app_name));
        // The span covers the whole title, from 0 to its length, so the action bar title renders
        // in the main font.
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0,
                s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        utils = new Utils(this);
        // The same font file is also loaded as a Typeface object, because MaterialDialog.typeface
        // takes Typeface values rather than a path.
        mainTypeFace = Typeface.createFromAsset(getAssets(),
                Constants.mainFontWithPath);
        // showGuideDialog needs utils and mainTypeFace, so they must be set before this point. The
        // flag is written false right away, so the guide shows once for as long as that stored
        // value stays false.
        if (first_install_or_update) {
            showGuideDialog();
            saveFirstInstallState(false);
        }
        if (Constants.is_Debug)
            logDeviceScreenSizeCategory();
        // onCreate runs once per instance, so the package name is appended only once. An example
        // result is ".../details?id=com.renmeto.kurumduyurulari".
        APP_URL += getApplicationContext().getPackageName();

        // prefs is still the package-named store here, which is where closePlusOne writes this
        // key.
        isPlusOneButtonInActive = prefs.getBoolean("isPlusOneButtonInActive", false);
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new MainRecyclerViewAdapter(this, getDataSet());
        mRecyclerView.setAdapter(mAdapter);
        if (!Constants.isProUser) {
            // The slide-in animation is attached here but started in the banner's onAdLoaded, so
            // the banner only moves in once it has content.
            bannerAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.in_bottom);
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setAnimation(bannerAnimation);
            // One request is reused for both the banner and the interstitial; the listed test
            // devices receive test ads instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("182B14F93FEA3317887009ED3229A5B3")
                    .addTestDevice("B3AA46663677A530183367EE3C61A06F")
                    .addTestDevice("E678B67F0B2EC6C422E23CA1D92D97A5")
                    .addTestDevice("7B850F03E256A205DAEAED7F9191F143")
                    .addTestDevice("myDevice").build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.startAnimation(bannerAnimation);
                }
            });

            // The interstitial is loaded now but shown only from onBackPressed. Its close handler
            // finishes the activity, so the ad sits between the back press and leaving.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(
                    R.string.interstitial_ad_unit_id));
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // This finish completes the exit, because onBackPressed shows the ad instead
                    // of calling super when the ad is ready.
                    finish();
                }
            });
        }
        // A single Animation object is shared by all five stars in the rating dialog, so they fade
        // in together.
        rateAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_anim);

        // switch to the default shared preferences
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // The exception can only come from looking up this app's own package info. If it happens,
        // it is printed and the first-launch dialog is skipped.
        try {
            ilkAcilis();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes first_install through prefs, which is the package-named store when onCreate calls
     * this. If prefs is not set yet, the else branch opens that same store, so the flag lands
     * where onCreate reads it.
     */
    private void saveFirstInstallState(boolean bool) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("first_install", bool);
            // commit writes synchronously and returns whether it succeeded; the result is not
            // checked here.
            edit.commit();
        } else {
            prefs = getSharedPreferences(getApplicationContext().getPackageName(),
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("first_install", bool);
            edit.commit();
        }
    }

    /**
     * Relies on utils and mainTypeFace, both set earlier in onCreate. The dialog has only a
     * positive button, which dismisses it.
     */
    private void showGuideDialog() {
        utils.showLogMessage(TAG, "first install or update show guide dialog!");
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.ic_launcher_app)
                .title(getResources().getString(R.string.guide_dialog_title))
                .content(getGuideDialogContent())
                .positiveText(getResources().getString(R.string.guide_dialog_positive_text))
                .typeface(mainTypeFace, mainTypeFace)
                .show();
    }

    /**
     * Only the five listed density constants are logged; any other densityDpi value matches no
     * case and logs nothing.
     */
    private void logDeviceScreenSizeCategory() {
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                Log.d(TAG,
                        "device screen resolution category : LDPI");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d(TAG,
                        "device screen resolution category : MDPI");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Log.d(TAG,
                        "device screen resolution category : HDPI");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Log.d(TAG,
                        "device screen resolution category : XHDPI");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d(TAG,
                        "device screen resolution category :XXHDPI");
                break;
        }
    }

    /**
     * interstitial is assigned only on the non-pro path of onCreate, so callers must be on that
     * path. An ad that has not finished loading is skipped, not queued.
     */
    protected void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * The editor queues "00" under the hash_ and sonNotify_ key of each institution code, then
     * calls clear(). On commit, SharedPreferences applies clear first regardless of call order, so
     * the default store ends up holding only those "00" values. This uses its own local handle to
     * the default store, independent of the prefs field.
     */
    protected void ayarlariTemizle() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < kurumlarKOD.length; i++) {
            editor.putString("hash_" + kurumlarKOD[i], "00");
            editor.putString("sonNotify_" + kurumlarKOD[i], "00");
        }
        editor.clear();
        editor.commit();

    }

    /**
     * Runs once per app version because the flag key embeds versionCode: version 42 reads
     * "ilkAcilis42", so an update with a new code shows the dialog again. prefs is the default
     * store at this point. The dialog is not cancelable, so the user must press one of its two
     * buttons, and each stores the flag through ilkAcilisKaydet.
     */
    private void ilkAcilis() throws PackageManager.NameNotFoundException {
        Boolean ilkAcilisMi = prefs.getBoolean(
                "ilkAcilis"
                        + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode,
                true);

        if (ilkAcilisMi) {
            AlertDialog.Builder dialogYenilikler = new AlertDialog.Builder(this);
            // create a TextView
            TextView tv = new TextView(getApplicationContext());
            tv.setText("Şuana kadarki duyurular okunmuş sayılsın mı?");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.BLUE);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setPadding(5, 5, 5, 5);
            // The movement method lets the message scroll if it outgrows the view.
            tv.setMovementMethod(new ScrollingMovementMethod());

            dialogYenilikler.setView(tv);
            dialogYenilikler.setTitle("Yenilikler!");
            dialogYenilikler.setCancelable(false);
            dialogYenilikler.setIcon(android.R.drawable.ic_dialog_alert);
            dialogYenilikler.setPositiveButton("EVET",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mark every institution's current announcements as read
                            for (int i = 0; i < kurumlarKOD.length; i++) {
                                // The loop index is copied to a final local because the anonymous
                                // handler runs after the iteration has moved on; it selects the
                                // code that this response belongs to.
                                final int kurumIndex = i;

                                // One asynchronous GET per code. Responses may arrive in any
                                // order, and after onClick has returned.
                                client.get(baseHashUrl + kurumlarKOD[i]
                                        + ".txt", new JsonHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(JSONObject jsonData) {
                                        try {
                                            // The same "sd" value is stored under both hash_ and
                                            // son_okunan_ for the code; for a code abc that means
                                            // hash_abc and son_okunan_abc.
                                            final String sd = jsonData
                                                    .getString("sd");
                                            SharedPreferences.Editor editor = prefs
                                                    .edit();
                                            editor.putString(
                                                    "hash_"
                                                            + kurumlarKOD[kurumIndex],
                                                    sd);
                                            editor.putString(
                                                    "son_okunan_"
                                                            + kurumlarKOD[kurumIndex],
                                                    sd);
                                            editor.commit();
                                        } catch (JSONException e) {
                                            // A response without an "sd" string shows an error
                                            // message and leaves that code's keys unchanged. Only
                                            // successful JSON responses are handled in this
                                            // handler.
                                            mesajGoster(
                                                    "Duyurular görülmüş sayılırken bir hata oluştu. (Hata 05)",
                                                    getApplicationContext());

                                        }
                                    }

                                });

                            }
                            // Saved right after the requests are queued, without waiting for them,
                            // so the dialog does not return for this version even if some requests
                            // never succeed.
                            ilkAcilisKaydet();
                        }
                    });

            dialogYenilikler.setNegativeButton("Hayır",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only records the version flag; stored hashes stay as they
                            // were.
                            ilkAcilisKaydet();
                        }
                    });
            dialogYenilikler.show();
        }
    }

    protected void ilkAcilisKaydet() {
        // Writes false under the same version-stamped key that ilkAcilis reads, through prefs,
        // which is the default store once onCreate has switched it.
        SharedPreferences.Editor editor = prefs.edit();
            try {
                editor.putBoolean(
                        "ilkAcilis"
                                + getPackageManager()
                                .getPackageInfo(getPackageName(), 0)
                                .versionCode, false);
                editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

    }

    /**
     * Maps the tapped view's id to the institution code passed as the "kurum" extra. Codes match
     * the id names except maliye, which sends "maliyesinav". An id not in the switch still starts
     * the detail screen, with an empty code.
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
                kurum = "maliyesinav";
                break;
        }
        Intent i = new Intent(getApplicationContext(),
                NewDuyuruActivity.class);
        i.putExtra("kurum", kurum);
        startActivity(i);
        // Replaces the default transition for this launch, which is why it comes straight after
        // startActivity.
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onBackPressed() {
        // ask for a rating on first usage, otherwise show the interstitial before leaving
        first_usage = prefs.getBoolean(
                "first_usage", true);
        if (first_usage) {
            showCustomAnimatedRateDialog();
        } else if (!Constants.isProUser) {
            // If the ad is not ready, the activity exits normally. If it is shown, the exit
            // happens later in the interstitial's onAdClosed.
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    Animation bannerAnimation;
    Animation animSlideLeft;
    Animation animSlideRight;
    Animation rateAnim;
    float x1;
    float x2;
    float y1;
    float y2;

    /**
     * There are three outcomes. Rate stores first_usage false, opens the store and keeps the
     * activity open. Never ask stores false and finishes. Later finishes without storing anything,
     * so the next back press shows the dialog again. The back key on the dialog behaves like
     * later.
     */
    private void showCustomAnimatedRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background with no title leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.rate_dialog);
        final ImageView star1 = (ImageView) dialog
                .findViewById(R.id.stars_full_1);
        final ImageView star2 = (ImageView) dialog
                .findViewById(R.id.stars_full_2);
        final ImageView star3 = (ImageView) dialog
                .findViewById(R.id.stars_full_3);
        final ImageView star4 = (ImageView) dialog
                .findViewById(R.id.stars_full_4);
        final ImageView star5 = (ImageView) dialog
                .findViewById(R.id.stars_full_5);

        Button btnGoToMarket = (Button) dialog.findViewById(R.id.gotoMarket);
        Button btnNoAskAgain = (Button) dialog.findViewById(R.id.noAskAgain);
        Button btnAskLater = (Button) dialog.findViewById(R.id.askLater);

        btnGoToMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                saveFirstUsageState(false);
                goToMarket();
            }
        });

        btnNoAskAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFirstUsageState(false);
                dialog.cancel();
                finish();
            }
        });

        btnAskLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
            }
        });
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Checking ACTION_UP and !isCanceled acts once per complete, uncancelled press.
                // Returning true consumes the key so the dialog's default back handling does not
                // also run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    dialog.cancel();
                    finish();
                    return true;
                }
                return false;
            }
        });
        // Each star starts the shared rateAnim just before the dialog is shown.
        star1.startAnimation(rateAnim);
        star2.startAnimation(rateAnim);
        star3.startAnimation(rateAnim);
        star4.startAnimation(rateAnim);
        star5.startAnimation(rateAnim);
        dialog.show();
    }

    /**
     * Tries the market: scheme first. When no app handles it, startActivity throws
     * ActivityNotFoundException, and the same listing opens as a web URL instead. The menu's rate
     * item repeats this logic inline.
     */
    protected void goToMarket() {
        Uri uri = Uri.parse("market://details?id="
                + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Writes to the current prefs target. After onCreate that is the default store, where
     * onBackPressed reads the flag.
     */
    protected void saveFirstUsageState(boolean bool) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("first_usage", bool);
            edit.commit();
        } else {
            prefs = getSharedPreferences(getApplicationContext().getPackageName(),
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("first_usage", bool);
            edit.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_rate:
                // Same market-then-web fallback as goToMarket.
                Uri uri = Uri.parse("market://details?id="
                        + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName())));
                }
                return true;
            case R.id.action_settings:
                Intent ayarlarIntent = new Intent(getApplicationContext(),
                        NewAyarlarActivity.class);
                startActivity(ayarlarIntent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                return true;
            case R.id.contact_us:
                // The address travels in the mailto URI and the subject in EXTRA_SUBJECT.
                Intent intent_contact_us = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:" + "feedback@contact.example"));
                intent_contact_us.putExtra(Intent.EXTRA_SUBJECT,
                        "Kurum Duyuruları - Geri Bildirim");
                startActivity(intent_contact_us);
                return true;
            case R.id.action_share:
                // Shares the store link as plain text through a chooser.
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(Intent.EXTRA_SUBJECT,
                        "Harika bir Kurum Duyuruları Uygulaması");
                intentShare
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id="
                                        + getApplicationContext()
                                        .getPackageName());
                startActivity(Intent.createChooser(intentShare, "Paylaş:"));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                return true;
            case R.id.action_other_apps:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri
                        .parse("https://play.google.com/store/apps/developer?id=Example_Developer"));
                startActivity(intent2);
                return true;
            default:
                // Items not handled above are passed to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        utils.showLogMessage(TAG, "onResume method called!");
        // Uses the flag loaded in onCreate. Hiding the layout inside try keeps a missing view from
        // stopping the rest of onResume.
        if (isPlusOneButtonInActive) {
            utils.showLogMessage(TAG, "boolean state for plus one button is true!");
            RelativeLayout layoutPO = (RelativeLayout) findViewById(R.id.plusOneButtonLayout);
            try {
                layoutPO.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The font config is reapplied on every resume. The plus-one button is initialized
            // only while it is not marked inactive, using the package-specific store URL built in
            // onCreate.
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                            .setDefaultFontPath(Constants.mainFontWithPath)
                            .build()
            );
            if (!isPlusOneButtonInActive)
                mPlusOneButton.initialize(APP_URL, PLUS_ONE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainRecyclerViewAdapter) mAdapter)
                .setOnItemClickListener(new MainRecyclerViewAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Log.i(TAG, " Clicked on Item " + position);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font while views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step has its own try, so a failure in the cache trim does not skip the
        // WebView cleanup; super.onDestroy runs last.
        try {
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A throwaway WebView is created only to reach the shared WebView cache.
            // clearCache(true) also removes disk files, and pauseTimers pauses timers for every
            // WebView in the process, not just this one, before the view is destroyed.
            WebView webview = new WebView(getApplicationContext());

            webview.clearCache(true);
            webview.pauseTimers();
            webview.stopLoading();
            webview.destroyDrawingCache();
            webview.destroy();
        } catch (Exception e) {
            Log.e("Webview delete data", e.toString());
        }
        super.onDestroy();

    }

    /**
     * Set translucent status bar kitkat+
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Reads the current window attributes, then sets the translucent-status bit with OR or
        // clears it with AND-NOT, and writes them back; all other flags keep their values.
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

    /**
     * Builds one MainDataObject per code, pairing kurumlarBASLIK[i] with kurumlarKOD[i], so the
     * title array must be at least as long as the code array. An empty code array gives an empty
     * list.
     */
    private ArrayList<MainDataObject> getDataSet() {
        ArrayList results = new ArrayList<MainDataObject>();
        for (int index = 0; index < kurumlarKOD.length; index++) {
            MainDataObject obj = new MainDataObject(
                    kurumlarBASLIK[index],
                    kurumlarKOD[index]
            );
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Acts only while the layout is visible, so repeated taps write once. The state goes to the
     * package-named store, where onCreate reads it on the next launch. prefs stays on the default
     * store.
     */
    public void closePlusOne(View view) {
        RelativeLayout layoutPO = (RelativeLayout) findViewById(R.id.plusOneButtonLayout);
        if (layoutPO.isShown()) {
            layoutPO.setVisibility(View.GONE);
            SharedPreferences packagePrefs = getSharedPreferences(getApplicationContext().getPackageName(),
                    MODE_PRIVATE);
            final SharedPreferences.Editor editor = packagePrefs.edit();
            editor.putBoolean("isPlusOneButtonInActive", true);
            // commit returns true only when the write reached storage, so the log line appears
            // only in that case.
            if (editor.commit()) {
                utils.showLogMessage(TAG, "state saved for plus one button!");
            }

        }
    }

    /**
     * Returns one of two HTML texts parsed with Html.fromHtml. They are identical except that the
     * non-pro text has one extra list line before the closing thanks.
     */
    private CharSequence getGuideDialogContent() {
        CharSequence str = null;
        if (!Constants.isProUser) {
            str = Html.fromHtml("" +
                    "<b>İçerik :</b><br/>" +
                    "Bu uygulama Türkiye Cumhuriyeti'nin 17 farklı kurumuna ait en güncel duyuruları içerir." +
                    "<br/><br/><b>Güncelleme :</b><br/>" +
                    "Duyurular sunucumuzda 5 dakikada bir güncellenmektedir." +
                    "<br/><br/><b>Kaynaklar :</b><br/>" +
                    "Bütün duyurular ilgili kurumun resmi web sayfasından alınmaktadır." +
                    "<br/><br/><b>Bildirim Sistemi :</b><br/>" +
                    "Bu uygulama ile 17 farklı kurumun yeni duyurularından anında haberdar olabilirsin. " +
                    "Yeni duyurulardan haberdar olmak için ayarlar kısmından bildirim servisi ile ilgili ayarları yapmalısın." +
                    "<br/><br/><b>Geliştirme :</b><br/>" +
                    "Niyetim uygulamayı bir Duyuru Platformu haline getirmektir. " +
                    "Sadece 17 kurum değil, bütün kurumlarımız, üniversitelerimiz, hatta liselerimizin bile duyurularının bulunduğu bir uygulama haline getirmek istiyorum. " +
                    "Lütfen karşılaştığın hata, sıkıntı, problem ve/veya varsa önerin/tavsiyen lütfen bana menüdeki 'Bana Yazın' kısmından iletmeyi unutma." +
                    "<br/><br/><b>İletişim:</b><br>" +
                    "Menüden 'Bana Yazın' seçeneği ile görüş/öneri/hata bildirimlerini bana iletebilirsin." +
                    "<br><br><b>Son Birşey:</b><br>" +
                    "Uygulamayı beğendiysen;<br>" +
                    "&#9733; mağazadan puan vererek<br>" +
                    "&#9733; uygulamayı artı 1 leyerek,<br>" +
                    "&#9733; çevrene yayarak, duyurarak,<br>" +
                    "&#9733; uygulamadaki reklamlara tıklayarak<br>" +
                    "yaptığım işe, uygulamanın gelişimine destek olabilirsin." +
                    "<br><br>Teşekkürler!"
            );
        } else {
            str = Html.fromHtml("" +
                    "<b>İçerik :</b><br/>" +
                    "Bu uygulama Türkiye Cumhuriyeti'nin 17 farklı kurumuna ait en güncel duyuruları içerir." +
                    "<br/><br/><b>Güncelleme :</b><br/>" +
                    "Duyurular sunucumuzda 5 dakikada bir güncellenmektedir." +
                    "<br/><br/><b>Kaynaklar :</b><br/>" +
                    "Bütün duyurular ilgili kurumun resmi web sayfasından alınmaktadır." +
                    "<br/><br/><b>Bildirim Sistemi :</b><br/>" +
                    "Bu uygulama ile 17 farklı kurumun yeni duyurularından anında haberdar olabilirsin. " +
                    "Yeni duyurulardan haberdar olmak için ayarlar kısmından bildirim servisi ile ilgili ayarları yapmalısın." +
                    "<br/><br/><b>Geliştirme :</b><br/>" +
                    "Niyetim uygulamayı bir Duyuru Platformu haline getirmektir. " +
                    "Sadece 17 kurum değil, bütün kurumlarımız, üniversitelerimiz, hatta liselerimizin bile duyurularının bulunduğu bir uygulama haline getirmek istiyorum. " +
                    "Lütfen karşılaştığın hata, sıkıntı, problem ve/veya varsa önerin/tavsiyen lütfen bana menüdeki 'Bana Yazın' kısmından iletmeyi unutma." +
                    "<br/><br/><b>İletişim:</b><br>" +
                    "Menüden 'Bana Yazın' seçeneği ile görüş/öneri/hata bildirimlerini bana iletebilirsin." +
                    "<br><br><b>Son Birşey:</b><br>" +
                    "Uygulamayı beğendiysen;<br>" +
                    "&#9733; mağazadan puan vererek<br>" +
                    "&#9733; uygulamayı artı 1 leyerek,<br>" +
                    "&#9733; çevrene yayarak, duyurarak,<br>" +
                    "yaptığım işe, uygulamanın gelişimine destek olabilirsin." +
                    "<br><br>Teşekkürler!"
            );
        }
        return str;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The session starts here and ends in onStop, so the analytics session spans the time the
        // activity is visible.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }
}
