package com.fentavo.Setter_Getter;

/**
 * A community category of the Category tab; LogoPath holds the full image address.
 */
public class Category_list {

    private String CategoryName = "";
    private int CategoryId;
    private String LogoPath = "";

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getLogoPath() {
        return LogoPath;
    }

    public void setLogoPath(String LogoPath) {
        this.LogoPath = LogoPath;
    }
}
