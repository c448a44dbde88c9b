/*
 * Runs on the UI thread to open the DialogUtil activity, passing the app fields chosen by
 * DialogChecker as string extras. It reads them from the shared AdManager only when it runs, so
 * any change to those fields before then shows the newer values.
 */
package com.raldalin.Tools;

import android.content.Intent;
import android.os.Bundle;

class DialogLauncher implements Runnable {

	final DialogChecker fetcher;

	DialogLauncher(final DialogChecker fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		Intent intent = new Intent(fetcher.activity, DialogUtil.class);
		Bundle bundle = new Bundle();
		bundle.putString("dialogIcon", fetcher.manager.dialogIcon);
		bundle.putString("dialogTitle", fetcher.manager.dialogTitle);
		bundle.putString("dialogContent", fetcher.manager.dialogContent);
		bundle.putString("dialogPackageName", fetcher.manager.dialogPackageName);
		bundle.putString("dialogUrl", fetcher.manager.dialogUrl);
		bundle.putString("dialogParams", fetcher.manager.dialogParams);

		intent.putExtras(bundle);
		fetcher.activity.startActivity(intent);
	}
}
