/*
 * Wraps one private SharedPreferences file and a single Editor made in the constructor and reused
 * by every setter. Each setter writes one key and commits at once, so the value is on disk when
 * the setter returns and a later instance reads it; storing several keys costs one write each.
 * Keys are the literal texts given here, so changing a key's text stops reading values already
 * stored.
 */
package com.fentavo.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data and a few flags, kept in one SharedPreferences file. Each name has a
 * get_X()/set_X(value) pair. Strings default to "" and are never returned as null; user_login
 * and move are ints defaulting to 0.
 */
public class Shaved_shared_preferences {

    /**
     * The file name shared by every instance; changing it loses all stored values, and user_login
     * falls back to 0.
     */
    private static final String PREF_NAME = "fentavo_preferences";

    private final SharedPreferences sharedPreferences;
    /**
     * One Editor held for the object's whole life; since each put is followed by a commit, no
     * change is left pending between calls.
     */
    private final SharedPreferences.Editor editor;

    public Shaved_shared_preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    private String getString(String key) {
        String value = sharedPreferences.getString(key, "");
        // The default "" covers a missing key; the null check is a second guard, so callers can
        // use equals on the result without a null test.
        return value == null ? "" : value;
    }

    private void putString(String key, String value) {
        // null is stored as "", so a get after set(null) returns "" and the key counts as present.
        editor.putString(key, value == null ? "" : value);
        // commit() writes synchronously on the calling thread, unlike apply(), so a setter called
        // on the main thread waits for the disk.
        editor.commit();
    }

    /** 1 once the user logged in with "remember me" ticked; 0 sends the next launch to StartUpActivity. */
    public int get_user_login() {
        // Read with getInt, so this key must only ever be written as an int; a String stored under
        // it would make getInt throw ClassCastException.
        return sharedPreferences.getInt("user_login", 0);
    }

    public void set_user_login(int user_login) {
        editor.putInt("user_login", user_login);
        editor.commit();
    }

    /** 1 asks the home screen to open on the Favorites tab once; 0 opens Search. */
    public int get_move() {
        return sharedPreferences.getInt("move", 0);
    }

    public void set_move(int move) {
        editor.putInt("move", move);
        editor.commit();
    }

    /**
     * Remember is text, kept apart from the int user_login flag; nothing here keeps the two in
     * step.
     */
    public String get_Remember() {
        return getString("Remember");
    }

    public void set_Remember(String Remember) {
        putString("Remember", Remember);
    }

    public String get_Email() {
        return getString("Email");
    }

    public void set_Email(String Email) {
        putString("Email", Email);
    }

    public String get_Password() {
        return getString("Password");
    }

    public void set_Password(String Password) {
        putString("Password", Password);
    }

    public String get_FirstName() {
        return getString("FirstName");
    }

    public void set_FirstName(String FirstName) {
        putString("FirstName", FirstName);
    }

    public String get_MName() {
        return getString("MName");
    }

    public void set_MName(String MName) {
        putString("MName", MName);
    }

    public String get_LastName() {
        return getString("LastName");
    }

    public void set_LastName(String LastName) {
        putString("LastName", LastName);
    }

    public String get_MobileNumber() {
        return getString("MobileNumber");
    }

    public void set_MobileNumber(String MobileNumber) {
        putString("MobileNumber", MobileNumber);
    }

    public String get_CountryId() {
        return getString("CountryId");
    }

    public void set_CountryId(String CountryId) {
        // Country and state ids are kept as text, so a numeric id from the server has to be turned
        // into a string before it is stored.
        putString("CountryId", CountryId);
    }

    public String get_StateId() {
        return getString("StateId");
    }

    public void set_StateId(String StateId) {
        putString("StateId", StateId);
    }

    public String get_CityName() {
        return getString("CityName");
    }

    public void set_CityName(String CityName) {
        putString("CityName", CityName);
    }

    public String get_AddressLine1() {
        return getString("AddressLine1");
    }

    public void set_AddressLine1(String AddressLine1) {
        putString("AddressLine1", AddressLine1);
    }

    public String get_AddressLine2() {
        return getString("AddressLine2");
    }

