/*
 * Background task that refreshes ad configuration from a remote server no more often than the
 * "updatetime" interval in ConfigReader.AD_FILE allows. It compares the stored timestamp plus that
 * interval with the current time and records the new time before making the request. It then sends
 * the encrypted result of AdManager.buildConfigParams, decrypts the reply and passes any non-empty
 * result to AdManager.applyConfig. Any exception, such as a non-numeric interval, is caught and
 * printed.
 */
package com.raldalin.Tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

class AdConfigUpdater implements Runnable {

	final AdManager manager;
	final Activity activity;

	AdConfigUpdater(final AdManager manager, final Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String TM_URL = "http://config-server.example/aud";

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// Update interval is configured in hours
			String updateTimeString = ConfigReader.getValue(activity.getApplicationContext(), "updatetime", "", ConfigReader.AD_FILE);
			// With updatetime "6" and no stored time, the sum is 21600000 ms since the epoch,
			// already past, so the first run always fetches; later runs fetch once 6 hours have
			// passed since the stored time.
			if (prefs.getLong("UPPDATE", 0) + Long.parseLong(updateTimeString) * 60 * 60 * 1000 <=
					System.currentTimeMillis()) {
				SharedPreferences.Editor editor = prefs.edit();
				// Saving the time before the request means a failed request still waits a full
				// interval before the next attempt.
				editor.putLong("UPPDATE", System.currentTimeMillis());
				editor.commit();

				String para = manager.buildConfigParams(activity);
				String netData = HttpClient.sendRequest(TM_URL,
						CryptoUtil.encrypt(para), "", "");
				String netDataDecrypt = CryptoUtil.decrypt(netData);

				Log.i("para", para);
				Log.i("netData", netData);
				Log.i("netDataDecrypt", netDataDecrypt);

				if (netDataDecrypt != null && !netDataDecrypt.equals("")) {
					manager.applyConfig(activity, netDataDecrypt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
