/*
 * Drives the launcher activity and checks the main screen end to end: the adb port wait, the
 * permission and overlay chain, the licence refusal, device setup that starts the service, the
 * macro file chooser, the settings screens and the support request. Helpers open the activity with
 * or without granted access and idle the main looper after each click, so dialog handlers have run
 * before the checks. Each test resets the scripted device first. setupDevice is called directly
 * with a progress dialog already shown, so setup runs without the licence check. clickItem and
 * latestAlert are also used by TouchMacroServiceTest to set options.
 */
package com.welrovio.TouchMacro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.time.Duration;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.PlaySettings;
import app.util.EventType;
import app.util.NotificationHelper;

/**
 * What the main screen does, from the launcher activity on the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchMacroTest {
    /**
     * Storage permission the activity asks for first; tests grant it or leave it missing to pick a
     * branch.
     */
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    Application app;

    @Before
    public void setUp() throws Exception {
        Device.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The main screen as a user who has granted storage and overlay access sees it.
     */
    static TouchMacro open() {
        // Both grants are made before launch so onCreate skips the permission request and the
        // overlay prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        return launch();
    }

    static TouchMacro launch() {
        // setup runs create, start and resume; idling afterwards lets work posted during startup,
        // such as dialogs, run before the test looks.
        TouchMacro activity = Robolectric.buildActivity(TouchMacro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a list row by position, which buttons cannot reach, then runs the handler it posts.
     */
    static void clickItem(AlertDialog dialog, int position) {
        shadowOf(dialog).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first EditText, or null when the tree has none; dialogs
     * here build their input inside a layout.
     */
    static EditText editText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void mainScreenWaitsForTheAdbPortThenEnablesStart() throws Exception {
        // With no tcp port property the status asks for PC setup and Start stays disabled.
        Device.write("props", "");
        TouchMacro activity = open();
        assertEquals(activity.getString(R.string.pc_config_required), text(activity.getWindow().getDecorView(), R.id.tvServiceStatus));
        assertFalse(activity.startStopButton.isEnabled());

        Device.write("props", "service.adb.tcp.port=7777\n");
        // The activity checks the property on a timer, so three seconds of looper time lets it see
        // port 7777 and enable Start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.pc_config_success), text(activity.getWindow().getDecorView(), R.id.tvServiceStatus));
        assertTrue(activity.startStopButton.isEnabled());
        // A notification channel must exist by now, because the service's foreground notification
        // uses it.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationHelper.channelId));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_support_request));
    }

    @Test
    public void permissionChainPreparesFoldersThenAsksForTheOverlay() {
        TouchMacro activity = launch();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(STORAGE);
        // Grant result 0 is PERMISSION_GRANTED; after it the activity creates the macro and image
        // folders and only then asks about the overlay.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(MacroFileManagerActivity.MACRO_DIR).isDirectory());
        assertTrue(new File(MacroCsvManager.IMAGE_DIR).isDirectory());

        AlertDialog overlay = latestAlert();
        assertEquals(activity.getString(R.string.permission_draw_overlay), shadowOf(overlay).getMessage().toString());
        click(overlay, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system overlay permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void storageRationaleComesBeforeTheRequest() {
        // When the system says a rationale is due, the rationale dialog comes first and no request
        // is made until its positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        ShadowSettings.setCanDrawOverlays(true);
        TouchMacro activity = launch();
        AlertDialog rationale = latestAlert();
        assertEquals(activity.getString(R.string.permission_to_sdcard_access), shadowOf(rationale).getMessage().toString());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startIsRefusedByTheLicenceAndItsOkClosesTheApp() throws Exception {
        TouchMacro activity = open();
        // Start shows a progress dialog while the licence is checked; the test polls until it is
        // replaced.
        activity.startStopButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Device.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog denial = latestAlert();
        assertEquals(activity.getString(R.string.market_uncertified), shadowOf(denial).getTitle().toString());
        // The refusal keeps the response code in the callback; the dialog's only way out finishes
        // the activity.
        assertEquals(561, activity.licenseCallback.responseCode);
        click(denial, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // adb devices never ran, showing device setup does not start when the licence is refused.
        assertFalse(Device.read("adb.log").contains("devices"));
    }

    /**
     * Builds the setup step with a shown progress dialog, so a test can call setupDevice directly
     * without the licence check that Start goes through.
     */
    static AdbSetupRunnable behindTheLicence(TouchMacro activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        return new AdbSetupRunnable(activity, dialog);
    }

    @Test
    public void setupFindsTheTouchscreenStartsTheServiceAndStopStopsIt() throws Exception {
        TouchMacro activity = open();
        behindTheLicence(activity).setupDevice();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EventType.SERVICE_START.getValue(), start.getAction());
        // The start intent names the touch device found on the scripted device, the same extra the
        // service test sends.
        assertEquals("/dev/input/event2", start.getStringExtra("dev_name"));
        // Raw size comes from the device, 1080 by 2340, while screenWidth comes from the window
        // metrics; playback scales between the two.
        assertEquals(1080, AppSettings.rawWidth);
        assertEquals(2340, AppSettings.rawHeight);
        assertEquals(app.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds().width(), AppSettings.screenWidth);
        assertEquals(activity.getString(R.string.btn_stop), activity.startStopButton.getText().toString());

        // Once the service is running the same button sends SERVICE_STOP and changes its label
        // back to Start.
        activity.startStopButton.performClick();
        assertEquals(EventType.SERVICE_STOP.getValue(), shadowOf(app).getNextStartedService().getAction());
        assertEquals(activity.getString(R.string.btn_start), activity.startStopButton.getText().toString());
    }

    @Test
    public void setupReportsAnUnauthorizedOrMissingDevice() throws Exception {
        TouchMacro activity = open();
        // An unauthorized device is answered with a request to always allow debugging, and the adb
        // server is killed.
        Device.write("adb_state", "unauthorized\n");
        behindTheLicence(activity).setupDevice();
        assertEquals(activity.getString(R.string.always_allow_debug), shadowOf(latestAlert()).getMessage().toString());
        assertTrue(Device.read("adb.log").contains("kill-server"));

        // An empty adb state means no device: the error's positive button opens the system
        // settings and no service is started.
        Device.write("adb_state", "");
        behindTheLicence(activity).setupDevice();
        AlertDialog error = latestAlert();
        assertEquals(activity.getString(R.string.adb_connection_error), shadowOf(error).getMessage().toString());
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void chooserPicksAFileAndItsCreateButtonMakesANewOne() {
        new MacroCsvManager("a.txt").save();
        new MacroCsvManager("b.txt").save();
        TouchMacro activity = open();
        activity.findViewById(R.id.tvMacroFile).performClick();
        AlertDialog chooser = latestAlert();
        // Both saved files are listed, and row 1 is b.txt, which becomes the shown and saved
        // choice.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        clickItem(chooser, 1);
        assertEquals("b.txt", text(activity.getWindow().getDecorView(), R.id.tvMacroFile));
        assertEquals("b.txt", new PlaySettings(activity).getMacroFile());
        // Edit opens the list screen for the chosen file, passed as macro_file.
        activity.findViewById(R.id.btnMacroEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MacroListActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("b.txt", edit.getStringExtra("macro_file"));

        activity.findViewById(R.id.tvMacroFile).performClick();
        // The chooser's positive button opens the create dialog instead of picking a file.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog create = latestAlert();
        // The typed name gets .txt added, so a clashes with a.txt and is refused with
        // same_file_exist.
        editText(shadowOf(create).getView()).setText("a");
        click(create, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.same_file_exist), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvMacroFile).performClick();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        create = latestAlert();
        // A new name c is created as c.txt, loaded, and becomes both the shown and the saved
        // choice.
        editText(shadowOf(create).getView()).setText("c");
        click(create, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new MacroCsvManager("c.txt").isLoaded());
        assertEquals("c.txt", text(activity.getWindow().getDecorView(), R.id.tvMacroFile));
        assertEquals("c.txt", new PlaySettings(activity).getMacroFile());
    }

    @Test
    public void screenshotOptionIsSavedAndShown() {
        TouchMacro activity = open();
        activity.findViewById(R.id.tvScreenShot).performClick();
        // Item 1 is yes; resetting the static field and reloading shows the choice was saved, not
        // just set in memory.
        clickItem(latestAlert(), 1);
        assertEquals(activity.getString(R.string.confirm_yes), text(activity.getWindow().getDecorView(), R.id.tvScreenShot));
        AppSettings.screenShot = 0;
        AppSettings.loadSettings(activity);
        assertEquals(1, AppSettings.screenShot);
    }

    @Test
    public void advancedSettingsAreSavedShownAndTakenByTheWindow() {
        TouchMacro main = open();
        shadowOf(main).clickMenuItem(R.id.advanced_settings);
        AdvancedSettingsActivity settings = Robolectric.buildActivity(AdvancedSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tvSettingTransparency).performClick();
        AlertDialog number = latestAlert();
        EditText input = editText(shadowOf(number).getView());
        input.setText("");
        // The input rejects 300, so the text stays empty; 30 is accepted and saved.
        input.setText("300");
        assertEquals("", input.getText().toString());
        input.setText("30");
        click(number, DialogInterface.BUTTON_POSITIVE);
        assertEquals("30", text(settings.getWindow().getDecorView(), R.id.tvSettingTransparency));

        settings.findViewById(R.id.tvHideOverlayWindow).performClick();
        clickItem(latestAlert(), 1);
        assertEquals(settings.getString(R.string.confirm_yes), text(settings.getWindow().getDecorView(), R.id.tvHideOverlayWindow));

        // Image match starts at 100 and is changed to 85 through the same kind of number dialog.
        assertEquals("100", text(settings.getWindow().getDecorView(), R.id.tvimage_match_percent));
        settings.findViewById(R.id.tvimage_match_percent).performClick();
        input = editText(shadowOf(latestAlert()).getView());
        input.setText("");
        input.setText("85");
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // The volume-key option starts off and is switched on with item 1.
        assertEquals(settings.getString(R.string.confirm_no), text(settings.getWindow().getDecorView(), R.id.tv_replay_stop_with_volume_key));
        settings.findViewById(R.id.tv_replay_stop_with_volume_key).performClick();
        clickItem(latestAlert(), 1);

        // The static fields are reset before loadSettings and before the relaunch, so the asserted
        // values can come only from saved settings.
        AppSettings.transparency = 50;
        AppSettings.hideOverlay = false;
        AppSettings.loadSettings(settings);
        assertEquals(30, AppSettings.transparency);
        assertTrue(AppSettings.hideOverlay);
        AppSettings.imageMatchPercent = 100;
        AppSettings.replayStopWithVolumeKey = false;
        View relaunched = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("85", text(relaunched, R.id.tvimage_match_percent));
        assertEquals(settings.getString(R.string.confirm_yes), text(relaunched, R.id.tv_replay_stop_with_volume_key));
        AlwaysOnTopView window = new AlwaysOnTopView(app);
        window.show();
        // The window takes transparency 30 as alpha 0.3.
        assertEquals(0.3f, window.layoutParams.alpha, 0.001f);
    }

    @Test
    public void supportRequestShowsTheDetailsAndMailsTheTypedMessage() throws Exception {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // A mail app is registered for text/html ACTION_SEND so the request can resolve a mail
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), gmail);
        TouchMacro activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_support_request);
        // The dialog gathers device details in the background, so the test polls for it to appear.
        Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SupportRequestDialog);
        SupportRequestDialog dialog = (SupportRequestDialog) ShadowDialog.getLatestDialog();
        // Message text and all child text are joined so the checks find the info, version, adb
        // connect output and devices list wherever the dialog puts them.
        String shown = text(dialog.getWindow().getDecorView(), android.R.id.message) + allText(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(activity.getString(R.string.support_request_info)));
        assertTrue(shown, shown.contains("Version: 9.8"));
        assertTrue(shown, shown.contains("connected to localhost:7777"));
        assertTrue(shown, shown.contains("localhost:7777\tdevice"));
        editText(dialog.getWindow().getDecorView()).setText("It stops after a loop.");
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail subject ends with the phone model, and the body holds the details followed by
        // the typed message.
        assertEquals("Support Request-" + Build.MODEL, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Version: 9.8") && body.endsWith("It stops after a loop."));
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_support_request);
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog second = ShadowDialog.getLatestDialog();
        // A second request opens a new dialog; its negative button closes it without starting any
        // activity.
        click((AlertDialog) second, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(second.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first walk that joins each TextView's text, one line per view, so assertions can
     * search the whole tree.
     */
    static String allText(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView)
            all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(allText(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
