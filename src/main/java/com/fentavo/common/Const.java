package com.fentavo.common;

/**
 * Addresses of the backend and shared messages. Every address hangs on BASE_URL, taken from the
 * system property "fentavo.backend"; its default is the backend stand-in on this machine.
 */
public class Const {

    /** Always ends with "/", as Retrofit's base URL must. */
    public static final String BASE_URL = withSlash(System.getProperty("fentavo.backend", "http://127.0.0.1:8089/"));

    public static final String SIGNUP = BASE_URL + "api/signup";
    public static final String LOGIN = BASE_URL + "api/login";
    public static final String FORGET_PASS = BASE_URL + "api/forgetpassword";
    public static final String VERIFY = BASE_URL + "api/verify";
    public static final String COMMON_DATA = BASE_URL + "api/commondata";
    public static final String COMMUNITY_LIST = BASE_URL + "api/communitylist";
    public static final String COMMUNITY_DETAIL_LIST = BASE_URL + "api/communitydetail";
    public static final String ADD_FAV_COMMUNITY = BASE_URL + "api/addfav";
    public static final String FAV_COMMUNITY = BASE_URL + "api/favlist";
    public static final String SHARE_COMMUNITY = BASE_URL + "api/share";
    public static final String COMMUNITY_RATTING = BASE_URL + "api/rating";
    public static final String REVIEW_LIST = BASE_URL + "api/reviews";
    public static final String URL_Profile = BASE_URL + "api/profile";
    /** The caller appends the user id. */
    public static final String URL_Profile_Pic = BASE_URL + "api/profilepic/";
    public static final String CHANGE_PASS = BASE_URL + "api/changepassword";
    public static final String LOGOUT = BASE_URL + "api/logout";
    public static final String REFER_COMMINITY = BASE_URL + "api/refer";

    /** Profile pictures; the stored file name is appended. */
    public static final String IMAGE_BASE_URL = BASE_URL + "uploads/";
    /** Community logos and gallery images; the stored path is appended. */
    public static final String IMAGE_BASE_URL_COMMUNITY = BASE_URL + "images/";
    /** Shared link of one community; the community id is appended. */
    public static final String URL_COMMUNITY_LINK = BASE_URL + "community/";
    public static final String APP_LINK = BASE_URL + "app";

    public static final String NoInternet = "No internet connection";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
