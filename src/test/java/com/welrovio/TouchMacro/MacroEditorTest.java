/*
 * Drives the macro manager, editor, step-selection and dialog screens the way a user would under
 * Robolectric, then checks both what the screens show and what ends up in the macro file. Files
 * are seeded through MacroCsvManager. The intents that the manager and editor start are followed
 * by building the next activity from them. answer() runs each child activity the editor started
 * for a result, then delivers that result back so the editor's own list can be checked. The main
 * looper is idled after each step because list filling and dialog clicks are posted rather than
 * run at once.
 */
package com.welrovio.TouchMacro;

import static com.welrovio.TouchMacro.TouchMacroServiceTest.loop;
import static com.welrovio.TouchMacro.TouchMacroServiceTest.step;
import static com.welrovio.TouchMacro.TouchMacroTest.click;
import static com.welrovio.TouchMacro.TouchMacroTest.clickItem;
import static com.welrovio.TouchMacro.TouchMacroTest.editText;
import static com.welrovio.TouchMacro.TouchMacroTest.latestAlert;
import static com.welrovio.TouchMacro.TouchMacroTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import app.macro.MacroCsvManager;
import app.macro.MacroRow;
import app.macro.MacroStep;
import app.macro.Node;

/**
 * The macro file manager, the editor and its dialogs, each opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MacroEditorTest {
    /**
     * Shared with TouchMacroServiceTest, so the step and loop row helpers imported from there and
     * these tests work on the same file name.
     */
    static final String MACRO = TouchMacroServiceTest.MACRO;
    Application app;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // Kept so expected toast and dialog texts are read from the same string resources the app
        // uses.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Appends each line at the end with insertLine(-1, ...) and saves once, so lines land in the
     * order given; called with no lines it still saves, leaving a file that holds only its header.
     */
    static void write(String file, String... lines) {
        MacroCsvManager macro = new MacroCsvManager(file);
        for (String line : lines)
            macro.insertLine(-1, line);
        macro.save();
    }

    static void idle() {
        // Work posted to the main looper waits until the looper is idled, so helpers call this
        // after building an activity and after each child action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The editor on a file, opened by tapping it in the file manager.
     */
    static MacroListActivity openFromManager(String file) {
        // setup() takes the manager through create, start and resume, so its file list is filled
        // before the tap.
        MacroFileManagerActivity manager = Robolectric.buildActivity(MacroFileManagerActivity.class).setup().get();
        ListView files = manager.findViewById(R.id.listView);
        // The position is looked up in the manager's own fileNames array, so the tap hits the row
        // for file whatever the listing order; the file must already exist.
        files.performItemClick(null, java.util.Arrays.asList(manager.fileNames).indexOf(file), 0);
        // The tap only records a started intent; building the editor from it checks that the
        // manager passes along what the editor needs.
        return editor(shadowOf(manager).getNextStartedActivity());
    }

    static MacroListActivity editor(Intent intent) {
        // Idling after setup lets posted loading finish, so callers can read macroItems and the
        // list adapter straight away.
        MacroListActivity editor = Robolectric.buildActivity(MacroListActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * Runs the activity the editor started, lets act drive it, and hands its result back.
     */
    static <T extends Activity> T answer(MacroListActivity editor, Class<T> type, ActivityAction<T> act) throws Exception {
        // Takes the next start-for-result recorded on the editor; the child is built from that
        // same intent so it sees the extras the editor sent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        T child = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        // act does the user's part, such as filling fields and pressing a dialog button; the idle
        // after it lets posted clicks and finish() take effect.
        act.run(child);
        idle();
        // Every act must end with the child finishing, otherwise there is no result to hand back.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent to the editor as an activity result, matched
        // to the request by its intent; only after this do edits made in the child show in the
        // editor's list.
        shadowOf(editor).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    /**
     * Works like a consumer but may throw checked exceptions, so the lambdas can call throwing
     * helpers.
     */
    interface ActivityAction<T> {
        void run(T activity) throws Exception;
    }

    /**
     * Casting to TextView lets the same helper fill EditText fields found by id under root.
     */
    static void setField(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    @Test
    public void fileManagerCreatesRenamesDeletesAndOpensFiles() {
        // Seeds one.txt so the manager opens with exactly one row.
        write("one.txt");
        TouchMacro main = TouchMacroTest.open();
        // Opens the manager through the main screen's menu item, so that route is covered too.
        shadowOf(main).clickMenuItem(R.id.action_manage_file);
        MacroFileManagerActivity manager = Robolectric.buildActivity(MacroFileManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = manager.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // The create dialog takes a bare name and the manager adds .txt: "one" clashes with
        // one.txt and is refused with a toast, while "two" becomes two.txt in the second row.
        shadowOf(manager).clickMenuItem(R.id.action_create_file);
        editText(shadowOf(latestAlert()).getView()).setText("one");
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.same_file_exist), ShadowToast.getTextOfLatestToast());
        shadowOf(manager).clickMenuItem(R.id.action_create_file);
        editText(shadowOf(latestAlert()).getView()).setText("two");
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("two.txt", list.getAdapter().getItem(1));

        // An image directory for one.txt is made first so the rename can be seen to move it along
        // with the file.
        new File(MacroCsvManager.imageDirFor("one.txt")).mkdirs();
        // Each pass long-presses row 0, picks the first context entry, types a name and confirms;
        // only "three" has to succeed, and because the toast checked afterwards is the latest one,
        // that rename must not show a different toast.
        for (String name : new String[]{"two", "", "three"}) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            clickItem(latestAlert(), 0);
            editText(shadowOf(latestAlert()).getView()).setText(name);
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(app.getString(R.string.same_file_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("three.txt", list.getAdapter().getItem(0));
        // The rename moves both the macro file and its image directory.
        assertFalse(new File(MacroFileManagerActivity.MACRO_DIR, "one.txt").exists());
        assertTrue(new File(MacroCsvManager.imageDirFor("three.txt")).isDirectory());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The second context entry deletes after a question_delete confirmation, removing the
        // file's image directory too.
        clickItem(latestAlert(), 1);
        assertEquals(app.getString(R.string.question_delete), shadowOf(latestAlert()).getMessage().toString());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new File(MacroCsvManager.imageDirFor("three.txt")).exists());

        // A plain tap on the remaining row starts the editor with the file name in the macro_file
        // extra.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(MacroListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("two.txt", open.getStringExtra("macro_file"));
    }

    @Test
    public void editorShowsStepsAndLoopsEditsThemAndSavesTheFile() throws Exception {
        // The first step is built through MacroStep so its rotation can be set to 1 before it is
        // written out as text.
        MacroStep tap = new MacroStep(MACRO);
        tap.fromRow(step("Tap", 540, 1170, 1.5f, "", 1).split(","));
        tap.rotation = 1;
        // A leading tab puts a line inside the loop above it, so the file holds two groups: the
        // tap and the loop, with B and C as the loop's children.
        write(MACRO, tap.toString(), loop("Loop", 3), "\t" + step("B", 1, 2, 0.5f, "", 1), "\t" + step("C", 3, 4, 0.5f, "", 1));
        MacroListActivity editor = openFromManager(MACRO);
        ExpandableListView list = editor.findViewById(R.id.listView);
        MacroExpandableListAdapter adapter = (MacroExpandableListAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View row = adapter.getGroupView(0, false, null, list);
        // A step row shows its start point as 540x1170 with rotation 1 shown as 90°, and delay 1.5
        // printed with three decimals as 1.500s.
        assertEquals("540x1170 90°", text(row, R.id.bottomtext1));
        assertEquals("1.500s", text(row, R.id.bottomtext3));
        assertEquals(app.getString(R.string.delay2), text(row, R.id.bottomtext2));
        // On a loop row the same text slot holds the repeat count instead of the delay label.
        View loopRow = adapter.getGroupView(1, false, null, list);
        assertEquals(app.getString(R.string.repeat_counter) + ": 3", text(loopRow, R.id.bottomtext2));
        // The expand arrow toggles the group; child 1 of group 1 is C, drawn indented further than
        // the loop's own row.
        loopRow.findViewById(R.id.img_expand).performClick();
        assertTrue(list.isGroupExpanded(1));
        assertEquals("C", text(adapter.getChildView(1, 1, true, null, list), R.id.toptext));
        assertTrue(adapter.getChildView(1, 1, true, null, list).getPaddingStart() > loopRow.getPaddingStart());
        ((CheckBox) adapter.getChildView(1, 1, true, null, list).findViewById(R.id.chkTouchPos)).performClick();
        assertTrue(((MacroRow) ((MacroRow) editor.macroItems.get(1)).items.get(1)).selected);
        loopRow.findViewById(R.id.img_expand).performClick();
        assertFalse(list.isGroupExpanded(1));
        ((CheckBox) row.findViewById(R.id.chkTouchPos)).performClick();
        assertTrue(((MacroRow) editor.macroItems.get(0)).selected);

        // Tapping a step row starts TouchPosEditDialog for a result; answer() fills it and returns
        // the edit.
        list.performItemClick(null, 0, 0);
        answer(editor, TouchPosEditDialog.class, dialog -> {
            setField(dialog.rootView, R.id.edtTitle, "Moved");
            setField(dialog.rootView, R.id.edtStartXPos, "600");
            // An unreadable Y is refused with error_invalid_input while the valid title and X
            // still apply, so startY keeps 1170.
            setField(dialog.rootView, R.id.edtStartYPos, "y?");
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals("Moved", text(adapter.getGroupView(0, false, null, list), R.id.toptext));
        MacroStep edited = ((MacroRow) editor.macroItems.get(0)).step;
        assertEquals("Moved", edited.title);
        assertEquals(600, edited.startX);
        assertEquals(1170, edited.startY);
        assertEquals(app.getString(R.string.error_invalid_input), ShadowToast.getTextOfLatestToast());

        // Tapping a loop row opens a second editor on just the loop's children, titled with the
        // file name and loop title joined by a slash.
        list.performItemClick(null, 1, 0);
        answer(editor, MacroListActivity.class, loopEditor -> {
            assertEquals(MACRO + "/Loop", loopEditor.getTitle().toString());
            assertEquals(2, loopEditor.macroItems.size());
            shadowOf(loopEditor).clickMenuItem(R.id.action_rename_macro);
            editText(shadowOf(latestAlert()).getView()).setText("Twice");
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            // Confirming the repeat-count dialog without typing keeps 3.
            shadowOf(loopEditor).clickMenuItem(R.id.action_repeat_counter);
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            assertEquals("3", text(loopEditor.actionBarView, R.id.tvRepeatCount));
            shadowOf(loopEditor).clickMenuItem(R.id.action_repeat_counter);
            TextView count = editText(shadowOf(latestAlert()).getView());
            // The range check runs as the text is typed: 0 is refused with a toast naming the
            // 1~999 range before any button is pressed.
            count.setText("0");
            assertEquals(app.getString(R.string.edit_range_error) + "(1~999)", ShadowToast.getTextOfLatestToast());
            count.setText("2");
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            assertEquals("2", text(loopEditor.actionBarView, R.id.tvRepeatCount));
            // The count on the action bar must be mostly opaque with a strong red channel; the hex
            // string is only the failure message.
            int onBar = ((TextView) loopEditor.actionBarView.findViewById(R.id.tvRepeatCount)).getCurrentTextColor();
            assertTrue(Integer.toHexString(onBar), Color.red(onBar) > 160 && Color.alpha(onBar) > 160);
            // Confirming back in the loop editor finishes it, and the loop's new title, count and
            // children reach the parent editor's row.
            loopEditor.onBackPressed();
            click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        });
        MacroRow loop = (MacroRow) editor.macroItems.get(1);
        assertEquals("Twice", loop.step.title);
        assertEquals(2, loop.step.repeatCount);
        assertEquals(2, loop.items.size());

        // Back on the main editor asks question_save; answering yes writes the file and finishes.
        editor.onBackPressed();
        assertEquals(app.getString(R.string.question_save), shadowOf(latestAlert()).getMessage().toString());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // Reading the file again gives one line per step: the tap, the loop and its two tabbed
        // children, with the loop's repeat count as its last field.
        List lines = new MacroCsvManager(MACRO).extraLines;
        assertEquals(4, lines.size());
        assertTrue((String) lines.get(0), ((String) lines.get(0)).startsWith("Moved,600,1170,1.5,1,"));
        assertTrue((String) lines.get(1), ((String) lines.get(1)).startsWith("Twice,") && ((String) lines.get(1)).endsWith(",2"));
        assertTrue(((String) lines.get(3)).startsWith("\tC,3,4,"));
        // Playing the saved file back runs Moved once and the loop's B and C twice, matching the
        // new count of 2.
        PlayLoopManager walker = new PlayLoopManager();
        walker.loadMacro(new MacroCsvManager(MACRO));
        StringBuilder played = new StringBuilder();
        for (Node node = walker.getFirstNode(); node != null; node = walker.nextNode(node))
            played.append(node.getAction().title.trim());
        assertEquals("MovedBCBC", played.toString());
    }

    @Test
    public void editorSaysWhenAFileFailsToLoad() throws Exception {
        // The file is saved with only its header, then a quoted record with a non-numeric field is
        // appended by hand so MacroCsvManager never checks it on the way in.
        write(MACRO);
        try (FileWriter out = new FileWriter(new File(MacroFileManagerActivity.MACRO_DIR, MACRO), true)) {
            out.write("\"Tap\",\"oops\",\"2\",\"1.0\",\"0\",\"0\",\"\",\"0\"\n");
        }
        openFromManager(MACRO);
        assertEquals(app.getString(R.string.file_format_error) + " 11", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepsAddedFromAnotherMacroAreAppended() throws Exception {
        write(MACRO, step("Own", 1, 1, 1f, "", 1));
        write("other.txt", step("X", 5, 6, 1f, "", 1), step("Y", 7, 8, 1f, "", 1), step("Z", 9, 9, 1f, "", 1));
        MacroListActivity editor = openFromManager(MACRO);
        // The second entry of the add dialog starts MacroSelectActivity for a result.
        shadowOf(editor).clickMenuItem(R.id.add);
        clickItem(latestAlert(), 1);
        answer(editor, MacroSelectActivity.class, select -> {
            ListView list = select.findViewById(R.id.macrolist);
            assertEquals(3, list.getAdapter().getCount());
            // Select all and deselect all set and clear selected on every entry.
            shadowOf(select).clickMenuItem(R.id.action_select_all);
            assertTrue(((MacroRow) select.entries.get(2)).selected);
            shadowOf(select).clickMenuItem(R.id.action_deselect_all);
            assertFalse(((MacroRow) select.entries.get(2)).selected);
            ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.chkTouchPos)).performClick();
            select.findViewById(R.id.btnAdd).performClick();
        });
        assertEquals(2, editor.macroItems.size());
        assertEquals("Y", ((MacroRow) editor.macroItems.get(1)).step.title);

        shadowOf(editor).clickMenuItem(R.id.add);
        clickItem(latestAlert(), 1);
        // Cancel finishes the selection without adding anything.
        answer(editor, MacroSelectActivity.class, select -> select.findViewById(R.id.btnCancel).performClick());
        assertEquals(2, editor.macroItems.size());
    }

    @Test
    public void notificationDialogShowsItsTextAndCancelsItsNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification 5 is posted first so the dialog's effect on it can be checked.
        manager.notify(5, new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_notibar).build());
        // TYPE_NOTIFICATION with NOTI_ID and DIALOG_TEXT extras opens the activity as a message
        // dialog.
        Intent intent = new Intent(app, TouchPosEditDialog.class).putExtra(TouchPosEditDialog.DIALOG_TYPE, TouchPosEditDialog.TYPE_NOTIFICATION)
                .putExtra(TouchPosEditDialog.NOTI_ID, 5).putExtra(TouchPosEditDialog.DIALOG_TEXT, "Macro finished");
        TouchPosEditDialog dialog = Robolectric.buildActivity(TouchPosEditDialog.class, intent).setup().get();
        assertEquals("Macro finished", shadowOf(latestAlert()).getMessage().toString());
        // The notification is already cancelled once the dialog is created, before any button is
        // pressed.
        assertNull(shadowOf(manager).getNotification(5));
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void addDialogShowsTheTouchAndConfirmAppendsIt() {
        write(MACRO);
        // Built directly rather than from an intent; it presets the title Swipe and shows the
        // start and end points.
        TouchPosAddDialog dialog = new TouchPosAddDialog(app, MACRO, 0, 1, 540, 1170, 1, 600, 1200, 80, "");
        dialog.show();
        assertEquals("Swipe", text(dialog.getWindow().getDecorView(), R.id.edtTitle));
        assertEquals("X:540 Y:1170", text(dialog.getWindow().getDecorView(), R.id.tvStart));
        assertEquals("X:600 Y:1200", text(dialog.getWindow().getDecorView(), R.id.tvEnd));
        // Cancel closes the dialog and leaves the file with no step lines.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, new MacroCsvManager(MACRO).extraLines.size());

        dialog = new TouchPosAddDialog(app, MACRO, 0, 1, 140, 260, 1, 520, 980, 80, "");
        dialog.show();
        ((TextView) dialog.findViewById(R.id.edtDelay)).setText("2.5");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        MacroStep added = new MacroStep(MACRO);
        added.fromRow(((String) new MacroCsvManager(MACRO).extraLines.get(0)).split(","));
        assertEquals("Swipe", added.title);
        assertEquals(140, added.startX);
        assertEquals(520, added.endX);
        assertEquals(980, added.endY);
        assertEquals(2.5f, added.delay, 0f);
        assertEquals(0, added.rotation);
    }
}
