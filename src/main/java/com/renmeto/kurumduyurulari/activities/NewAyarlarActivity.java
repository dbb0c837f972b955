/*
 * Builds a settings screen where the user picks which institutions to follow, turns announcement
 * notifications on or off, and chooses how often they refresh. Per-institution flags are read from
 * the "ayarlar" array, shown through an AyarlarRecyclerViewAdapter, and rewritten all at once by
 * the pick-all checkbox. The notification switch stores "duyurulariBildir" and cancels or
 * schedules a repeating AlarmManager broadcast to AlarmReceiver. The frequency checkboxes store
 * the interval under "spinYenilemeAraligi" and its index under "spinnerCurrentValue", and restart
 * the alarm when notifications are on. onCreate must run first, because it sets up the prefs,
 * editor, utils and views that every click handler uses.
 */
package com.renmeto.kurumduyurulari.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.AlarmReceiver;
import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.adapters.AyarlarRecyclerViewAdapter;
import com.renmeto.kurumduyurulari.models.AyarlarDataObject;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;
import com.renmeto.kurumduyurulari.utils.Utils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewAyarlarActivity extends AppCompatActivity {
    private static String LOG_TAG = NewAyarlarActivity.class.getSimpleName();
    SystemBarTintManager tintManager;
    private ActionBar actionBar;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Per-institution selection flags, index-aligned with Bilgiler.kurumlarBASLIK and kurumlarKOD;
     * loaded in onCreate and handed to each adapter built here.
     */
    private Boolean[] durum;
    Utils utils;
    /**
     * Ids of the eight frequency checkboxes; entry i is chb_i, and the same index selects
     * Bilgiler.zamanlar and zamanlarMillis elsewhere in this class.
     */
    private int[] checkBoxIds;
    private int spinnerGuncelDurum;
    /**
     * Stays true until a checked click picks the interval that is already stored; that one click
     * is swallowed without saving or restarting the alarm.
     */
    boolean yeniAcildiBirim = true;
    SharedPreferences prefs;
    /**
     * One editor shared by the switch listener, the frequency clicks and the pick-all click; the
     * switch listener replaces it with a fresh one before each write.
     */
    SharedPreferences.Editor editor;
    private PendingIntent pendingIntent;
    private AlarmManager manager;
    /**
     * cardViewContent is hidden in onCreate, toggled by toggle_contents and slid up after a new
     * frequency is chosen.
     */
    CardView cardViewContent, cardViewTitle;
    SwitchCompat notifySwitch;
    private String TAG = getClass().getSimpleName();
    TextView refreshFreqText;

    /**
     * Plays slide_down on v; clearAnimation first stops any running animation so the new one
     * starts from its first frame. Callers make the view visible beforehand, as toggle_contents
     * does.
     */
    public void slide_down(Context ctx, View v) {
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (anim != null) {
            anim.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(anim);
            }
        }
    }

    /**
     * Plays slide_up on v, and when it ends hides cardViewContent, whichever view was animated.
     */
    public void slide_up(Context ctx, View v) {
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only at the end of the animation lets the slide be seen before the panel
                // collapses.
                cardViewContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (anim != null) {
            anim.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(anim);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font path is set before setContentView inflates the layout that the
        // Calligraphy-wrapped context styles.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Constants.mainBoldFontWithPath)
                .build());

        setContentView(R.layout.activity_ayarlar);
        // The order must match the frequency tables: chb_3 is index 3, which picks zamanlar[3] and
        // zamanlarMillis[3].
        checkBoxIds = new int[]{R.id.chb_0, R.id.chb_1, R.id.chb_2, R.id.chb_3, R.id.chb_4, R.id.chb_5, R.id.chb_6, R.id.chb_7};

        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on, which matches the @TargetApi on
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Tints both the status bar and the navigation bar with actionbar_bg.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintResource(R.color.actionbar_bg);

        SpannableString s = new SpannableString(getResources().getString(R.string.label_settings_activity));
        // The span covers the whole title, from 0 to its length, so the full text gets
        // Constants.mainFont.
        s.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(s);
        //actionbar title -> end

        // retrive durum array from SharedPrefences here!
        durum = Bilgiler.loadArray("ayarlar", getApplicationContext());

        // Logs the title of each selected institution; this assumes durum has no more entries than
        // kurumlarBASLIK.
        for (int i = 0; i < durum.length; i++) {
            if (durum[i]) {
                System.out.println("---o--- " + Bilgiler.kurumlarBASLIK[i]);
            }
        }

        utils = new Utils(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        cardViewContent = (CardView) findViewById(R.id.card_view_content);
        cardViewTitle = (CardView) findViewById(R.id.card_view_title);
        // The panel starts collapsed; toggle_contents opens it.
        cardViewContent.setVisibility(View.GONE);

        notifySwitch = (SwitchCompat) findViewById(R.id.notifySwitch);

        refreshFreqText = (TextView) findViewById(R.id.refreshFreqText);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the durum array itself along with the data objects built from it.
        mAdapter = new AyarlarRecyclerViewAdapter(this, getDataSet(), durum);
        mRecyclerView.setAdapter(mAdapter);

        // Both flags default to false when nothing is stored yet, so notifications start off and
        // pick-all starts unchecked.
        boolean isNotifyOn = prefs.getBoolean("duyurulariBildir", false);
        boolean chb_pick_all_state = prefs.getBoolean("chb_pick_all_state", false);

        CheckBox chb_pick_all = (CheckBox) findViewById(R.id.chb_pick_all);
        // Only restores the checkbox; it does not touch durum or the adapter.
        chb_pick_all.setChecked(chb_pick_all_state);

        // The state is restored before the listener is attached, so opening the screen does not
        // trigger the listener or reschedule the alarm.
        notifySwitch.setChecked(isNotifyOn);
        if (isNotifyOn)
            cardViewTitle.setCardBackgroundColor(getResources().getColor(R.color.notify_on));

        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                utils.showLogMessage(TAG, "notifySwitch state : " + String.valueOf(isChecked));
                // Turning on saves the flag, then cancels any existing alarm without a toast
                // before scheduling a new one with the stored interval.
                if (isChecked) {
                    //anahtar ON yapılmak isteniyor
                    editor = prefs.edit();
                    editor.putBoolean("duyurulariBildir", true);
                    editor.commit();
                    cancelAlarm(false);
                    startAlarm();
                    cardViewTitle.setCardBackgroundColor(getResources().getColor(R.color.notify_on));
                } else {
                    //anahtar OFF yapmak isteniyor.
                    editor = prefs.edit();
                    editor.putBoolean("duyurulariBildir", false);
                    editor.commit();
                    // Turning off cancels the alarm and shows the stopped toast.
                    cancelAlarm(true);
                    cardViewTitle.setCardBackgroundColor(getResources().getColor(R.color.notify_off));
                }
            }
        });

        //yeni kodlar -> spinner a bağlı
        int currentFreqIndex = getDefaults("spinnerCurrentValue", getApplicationContext());
        // getDefaults returns 0 when nothing is saved, so on first run the text shows zamanlar[0]
        // and chb_0 is checked below.
        refreshFreqText.setText(getResources().getString(R.string.button_refresh_time) + " " + Bilgiler.zamanlar[currentFreqIndex]);

        // The stored index must be below checkBoxIds.length (8), or this lookup throws.
        CheckBox chb = (CheckBox) findViewById(checkBoxIds[currentFreqIndex]);
        chb.setChecked(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one data object per institution from its title, code and current flag; durum must be
     * at least as long as kurumlarBASLIK.
     */
    private ArrayList<AyarlarDataObject> getDataSet() {
        ArrayList<AyarlarDataObject> results = new ArrayList<>();
        for (int index = 0; index < Bilgiler.kurumlarBASLIK.length; index++) {
            AyarlarDataObject obj = new AyarlarDataObject(Bilgiler.kurumlarBASLIK[index], Bilgiler.kurumlarKOD[index], durum[index]);
            results.add(index, obj);
        }
        return results;
    }

    //chb_pick_all
    private ArrayList<AyarlarDataObject> getAllCheckedDataSet() {
        ArrayList<AyarlarDataObject> results = new ArrayList<>();
        for (int index = 0; index < Bilgiler.kurumlarBASLIK.length; index++) {
            AyarlarDataObject obj = new AyarlarDataObject(Bilgiler.kurumlarBASLIK[index], Bilgiler.kurumlarKOD[index], true);
            results.add(index, obj);
        }
        return results;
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
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes the activity with the same slide transition that onBackPressed
            // uses.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                utils.showLogMessage(TAG, "home back button has been pressed!");
                this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private boolean updateSettins() {
        return true;
    }

    public void openRefreshTimeDialog(View view) {
        // Shows a single-choice list with nothing preselected (-1). The selection is only logged
        // outside production and is not stored.
        new MaterialDialog.Builder(this)
                .title(R.string.refresh_frequency)
                .typeface(Constants.mainFont, Constants.mainBoldFont)
                .items(R.array.refresh_frequency_list)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (!Constants.is_Production)
                            Log.d(TAG, "on selection : which : " + which + " text : " + text);
                        return true;
                    }
                })
                .positiveText(R.string.refresh_frequency_dialog_text)
                .show();
    }

    /**
     * Rebuilds the broadcast PendingIntent with request code 0 for AlarmReceiver, matching the one
     * startAlarm registers, so cancel removes that alarm. goster controls the stopped toast.
     */
    public void cancelAlarm(boolean goster) {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pendingIntent);
        if (goster)
            utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_stopped), false);
    }

    public void startAlarm() {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, 0);
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Falls back to Bilgiler.spinYenilemeAraligiDefault when no interval is saved. RTC_WAKEUP
        // with the current time makes the first broadcast fire right away, then once every
        // interval.
        long interval = prefs.getLong("spinYenilemeAraligi", Bilgiler.spinYenilemeAraligiDefault);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_started), true);
    }

    public void toggle_contents(View v) {
        // isShown is also false when an ancestor is hidden. Opening sets VISIBLE first so the
        // slide-down is drawn, and closing hides the panel once slide_up ends.
        if (cardViewContent.isShown()) {
            slide_up(this, cardViewContent);
        } else {
            cardViewContent.setVisibility(View.VISIBLE);
            slide_down(this, cardViewContent);
        }
    }

    /**
     * kayıtlı değeri oku
     *
     * @param key     anahtar değer
     * @param context
     * @return default değer. null döndürürse anlamsız durumlar oluyor.
     */
    public int getDefaults(String key, Context context) {
        // Returns 0 for a missing key, which the callers treat as frequency index 0.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, 0);
    }

    /**
     * ayarlara yeni değer gir!
     *
     * @param key
     * @param value
     * @param context
     */
    public void setDefaults(String key, int value, Context context) {
        // commit writes synchronously, so the value is on disk before this returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void onClickCheckBox(View v) {
        // the index of the selected frequency comes from the "chb_<n>" resource name
        String idAsString = v.getResources().getResourceName(v.getId());
        // Takes the frequency index from the resource name, for example
        // "com.renmeto.kurumduyurulari:id/chb_3" split on "_" gives "3". This only works while
        // the package and the entry prefix contain no other underscore and the ids stay named
        // chb_<n>.
        int position = Integer.valueOf(idAsString.split("_")[1]);
        // Takes the entry name after the '/' and resolves it back to an id in this package to find
        // the clicked checkbox.
        String checkbox = idAsString.substring(idAsString.indexOf('/') + 1, idAsString.length());
        int checkBoxId = getResources().getIdentifier(checkbox, "id", getPackageName());
        CheckBox selectedCheckBox = (CheckBox) findViewById(checkBoxId);

        // Acts only when the click leaves the box checked; unchecking the current box saves
        // nothing and can leave no box checked.
        if (selectedCheckBox.isChecked()) {
            // Clears every other frequency box, so at most one stays checked.
            for (int i = 0; i < checkBoxIds.length; i++) {
                if (checkBoxIds[i] != checkBoxId) {
                    ((CheckBox) findViewById(checkBoxIds[i])).setChecked(false);
                }
            }

            long oncekiAralik = prefs.getLong("spinYenilemeAraligi", Bilgiler.spinYenilemeAraligiDefault);

            // Example: the stored interval is zamanlarMillis[2] and the first click is on chb_2,
            // so only the flag is cleared. Clicking chb_5 first saves the new interval and leaves
            // the flag true.
            if (oncekiAralik == Bilgiler.zamanlarMillis[position] && yeniAcildiBirim) {
                yeniAcildiBirim = false;
            } else {
                editor.putLong("spinYenilemeAraligi", Bilgiler.zamanlarMillis[position]);
                editor.commit();

                // Restarts the alarm only when notifications are on, so the new interval takes
                // effect; cancelAlarm(false) keeps the stopped toast from appearing next to the
                // restarted one.
                if (prefs.getBoolean("duyurulariBildir", false)) {
                    utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_restarted), true);
                    cancelAlarm(false);
                    startAlarm();
                }

                spinnerGuncelDurum = position;
                if (!Constants.is_Production) {
                    Log.v("spin girişte : ", " " + spinnerGuncelDurum);
                }
                // Saves the index so onCreate can restore the label and the checked box next time.
                setDefaults("spinnerCurrentValue", spinnerGuncelDurum, getApplicationContext());
                refreshFreqText.setText(getResources().getString(R.string.button_refresh_time) + " " + Bilgiler.zamanlar[position]);

                // Collapses the panel once a new frequency has been applied.
                slide_up(this, cardViewContent);
            }
        }
    }

    //onClickChbPickAll
    public void onClickChbPickAll(View view) {
        utils.showLogMessage(TAG, "onClickChbPickAll method called!");

        String idAsString = view.getResources().getResourceName(view.getId());
        String checkbox = idAsString.substring(idAsString.indexOf('/') + 1, idAsString.length());
        int checkBoxId = getResources().getIdentifier(checkbox, "id", getPackageName());
        CheckBox chb = (CheckBox) findViewById(checkBoxId);

        if (chb.isChecked()) {
            //tüm ajanslar işaretlenecek.
            utils.showLogMessage(TAG, "check all agents!");
            mAdapter = new AyarlarRecyclerViewAdapter(this, getAllCheckedDataSet(), durum);
            mRecyclerView.setAdapter(mAdapter);
            // Swapping in a new adapter already rebinds the list; this notify call asks for a full
            // refresh on top of that.
            mAdapter.notifyDataSetChanged();
            editor.putBoolean("chb_pick_all_state", true);//chb_pick_all_state
            editor.commit();
            updateSettings(true);
        } else {
            //tüm ajansların işaretini kaldır.
            utils.showLogMessage(TAG, "uncheck all agents!");
            mAdapter = new AyarlarRecyclerViewAdapter(this, getAllUnCheckedDataSet(), durum);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            editor.putBoolean("chb_pick_all_state", false);//chb_pick_all_state
            editor.commit();
            updateSettings(false);
        }


    }

    private void updateSettings(boolean state) {
        // Fills a new array with state, mirrors each value into the adapter's static durum, and
        // saves it under "ayarlar", the key onCreate loads from. The static array must hold at
        // least kurumlarBASLIK.length entries.
        Boolean[] newDurum = new Boolean[Bilgiler.kurumlarBASLIK.length];
        for (int i = 0; i < newDurum.length; i++) {
            newDurum[i] = state;
            AyarlarRecyclerViewAdapter.durum[i] = state;
        }
        Bilgiler.saveArray(newDurum, "ayarlar", this);//save prefs
    }


    /**
     * Same list as getDataSet, with every flag false; used when pick-all is unchecked.
     */
    private ArrayList<AyarlarDataObject> getAllUnCheckedDataSet() {
        ArrayList<AyarlarDataObject> results = new ArrayList<>();
        for (int index = 0; index < Bilgiler.kurumlarBASLIK.length; index++) {
            AyarlarDataObject obj = new AyarlarDataObject(Bilgiler.kurumlarBASLIK[index], Bilgiler.kurumlarKOD[index], false);
            results.add(index, obj);
        }
        return results;
    }


    //flurry agent
    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session in onStart, and onStop ends it, so the two calls stay
        // paired with the activity's visible lifetime.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


}
