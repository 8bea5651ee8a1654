/*
 * Carries one community from the search answer as text fields with getter and setter pairs: id,
 * name, logo path, two phone numbers, map position, rating, distance, city, state and opening
 * hours. Every field starts as "", so a field the parser never sets reads back empty rather than
 * null; a setter given null stores null. Fav_Community_list reuses all of it by extending this
 * class.
 */
package com.fentavo.Setter_Getter;

/**
 * One community of the search results.
 */
public class Community_list {

    private String CommunityId = "";
    private String CommunityName = "";
    private String LogoPath = "";
    private String MobileNumber = "";
    private String LandlineTollFeeNo = "";
    /**
     * Latitude and Longitude are strings, not numbers, so code that plots or measures with them
     * must parse them first; "" will not parse.
     */
    private String Latitude = "";
    private String Longitude = "";
    /**
     * Rating is kept as text, so a value such as "4.5" and an empty one both pass through
     * unchanged.
     */
    private String Rating = "";
    private String Miles = "";
    private String CityName = "";
    private String StateName = "";
    /**
     * Timing is one free-text value, not a parsed range of hours.
     */
    private String Timing = "";

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String CommunityId) {
        this.CommunityId = CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public String getLogoPath() {
        return LogoPath;
    }

    public void setLogoPath(String LogoPath) {
        this.LogoPath = LogoPath;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    public String getLandlineTollFeeNo() {
        return LandlineTollFeeNo;
    }

    public void setLandlineTollFeeNo(String LandlineTollFeeNo) {
        this.LandlineTollFeeNo = LandlineTollFeeNo;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String Rating) {
        this.Rating = Rating;
    }

    public String getMiles() {
        return Miles;
    }

    public void setMiles(String Miles) {
        this.Miles = Miles;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getTiming() {
        return Timing;
    }

    public void setTiming(String Timing) {
        this.Timing = Timing;
    }
}
