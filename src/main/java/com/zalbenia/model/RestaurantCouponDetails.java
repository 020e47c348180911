/*
 * Holds the details of a single coupon as twenty string fields, each with one getter and one
 * setter. Nothing is parsed or checked, so the price, validity dates, like counts, likes
 * percentage and restaurant coordinates all stay as text, and any field not set stays null.
 */
package com.zalbenia.model;

public class RestaurantCouponDetails {
	/**
	 * The fields are public, so direct assignment skips the setters; because the setters do
	 * nothing beyond assignment, either route leaves the object in the same state.
	 */
	public String coupon_price,coupon_image,restaurant_favourites, coupon_name,restaurant_id, coupon_favourites,
			   coupon_total_likes_percentage, valid_from,valid_to, options,
			like_dislike,  restaurant_week_days,total_user_like,total_user_dislike,about_special_txt,food_type,
			customer_rate_allowed,vegetarian_food_availability,res_lat,res_long;

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getCoupon_image() {
		return coupon_image;
	}

	public void setCoupon_image(String coupon_image) {
		this.coupon_image = coupon_image;
	}

	public String getRestaurant_favourites() {
		return restaurant_favourites;
	}

	public void setRestaurant_favourites(String restaurant_favourites) {
		this.restaurant_favourites = restaurant_favourites;
	}
	
	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getCoupon_favourites() {
		return coupon_favourites;
	}

	public void setCoupon_favourites(String coupon_favourites) {
		this.coupon_favourites = coupon_favourites;
	}

	public String getCoupon_total_likes_percentage() {
		return coupon_total_likes_percentage;
	}

	public void setCoupon_total_likes_percentage(
			String coupon_total_likes_percentage) {
		this.coupon_total_likes_percentage = coupon_total_likes_percentage;
	}

	

	/**
	 * valid_from and valid_to are stored exactly as given; comparing or formatting them as dates
	 * has to happen in the caller after parsing.
	 */
	public String getValid_from() {
		return valid_from;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	public String getValid_to() {
		return valid_to;
	}

	public void setValid_to(String valid_to) {
		this.valid_to = valid_to;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * like_dislike is separate from the total_user_like and total_user_dislike counts, and this
	 * class does not keep them consistent with each other.
	 */
	public String getLike_dislike() {
		return like_dislike;
	}

	public void setLike_dislike(String like_dislike) {
		this.like_dislike = like_dislike;
	}

	public String getRestaurant_week_days() {
		return restaurant_week_days;
	}

	public void setRestaurant_week_days(String restaurant_week_days) {
		this.restaurant_week_days = restaurant_week_days;
	}

	public String getTotal_user_like() {
		return total_user_like;
	}

	public void setTotal_user_like(String total_user_like) {
		this.total_user_like = total_user_like;
	}

	public String getTotal_user_dislike() {
		return total_user_dislike;
	}

	public void setTotal_user_dislike(String total_user_dislike) {
		this.total_user_dislike = total_user_dislike;
	}

	public String getAbout_special_txt() {
		return about_special_txt;
	}

	public void setAbout_special_txt(String about_special_txt) {
		this.about_special_txt = about_special_txt;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getFood_type() {
		return food_type;
	}

	public void setFood_type(String food_type) {
		this.food_type = food_type;
	}

	/**
	 * customer_rate_allowed is a string rather than a boolean, so any on/off check depends on the
	 * text the caller stored.
	 */
	public String getCustomer_rate_allowed() {
		return customer_rate_allowed;
	}

	public void setCustomer_rate_allowed(String customer_rate_allowed) {
		this.customer_rate_allowed = customer_rate_allowed;
	}

	public String getVegetarian_food_availability() {
		return vegetarian_food_availability;
	}

	public void setVegetarian_food_availability(String vegetarian_food_availability) {
		this.vegetarian_food_availability = vegetarian_food_availability;
	}

	/**
	 * The coordinates are strings, so a caller building a map position must convert res_lat and
	 * res_long to numbers, for example with Double.parseDouble, and handle null or non-numeric
	 * text.
	 */
	public String getRes_lat() {
		return res_lat;
	}

	public void setRes_lat(String res_lat) {
		this.res_lat = res_lat;
	}

	public String getRes_long() {
		return res_long;
	}

	public void setRes_long(String res_long) {
		this.res_long = res_long;
	}

}
