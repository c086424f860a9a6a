/*
 * Runs the app's main screen. onCreate sets the static instance, builds the TouchMacroHandler,
 * loads settings and initializes ServiceJNI with the files directory. It then fills the labels and
 * queues handler messages 0 and 10, while a separate thread checks for root. mOnClick dispatches
 * the layout's clicks: Start runs AdbSetupRunnable on its own thread behind a progress dialog, and
 * Stop sends SERVICE_STOP to TouchMacroService. StoragePermissionDialogListener reaches
 * requestStoragePermission through the handler, and every permission result returns to the handler
 * as message 13.
 */
package com.welrovio.TouchMacro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.PlaySettings;
import app.macro.SingleChoiceItem;
import app.util.EventType;
import app.util.NotificationHelper;
import app.util.Shell;

/**
 * The main screen: service status, Start/Stop of the floating-window service, the current macro
 * file and the screenshot option.
 */
public class TouchMacro extends Activity {
    /**
     * Set in onCreate and never cleared here, so it refers to the most recently created activity.
     */
    static TouchMacro instance;
    TouchMacroHandler uiHandler;
    Button startStopButton;
    /**
     * Location of the adb binary inside the app's files directory.
     */
    String adbPath;
    LicenseCallback licenseCallback = new LicenseCallback();
    PlaySettings macroSettings;
    /**
     * The macro file names last listed. It starts as an empty array, so it is never null.
     */
    String[] macroFileList = new String[0];
    MacroFileHolder macroFileHolder;
    String versionName = BuildConfig.VERSION_NAME;
    /**
     * Written by the root-check thread started in onCreate. It stays false until that thread
     * finishes, so reads made right after start may see false.
     */
    boolean rootGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_touch_macro);
        uiHandler = new TouchMacroHandler(this);
        startStopButton = findViewById(R.id.btnStartStop);
        adbPath = getFilesDir().getAbsolutePath() + "/adb";
        macroSettings = new PlaySettings(this);
        AppSettings.loadSettings(this);
        // ServiceJNI is given the same files directory that adbPath points into.
        ServiceJNI.getInstance().Init(this, getFilesDir().getAbsolutePath());
        // Notification channels exist only from Android O, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            new NotificationHelper(this).createChannel();

        macroFileHolder = new MacroFileHolder(this);
        macroFileHolder.setMacroFile(macroSettings.getMacroFile());
        // An empty file name leaves the layout's default label in place.
        if (macroFileHolder.macroFile.length() > 0)
            ((TextView) findViewById(R.id.tvMacroFile)).setText(macroFileHolder.macroFile);
        ((TextView) findViewById(R.id.tvScreenShot)).setText(AppSettings.screenShot == 1 ? R.string.confirm_yes : R.string.confirm_no);
        // The button shows Stop when the service notification is already active, so a recreated
        // screen matches the running service.
        if (TouchMacroService.isNotificationActive())
            startStopButton.setText(R.string.btn_stop);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Shell.isRooted runs off the UI thread, so a slow root check does not hold up the
                // screen.
                rootGranted = Shell.isRooted();
            }
        }).start();
        uiHandler.sendEmptyMessage(0);
        uiHandler.sendEmptyMessage(10);
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartStop:
                // Start and Stop share one button, and its current text decides which action runs.
                // So the text must be reset whenever the service state changes.
                if (getString(R.string.btn_stop).contentEquals(startStopButton.getText())) {
                    Intent intent = new Intent(this, TouchMacroService.class);
                    intent.setAction(EventType.SERVICE_STOP.getValue());
                    // Stop is delivered as a service start command carrying the SERVICE_STOP
                    // action, and the label flips to Start at once.
                    startService(intent);
                    startStopButton.setText(R.string.btn_start);
                } else {
                    ProgressDialog dialog = new ProgressDialog(this);
                    // The user cannot dismiss the dialog. It is handed to AdbSetupRunnable, which
                    // runs on its own thread.
                    dialog.setCancelable(false);
                    dialog.setMessage(getText(R.string.noti_preparing));
                    dialog.show();
                    new Thread(new AdbSetupRunnable(this, dialog)).start();
                }
                break;
            case R.id.tvMacroFile:
                // The field keeps the same array that the chooser below displays.
                macroFileList = MacroFileManagerActivity.listMacroFiles();
                // With no macro files, the user goes straight to creating one.
                if (macroFileList.length == 0) {
                    MacroFileManagerActivity.showCreateFileDialog(this, new MacroFileBinder(this));
                    break;
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.macro_file_setting)
                        .setItems(macroFileList, new TouchMacroFileChooseListener(this))
                        .setPositiveButton(R.string.create_new, new TouchMacroFileClickListener(this))
                        .show();
                break;
            case R.id.tvScreenShot:
                // Index 0 is No and index 1 is Yes, the same mapping onCreate uses when it labels
                // AppSettings.screenShot.
                SingleChoiceItem screenShot = new SingleChoiceItem(new String[]{getString(R.string.confirm_no), getString(R.string.confirm_yes)});
                screenShot.setSelected(AppSettings.screenShot);
                AppSettings.showDialog(this, screenShot, getString(R.string.screen_shot), new ScreenShotToggleListener(this, screenShot));
                break;
            case R.id.btnMacroEdit:
                // Without a chosen file, the edit button does nothing.
                if (macroFileHolder.macroFile.length() > 0) {
                    Intent intent = new Intent(this, MacroListActivity.class);
                    intent.putExtra("macro_file", macroFileHolder.macroFile);
                    // The file name is passed as both the file and the display name.
                    intent.putExtra("macro_name", macroFileHolder.macroFile);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_touch_macro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_manage_file:
                startActivity(new Intent(this, MacroFileManagerActivity.class));
                return true;
            case R.id.advanced_settings:
                startActivity(new Intent(this, AdvancedSettingsActivity.class));
                return true;
            case R.id.action_support_request:
                // The adb commands in SupportRequest can take time, so they run on a new thread.
                new Thread(new SupportRequest(this)).start();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm_ok, new LogClickListener(this)).show();
    }

    void showSettingsDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.go_settings, new SettingsClickListener(this))
                .setNegativeButton(R.string.try_again, new MacroClickListener(this)).show();
    }

    void showPermissionDeniedDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.confirm_ok, new FinishClickListener(this)).show();
    }

    boolean canDrawOverlay() {
        // Before Android M, drawing over other apps needs no runtime grant, so the check is true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    void requestStoragePermission() {
        // Request code 1. The result handler does not look at the code.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither requestCode nor grantResults is read. Every permission result, granted or
        // refused, is passed on to the handler as message 13.
        uiHandler.sendEmptyMessage(13);
    }

    void prepareExternalFiles() {
        // The results of mkdirs are ignored, and existing directories are left as they are.
        new File(MacroFileManagerActivity.MACRO_DIR).mkdirs();
        new File(MacroCsvManager.IMAGE_DIR).mkdirs();
    }
}
