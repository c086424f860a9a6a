package com.welrovio.TouchMacro;

/**
 * Holds the current macro file of the main screen; a file name handed on as a message is also
 * saved as the setting.
 */
class MacroFileHolder implements MessageListener {
    final TouchMacro macro;
    String macroFile;

    MacroFileHolder(TouchMacro macro) {
        this.macro = macro;
    }

    @Override
    public void onMessage(String msg) {
        macro.macroSettings.setMacroFile(msg);
        setMacroFile(msg);
    }

    void setMacroFile(String name) {
        macroFile = name;
    }
}
