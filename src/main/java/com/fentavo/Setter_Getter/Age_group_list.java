/*
 * Holds one age group's label and numeric id; the label starts as "", so reading it before any set
 * gives "" rather than null.
 */
package com.fentavo.Setter_Getter;

/**
 * An age group a community serves.
 */
public class Age_group_list {

    private String AgeGroup = "";
    private int AgeGroupId;

    public String getAgeGroup() {
        return AgeGroup;
    }

    public void setAgeGroup(String AgeGroup) {
        this.AgeGroup = AgeGroup;
    }

    public void setAgeGroupId(int AgeGroupId) {
        this.AgeGroupId = AgeGroupId;
    }
}
