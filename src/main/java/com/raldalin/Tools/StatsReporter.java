/*
 * Background task that uploads dialog view and click counts for one package to the stats server
 * and clears them once the server confirms. The parameters extend AdManager.buildDialogParams with
 * package, view and ok, taken from DialogUtil's prefs keys showTime and clickOk, which default to
 * 0. A decrypted reply with status 1 removes showTime, clickOk and package; any other status keeps
 * them for a later upload.
 */
package com.raldalin.Tools;

import android.util.Log;

import org.json.JSONObject;

class StatsReporter implements Runnable {

	final DialogUtil util;
	final String packageName;

	StatsReporter(final DialogUtil util, final String packageName) {
		this.util = util;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			String para = AdManager.getInstance().buildDialogParams(util) + "&package=" + packageName
					+ "&view=" + util.prefs.getInt("showTime", 0) + "&ok="
					+ util.prefs.getInt("clickOk", 0);
			String data = "";
			data += para;
			String httpJson = HttpClient.sendRequest(
					"http://stats-server.example/index.php/notify/stats",
					CryptoUtil.encrypt(data), "", "");
			String decryData = CryptoUtil.decrypt(httpJson);
			Log.i("DialogUtil_httpJson", httpJson);
			Log.i("DialogUtil_params", data);
			Log.i("DialogdecryptData", decryData);
			JSONObject jsonObj = new JSONObject(decryData);
			int status = jsonObj.getInt("status");
			switch (status) {
			case 1:// 数据上传成功
				// Each remove is committed on its own editor.
				util.prefs.edit().remove("showTime").commit();
				util.prefs.edit().remove("clickOk").commit();
				util.prefs.edit().remove("package").commit();
				break;
			}
		} catch (Exception e) {
			// Network or JSON failures leave the stored counters untouched.
			e.printStackTrace();
		}
	}
}
