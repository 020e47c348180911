/*
 * Carries one coupon row: string fields for the coupon, its restaurant and its food, plus a list
 * of strings under option_dine_res. Each accessor reads or assigns one field with no checks or
 * conversion, so counts, distance, price and percentages stay as text.
 */
package com.zalbenia.model;

import java.util.ArrayList;

public class RestaurantCoupon {

	/**
	 * Public fields, null until assigned; coupon_vegetarian_food_availability is held as a string,
	 * not a boolean, so its meaning depends on the text the caller stores.
	 */
	public String coupon_vegetarian_food_availability,coupon_name, coupon_id, coupon_total_likes_percentage, restaurant_id, restaurant_name,
			total_user_like,total_user_dislike, restaurant_distance,restaurant_coupon_image, restaurant_item_price, food_type,res_food_type,
			food_name ;
	/**
	 * Null until set; no empty list is created here, so callers must check for null before
	 * iterating.
	 */
	public ArrayList<String> option_dine_res;
	
	
	public ArrayList<String> getOption_dine_res() {
		return option_dine_res;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getOption_dine_res, and the getter hands out that same list.
	 */
	public void setOption_dine_res(ArrayList<String> option_dine_res) {
		this.option_dine_res = option_dine_res;
	}

	public String getCoupon_vegetarian_food_availability() {
		return coupon_vegetarian_food_availability;
	}

	public void setCoupon_vegetarian_food_availability(
			String coupon_vegetarian_food_availability) {
		this.coupon_vegetarian_food_availability = coupon_vegetarian_food_availability;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_total_likes_percentage() {
		return coupon_total_likes_percentage;
	}

	public void setCoupon_total_likes_percentage(
			String coupon_total_likes_percentage) {
		this.coupon_total_likes_percentage = coupon_total_likes_percentage;
	}

	
	/**
	 * As with the other accessors, a null argument is stored and returned unchanged.
	 */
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

	public String getRestaurant_distance() {
		return restaurant_distance;
	}

	public void setRestaurant_distance(String restaurant_distance) {
		this.restaurant_distance = restaurant_distance;
	}

	public String getRestaurant_coupon_image() {
		return restaurant_coupon_image;
	}

	public void setRestaurant_coupon_image(String restaurant_coupon_image) {
		this.restaurant_coupon_image = restaurant_coupon_image;
	}

	public String getRestaurant_item_price() {
		return restaurant_item_price;
	}

	public void setRestaurant_item_price(String restaurant_item_price) {
		this.restaurant_item_price = restaurant_item_price;
	}

	public String getFood_type() {
		return food_type;
	}

	public void setFood_type(String food_type) {
		this.food_type = food_type;
	}

	public String getRes_food_type() {
		return res_food_type;
	}

	public void setRes_food_type(String res_food_type) {
		this.res_food_type = res_food_type;
	}

	public String getFood_name() {
		return food_name;
	}

	public void setFood_name(String food_name) {
		this.food_name = food_name;
	}
	
	
}
