package com.welrovio.TouchMacro;

import android.widget.CompoundButton;

import app.macro.MacroRow;
import app.util.Logger;

/**
 * The button's tag must be an Integer index into host.macros.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MacroListAdapter host;

    CheckChangeListener(MacroListAdapter host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = ((Integer) buttonView.getTag()).intValue();
        MacroRow row = (MacroRow) this.host.macros.get(position);
        // On check the listener runs before selected is set, and on uncheck after it is cleared. A
        // listener reading the row therefore sees the old state on check and the new state on
        // uncheck.
        if (isChecked) {
            if (this.host.listener != null) {
                this.host.listener.onChecked(position);
            }
            row.selected = true;
        } else {
            row.selected = false;
            if (this.host.listener != null) {
                this.host.listener.onUnchecked(position);
            }
        }
        Logger.infoLog(this.host.tag, "Check " + position + " =" + row.selected);
    }
}
