/*
 * Shows the announcement list for one institution, whose code arrives in the launching intent's
 * "kurum" extra. onCreate sets up fonts, status and navigation bar tint, a banner ad, and the
 * action bar title and logo from that code, then calls getAnnouncements. getAnnouncements fetches
 * a JSON file named after the code and inflates one row per announcement into the NowLayout. Which
 * rows are marked new depends on a hash of the newest title kept in shared preferences under
 * "hash_" plus the code, and every successful load rewrites it, so rows are only new compared with
 * the previous load. Tapping a row opens WebviewActivity and a long press opens a share chooser.
 */
package com.renmeto.kurumduyurulari.activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.models.NowLayout;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;
import com.renmeto.kurumduyurulari.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DuyuruActivity extends AppCompatActivity {
    /**
     * Used as the log tag when the home button is handled in onOptionsItemSelected.
     */
    String TAG = this.getClass().getSimpleName();
    NowLayout layout;
    TextView kurumTitle;
    TextView tvSonGuncelleme;
    ImageView kurumImage;
    ImageView imgFreeApp;
    TextView txtFreeApp;

    ProgressDialog pDialog;
    LinearLayout ll;
    Typeface fontNormal;
    Typeface fontBold;
    Resources r;
    MaterialDialog pd;

    Animation bannerAnimation;
    SystemBarTintManager tintManager;
    Utils utils;
    public SharedPreferences prefs;
    int drawableResourceId;
    private ActionBar actionBar;
    /**
     * One client per activity, shared by every fetch; its retry count is set in onCreate before
     * the first request.
     */
    final AsyncHttpClient client = new AsyncHttpClient();
    private String baseUrl = "https://apps.example/api/android/kurumduyurulari/";

    /**
     * The institution code drives most lookups: its index in Bilgiler.kurumlarKOD, the file name
     * and the JSON array key in the response, the preference key suffixes and the logo drawable
     * name.
     */
    String kurum;

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT). Example: 16 dp at 480 dpi gives 16 * 3 = 48
     * px, and at 160 dpi the value is unchanged.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: 48 px at 480 dpi gives 48 / 3 = 16 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Lets the client retry each request made by getAnnouncements up to 3 times.
        client.setMaxRetriesAndTimeout(3, 60);

        // The default font has to be configured before setContentView inflates the layout, so the
        // views created there get it through the context wrapped in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(Constants.mainFontWithPath)
                        .build()
        );

        setContentView(R.layout.duyuru);

        // The translucent status flag exists only from KitKat on, so older devices skip it; the
        // tint manager then paints the bar areas with the action bar colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.color.actionbar_bg);

        utils = new Utils(this);

        // This dialog covers every fetch: getAnnouncements shows it, and both onSuccess and
        // onFailure dismiss it.
        pd = new MaterialDialog.Builder(this)
                .title(R.string.duyurular_yukleniyor)
                .content(R.string.please_wait)
                .progress(true, 0)
                .widgetColorRes(R.color.progress_bar_color)
                .typeface(Constants.mainBoldFont, Constants.mainFont)
                .build();

        r = getResources();
        fontNormal = Typeface.createFromAsset(getAssets(), Constants.mainFontWithPath);
        fontBold = Typeface.createFromAsset(getAssets(), Constants.mainBoldFontWithPath);
        tvSonGuncelleme = (TextView) findViewById(R.id.tarihTextView);
        layout = (NowLayout) findViewById(R.id.nowLayout);

        // Precondition: the intent must carry extras with a "kurum" string; without any extras
        // getExtras returns null and this line throws.
        kurum = getIntent().getExtras().getString("kurum");

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        bannerAnimation = AnimationUtils.loadAnimation(this, R.anim.in_bottom);

        // Ads
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The animation is only attached here; the listener below starts it once an ad has loaded,
        // so the banner slides in only when it has content.
        mAdView.setAnimation(bannerAnimation);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("182B14F93FEA3317887009ED3229A5B3")
                .addTestDevice("B3AA46663677A530183367EE3C61A06F")
                .addTestDevice("E678B67F0B2EC6C422E23CA1D92D97A5")
                .addTestDevice("7B850F03E256A205DAEAED7F9191F143")
                .addTestDevice("myDevice")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.startAnimation(bannerAnimation);
            }
        });

        //to make the text non-bolded on action bar
        List<String> kurumlarList = Arrays.asList(Bilgiler.kurumlarKOD);
        // The title is taken from kurumlarBASLIK at the code's position in kurumlarKOD, so both
        // arrays must share one order; a code not in the list gives index -1 and the lookup
        // throws. The span covers the whole string so the title is drawn in the regular font.
        SpannableString s = new SpannableString(Bilgiler.kurumlarBASLIK[kurumlarList.indexOf(kurum)]);
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);

        // The logo is resolved by name at runtime: code "abc" looks up drawable "ic_abc", and
        // getIdentifier returns 0 when no such drawable exists.
        drawableResourceId = this.getResources().getIdentifier("ic_" + kurum, "drawable",
                this.getPackageName());
        actionBar.setLogo(drawableResourceId);

        pDialog = new ProgressDialog(this);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.setMessage("Bilgi alınıyor lütfen bekleyin...");

        // The first load starts right away; unlike refresh, it clears the list even when the
        // device is offline.
        getAnnouncements();

    }

    /**
     * Refresh Listener on the small refresh button.
     */
    public void refresh(View v) {
        // Only an online device clears and reloads the list; offline, the current rows stay and a
        // toast is shown.
        if (checkInternetConnection()) {
            pd.show();
            getAnnouncements();
        } else {
            utils.showCustomizedShortToast(getResources().getString(R.string.check_connection), false);
        }
    }

    /**
     * Requests baseUrl + code + ".txt" and expects a JSON object with "tarih" (seconds since the
     * epoch, as a string) and an array under the code key whose items carry "baslik" and "url" and
     * optionally "tarih" and "birim". On success it fills the date label, saves the newest title
     * hash and adds one row per item.
     */
    private void getAnnouncements() {
        // Clearing happens before the connectivity check, so a call made while offline leaves the
        // list empty.
        layout.removeAllViews();
        if (checkInternetConnection()) {
            pd.show();
            client.get(baseUrl + kurum + ".txt", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonData) {
                    pd.dismiss();

                    // If "tarih" is missing or not numeric, the toast is shown and this stays 0,
                    // so the label shows instant 0 as formatted by getDate. Seconds become
                    // milliseconds: "120" gives 120000.
                    long timestamp = 0;
                    try {
                        timestamp = Long.parseLong(jsonData.getString("tarih")) * 1000;
                    } catch (NumberFormatException nfe) {
                        utils.showCustomizedShortToast(getResources().getString(R.string.error_05), false);
                    } catch (JSONException je) {
                        utils.showCustomizedShortToast(getResources().getString(R.string.error_06), false);
                    }
                    tvSonGuncelleme.setText("Son güncelleme: " + DuyuruActivity.this.getDate(timestamp));

                    try {
                        JSONArray kurumArray = jsonData.getJSONArray(kurum);
                        boolean alttakiler = false;
                        // This is read before the i == 0 step below overwrites it, so the current
                        // render compares against the hash saved by the previous load; "000" is
                        // used when none is saved yet.
                        String son_okunan_kayitli = prefs.getString("hash_" + kurum, "000");
                        boolean kalin;
                        // The row count is one less than the array length, capped at 40. Example:
                        // 50 items give 40 rows, 10 items give 9, and an empty array gives -1, so
                        // the loop does not run.
                        int gosterilecekDuyuruAdedi = Math.min(kurumArray.length() - 1, 40);
                        // Rows above the first one whose title hash matches the saved hash are
                        // bold and marked new; the matching row and every row after it are plain
                        // because alttakiler stays true. Example: if the saved hash matches row 3,
                        // rows 0 to 2 are new. If nothing matches, every shown row is new.
                        for (int i = 0; i < gosterilecekDuyuruAdedi; i++) {
                            final String gelen_duyuru_hash = Bilgiler.md5Digest(kurumArray.getJSONObject(i).getString("baslik"));
                            if (son_okunan_kayitli.equals(gelen_duyuru_hash)) {
                                kalin = false;
                                alttakiler = true;
                            } else {
                                if (alttakiler) {
                                    kalin = false;
                                } else {
                                    kalin = true;
                                }
                            }
                            // Runs once per load, for the newest item only: it clears this
                            // institution's notification and records the newest hash so the next
                            // load starts from here.
                            if (i == 0) {
                                String sonDuyuru = Bilgiler.md5Digest(kurumArray.getJSONObject(i).getString("baslik"));

                                //notification cleaning
                                String ns = Context.NOTIFICATION_SERVICE;
                                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
                                // The notification id is the institution's index in kurumlarKOD,
                                // the same position used for the title lookup.
                                nMgr.cancel(Arrays.asList(Bilgiler.kurumlarKOD).indexOf(kurum));
                                //end of notification cleaning

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("hash_" + kurum, sonDuyuru);
                                editor.putString("son_okunan_" + kurum, sonDuyuru);
                                // commit writes synchronously and returns false on failure; the
                                // toast reports it, and rendering continues either way.
                                boolean done = editor.commit();
                                if (!done) {
                                    utils.showCustomizedShortToast(getResources().getString(R.string.save_failed), false);
                                }
                            }
                            LayoutInflater mInflater = (LayoutInflater)
                                    getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // A new row is inflated for every announcement and never recycled;
                            // with a null parent the row gets its layout params when addView adds
                            // it.
                            View convertView = mInflater.inflate(R.layout.duyuru_item, null);
                            final ViewHolder holder = new ViewHolder();
                            holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                            holder.tvYeni = (TextView) convertView.findViewById(R.id.tvYeni);
                            holder.tvYeni.setTypeface(fontNormal);
                            holder.tvYeni.setText("YENİ");
                            holder.tvDuyuru = (TextView) convertView.findViewById(R.id.tvDuyuru);
                            holder.tvDuyuru.setTypeface(fontNormal);
                            holder.tvTarih = (TextView) convertView.findViewById(R.id.tvTarih);
                            holder.tvTarih.setTypeface(fontNormal);
                            holder.tvBirim = (TextView) convertView.findViewById(R.id.tvBirim);
                            holder.tvBirim.setTypeface(fontNormal);
                            // These are final locals so each row's listeners keep that row's
                            // values after the loop moves on.
                            final String url = kurumArray.getJSONObject(i).getString("url");
                            final String baslik = Html.fromHtml(kurumArray.getJSONObject(i).getString("baslik")).toString();
                            holder.tvDuyuru.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View arg0) {
                                    String tarih;
                                    // The date text is read when the long press happens, after it
                                    // was filled below; "00.00.0000" is treated as no date and
                                    // left out of the shared text.
                                    if (holder.tvTarih.getText().equals("00.00.0000")) {
                                        tarih = "";
                                    } else {
                                        tarih = " (" + holder.tvTarih.getText() + ")  ";
                                    }
                                    paylas(baslik + tarih, Uri.parse(url), actionBar.getTitle());
                                    return true;
                                }
                            });

                            holder.tvDuyuru.setText(Html.fromHtml(kurumArray.getJSONObject(i).getString("baslik")).toString());

                            // New rows show the "YENİ" badge and a bold title. Other rows clear
                            // the badge and make it INVISIBLE, so it still takes up space, and
                            // both views get zero padding because convertDpToPixel(0, ...) is
                            // always 0.
                            if (kalin) {
                                holder.tvYeni.setVisibility(View.VISIBLE);
                                holder.tvDuyuru.setTypeface(fontBold);
                            } else {
                                holder.tvYeni.setText("");
                                holder.tvYeni.setVisibility(View.INVISIBLE);
                                holder.tvTarih.setPadding(
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext())
                                );
                                holder.tvYeni.setPadding(
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext()),
                                        (int) convertDpToPixel(0, getApplicationContext())
                                );
                            }
                            // A missing "tarih" makes getString throw, and the date view is then
                            // hidden instead of the whole load failing.
                            try {
                                String tarih = kurumArray.getJSONObject(i).getString("tarih");
                                holder.tvTarih.setText(tarih);
                            } catch (Exception e) {
                                holder.tvTarih.setVisibility(View.INVISIBLE);
                            }
                            // The unit label is hidden both when "birim" is missing and when it is
                            // an empty string.
                            try {
                                String birim = kurumArray.getJSONObject(i).getString("birim");
                                holder.tvBirim.setText(birim);
                                if (birim.equals("")) {
                                    holder.tvBirim.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                                holder.tvBirim.setVisibility(View.INVISIBLE);
                            }
                            // A tap passes the item url and the institution code to
                            // WebviewActivity and slides it in with the same animations that
                            // onBackPressed reverses.
                            holder.tvDuyuru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DuyuruActivity.this, WebviewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("kurum", kurum);
                                    Log.d("mymymy", url);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                                }
                            });
                            layout.addView(convertView);
                            if (i == 9999) {
                                LayoutInflater mInflater2 = (LayoutInflater) DuyuruActivity.this.getApplicationContext()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View convertView2 = mInflater2.inflate(R.layout.duyuru_item, null);
                                final ViewHolder holder2 = new ViewHolder();
                                holder2.rLayout = (RelativeLayout) convertView2.findViewById(R.id.rLayout);
                                holder2.tvYeni = (TextView) convertView2.findViewById(R.id.tvYeni);
                                holder2.tvYeni.setTypeface(fontNormal);
                                holder2.tvYeni.setText("YENİ");
                                holder2.tvDuyuru = (TextView) convertView2.findViewById(R.id.tvDuyuru);
                                holder2.tvDuyuru.setTypeface(fontNormal);
                                txtFreeApp = holder2.tvDuyuru;
                                txtFreeApp.setTypeface(fontNormal);
                                holder2.adView = (ImageView) convertView2.findViewById(R.id.adView);
                                imgFreeApp = holder2.adView;
                                holder2.tvTarih = (TextView) convertView2.findViewById(R.id.tvTarih);
                                holder2.tvTarih.setTypeface(fontNormal);
                                holder2.tvBirim = (TextView) convertView2.findViewById(R.id.tvBirim);
                                holder2.tvBirim.setTypeface(fontNormal);
                                holder2.tvBirim.setText("");
                                holder2.tvTarih.setText("");
                                holder2.tvYeni.setText("REKLAM");
                                if (holder2.tvDuyuru != null) {
                                    holder2.tvDuyuru.setText("Yükleniyor ...");
                                }
                                layout.addView(convertView2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        utils.showCustomizedLongToast(getResources().getString(R.string.error_no_loading), false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, e, errorResponse);
                    pd.dismiss();
                    utils.showCustomizedLongToast(getResources().getString(R.string.error_no_loading), false);
                }
            });
        } else {
            utils.showCustomizedShortToast(getResources().getString(R.string.check_connection), false);
        }
    }

    public void mesajGoster(String mesaj) {
        Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats a millisecond timestamp as month/day/year and 24-hour time in the device's default
     * time zone; "xx" is returned only if formatting throws.
     */
    private String getDate(long timeStamp) {

        String s = "xx";

        try {
            DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date netDate = new Date(timeStamp);
            s = sdf.format(netDate);
            return s;
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide so leaving mirrors the way activities are entered from this
        // screen.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; every fetch path checks it first.
     */
    private boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Log.v("Internet", "Internet Connection Not Present");
            return false;
        }
    }

    /**
     * EXTRA_TEXT is the text, "... ", the url and the institution title in brackets, while the
     * subject is the text alone. Example: text "Sınav" gives "Sınav... " + url + " +  [" + title +
     * "]". A chooser lets the user pick the receiving app.
     */
    private void paylas(String text, Uri url, CharSequence kurumTitle) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + "... " + url + " +  [" + kurumTitle + "]");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Duyuru Paylaş"));
    }

    /**
     * Holds the views of one row; a new holder is created per row and stays referenced by that
     * row's listeners instead of being reused.
     */
    private class ViewHolder {
        RelativeLayout rLayout;
        TextView tvYeni;
        TextView tvDuyuru;
        TextView tvTarih;
        TextView tvBirim;
        ImageView ivShare;
        ImageView adView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wrapping the base context lets Calligraphy apply the configured font to views as they are
     * inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets or clears the translucent status flag on the window attributes and writes them back;
     * onCreate only calls it with true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up button finishes the activity with the same slide animation as the back button; other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                utils.showLogMessage(TAG, "home back button has been pressed!");
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
