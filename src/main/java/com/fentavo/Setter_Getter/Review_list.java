/*
 * Carries one review's text, star rating, creation date and author, all as plain text. Every field
 * starts as "", so an unset field reads back as an empty string rather than null.
 */
package com.fentavo.Setter_Getter;

/**
 * One review of a community.
 */
public class Review_list {

    private String Review = "";
    /**
     * The star rating is text, not a number, so a reader that draws stars has to parse it.
     */
    private String RatingStars = "";
    private String CreateDate = "";
    private String ReviewBy = "";

    public String getReview() {
        return Review;
    }

    public void setReview(String Review) {
        this.Review = Review;
    }

    public String getRatingStars() {
        return RatingStars;
    }

    public void setRatingStars(String RatingStars) {
        this.RatingStars = RatingStars;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getReviewBy() {
        return ReviewBy;
    }

    public void setReviewBy(String ReviewBy) {
        this.ReviewBy = ReviewBy;
    }
}
