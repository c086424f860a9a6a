/*
 * Builds and shows the support request dialog, a SupportRequestDialog created with the activity's
 * version name, root flag and the passed start result and device info. Yes goes to
 * SendSupportEmailListener, which is handed this runnable so it can read startResult and
 * deviceInfo. No only dismisses.
 */
package com.welrovio.TouchMacro;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SupportDialogRunnable implements Runnable {
	final SupportRequest host;
	final String startResult;
	final String deviceInfo;
	
	SupportDialogRunnable(SupportRequest a, String start, String info) {
		host = a;
		startResult = start;
		deviceInfo = info;
	}
	
	public void run() {
		AlertDialog alertDialog = new SupportRequestDialog(TouchMacro.instance, host.activity.versionName, host.activity.rootGranted, startResult, deviceInfo);
		alertDialog.setMessage(host.activity.getString(R.string.support_request_info));

		// Setting Yes and No buttons
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, host.activity.getString(R.string.confirm_yes), new SendSupportEmailListener(this));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, host.activity.getString(R.string.confirm_no), new DismissClickListener(this));
		
		alertDialog.show();
	}
}
