/*
 * Holds the app's settings as static fields and moves them between memory, the first row of the
 * AccountDb table and PlaySettings. loadSettings fills the fields and saveSettings writes them
 * back. showDialog builds an AlertDialog for one DialogItem and wires listeners that write the
 * user's choice into that item and then call the SettingChangeListener. The coordinate helpers
 * change a four-value array in place: x1, y1, x2, y2. They scale it between the raw and screen
 * resolutions, turn it for rotation 1 or 3, or mirror it between those two rotations. The screen
 * and raw sizes start at -1 and only hold real sizes once loadSettings has read a stored row.
 */
package app.macro;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import app.util.RangeInputFilter;

import com.welrovio.TouchMacro.R;

public class AppSettings {
	public static String currentMacro = "MyInfo";
	public static int logFlags = 0;
	public static boolean enabled = true;
	public static final int BASE_CODE = 7808;
	
	public static boolean agreed = false;

	/**
	 * Values of DialogItem.type that showDialog branches on; each item subclass constructor sets
	 * its own.
	 */
	static final int TYPE_SINGLE = 0;
	static final int TYPE_MULTI = 1;
	static final int TYPE_NUMBER = 2;
	static final int TYPE_TEXT = 3;	
	
	public static int playMode = 1;
	public static int autoPlayPeriod = 120;
	public static int playCount = 3;
	public static int screenShot = 0;
	public static int playAutoSave = 0;
	
	public static int winWidth = 480;
	public static int winHeight = 800;
	/**
	 * Stay -1 until loadSettings reads a saved row; the scale helpers divide by these and by the
	 * screen sizes.
	 */
	public static int rawWidth = -1;
	public static int rawHeight = -1;
	
	public static int screenWidth = -1;
	public static int screenHeight = -1;
	public static int statusBarHeight = 50;
	
	public static boolean restartWhenCharged = false;
	public static boolean convertPortrait = false;
	public static int transparency = 50;
	public static boolean hideOverlay = false;
	public static int delayBeforeScreenCapture = 3;
	public static int imageMatchPercent = 100;
	public static boolean replayStopWithVolumeKey = false;

	/**
	 * Chooses a dialog by item.type and casts the item to the matching subclass, so type and class
	 * must agree. A single-choice pick applies at once. Multi-choice toggles apply only on OK.
	 * Number and text input apply on OK. Cancel never changes the item.
	 */
	public static void showDialog(Context context, DialogItem item, String title,
			final SettingChangeListener callback) {
				
		AlertDialog.Builder alertDialog = null;
		
		if(item.type==TYPE_SINGLE){
			SingleChoiceItem scItem = (SingleChoiceItem) item;
			
			alertDialog =new AlertDialog.Builder(context)
	        .setTitle(title)
	        .setNegativeButton(context.getResources().getString(R.string.cancel), new CancelSingleClickListener())
	        .setSingleChoiceItems((CharSequence[]) scItem.items.toArray(new String[scItem.items.size()]), scItem.getSelected() , new SingleChoiceListener(scItem,callback));

  		}else if(item.type ==TYPE_MULTI ){
  			MultiChoiceItem mcItem = (MultiChoiceItem) item;
  			// Working copy: MultiChoiceListener writes toggles here, and
  			// MultiChoiceConfirmListener copies them into the item only on OK, so Cancel leaves
  			// the item's flags as they were.
  			boolean[] selected = new boolean[mcItem.getChecked().length];
  			for(int i=0; i<selected.length;++i)
  				selected[i] = mcItem.getChecked()[i];
  			
  			alertDialog =new AlertDialog.Builder(context)
	 		      .setTitle(title)	 		      
	 		     .setNegativeButton(context.getResources().getString(R.string.cancel), new CancelMultiClickListener())
	 		      
	 		    .setPositiveButton(context.getResources().getString(R.string.confirm_ok), new MultiChoiceConfirmListener(mcItem,selected,callback))
	 		      
	 		      .setMultiChoiceItems((CharSequence[]) mcItem.items.toArray(new String[mcItem.items.size()]), selected, new MultiChoiceListener(selected));

  		}else if(item.type ==TYPE_NUMBER ){
  			NumberItem numberItem = (NumberItem) item;
  			
  			AlertDialog.Builder alert = new AlertDialog.Builder(context);

  			alert.setTitle(title);

  			
  			final EditText input = new EditText(context);
  			input.setInputType(InputType.TYPE_CLASS_NUMBER);
  			input.setText(""+numberItem.getValue());
  			
  			// Equal bounds, such as the default 0 and 0, mean no range: no filter and no hint are
  			// set.
  			if(numberItem.max!=numberItem.min){
  				InputFilter[] filterArray = new InputFilter[1]; 
  				filterArray[0] = new RangeInputFilter(numberItem.min, numberItem.max);
  				input.setFilters(filterArray);
  				input.setHint(numberItem.min+"~"+numberItem.max);
  			}
  			alert.setView(input);
  			alert.setPositiveButton(context.getResources().getString(R.string.confirm_ok), new NumberConfirmListener(input,numberItem,callback));
  			alert.setNegativeButton(context.getResources().getString(R.string.cancel), new CancelNumberClickListener());

  			// The number and text branches show their own builder and return, so the show call at
  			// the end only covers the single and multi branches.
  			alert.show();
  			return;
  		}else if(item.type ==TYPE_TEXT ){
  			TextItem textItem = (TextItem) item;
  			
  			AlertDialog.Builder alert = new AlertDialog.Builder(context);

  			alert.setTitle(title);

  			
  			final EditText input = new EditText(context);
  			input.setText(textItem.getText());  			
  			alert.setView(input);
  			// Unlike the other branches, the text dialog uses fixed button labels instead of
  			// string resources.
  			alert.setPositiveButton("Ok", new TextConfirmListener(input,textItem,callback));
  			alert.setNegativeButton("Cancel", new CancelTextClickListener());

  			alert.show();
  			return;
  		}
		
		if(alertDialog!=null)
			alertDialog.show();
	}
	
