/*
 * Settings screen that lets the user pick which institutions to follow, turn announcement
 * notifications on or off, and choose how often they refresh. Per-institution choices are loaded
 * as a Boolean array through Bilgiler, kept in infodata by index, mirrored onto checkboxes whose
 * ids are "chb" plus the institution code, and written back by kaydet after every toggle in
 * ayarGuncelle. The notification checkbox stores "duyurulariBildir" and schedules or cancels a
 * repeating broadcast to AlarmReceiver. The spinner stores the interval in milliseconds under
 * "spinYenilemeAraligi" and its position under "spinnerCurrentValue", and it restarts the alarm
 * when notifications are on.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renmeto.kurumduyurulari.AlarmReceiver;
import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.models.InfoRowdata;
import com.renmeto.kurumduyurulari.models.NowLayout;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;
import com.renmeto.kurumduyurulari.utils.TypefaceSpan;
import com.renmeto.kurumduyurulari.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AyarlarActivity extends AppCompatActivity {
String TAG = this.getClass().getSimpleName();
private ActionBar actionBar;
private ArrayList<InfoRowdata> infodata;

private String[] data;
List<String> kurumlarList;
Boolean[] durum;
CheckBox cb;
NowLayout layout;
SharedPreferences prefs;
SharedPreferences.Editor edit;
private AlarmManager manager;
private PendingIntent pendingIntent;
Utils utils;
Spinner spinYenilemeAraligi;
private int spinnerGuncelDurum;
SystemBarTintManager tintManager;
/**
 * Starts true so that the first spinner callback, which only echoes the stored interval, is
 * ignored instead of re-saving it and restarting the alarm.
 */
boolean yeniAcildiBirim = true;



/**
 * Returns the int stored under key in the default preferences, or 0 when it was never saved;
 * onCreate uses it to restore the spinner position.
 */
public static int getDefaults(String key, Context context) {
	SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(context);
	return preferences.getInt(key, 0);
}


