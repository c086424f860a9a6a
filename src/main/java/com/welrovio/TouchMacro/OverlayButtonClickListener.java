/*
 * Handles clicks on the always-on-top window's buttons. It always calls the window's own
 * viewClickListener first, then acts on two ids. Add writes the pending currentMacro step into its
 * macro file, while cancel throws the step away and deletes the step's captured image. Both
 * restore the control layout and hide the add-macro layout; any other id gets only the forwarded
 * call.
 */
package com.welrovio.TouchMacro;

import android.view.View;

import java.io.File;

import app.macro.MacroCsvManager;
import app.util.Logger;

class OverlayButtonClickListener implements View.OnClickListener {
    OverlayButtonClickListener(AlwaysOnTopView window) {
        this.window = window;
    }

    final AlwaysOnTopView window;

    @Override
    public void onClick(View buttonView) {
        // The outside listener sees every click, including clicks on buttons the switch below
        // ignores, and runs before this class changes any layout or file.
        if (window.viewClickListener != null)
            this.window.viewClickListener.onClick(buttonView);

        switch (buttonView.getId()) {
            case R.id.btnAddMacro:
                window.controlLayout.setVisibility(View.VISIBLE);
                window.addMacroLayout.setVisibility(View.GONE);
                MacroCsvManager macroData = new MacroCsvManager(window.currentMacro.baseDir);
                // The step is written as the string form of currentMacro into the file under the
                // step's own baseDir, and save then stores that file.
                macroData.insertLine(-1, window.currentMacro.toString());
                macroData.save();
                break;
            case R.id.btnAddMacroCancel:
                window.controlLayout.setVisibility(View.VISIBLE);
                window.addMacroLayout.setVisibility(View.GONE);

                // Deleting the image keeps a discarded step from leaving its image file behind.
                // When the file is already gone, no delete is tried.
                if (window.currentMacro.imageExists) {
                    String imgFolder = MacroCsvManager.imageDirFor(window.currentMacro.baseDir);
                    File imgFile = new File(imgFolder, window.currentMacro.imageName);
                    if (imgFile.exists()) {
                        Logger.debugLog(AlwaysOnTopView.TAG, "Touch AddMacroCancel Delete img = " + imgFile.getAbsolutePath());
                        imgFile.delete();
                    }
                }

                break;
        }
    }
}
