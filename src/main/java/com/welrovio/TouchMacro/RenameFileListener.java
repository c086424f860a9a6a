/*
 * Renames a macro file to the typed name plus ".txt" and renames its image directory to match.
 * Empty input does nothing. A name that already exists only shows a toast. Otherwise both renames
 * run and the host's list is refreshed.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import app.macro.MacroCsvManager;

class RenameFileListener implements DialogInterface.OnClickListener {
	final MacroFileManagerActivity host;
	final EditText input;
	final String oldName;
	
	RenameFileListener(MacroFileManagerActivity a, EditText et, String s) {
		host = a;
		input = et;
		oldName = s;		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String typed = input.getText().toString();
		// For example, typing run1 gives run1.txt; the suffix is always added, even if the input
		// already ends in .txt.
		String name = typed + ".txt";
		
		File filesDir = new File(MacroFileManagerActivity.MACRO_DIR);
		// The directory is created when absent so that the existence check and rename act on a
		// real folder.
		if(!filesDir.exists())
			filesDir.mkdir();
													
		boolean newValid = typed.length()>0;
		if (newValid)
		{
			File newFile = new File(filesDir.getPath(), name);
			if(newFile.exists())
			{
				Toast.makeText(host.activityContext, R.string.same_file_exist, Toast.LENGTH_SHORT).show();
			}
			else
			{
	      	  File oldFile = new File(filesDir.getPath(), oldName);
	      	  oldFile.renameTo(newFile);
	      	  
	      	  // rename image dir also
	      	  File newImageDir = new File(MacroCsvManager.imageDirFor(name));
	      	  File oldImageDir = new File(MacroCsvManager.imageDirFor(oldName));
	      	  oldImageDir.renameTo(newImageDir);
	      	  
	      	  host.refreshMacroList();
			}
		}			
	}
}
