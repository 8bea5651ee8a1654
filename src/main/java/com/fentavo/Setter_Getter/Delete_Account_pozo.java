package com.fentavo.Setter_Getter;

/**
 * Answer of the delete-account call, filled by Gson from its JSON keys. Edit_Profile_Activity
 * reads the fields directly; ReturnCode "1" means deleted.
 */
public class Delete_Account_pozo {

    public String ReturnCode;
    public String ReturnMessage;
}
