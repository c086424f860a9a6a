/*
 * Saves the touch-position edit form: it copies the title, coordinates, delay and wait mode from
 * the dialog's views into dialog.touchEvent, returns the event to the caller in a result Intent
 * and finishes the dialog. Each number is parsed on its own; a failed parse keeps that field's
 * previous value, sets a shared error flag and does not stop the remaining fields. The caller
 * receives the list position, the event's toString() and the error flag as 1 or 0.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

class TouchPosEditSaveListener implements DialogInterface.OnClickListener {

    final TouchPosEditDialog dialog;

    TouchPosEditSaveListener(TouchPosEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String s;

        // The title is copied as typed, even when empty, and cannot fail.
        this.dialog.touchEvent.title=((TextView) this.dialog.rootView.findViewById(R.id.edtTitle)).getText().toString();
        boolean error = false;
        // Start coordinates have no default, so an empty field counts as an error, unlike the end
        // fields below.
        s = ((TextView) this.dialog.rootView.findViewById(R.id.edtStartXPos)).getText().toString();
        try {
            this.dialog.touchEvent.startX = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            error = true;
        }
        s = ((TextView) this.dialog.rootView.findViewById(R.id.edtStartYPos)).getText().toString();
        try {
            this.dialog.touchEvent.startY = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            error = true;
        }
        s = ((TextView) this.dialog.rootView.findViewById(R.id.edtDelay)).getText().toString();
        // An empty delay becomes 0.0; e.g. "1.5" gives 1.5, while "abc" sets error and leaves the
        // delay unchanged.
        if (s == null || s.length() <= 0) {
            s = "0.0";
        }
        try {
            this.dialog.touchEvent.delay = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            error = true;
        }
        s = ((TextView) this.dialog.rootView.findViewById(R.id.edtEndXPos)).getText().toString();
        // An empty end X or Y becomes 0, so a blank end point is not an error.
        if (s == null || s.length() <= 0) {
            s = "0";
        }
        try {
            this.dialog.touchEvent.endX = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            error = true;
        }
        s = ((TextView) this.dialog.rootView.findViewById(R.id.edtEndYPos)).getText().toString();
        if (s == null || s.length() <= 0) {
            s = "0";
        }
        try {
            this.dialog.touchEvent.endY = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            error = true;
        }
        // Time only sets isEnabled true and isImage false, image only the reverse, image and time
        // both true. With no button checked the id is -1 and both flags keep their values.
        RadioGroup rg = (RadioGroup) this.dialog.rootView.findViewById(R.id.radioGroupWaitFor);
        int checkRadioId = rg.getCheckedRadioButtonId();
        if (checkRadioId == R.id.rbWaitForTime) {
            this.dialog.touchEvent.isEnabled = true;
            this.dialog.touchEvent.isImage=false;
        }else if (checkRadioId == R.id.rbWaitForImage) {
            this.dialog.touchEvent.isImage=true;
            this.dialog.touchEvent.isEnabled = false;
        }else if (checkRadioId == R.id.rbWaitForImageAndTime) {
            this.dialog.touchEvent.isEnabled = true;
            this.dialog.touchEvent.isImage=true;
        }
        Intent intent = new Intent();
        intent.putExtra("position", this.dialog.position);
        intent.putExtra("value", this.dialog.touchEvent.toString());
        intent.putExtra("error", error==true?1:0);
        // BUTTON_POSITIVE is -1, the same value as Activity.RESULT_OK; parse problems travel
        // separately in the error extra.
        this.dialog.setResult(DialogInterface.BUTTON_POSITIVE, intent);
        this.dialog.finish();
    }
}
