/*
 * Shows one announcement page in a WebView under an action bar titled with the institution's full
 * name. Both intent extras come from DuyuruRecyclerViewAdapter's tap: "kurum" picks the title
 * through the parallel Bilgiler arrays, and "url" is loaded. Leaving by the up arrow or by back
 * plays slide_left_in/slide_right_out, where the adapters open it with slide_left/slide_right.
 */
package com.renmeto.kurumduyurulari.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the announcement at the "url" extra, titled with the "kurum" institution.
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // kurum must be one of Bilgiler.kurumlarKOD, because its index picks the name from
        // kurumlarBASLIK. For example, "sgk" is at 13, which gives "Sosyal Güvenlik Kurumu".
        String kurum = getIntent().getStringExtra("kurum");
        SpannableString s = new SpannableString(
                Bilgiler.kurumlarBASLIK[Arrays.asList(Bilgiler.kurumlarKOD).indexOf(kurum)]);
        // The span covers the whole text, so the entire title is drawn in Constants.mainFont.
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);

        WebView webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links tapped in the page load in this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called right after finish so that this exit animation replaces the default one.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