	/**
	 * Reads only the first row, by column index, in the order of the CREATE TABLE in
	 * SettingsDatabaseHelper: agreement is 2, play_arenna is 6 and play_auto_save is 14. Returns
	 * true only when a row exists. With no row, every field, including those kept in PlaySettings,
	 * keeps its current value.
	 */
	public static boolean loadSettings(Context context){
		boolean isSaved = false;
		AccountDb accountDb = new AccountDb(context);
		accountDb.open();
		Cursor c = accountDb.getAllEntries();
		PlaySettings settings = new PlaySettings(context);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Booleans are stored as TEXT; parseBoolean gives true only for "true" in any letter
			// case, so any other or missing value reads as false.
			restartWhenCharged = Boolean.parseBoolean(c.getString(3));
			playMode = c.getInt(4);
			autoPlayPeriod = c.getInt(5);	
			playCount = c.getInt(7);
			screenShot = c.getInt(6);
			playAutoSave = c.getInt(14);
			
			winWidth = c.getInt(8);
			winHeight = c.getInt(9);	
			rawWidth = c.getInt(10);
			rawHeight = c.getInt(11);
			
			screenHeight = settings.getPixelHeight();
			screenWidth = settings.getPixelWidth();
			statusBarHeight = c.getInt(12);	
			convertPortrait = Boolean.parseBoolean(c.getString(13));
				
			agreed = Boolean.parseBoolean(c.getString(2));
			
			transparency = settings.getTransparencyOverlayWindows();
			hideOverlay = settings.isHideOverlay();
			delayBeforeScreenCapture = settings.getDelayBeforeScreenCapture();
			imageMatchPercent = settings.getImageMatchPercent();
			replayStopWithVolumeKey = settings.isReplayStopWithVolumeKey();
			isSaved = true;
		}
		if (c != null)
			c.close();		
		accountDb.close();
		return isSaved;
	}
	
	public AppSettings(){
		super();
		
	}
	
	/**
	 * Multiplies before dividing so that integer truncation happens once. Example: rawWidth 1080,
	 * screenWidth 720 and x 540 give 540*720/1080 = 360. A raw size of 0 throws
	 * ArithmeticException.
	 */
	public static int[] scaleToScreen(int[] position){		
		  position[0] = position[0]*screenWidth/rawWidth;
		  position[1] = position[1]*screenHeight/rawHeight;
		  position[2] = position[2]*screenWidth/rawWidth;
		  position[3] = position[3]*screenHeight/rawHeight;
		  return position;	  
	}
	
	/**
	 * Inverse of scaleToScreen, also truncating, so a round trip can lose a pixel. With the same
	 * sizes, 361 becomes 541 (541.5 cut down), and 541 scales back to 360.
	 */
	public static int[] scaleToRaw(int[] position){		
		  position[0] = position[0]*rawWidth/screenWidth;
		  position[1] = position[1]*rawHeight/screenHeight;
		  position[2] = position[2]*rawWidth/screenWidth;
		  position[3] = position[3]*rawHeight/screenHeight;
		  return position;	  
	}
	
	/**
	 * Rotation 1 gives new x = y and new y = screenWidth - x. Example: width 720, (100, 300)
	 * becomes (300, 620). Rotation 3 gives new x = screenHeight - y and new y = x. Any other value
	 * returns the array unchanged.
	 */
	public static int[] rotateCoords(int[] position,int targetRotation){
		if(targetRotation==1){
			position[0] = screenWidth-position[0];
			position[2] = screenWidth-position[2];
			int tempInt = position[0];
			position[0] = position[1];
			position[1] = tempInt;
			
			tempInt = position[2];
			position[2] = position[3];
			position[3] = tempInt;
		}else if(targetRotation==3){
			position[1] = screenHeight-position[1];
			position[3] = screenHeight-position[3];
			int tempInt = position[0];
			position[0] = position[1];
			position[1] = tempInt;
			
			tempInt = position[2];
			position[2] = position[3];
			position[3] = tempInt;
		}
		return position;
		
	} 
	
	/**
	 * Only a switch between rotations 1 and 3 mirrors both axes, a half turn. Example: on a
	 * 720x1280 screen, (100, 300) becomes (620, 980). Every other pair is returned unchanged.
	 */
	public static int[] flipCoords(int[] position,int orgRotation, int targetRotation){
		if((orgRotation==1&&targetRotation==3)
				||(orgRotation==3&&targetRotation==1)){			
			
			position[0] = screenWidth-position[0];
			position[1] = screenHeight-position[1];
			
			position[2] = screenWidth-position[2];
			position[3] = screenHeight-position[3];
		}
		
		return position;
	}

	
	/**
	 * Updates the first row by column name, or inserts a "my-info" row when the table is empty.
	 * The column names must match the schema spelling exactly, such as play_arenna and
	 * convert_portrate.
	 */
	public static void saveSettings(Context context) {
		AccountDb accountDb = new AccountDb(context);
		accountDb.open();

		
		 Cursor c = accountDb.getAllEntries();		 
		 c.moveToFirst();

		
		 int id = 0;

		PlaySettings settings = new PlaySettings(context);
		if(c.getCount()>0){		
			id = c.getInt(0);
		}else
			id = (int) accountDb.addAccount("my-info");

		accountDb.updateField(id ,"restart_when_charged", Boolean.toString(restartWhenCharged));
		accountDb.updateIntField(id,"play_mode",playMode);
		accountDb.updateIntField(id,"auto_play_period",autoPlayPeriod);
		// screenShot is stored in play_arenna, column 6, which loadSettings reads back into
		// screenShot.
		accountDb.updateIntField(id,"play_arenna",AppSettings.screenShot);	
		accountDb.updateIntField(id,"play_auto_save",playAutoSave);
		accountDb.updateIntField(id,"play_count",playCount);
		accountDb.updateField(id,"agreement",Boolean.toString(agreed));
		
		accountDb.updateIntField(id,"win_width",winWidth);
		accountDb.updateIntField(id,"win_height",winHeight);
		accountDb.updateIntField(id,"raw_width",rawWidth);
		accountDb.updateIntField(id,"raw_height",rawHeight);
		
		settings.setPixelHeight(screenHeight);
		settings.setPixelWidth(screenWidth);
		accountDb.updateIntField(id,"status_bar_height",statusBarHeight);
		accountDb.updateField(id,"convert_portrate", Boolean.toString(convertPortrait));		
		
		// These five are kept in PlaySettings. loadSettings reads them through the matching
		// getters.
		settings.setTransparencyOverlayWindows(transparency);
		settings.setHideOverlay(hideOverlay);
		settings.setDelayBeforeScreenCapture(delayBeforeScreenCapture);
		settings.setImageMatchPercent(imageMatchPercent);
		settings.setReplayStopWithVolumeKey(replayStopWithVolumeKey);

		if(c!=null)
			c.close();
		accountDb.close();
		
	}
	
}