@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
    .setDefaultFontPath(Constants.mainFontWithPath)
    .build());
	
	

	setContentView(R.layout.ayarlar);

	// FLAG_TRANSLUCENT_STATUS exists from API 19, so it is applied only on KitKat or newer.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		setTranslucentStatus(true);
	}
	
	// create our manager instance after the content view is set
	tintManager = new SystemBarTintManager(this);
	// enable status bar tint
	tintManager.setStatusBarTintEnabled(true);
	tintManager.setStatusBarTintResource(R.color.actionbar_bg);
	// enable navigation bar tint
	tintManager.setNavigationBarTintEnabled(true);
	tintManager.setNavigationBarTintResource(R.color.actionbar_bg);

	utils = new Utils(this);

	prefs = PreferenceManager.getDefaultSharedPreferences(this
			.getApplicationContext());
	edit = prefs.edit();

	infodata = new ArrayList<InfoRowdata>();
	// Codes, titles, durum and infodata share one index order; ayarGuncelle relies on this list to
	// turn a code into that index.
	kurumlarList = Arrays.asList(Bilgiler.kurumlarKOD);

	this.data = Bilgiler.kurumlarBASLIK;

	ayarlarOku();
	
    SpannableString title = new SpannableString(getResources().getString(R.string.label_settings_activity));
    title.setSpan(new TypefaceSpan(this, Constants.mainFont), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
	actionBar = getSupportActionBar();
	actionBar.setDisplayHomeAsUpEnabled(true); // provide 'up' navigation
	actionBar.setTitle(title);
	spinYenilemeAraligi = (Spinner) findViewById(R.id.spinYenilemeAraligi);

	// A stored array shorter than the title list, such as an empty one on first run, is replaced
	// by all-false entries of full length so that durum[i] stays in bounds below; for example, 3
	// saved values with 5 titles become 5 falses, and the earlier choices are dropped.
	if (durum.length < Bilgiler.kurumlarBASLIK.length) {
		durum = new Boolean[Bilgiler.kurumlarBASLIK.length];
		for (int k = 0; k < durum.length; k++) {
			durum[k] = false;
		}
	}

	for (int i = 0; i < data.length; i++) {
		if (durum.length == 0) {
			infodata.add(new InfoRowdata(false, i));
		} else {
			infodata.add(new InfoRowdata(durum[i], i));
		}

	}
	// Checkboxes are found by resource name "chb" plus the code; a code with no such id gives 0
	// and is skipped.
	for (int i = 0; i < durum.length; i++) {
		boolean checked = infodata.get(i).isclicked;

		int resourceId = getResources().getIdentifier("chb" + Bilgiler.kurumlarKOD[i], "id", getPackageName());
		if (resourceId != 0) {
			CheckBox checkb = (CheckBox) findViewById(resourceId);
			checkb.setChecked(checked);
		}

	}
	layout = (NowLayout) findViewById(R.id.nowLayout);
	
	cb = (CheckBox) findViewById(R.id.checkBox1);
	// Notifications default to off when the key was never written.
	cb.setChecked(prefs.getBoolean("duyurulariBildir", false));

	cb.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// When switching on, any existing alarm is cancelled without a toast before a new one
			// is scheduled. When switching off, the alarm is cancelled with a toast before the
			// flag is stored.
			if (cb.isChecked()) {
				edit = prefs.edit();
				edit.putBoolean("duyurulariBildir", true);
				edit.commit();
				cancelAlarm(false);
				startAlarm();

			} else {
				cancelAlarm(true);
				edit = prefs.edit();
				edit.putBoolean("duyurulariBildir", false);
				edit.commit();
			}
		}
	});
	List<String> listZamanlar = new ArrayList<String>();
	for (int i = 0; i < Bilgiler.zamanlar.length; i++) {
		listZamanlar.add(Bilgiler.zamanlar[i]);
	}

	ArrayAdapter<String> dataAdapterYenileme = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, listZamanlar);

	// Drop down layout style - list view with radio button
	dataAdapterYenileme
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	// attaching data adapter to spinner
	spinYenilemeAraligi.setAdapter(dataAdapterYenileme);
	List<String> zamanlst = Arrays
			.asList(Bilgiler.zamanlarMillisString);

	// The stored interval is turned into a string and looked up among zamanlarMillisString, whose
	// index lines up with the zamanlar labels.
	spinYenilemeAraligi.setSelection(zamanlst.indexOf(String.valueOf(prefs.getLong(
			"spinYenilemeAraligi", Bilgiler.spinYenilemeAraligiDefault))));

	spinYenilemeAraligi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View v, int position,
				long id) {
			long oncekiAralik = prefs.getLong("spinYenilemeAraligi",
					Bilgiler.spinYenilemeAraligiDefault);
			// Skips only the first callback, and only when it matches the saved interval; any
			// later selection is always saved, even if it is the same value.
			if (oncekiAralik == Bilgiler.zamanlarMillis[position] && yeniAcildiBirim) {
				yeniAcildiBirim = false;
			} else {
				// zamanlarMillis[position] is the interval in milliseconds for the label at the
				// same spinner position.
				edit.putLong("spinYenilemeAraligi",
						Bilgiler.zamanlarMillis[position]);
				edit.commit();

				// duyurular açık iken yenileme aralığı değiştirilmişse
				// alarmı tekrar kuralım
				if (prefs.getBoolean("duyurulariBildir", false)) {
					utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_restarted), true);
					cancelAlarm(false);
					startAlarm();
				}
				spinnerGuncelDurum = spinYenilemeAraligi
						.getSelectedItemPosition();
				if(!Constants.is_Production)
				Log.v("spin girişte : ", " " + spinnerGuncelDurum);
				// The position is stored separately as an int and restored at the end of onCreate.
				setDefaults("spinnerCurrentValue", spinnerGuncelDurum,
						getApplicationContext());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	});

	// This second setSelection overrides the one above with the saved position, which is 0 when
	// nothing was saved.
	int spinnerCurrentValue = getDefaults("spinnerCurrentValue",
			this.getApplicationContext());
	spinYenilemeAraligi.setSelection(spinnerCurrentValue);

}

