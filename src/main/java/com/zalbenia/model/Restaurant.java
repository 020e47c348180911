/*
 * A mutable record for one restaurant. Each getter returns its public field and each setter
 * overwrites it, with no checks or conversion, so a direct field write is read back the same way
 * through the getter. MyFavouriteRestuarant reuses all of it by extending this class.
 */
package com.zalbenia.model;

import java.util.ArrayList;

/**
 * Holds one restaurant in a restaurant grid. Every value is kept as the String received, and the
 * availability flags are "1" when available.
 */
public class Restaurant {

	/**
	 * Every field starts null and nothing here fills it, so a getter returns null until its setter
	 * or a direct write has run.
	 */
	public String restaurant_id, restaurant_name, restaurant_image, glutton_food_availability,
			vegetarian_food_availability, restaurant_menu_availability, distance, latitude, longitude;

	/**
	 * The list is stored and returned by reference, and it is null until set.
	 */
	public ArrayList<String> option_type;

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public String getRestaurant_image() {
		return restaurant_image;
	}

	public void setRestaurant_image(String restaurant_image) {
		this.restaurant_image = restaurant_image;
	}

	/**
	 * Returned as stored, so a caller testing availability must compare strings, since "1" is
	 * never turned into a boolean here.
	 */
	public String getGlutton_food_availability() {
		return glutton_food_availability;
	}

	public void setGlutton_food_availability(String glutton_food_availability) {
		this.glutton_food_availability = glutton_food_availability;
	}

	public String getVegetarian_food_availability() {
		return vegetarian_food_availability;
	}

	public void setVegetarian_food_availability(String vegetarian_food_availability) {
		this.vegetarian_food_availability = vegetarian_food_availability;
	}

	public String getRestaurant_menu_availability() {
		return restaurant_menu_availability;
	}

	public void setRestaurant_menu_availability(String restaurant_menu_availability) {
		this.restaurant_menu_availability = restaurant_menu_availability;
	}

	/**
	 * Kept as text, so comparing two distances compares characters, not numbers: "10" sorts before
	 * "9".
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<String> getOption_type() {
		return option_type;
	}

	public void setOption_type(ArrayList<String> option_type) {
		this.option_type = option_type;
	}

	/**
	 * A caller needing a number must parse it, for example with Double.parseDouble, which throws
	 * on null or on non-numeric text.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
