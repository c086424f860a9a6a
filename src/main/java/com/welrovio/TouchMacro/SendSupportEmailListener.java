/*
 * Sends the support request when the dialog's Yes button is pressed. The subject carries the
 * device model. The body holds build fields, the SupportRequest activity's version and root flag,
 * the start result and device info kept by the SupportDialogRunnable, and finally the user's
 * message from the dialog. Package manager activities that accept ACTION_SEND with text/html are
 * queried, and any whose package or activity name contains gmail gets the recipient, subject and
 * body and is started. The dialog is dismissed in every case.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

class SendSupportEmailListener implements DialogInterface.OnClickListener {
	final SupportDialogRunnable host;
	
	SendSupportEmailListener(SupportDialogRunnable a) {
		host = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The cast requires this listener to be attached to a SupportRequestDialog, as
		// SupportDialogRunnable does.
		SupportRequestDialog sr = (SupportRequestDialog)dialog;

		String subject = "Support Request-" + Build.MODEL;
		
		String text = "Model :" + Build.MODEL + "\n";
		text += "Product: " + Build.PRODUCT + "\n";
		text += "Resolution: " + "\n";
		text += "Version: " + host.host.activity.versionName + "\n";
		text += "Rooting: " + host.host.activity.rootGranted  + "\n";
		text += "\n*Start Result\n";
		text += host.startResult;
		text += "\n*Device Information\n";
		text += host.deviceInfo;
		text += "\n************************************************\n";
		
		try{
			Thread.sleep(10);
		} catch(InterruptedException e){ e.printStackTrace();}
		
		text += sr.userMessage;
		
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		List<ResolveInfo> matches = TouchMacro.instance.getPackageManager().queryIntentActivities( emailIntent, 0);
        if (!matches.isEmpty()) {
        	 for (ResolveInfo info : matches) {
                 if (info.activityInfo.packageName.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("gmail")) {
    		         emailIntent.setPackage(info.activityInfo.packageName);
    		         emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		        	 emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
				     emailIntent.putExtra(Intent.EXTRA_TEXT, text);         
				  
				     TouchMacro.instance.startActivity(emailIntent);
                 }
             }
        }

		dialog.dismiss();
	}
}
