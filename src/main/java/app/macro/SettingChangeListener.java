package app.macro;

/**
 * Told when a settings dialog has stored a new value in its item.
 */
public interface SettingChangeListener {
	void onSettingChanged();
}
