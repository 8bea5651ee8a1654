package com.fentavo.Setter_Getter;

/**
 * One community of the user's favourites: the fields of a search result, Miles left unset.
 */
public class Fav_Community_list extends Community_list {
}
