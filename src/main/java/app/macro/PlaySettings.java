package app.macro;

import android.content.Context;
import android.content.SharedPreferences;
import app.util.Logger;

/***
 * <h1>PlaySettings Class.</h1>

 */
public class PlaySettings
{
	/**
	 * There are two preference files. play_status holds the delay, capture, overlay, pixel and
	 * match settings. play_suspend holds what resuming a play needs: the suspend flag, last time,
	 * tag, cycle and touch device.
	 */
	static final String statusPrefsName = "play_status";
	static final String suspendPrefsName = "play_suspend";
	static final String playCounterKey = "play_counter";
	static final String playStartTimeKey = "play_start_time";
	static final String playStartedKey = "play_is_start";
	static final String cycleIndexKey = "play_cycle_index";
	static final String logTag = "SharedPreferenceQueue";
	private Context context;
	/**
	 * The class object is the lock, so all instances serialise on it, and so would any static
	 * synchronized method of this class. Every read and write takes it.
	 */
	private static final Object lock = PlaySettings.class;

	public  PlaySettings(Context context)
	{
		this.context = context;
	}

	public int getDelayTime()
	{
		synchronized (lock)
		{
			// delay_time defaults to 0 when it was never set.
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			return prefs.getInt("delay_time", 0);
		}
	}

	public void setDelayTime(int delayTime)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("delay_time", delayTime);
			// commit() writes synchronously before the lock is released. Its boolean result is
			// ignored here and in every setter.
			editor.commit();
		}
	}

	/**
	 * Set the last play time.
	 * @param millis
	 *            - milliseconds
	 */
	   public void setLastPlayTime(long millis)
	   {
	    synchronized (lock)
	    {
	     SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = prefs.edit();
	     // setPlayInfo writes this same key, and getLastPlayTimeMs reads it back.
	     editor.putLong("play_last_time_ms", millis);
	     editor.commit();
	    }
	 	   }
	public void setMacroFile(String str)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("macro_file", str);
			editor.commit();
		}
	}

	public void setHideOverlay(boolean overlay)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("hide_overlay", overlay);
			editor.commit();
		}
	}
	public void setPlayInfo(boolean suspend, long milliSecond, int tag, int logIndex, String device)
	{
		// The device string is left out of the log.
		Logger.infoLog(logTag, " setPlayInfo " + suspend + "," + milliSecond + "," + tag +","+logIndex);
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			// All five values go into one commit, so a reader holding the lock sees them together.
			// logIndex is stored as play_cycle, the key that setPlayCycle and getPlayCycle use.
			// touch_device is the key that setTouchDevice writes.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("play_suspend", suspend);
			editor.putLong("play_last_time_ms", milliSecond);
			editor.putInt("play_tag", tag);
			editor.putInt("play_cycle", logIndex);
			editor.putString("touch_device",device);
			editor.commit();
		}
	}

	public int getDelayBeforeScreenCapture()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			// Defaults to 3 when it was never set.
			return prefs.getInt("delay_before_screen_capture", 3);
		}
	}

	public void setDelayBeforeScreenCapture(int delay)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("delay_before_screen_capture", delay);
			editor.commit();
		}
	}

	public void setTouchDevice(String device) {
	synchronized(lock)
	 {
	  SharedPreferences pref= context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor=pref.edit();
	  editor.putString("touch_device",device);
	  editor.commit();
	 }
	}
 	public void setReplayStopWithVolumeKey(boolean stopwithVolume)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("replay_stop_with_volume_key", stopwithVolume);
			editor.commit();
		}
	}

	public void setImageMatchPercent(int percent)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("image_match_percent", percent);
			editor.commit();
		}
	}
	public void setPlaySuspended(boolean suspend)
	 {
	  synchronized(lock)
	  {
		  SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = prefs.edit();
		  editor.putBoolean("play_suspend", suspend);
		  editor.commit();
	  }
	 }

	public boolean isHideOverlay()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			return prefs.getBoolean("hide_overlay", false);
		}
	}

	public int getImageMatchPercent()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			// Defaults to 100 when it was never set.
			return prefs.getInt("image_match_percent", 100);
		}
	}

	public void setTransparencyOverlayWindows(int percent)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("transparency_overlay_windows", percent);
			editor.commit();
		}
	}

	public String getMacroFile()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			return prefs.getString("macro_file", "");
		}
	}

	public void setPixelHeight(int height)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pixel_height", height);
			editor.commit();
		}
	}

	public int getTransparencyOverlayWindows()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			// Defaults to 50 when it was never set.
			return prefs.getInt("transparency_overlay_windows", 50);
		}
	}

	public void setPixelWidth(int width)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pixel_width", width);
			editor.commit();
		}
	}

	public int getPixelHeight()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			// Both pixel sizes default to 100.
			return prefs.getInt("pixel_height", 100);
		}
	}

	public void setPlayCycle(int cycle)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("play_cycle", cycle);
			editor.commit();
		}
	}

	public int getPixelWidth()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			return prefs.getInt("pixel_width", 100);
		}
	}
	public void setPlayTag(int playTag)
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("play_tag", playTag);
			editor.commit();
		}
	}

	public int getPlayCycle()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			return prefs.getInt("play_cycle", 0);
		}
	}

	public long getLastPlayTimeMs()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			return prefs.getLong("play_last_time_ms", 0);
		}
	}

	public boolean isReplayStopWithVolumeKey()
	{
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences(statusPrefsName, Context.MODE_PRIVATE);
			return prefs.getBoolean("replay_stop_with_volume_key", false);
		}
	}

	public boolean isPlaySuspended()
	{
		synchronized (lock)
		{
			SharedPreferences prefs=context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			return prefs.getBoolean("play_suspend", false);
		}
	}

	public int getPlayTag() {
		synchronized (lock) {
			SharedPreferences pref = context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
			return pref.getInt("play_tag",0);
		}
	}
	public String getTouchDevice() {
		synchronized (lock)
	 	 {
	  		SharedPreferences pref= context.getSharedPreferences(suspendPrefsName, Context.MODE_PRIVATE);
	  		return pref.getString("touch_device","");
	 	 }
	}
}
