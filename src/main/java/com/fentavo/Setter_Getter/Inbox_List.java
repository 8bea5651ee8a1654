/*
 * Carries one inbox message: id, title, body, and publish date and time. All fields start as "",
 * so getters return an empty string for anything the parser never set.
 */
package com.fentavo.Setter_Getter;

/**
 * One message of the inbox.
 */
public class Inbox_List {

    private String MessageId = "";
    private String Title = "";
    private String Content = "";
    /**
     * Date and time are separate texts kept exactly as received; no format is parsed or checked
     * here.
     */
    private String PublishedDate = "";
    private String PublishedTime = "";
    private String IsDonate = "";

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String MessageId) {
        this.MessageId = MessageId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getPublishedDate() {
        return PublishedDate;
    }

    public void setPublishedDate(String PublishedDate) {
        this.PublishedDate = PublishedDate;
    }

    public String getPublishedTime() {
        return PublishedTime;
    }

    public void setPublishedTime(String PublishedTime) {
        this.PublishedTime = PublishedTime;
    }

    public void setIsDonate(String IsDonate) {
        this.IsDonate = IsDonate;
    }
}
