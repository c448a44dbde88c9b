/*
 * Background task that asks a server whether to show a promotional dialog and, if so, picks the
 * first advertised app not yet installed. The reply must decrypt to JSON with "show", "interval"
 * and "ads". The chosen entry's fields are copied into AdManager's dialog fields and appended to
 * dialogHistory before DialogLauncher opens the dialog on the UI thread. Every other outcome,
 * exceptions included, ends with callback.canShow, so the caller gets an answer whenever no dialog
 * is launched.
 */
package com.raldalin.Tools;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class DialogChecker implements Runnable {

	final AdManager manager;
	final Activity activity;
	final ShowCallback callback;

	DialogChecker(final AdManager manager, final Activity activity,
				  final ShowCallback callback) {
		this.manager = manager;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// The parameters come from AdManager and are encrypted before sending.
			String para = manager.buildDialogParams(activity);
			String httpJson = HttpClient
					.sendRequest("http://stats-server.example/index.php/notify/params",
							CryptoUtil.encrypt(para), "", "");
			Log.i("dialoghttpJson", httpJson);
			Log.i("dialogdata", para);
			if (httpJson != null && !httpJson.equals("")) {
				httpJson = CryptoUtil.decrypt(httpJson);
				Log.i("dialogDecry", httpJson);
				JSONObject jsonObj = new JSONObject(httpJson);
				String show = jsonObj.getString("show");
				if (show.equals("true")) {
					long interval = jsonObj.getLong("interval");
					long timeSinceLastDialog = manager.getTimeSinceLastDialog(activity);
					// A zero value skips the wait, so with interval 100, an elapsed 40 suppresses
					// the dialog while 0 still lets it show.
					if (timeSinceLastDialog != 0 && timeSinceLastDialog < interval) {
						callback.canShow();
						return;
					}
					String ads = jsonObj.getString("ads");
					JSONArray adsArray = new JSONArray(ads);
					// Show the first advertised app that is not installed yet
					for (int i = 0; i < adsArray.length(); i++) {
						JSONObject obj = (JSONObject) adsArray.get(i);
						String adPackageName = obj.getString("packageName");
						if(this.manager.isAppInstalled(this.activity, adPackageName, ""))
							continue;
						manager.dialogIcon = obj.getString("icon");
						manager.dialogTitle = obj.getString("title");
						manager.dialogContent = obj.getString("content");
						manager.dialogPackageName = obj.getString("packageName");
						manager.dialogUrl = obj.getString("url");
						manager.dialogParams = obj.getString("params");
						// Entries join their fields with "&" and are appended with no separator
						// between entries.
						manager.dialogHistory.append(manager.dialogIcon + "&" + manager.dialogTitle + "&" + manager.dialogContent + "&" + manager.dialogPackageName + "&"
								+ manager.dialogUrl + "&" + manager.dialogParams);
						// runOnUiThread hands the launch to the activity's UI thread; returning
						// here skips canShow, so the callback is not told to proceed when a dialog
						// is started.
						activity.runOnUiThread(new DialogLauncher(this));
						return;
					}
				}
			}
			// No dialog: the server said no, the reply was empty, or every advertised app is installed
			callback.canShow();
		} catch (Exception e) {
			// Network, decryption or JSON failures all fall back to letting the caller proceed.
			e.printStackTrace();
			callback.canShow();
		}
	}
}
