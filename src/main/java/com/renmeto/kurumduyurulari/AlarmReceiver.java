/*
 * Runs on each alarm broadcast: when the "duyurulariBildir" preference is on, it polls a hash
 * endpoint for every institution enabled in the "ayarlar" array. Only when the returned "sd" value
 * differs from both the stored read hash and the last notified hash does it fetch the full
 * announcement list. Titles above the one whose MD5 matches the stored read hash become a big-text
 * notification. After that, "sonNotify_" is written so the same "sd" is not announced twice. The
 * two requests are chained through AsyncHttpClient callbacks, and sonDuyurularHash carries each
 * institution's "sd" from the first response to the second.
 */
package com.renmeto.kurumduyurulari;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver{
	
	private NotificationManager mNotificationManager;
    private Object mNotifyBuilder;
    private int numMessages;
    PendingIntent pendingIntent;
    SharedPreferences.Editor edit;
    public SharedPreferences prefs;
	
	final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Indexed by the server's "kr" value, so its length matches Bilgiler.kurumlarKOD; the bounds
	 * check in the hash callback relies on this.
	 */
	String[] sonDuyurularHash = new String[Bilgiler.kurumlarKOD.length];
	
	private String baseUrl = "https://backend.example/api/android/kurumduyurulari/";
	private String baseHashUrl = "https://backend.example/api/android/kurumduyurulari/hash_";
	
	Context context;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	client.setMaxConnections(20);
    	
    	
    	/*** Tüm işlemleri ANA thread ile yapmak için kullanıyoruz ... ***/
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    	
    	// Kept in a field because the nested response handlers build intents and read resources
    	// from it after onReceive has returned.
    	this.context = context;
    	
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	if (prefs.getBoolean("duyurulariBildir", false)) {
    		
			// Each true entry at index i selects Bilgiler.kurumlarKOD[i] for polling.
			Boolean[] durum = Bilgiler.loadArray("ayarlar", context);
	        
	        for (int i = 0; i < durum.length ; i++) {
	        	
	        	if (durum[i])
	        	{
	        		// Captured as final so the inner callbacks can use it; it becomes the
	        		// notification id, while the server's "kr" value picks the institution and the
	        		// PendingIntent request code.
	        		final int notificationId = i;
	        		
	        		/** Her kurum hashini lokal hashlerle eşleşip eşleşmediğine bakıyoruz **/
	        		client.get(baseHashUrl+Bilgiler.kurumlarKOD[i]+".txt", new JsonHttpResponseHandler() {
						@Override
						@SuppressLint("NewApi")
						public void onSuccess(JSONObject jsonData) {
							
							try {
	
								String sd = jsonData.getString("sd");
								// A non-numeric "kr" throws NumberFormatException, caught below,
								// and an out-of-range value returns without doing anything.
								int notifyIDD = Integer.parseInt(jsonData.getString("kr"));
								
								if (notifyIDD < 0 || notifyIDD >= Bilgiler.kurumlarKOD.length || notifyIDD >= sonDuyurularHash.length) {
									return;
								}
	
								String okunanSonDuyuru = prefs.getString("hash_"+Bilgiler.kurumlarKOD[notifyIDD], "0");
								
								// Two checks guard the list request: a difference from the stored
								// read hash means unread items exist, and a difference from
								// "sonNotify_" means this state has not produced a notification
								// yet. An unset key yields "0".
								if (!sd.equals(okunanSonDuyuru)) {
									
									String notify_edilen_sonduyuru = prefs.getString("sonNotify_"+Bilgiler.kurumlarKOD[notifyIDD], "0");
									
									if (!sd.equals(notify_edilen_sonduyuru)) {
										// hashler eşleşmiyor demek ki yeni duyurular var ...
										
										sonDuyurularHash[notifyIDD] = sd;
										
										Intent myIntent = new Intent(context, NewDuyuruActivity.class);
										myIntent.putExtra("kurum", Bilgiler.kurumlarKOD[notifyIDD]);
										pendingIntent = PendingIntent.getActivity(context, notifyIDD, myIntent, 0);
										
										client.get(baseUrl+Bilgiler.kurumlarKOD[notifyIDD]+".txt", new JsonHttpResponseHandler() {
											@Override
											public void onSuccess(JSONObject jsonData) {
												
												String kurum = Bilgiler.kurumlarKOD[notifyIDD];
												String currentText = "";
												long l = 0;
												int yeniAdet = 0;
												
												try {
													// The value is scaled by 1000, from seconds to
													// milliseconds; a parse failure leaves l at 0.
													l = Long.parseLong(jsonData.getString("tarih")) * 1000;
													
												} catch (NumberFormatException e1) {
													e1.printStackTrace();
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
												
												try {
													JSONArray kurumArray = jsonData.getJSONArray(kurum);
													
													
													/** Kullanıcı son okunanı nerede bırakmış kontrol edelim ... **/
													
													
													/** Listeyi dönerken son okunanı bulacağız ve ondan sonrasını gösterilecekler diye işaretleyeceğiz ... */
													
													String son_okunan_kayitli = prefs.getString("hash_"+kurum, "000");
													
													boolean alttakiler = false;
													
													// The loop stops before the last array element and
													// ends at the first title whose MD5 equals the
													// stored read hash. Example: with five entries and
													// the match at index 2, titles 0 and 1 are gathered
													// and yeniAdet is 2; with no match, indices 0 to 3
													// are gathered.
													for (int i = 0; i < kurumArray.length()-1; i++) {
														
														String gelen_duyuru_hash = Bilgiler.md5Digest(kurumArray.getJSONObject(i).getString("baslik"));
														
														// Because the loop breaks as soon as alttakiler is
														// set, kalin is false only on the matching title.
														boolean kalin = true;
														if (son_okunan_kayitli.equals(gelen_duyuru_hash)) {
															alttakiler = true;
															kalin = false;
														} else {
															if (alttakiler) {
																kalin = false;
															} else {
																kalin = true;
															}
														}
														
														if (!kalin)
															break;
														
														currentText += kurumArray.getJSONObject(i).getString("baslik") + '\n';
														yeniAdet++;
														
														
													}
													
													// Looks up a drawable named "ic_" plus the
													// institution code; getIdentifier returns 0 when
													// none exists.
													int drawableResourceId = context.getResources().getIdentifier("ic_"+Bilgiler.kurumlarKOD[notifyIDD], "drawable", context.getPackageName());
													
													// Empty text means the first title was already read,
													// so neither a notification nor a "sonNotify_"
													// update happens.
													if (!currentText.isEmpty()) {
														
														Intent myIntent = new Intent(context, NewDuyuruActivity.class);
														myIntent.putExtra("kurum", Bilgiler.kurumlarKOD[notifyIDD]);
														pendingIntent = PendingIntent.getActivity(context, notifyIDD, myIntent, 0);
														
														NotificationManager m_notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
														Notification.Builder m_builder = new Notification.Builder(context.getApplicationContext());
														
														m_builder.setContentTitle( yeniAdet + " Yeni Duyuru var!" )
														.setContentText( currentText )
														.setSmallIcon(drawableResourceId)
														.setContentIntent(pendingIntent)
														.setAutoCancel(true)
														.setSound( Uri.parse( "android.resource://" + context.getPackageName() + "/" + R.raw.notmsg ) )
														.setStyle(new Notification.BigTextStyle().bigText(currentText))
														.setNumber(yeniAdet);
														
														// Built through a second BigTextStyle wrapping the
														// builder, carrying the same big text as setStyle
														// above.
														Notification m_notification = new Notification.BigTextStyle(m_builder).bigText(currentText).build();
														
														// A later notification with the same outer index
														// replaces the earlier one.
														m_notificationManager.notify(notificationId, m_notification);
														
														
														edit = prefs.edit();
														// Stores the "sd" captured before the list request;
														// commit writes synchronously, so the next alarm
														// sees it.
														edit.putString("sonNotify_"+Bilgiler.kurumlarKOD[notifyIDD], sonDuyurularHash[notifyIDD] );
														edit.commit();
													}
													
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											}
											
											@Override
											public void onFailure(int statusCode, Throwable e,
													JSONObject errorResponse) {
												// No preference is changed on failure, so the next
												// alarm repeats both requests.
												super.onFailure(statusCode, e, errorResponse);
											}
										});										
									}									
								}
								
							} catch (NumberFormatException e) {
								// A malformed hash response skips this institution for the current
								// alarm only.
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	        		
	        	}
	        }
    	}
    	
    }
}
