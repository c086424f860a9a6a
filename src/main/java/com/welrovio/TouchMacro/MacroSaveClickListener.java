package com.welrovio.TouchMacro;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.macro.MacroCsvManager;
import app.macro.MacroStep;

/**
 * Builds one step from dialog fields and text boxes, appends it to the file named by dialog.title,
 * saves, then closes.
 */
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
        MacroCsvManager macroData = new MacroCsvManager(dialog.title);
        MacroStep menuData = new MacroStep(dialog.title);
        menuData.title = ((TextView) dialog.findViewById(R.id.edtTitle)).getText().toString();
        menuData.startX = dialog.startX;
        menuData.startY = dialog.startY;
        // Empty or non-numeric delay text throws NumberFormatException here. Then nothing is added
        // or saved, and the dialog stays open.
        menuData.delay = Float.parseFloat(((TextView) dialog.findViewById(R.id.edtDelay)).getText().toString());
        menuData.rotation = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        menuData.swipeType = dialog.type;
        menuData.endX = dialog.endX;
        menuData.endY = dialog.endY;
        menuData.duration = dialog.waitTime;
        menuData.imageExists = true;
        menuData.imageName = dialog.imagePath;
        macroData.addRow(menuData.toRow());
        macroData.save();
        dialog.dismiss();
    }
}
