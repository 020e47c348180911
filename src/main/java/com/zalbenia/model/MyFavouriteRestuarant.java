package com.zalbenia.model;

/**
 * One favourite restaurant entry. It uses the same fields and accessors as Restaurant.
 */
public class MyFavouriteRestuarant extends Restaurant {
}
