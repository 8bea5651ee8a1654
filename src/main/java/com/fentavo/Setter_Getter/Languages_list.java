/*
 * Holds one language's name and its id, both as text; each starts as "", so a getter before any
 * set returns "" rather than null.
 */
package com.fentavo.Setter_Getter;

/**
 * A language a community serves in.
 */
public class Languages_list {

    private String Language = "";
    private String LanguageId = "";

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public void setLanguageId(String LanguageId) {
        this.LanguageId = LanguageId;
    }
}
