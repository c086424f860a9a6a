/*
 * Reports the outcome of a license check: it dismisses the setup's dialog, then every path calls
 * showPermissionDeniedDialog with a title and message chosen from the shared licenseCallback.
 * Response codes 561 and 291 are tested first, then the notLicensed flag, and anything else falls
 * to a generic error message with the code appended, e.g. code 3 gives "<error_msg> (3)".
 */
package com.welrovio.TouchMacro;

class LicenseResultRunnable implements Runnable {
    final AdbSetupRunnable setup;

    LicenseResultRunnable(AdbSetupRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void run() {
        // The setup dialog is dismissed before the result dialog appears.
        this.setup.dialog.dismiss();
        if (this.setup.macro.licenseCallback.responseCode == 561) {
            TouchMacro touchMacro = this.setup.macro;
            touchMacro.showPermissionDeniedDialog(touchMacro.getString(R.string.market_uncertified), this.setup.macro.getString(R.string.market_license_fail_info));
        } else if (this.setup.macro.licenseCallback.responseCode == 291) {
            TouchMacro touchMacro = this.setup.macro;
            touchMacro.showPermissionDeniedDialog(touchMacro.getString(R.string.market_license_fail), this.setup.macro.getString(R.string.market_license_fail_cause1) + " (291)");
        } else if (this.setup.macro.licenseCallback.notLicensed) {
            TouchMacro touchMacro = this.setup.macro;
            touchMacro.showPermissionDeniedDialog(touchMacro.getString(R.string.market_license_fail), this.setup.macro.getString(R.string.market_license_fail_cause1) + " (0)");
        } else {
            TouchMacro touchMacro = this.setup.macro;
            touchMacro.showPermissionDeniedDialog(touchMacro.getString(R.string.market_license_fail), this.setup.macro.getString(R.string.error_msg) + " (" + this.setup.macro.licenseCallback.responseCode + ")");
        }
    }
}
