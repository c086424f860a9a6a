package com.welrovio.TouchMacro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import app.macro.MacroCsvManager;

/**
 * Lists the macro files: a tap edits one, a long press offers rename and delete, the menu creates
 * one.
 */
public class MacroFileManagerActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {
    static String MACRO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TouchMacro/";
    Context activityContext;
    String[] fileNames = new String[0];
    String selectedFile;

    /**
     * Asks for a name, creates "<name>.txt" with the default header and hands the name on. An
     * existing name is refused.
     */
    static void showCreateFileDialog(final Context context, final MessageListener listener) {
        final EditText input = new EditText(context);
        input.setHint(R.string.enter_file_name);
        new AlertDialog.Builder(context)
                .setTitle(R.string.create_new_file_title)
                .setView(input)
                .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String typed = input.getText().toString();
                        if (typed.length() == 0)
                            return;
                        String name = typed + ".txt";
                        new File(MACRO_DIR).mkdirs();
                        if (new File(MACRO_DIR, name).exists()) {
                            Toast.makeText(context, R.string.same_file_exist, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new MacroCsvManager(name).save();
                        listener.onMessage(name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_file_manager);
        ListView listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshMacroList();
    }

    /**
     * The names of the macro files in MACRO_DIR, sorted; the image folder is left out.
     */
    static String[] listMacroFiles() {
        File[] files = new File(MACRO_DIR).listFiles();
        String[] names = new String[files == null ? 0 : files.length];
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            if (files[i].isFile())
                names[count++] = files[i].getName();
        }
        names = Arrays.copyOf(names, count);
        Arrays.sort(names);
        return names;
    }

    void refreshMacroList() {
        fileNames = listMacroFiles();
        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames));
    }

    void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        file.delete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MacroListActivity.class);
        intent.putExtra("macro_file", fileNames[position]);
        intent.putExtra("macro_name", fileNames[position]);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFile = fileNames[position];
        new AlertDialog.Builder(this)
                .setTitle(selectedFile)
                .setItems(new String[]{getString(R.string.rename_file_title), getString(R.string.delete)}, this)
                .setNegativeButton(R.string.cancel, new FileDialogCancelListener(this))
                .show();
        return true;
    }

    /**
     * The long-press choice: 0 renames, 1 deletes after a question.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            EditText input = new EditText(this);
            input.setText(selectedFile.replace(".txt", ""));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rename_file_title)
                    .setView(input)
                    .setPositiveButton(R.string.confirm_ok, new RenameFileListener(this, input, selectedFile))
                    .setNegativeButton(R.string.cancel, new FileDialogCancelListener(this))
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(selectedFile)
                    .setMessage(R.string.question_delete)
                    .setPositiveButton(R.string.confirm_yes, new DeleteFileListener(this, selectedFile))
                    .setNegativeButton(R.string.confirm_no, new FileDialogCancelListener(this))
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_manager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_file) {
            showCreateFileDialog(this, new MessageListener() {
                @Override
                public void onMessage(String msg) {
                    refreshMacroList();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
