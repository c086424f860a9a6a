package com.welrovio.TouchMacro;

class AdbKillErrorRunnable implements Runnable {
    final AdbSetupRunnable owner;

    AdbKillErrorRunnable(AdbSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An interrupt cuts the 1 s wait short but does not cancel the rest. The adb server is
        // killed before the error is shown, and the progress dialog is dismissed last.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ServiceJNI.getInstance().exec(this.owner.macro.adbPath + " kill-server", 2000);
        this.owner.macro.showSettingsDialog(this.owner.macro.getString(R.string.notification), this.owner.macro.getString(R.string.adb_connection_error));
        this.owner.macro.startStopButton.setText(R.string.btn_start);
        this.owner.dialog.dismiss();
    }
}
