package com.welrovio.TouchMacro;

class AdbKillAllowRunnable implements Runnable {
    final AdbSetupRunnable owner;

    AdbKillAllowRunnable(AdbSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ServiceJNI.getInstance().exec(this.owner.macro.adbPath + " kill-server", 2000);
        // The progress dialog closes before the message dialog opens. The wait above ends early on
        // interrupt but is never skipped.
        this.owner.dialog.dismiss();
        this.owner.macro.showMessageDialog(this.owner.macro.getString(R.string.notification), this.owner.macro.getString(R.string.always_allow_debug));
        this.owner.macro.startStopButton.setText(R.string.btn_start);
    }
}
