/*
 * Dialog-style activity that builds an AlertDialog from the DialogType extra. The notification
 * type cancels the notification named by NotiId and shows DialogText with one dismiss button. The
 * edit type parses the "value" extra into a MacroStep and fills a form with its title, start
 * point, delay, wait mode and, for swipes, end point; the save and cancel listeners are built with
 * this activity. Any other type returns from onCreate without showing a dialog.
 */
package com.welrovio.TouchMacro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.util.Logger;

public class TouchPosEditDialog extends Activity {

	/**
	 * Intent extra keys read by onCreate.
	 */
	static public String DIALOG_TYPE = "DialogType";
	static public String NOTI_ID = "NotiId";
	static public String DIALOG_TITLE = "DialogTitle";
	static public String DIALOG_TEXT = "DialogText";
	static public final int TYPE_DEFAULT = 0;
	static public final int TYPE_EDIT = 1;
	/**
	 * Same value as TYPE_EDIT, so both select the edit case.
	 */
	static public final int TYPE_EDIT_ALT = 1;
	/**
	 * No case handles this value, so it goes to default and shows nothing.
	 */
	static public final int TYPE_WAIT = 2;
	static public final int TYPE_NOTIFICATION = 7;

	/**
	 * Step, list position and form view are kept in fields for the button listeners built with
	 * this activity.
	 */
	MacroStep touchEvent;
	int position;
	View rootView;

	NotificationManager notificationManager;
	static String TAG = "DialogActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();

		Logger.infoLog(TAG, "Dialog Activity onCreate");

		int type = intent.getIntExtra(DIALOG_TYPE, TYPE_DEFAULT);

		// create a custom view for the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only a button closes the dialog.
		builder.setCancelable(false);

		Logger.infoLog(TAG, "Dialog Type:" + type);
		switch (type) {
			case TYPE_NOTIFICATION:
				String text = intent.getStringExtra(DIALOG_TEXT);

				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Without NotiId, notification 0 is cancelled.
				int notiId = intent.getIntExtra(NOTI_ID, 0);
				notificationManager.cancel(notiId);

				builder.setNegativeButton(R.string.confirm_yes, new TouchPosEditDismissListener(this));
				builder.setMessage(text);
				break;
			case TYPE_EDIT:
				// use LayoutInflater to get the custom dialog layout
				String macroPath = intent.getStringExtra("macro_file");
				String value = intent.getStringExtra("value");
				touchEvent = new MacroStep(macroPath);
				position = intent.getIntExtra("position", 0);

				// "value" must be present, because it is split into the step's columns.
				touchEvent.fromRow(value.split(MacroCsvManager.SEPARATOR));

				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				rootView = li.inflate(R.layout.touch_pos_edit_dlg, (ViewGroup) findViewById(R.id.layout_root));

				((TextView) rootView.findViewById(R.id.edtTitle)).setText(touchEvent.title);
				((TextView) rootView.findViewById(R.id.edtStartXPos)).setText("" + touchEvent.startX);
				((TextView) rootView.findViewById(R.id.edtStartYPos)).setText("" + touchEvent.startY);
				((TextView) rootView.findViewById(R.id.edtDelay)).setText("" + touchEvent.delay);

				// With no image file, the step switches to waiting by time and the two image
				// options are hidden.
				if (touchEvent.imageExists == false) {
					touchEvent.isImage = false;
					touchEvent.isEnabled = true;
					rootView.findViewById(R.id.rbWaitForImage).setVisibility(View.GONE);
					rootView.findViewById(R.id.rbWaitForImageAndTime).setVisibility(View.GONE);
				}

				// Picks the radio from the step: image and enabled selects image and time, image
				// alone selects image, anything else selects time.
				if (touchEvent.isImage == true && touchEvent.isEnabled == true) {
					((RadioGroup) rootView.findViewById(R.id.radioGroupWaitFor)).check(R.id.rbWaitForImageAndTime);
				} else if (touchEvent.isImage == true ) {
					((RadioGroup) rootView.findViewById(R.id.radioGroupWaitFor)).check(R.id.rbWaitForImage);
				} else
					((RadioGroup) rootView.findViewById(R.id.radioGroupWaitFor)).check(R.id.rbWaitForTime);

				// Only MODE_TO_END swipes show the end-point fields, and the start label changes
				// to match.
				if (touchEvent.swipeType == MacroStep.MODE_TO_END) {
					((TextView) rootView.findViewById(R.id.tvYPos)).setText(R.string.start_xy);
					rootView.findViewById(R.id.layoutSwipe).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.edtEndXPos)).setText("" + touchEvent.endX);
					((TextView) rootView.findViewById(R.id.edtEndYPos)).setText("" + touchEvent.endY);
				} else {
					((TextView) rootView.findViewById(R.id.tvYPos)).setText(R.string.touch_xy);
					rootView.findViewById(R.id.layoutSwipe).setVisibility(View.GONE);
				}
				builder.setView(rootView);

				builder.setPositiveButton(R.string.confirm_ok, new TouchPosEditSaveListener(this));
				builder.setNegativeButton(R.string.cancel, new TouchPosEditCancelListener(this));
				break;
			case TYPE_DEFAULT:
			default:
				// Default and unknown types return before builder.show, so no dialog appears.
				return;
		}

		builder.show();
	}

}
