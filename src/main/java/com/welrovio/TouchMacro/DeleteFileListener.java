/*
 * Deletes the chosen macro file from the macro directory when the dialog button is clicked. It
 * then has the host activity remove that macro's image directory and refresh its list, so the
 * entry disappears from view.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

import java.io.File;

import app.macro.MacroCsvManager;

class DeleteFileListener implements DialogInterface.OnClickListener {
	final MacroFileManagerActivity host;
	final String fileName;
	
	DeleteFileListener(MacroFileManagerActivity a, String s) {
		host = a;
		fileName = s;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		File filesDir = new File(MacroFileManagerActivity.MACRO_DIR);
        File file = new File(filesDir.getPath(), fileName);
        file.delete();
        
        // remove image dir.
        File imageDir = new File(MacroCsvManager.imageDirFor(fileName));
        host.deleteRecursively(imageDir);
                
        host.refreshMacroList();
	}
}
