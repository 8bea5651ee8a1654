/*
 * Callback contract that returns a Dialog built for a given id.
 */
package com.fentavo.views;

import android.app.Dialog;

public interface OnCreateDailogInterface {
     Dialog onCreateDialog(int id);
   }
