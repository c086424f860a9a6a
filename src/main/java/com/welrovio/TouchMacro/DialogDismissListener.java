/*
 * Click handler that closes the TouchPosAddDialog it was built with, whichever view fired the
 * click.
 */
package com.welrovio.TouchMacro;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    DialogDismissListener(TouchPosAddDialog dialog)
    {    this.dialog = dialog;    }
    final TouchPosAddDialog dialog;
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