public void ayarGuncelle(View v) {
	// The resource entry name has the form "package:id/name". For example, "pkg:id/chbABC" gives
	// "chbABC", then the code "ABC" and the checkbox "chbABC". A view named "ABC" maps straight to
	// the checkbox "chbABC".
	String IdAsString = v.getResources().getResourceName(v.getId());
	String kurum = IdAsString.substring(IdAsString.indexOf("/") + 1,
			IdAsString.length());

	int checkBoxId;

	if (kurum.startsWith("chb")) {
		checkBoxId = getResources().getIdentifier(kurum, "id",
				getPackageName());
		kurum = kurum.substring(3, kurum.length());
	} else {
		checkBoxId = getResources().getIdentifier("chb" + kurum, "id",
				getPackageName());
	}

	int position = kurumlarList.indexOf(kurum);

	// Flips the stored flag and copies it to the checkbox, so the model rather than the click
	// decides the final state.
	if (infodata.get(position).isclicked) {
		infodata.get(position).isclicked = false;
	} else {
		infodata.get(position).isclicked = true;
	}
	CheckBox gcb = (CheckBox) findViewById(checkBoxId);
	gcb.setChecked(infodata.get(position).isclicked);

	for (int i = 0; i < infodata.size(); i++) {

		if (infodata.get(i).isclicked)

			System.out.println("Selectes Are == " + data[i]);
	}

	// Saves after every single toggle, so no separate save step is needed.
	kaydet();

}

protected void kaydet() {

	// The array is sized to the title list and filled by index from infodata, then written under
	// "ayarlar", which ayarlarOku reads back.
	durum = new Boolean[Bilgiler.kurumlarBASLIK.length];
	for (int i = 0; i < infodata.size(); i++) {
		durum[i] = infodata.get(i).isclicked;
	}
	Bilgiler.saveArray(durum, "ayarlar", getApplicationContext());
}

protected void ayarlarOku() {

	durum = Bilgiler.loadArray("ayarlar", getApplicationContext());
}

/**
 * The broadcast PendingIntent uses request code 0 and no extras. setRepeating with the current
 * time as the first trigger fires AlarmReceiver at once and then every interval milliseconds, and
 * RTC_WAKEUP wakes the device for it.
 */
public void startAlarm() {
	Intent alarmIntent = new Intent(this.getApplicationContext(),
			AlarmReceiver.class);
	// AlarmReceiver.class is the receiver that i have created for my Alarm in
	// andriod.

	pendingIntent = PendingIntent.getBroadcast(
			this.getApplicationContext(), 0, alarmIntent, 0);
	manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

	// The interval is read from preferences, so callers must store a new value before calling
	// this.
	long interval = prefs.getLong("spinYenilemeAraligi", Bilgiler.spinYenilemeAraligiDefault);

	manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
	utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_started), true);
}

public void cancelAlarm(boolean goster) { // cancel the alarm

	// The intent targets the same receiver with the same request code as startAlarm, so the
	// PendingIntent matches the scheduled one and cancel removes it. goster only decides whether a
	// toast is shown.
	Intent alarmIntent = new Intent(this, AlarmReceiver.class);
	// AlarmReceiver.class is the receiver that i have created for my Alarm in
	// andriod.

	pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
	manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	manager.cancel(pendingIntent);
	if(goster)
	utils.showCustomizedShortToast(getResources().getString(R.string.notification_service_stopped), false);
}

public void mesajGoster(String mesaj) {
	Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_LONG).show();
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	// The slide animation is set after super.onBackPressed has finished the activity, so it
	// applies to this exit.
	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
}

/**
 * commit writes synchronously, so getDefaults sees the value at once.
 */
public void setDefaults(String key, int value, Context context) {
	SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt(key, value);
	editor.commit();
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
    // Sets or clears only the translucent-status bit and leaves the other window flags as they
    // are.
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
    // Handle action bar item clicks here.
    switch (item.getItemId()) {
        // The action bar up arrow closes the screen with the same slide animation as the back key.
        case android.R.id.home:
        	utils.showLogMessage(TAG, "home back button has been pressed!");
        	finish();
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
          return true;
    default:
        return super.onOptionsItemSelected(item);
    }
}
}
