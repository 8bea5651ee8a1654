package com.fentavo.home.search.activities.adapter;

/**
 * An age group choice of the filters. FiltersActivity only declares a list of it; the age groups
 * it shows are FilterOption items.
 */
public class Age {
}
