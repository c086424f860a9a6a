/*
 * Single-method callback that receives the clicked view.
 */
package com.welrovio.TouchMacro;

import android.view.View;

interface ViewClickListener {
  void onClick(View target);
}
