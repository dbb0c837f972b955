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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.adapters.DuyuruRecyclerViewAdapter;
import com.renmeto.kurumduyurulari.models.DuyuruDataObject;
import com.renmeto.kurumduyurulari.models.NowLayout;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;
import com.renmeto.kurumduyurulari.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewDuyuruActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    ArrayList<DuyuruDataObject> arrayAnnouncements;
    TextView tvSonGuncelleme, txtFreeApp, kurumTitle;
    ImageView imgFreeApp;
    ProgressDialog pDialog;
    String kurum;
    MaterialDialog pd;
    SystemBarTintManager tintManager;
    Typeface fontNormal, fontBold;
    Resources r;
    Animation bannerAnimation;
    Utils utils;
    NowLayout layout;
    private String baseUrl = "https://apps.example/api/android/kurumduyurulari/";

    private ActionBar actionBar;
    int drawableResourceId;
    final AsyncHttpClient client = new AsyncHttpClient();

    String TAG = getClass().getSimpleName();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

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
        client.setMaxRetriesAndTimeout(3, 60);

        // Initialize default font for app
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(Constants.mainFontWithPath).build());

        if (!Constants.isProUser) {
            setContentView(R.layout.activity_duyuru);
        } else {
            setContentView(R.layout.activity_duyuru_noads);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg);

        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.color.actionbar_bg);

        utils = new Utils(NewDuyuruActivity.this);

        fontNormal = Typeface.createFromAsset(getAssets(), Constants.mainFontWithPath);
        fontBold = Typeface.createFromAsset(getAssets(), Constants.mainBoldFontWithPath);

        pd = new MaterialDialog.Builder(this)
                .typeface(Constants.mainBoldFont, Constants.mainFont)
                .title(R.string.duyurular_yukleniyor)
                .content(R.string.please_wait)
                .progress(true, 0).widgetColorRes(R.color.progress_bar_color)
                .build();

        r = getResources();
        tvSonGuncelleme = (TextView) findViewById(R.id.lastUpdatedDate);

        Bundle myExtras = getIntent().getExtras();
        kurum = myExtras.getString("kurum");

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        if (!Constants.isProUser) {
            bannerAnimation = AnimationUtils.loadAnimation(this, R.anim.in_bottom);
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setAnimation(bannerAnimation);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("18169233BC1E3BA67FB98956D39F0A53")
                    .addTestDevice("B3C8E563C40C7EAB9D87562564392004")
                    .addTestDevice("E654359A99A43EC5BE434CDD449EED0F")
                    .addTestDevice("7BB9A6E1B4E77A53571D51568C7796F6")
                    .addTestDevice("myDevice")
                    .build();

            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    mAdView.startAnimation(bannerAnimation);
                }

            });
        }
        List<String> list = Arrays.asList(Bilgiler.kurumlarKOD);
        int kurum_entry = list.indexOf(kurum);
        SpannableString s = new SpannableString(Bilgiler.kurumlarBASLIK[kurum_entry]);
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);

        getAnnouncements();
    }

    public void refresh(View v) {

        boolean isConnected = checkInternetConnection();
        if (isConnected) {
            pd.show();
            getAnnouncements();
        } else {
            utils.showCustomizedShortToast(getResources().getString(R.string.check_connection), false);
        }
    }

    private void getAnnouncements() {
        if (arrayAnnouncements != null) {
            arrayAnnouncements.clear();
        } else {
            arrayAnnouncements = new ArrayList<DuyuruDataObject>();
        }

        boolean isConnected = checkInternetConnection();
        if (isConnected) {
            pd.show();
            client.get(baseUrl + kurum + ".txt", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject jsonData) {
                    pd.dismiss();
                    long timestamp = 0;
                    try {
                        timestamp = Long.parseLong(jsonData.getString("tarih")) * 1000;
                    } catch (NumberFormatException n) {
                        utils.showCustomizedShortToast(getResources().getString(R.string.error_05), false);
                    } catch (JSONException e) {
                        utils.showCustomizedShortToast(getResources().getString(R.string.error_06), false);
                    }

                    // Source last updated time
                    tvSonGuncelleme.setText("Son Güncelleme: " + getDate(timestamp));

                    try {
                        JSONArray kurumArray = jsonData.getJSONArray(kurum);
                        boolean alttakiler = false;
                        String son_okunan_kayitli = prefs.getString("hash_" + kurum, "000");

                        int gosterilecekDuyuruAdedi = kurumArray.length()-1;
                        for (int i = 0; i < gosterilecekDuyuruAdedi; i++) {
                            DuyuruDataObject singleDuyuruObject = new DuyuruDataObject();
                            String gelen_duyuru_hash = Bilgiler.md5Digest(kurumArray.getJSONObject(i).getString("baslik"));
                            if (son_okunan_kayitli.equals(gelen_duyuru_hash)) {
                                // bu duyuruyu okumuştum.
                                // bundan sonrakiler de okunmuştur.
                                // bu işareti kaydettim.
                                singleDuyuruObject.setIsNew(false);
                                singleDuyuruObject.setIsBold(false);
                                alttakiler = true;
                            } else {
                                if (alttakiler) {
                                    // Üstünü okudum ama bu duyuruyu okumadım.
                                    singleDuyuruObject.setIsNew(false);
                                    singleDuyuruObject.setIsBold(false);
                                } else {
                                    // Zaten okuduğum bir şey yok
                                    // Bu listedeki duyuruların hepsi
                                    // yeni
                                    singleDuyuruObject.setIsNew(true);
                                    singleDuyuruObject.setIsBold(true);

                                }
                            }
                            if (i == 0) {
                                String sonDuyuru = Bilgiler.md5Digest(kurumArray.getJSONObject(i).getString("baslik"));
                                Context ctx = getApplicationContext();
                                String ns = Context.NOTIFICATION_SERVICE;
                                NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
                                int kurum_entry = Arrays.asList(Bilgiler.kurumlarKOD).indexOf(kurum);

                                nMgr.cancel(kurum_entry);

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("hash_" + kurum, sonDuyuru);
                                editor.putString("son_okunan_" + kurum, sonDuyuru);
                                if (!editor.commit())
                                    utils.showCustomizedShortToast(getResources().getString(R.string.save_failed), false);

                            }


                            String url = kurumArray.getJSONObject(i).getString("url");
                            singleDuyuruObject.setUrl(url);

                            String baslik = Html.fromHtml(kurumArray.getJSONObject(i).getString("baslik")).toString();
                            singleDuyuruObject.setTitle(baslik);

                            try {
                                String tarih = kurumArray.getJSONObject(i).getString("tarih");
                                singleDuyuruObject.setDate(tarih);
                            } catch (Exception e) {
                            }

                            try {
                                String birim = kurumArray.getJSONObject(i).getString("birim");
                                singleDuyuruObject.setAgency(birim);
                            } catch (Exception e) {

                            }
                            arrayAnnouncements.add(i, singleDuyuruObject);
                        }

                        mAdapter = new DuyuruRecyclerViewAdapter(NewDuyuruActivity.this, arrayAnnouncements, kurum);
                        mRecyclerView.setAdapter(mAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        utils.showCustomizedLongToast(getResources().getString(R.string.error_no_loading), false);
                    }

                }

                @Override
                public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, e, errorResponse);

                    // No connection or no loading.
                    pd.dismiss();
                    utils.showCustomizedLongToast(getResources().getString(R.string.error_no_loading), false);

                }
            });
        } else {
            utils.showCustomizedShortToast(getResources().getString(R.string.check_connection), false);
        }
    }

    public void mesajGoster(String mesaj) {
        Context context = getApplicationContext();
        CharSequence text = mesaj;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    private String getDate(long timeStamp) {
        String result = "xx";
        try {
            DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date netDate = new Date(timeStamp);
            result = sdf.format(netDate);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private boolean checkInternetConnection() {
        boolean hasConnection = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            hasConnection = true;

        } else {
            Log.v("Internet", "Internet Connection Not Present");
            hasConnection = false;

        }
        return hasConnection;
    }

    public void paylas(String duyuru_bilgisi, Uri duyuru_linki, CharSequence kurumTitle) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, duyuru_bilgisi + "... "
                + duyuru_linki + " +  ["
                + kurumTitle + "]");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, duyuru_bilgisi);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Duyuru Paylaş"));
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                utils.showLogMessage(TAG,"home back button has been pressed!");
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    private class ViewHolder {
        RelativeLayout rLayout;
        TextView tvBirim;
        TextView tvDuyuru;
        TextView tvTarih;
        TextView tvYeni;
    }

}
