package com.fentavo.Setter_Getter;

/**
 * Answer of the change-password call. Setting_Activity only declares a list of it.
 */
public class ChangePassword_pozo {
}