    public void set_AddressLine2(String AddressLine2) {
        putString("AddressLine2", AddressLine2);
    }

    public String get_Zipcode() {
        return getString("Zipcode");
    }

    public void set_Zipcode(String Zipcode) {
        putString("Zipcode", Zipcode);
    }

    /**
     * Token and user id are stored and returned exactly as given; this class neither encrypts nor
     * decrypts them.
     */
    public String get_EncryptedSessionToken() {
        return getString("EncryptedSessionToken");
    }

    public void set_EncryptedSessionToken(String EncryptedSessionToken) {
        putString("EncryptedSessionToken", EncryptedSessionToken);
    }

    public String get_EncryptedUserId() {
        return getString("EncryptedUserId");
    }

    public void set_EncryptedUserId(String EncryptedUserId) {
        putString("EncryptedUserId", EncryptedUserId);
    }

    /**
     * The three notify flags are text, so whatever form the caller stores, such as "1" or "true",
     * must be compared in that same form when read.
     */
    public String get_IsHeadlineNotify() {
        return getString("IsHeadlineNotify");
    }

    public void set_IsHeadlineNotify(String IsHeadlineNotify) {
        putString("IsHeadlineNotify", IsHeadlineNotify);
    }

    public String get_IsNewsNotify() {
        return getString("IsNewsNotify");
    }

    public void set_IsNewsNotify(String IsNewsNotify) {
        putString("IsNewsNotify", IsNewsNotify);
    }

    public String get_IsEventNotify() {
        return getString("IsEventNotify");
    }

    public void set_IsEventNotify(String IsEventNotify) {
        putString("IsEventNotify", IsEventNotify);
    }

    /**
     * Skip and IsSkip are separate keys with separate values; setting one leaves the other as it
     * was.
     */
    public String get_Skip() {
        return getString("Skip");
    }

    public void set_Skip(String Skip) {
        putString("Skip", Skip);
    }

    public String get_IsSkip() {
        return getString("IsSkip");
    }

    public void set_IsSkip(String IsSkip) {
        putString("IsSkip", IsSkip);
    }

    public String get_ISDCode() {
        return getString("ISDCode");
    }

    public void set_ISDCode(String ISDCode) {
        putString("ISDCode", ISDCode);
    }

    public String get_IsEmailVerified() {
        return getString("IsEmailVerified");
    }

    public void set_IsEmailVerified(String IsEmailVerified) {
        putString("IsEmailVerified", IsEmailVerified);
    }

    /**
     * Birth month and day name are stored as separate texts, with no check that they form a real
     * date.
     */
    public String get_BirthMonth() {
        return getString("BirthMonth");
    }

    public void set_BirthMonth(String BirthMonth) {
        putString("BirthMonth", BirthMonth);
    }

    public String get_BirthDayName() {
        return getString("BirthDayName");
    }

    public void set_BirthDayName(String BirthDayName) {
        putString("BirthDayName", BirthDayName);
    }

    /**
     * The key is spelled "Accupation"; a reader must use exactly this spelling to find the value.
     */
    public void set_Accupation(String Accupation) {
        putString("Accupation", Accupation);
    }

    public void set_Employer(String Employer) {
        putString("Employer", Employer);
    }

    public String get_AddressId() {
        return getString("AddressId");
    }

    public void set_AddressId(String AddressId) {
        putString("AddressId", AddressId);
    }

    /**
     * Latitude and Longitude are text and read "" before the first set, which does not parse as a
     * number.
     */
    public String get_Latitude() {
        return getString("Latitude");
    }

    public void set_Latitude(String Latitude) {
        putString("Latitude", Latitude);
    }

    public String get_Longitude() {
        return getString("Longitude");
    }

    public void set_Longitude(String Longitude) {
        putString("Longitude", Longitude);
    }

    public String get_Profile() {
        return getString("Profile");
    }

    public void set_Profile(String Profile) {
        putString("Profile", Profile);
    }

    public String get_PROFESSION() {
        return getString("PROFESSION");
    }

    public void set_PROFESSION(String PROFESSION) {
        putString("PROFESSION", PROFESSION);
    }
}
