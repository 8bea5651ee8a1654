/*
 * Callback contract that receives a permission request's code, names and grant results.
 */
package com.fentavo.views;

public interface OnRequestPermissionsResult{
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
