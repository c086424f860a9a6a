package com.welrovio.TouchMacro;

class ConfigChangeRunnable implements Runnable {
    final AdbSetupRunnable owner;

    ConfigChangeRunnable(AdbSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only changes the owner's dialog text. The dialog stays open.
        this.owner.dialog.setMessage(TouchMacro.instance.getText(R.string.noti_changing_config));
    }
}
