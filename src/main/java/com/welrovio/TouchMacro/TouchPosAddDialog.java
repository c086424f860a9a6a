/*
 * Dialog for adding a new touch step: the constructor records the step's values, and onCreate
 * shows the action name for the type, the start and end points and a delay field. The confirm
 * button is handed to MacroSaveClickListener and cancel to DialogDismissListener, each constructed
 * with this dialog.
 */
package com.welrovio.TouchMacro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TouchPosAddDialog extends Dialog {
    /**
     * Stored as passed; onCreate reads type and the four coordinates.
     */
    int startX;
    String title;
    int endX;
    int type;
    int delay;
    int index;
    int startY;
    int waitTime;
    int endY;
    String imagePath;
    public TouchPosAddDialog(Context context, String title, int index, int delay, int sx, int sy, int type, int ex, int ey, int waitTime, String imagePath) {
        // The translucent, title-less theme lets the screen underneath show through.
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
        this.title=title;
        this.delay=delay;
        this.index=index;
        this.startX=sx;
        this.startY=sy;
        this.type=type;
        this.endX=ex;
        this.endY=ey;
        this.waitTime=waitTime;
        this.imagePath=imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_pos_add_dlg);

        // touch type: 0 = tap, 1 = swipe, 2 = press
        if(type==TouchMacroService.MODE_TAP){
            TextView tv = (TextView) this.findViewById(R.id.edtTitle);
            tv.setText("Tap");
        }
        else if(type==TouchMacroService.MODE_SWIPE){
            TextView tv = (TextView) this.findViewById(R.id.edtTitle);
            tv.setText("Swipe");
        }
        else if(type==TouchMacroService.MODE_PRESS){
            TextView tv = (TextView) this.findViewById(R.id.edtTitle);
            tv.setText("Press");
        }
        // Start and end are shown for every type, e.g. sx 100, sy 200 gives "X:100 Y:200"; a type
        // matching none of the three modes leaves edtTitle with the layout's text.
        TextView tv = (TextView) this.findViewById(R.id.tvStart);
        tv.setText("X:"+startX+" Y:"+startY);

        tv = (TextView) this.findViewById(R.id.tvEnd);
        tv.setText("X:"+endX+" Y:"+endY);

        EditText etv = (EditText) this.findViewById(R.id.edtDelay);
        // The delay field is prefilled with 5 and can be edited before confirming.
        etv.setText("5");

        Button btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
        Button btnCancel = (Button) this.findViewById(R.id.btnCancel);

        btnConfirm.setOnClickListener(new MacroSaveClickListener(this));
        btnCancel.setOnClickListener(new DialogDismissListener(this));
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        super.setOnCancelListener(cancelListener);
    }
}
