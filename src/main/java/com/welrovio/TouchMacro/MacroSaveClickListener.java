/*
 * Builds one MacroStep from the add dialog's fields and text views, appends it as a row to the
 * macro file named by dialog.title, saves that file and closes the dialog.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.macro.MacroCsvManager;
import app.macro.MacroStep;

class MacroSaveClickListener implements View.OnClickListener
{
    MacroSaveClickListener(TouchPosAddDialog dialog)
    {
        this.dialog = dialog;
    }
    final TouchPosAddDialog dialog;
    @Override
    public void onClick(View v)
    {
        MacroCsvManager macro = new MacroCsvManager(dialog.title);
        MacroStep step = new MacroStep(dialog.title);
        step.title = ((TextView) dialog.findViewById(R.id.edtTitle)).getText().toString();
        step.startX = dialog.startX;
        step.startY = dialog.startY;
        // parseFloat throws on an empty or non-numeric delay, before addRow, so nothing is written
        // and the dialog stays open.
        step.delay = Float.parseFloat(((TextView) dialog.findViewById(R.id.edtDelay)).getText().toString());
        // The step records the display rotation at the moment of saving, not the rotation in force
        // when its positions were captured.
        step.rotation = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        step.swipeType = dialog.type;
        step.endX = dialog.endX;
        step.endY = dialog.endY;
        step.duration = dialog.waitTime;
        // Every step saved here is marked as having an image, whatever imagePath holds.
        step.imageExists = true;
        step.imageName = dialog.imagePath;
        macro.addRow(step.toRow());
        // The row is only in memory after addRow; save writes it out, and dismiss runs only after
        // both calls return.
        macro.save();
        dialog.dismiss();
    }
}
