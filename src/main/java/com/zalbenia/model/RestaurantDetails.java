/*
 * Bundles what is kept for one restaurant: descriptive and status strings, an address split into
 * parts, a phone number, and three lists for coupons, gallery entries and menu entries. The only
 * constructor takes all twenty-two values at once and assigns each to its field. The getters and
 * setters after it then read or replace single fields without checks.
 */
package com.zalbenia.model;

import java.util.ArrayList;

public class RestaurantDetails {

	/**
	 * Status values such as like, res_like_dislike_status, restaurant_favourite and
	 * vegetarian_food_availability are strings, not booleans, so any test on them must compare
	 * text.
	 */
	public String restaurants_name, restaurants_image,vegetarian_food_availability, like, total_user_like,
			special_per_txt,customer_rate_allowed,restaurant_detail,total_user_dislike,res_like_dislike_status,
			res_food_type,restaurant_favourite,options;

	/**
	 * Held as given by the constructor or setter, not copied, so changes made through the returned
	 * list alter this object's list; it is null if null was passed.
	 */
	public ArrayList<Coupon> couponList;

	public ArrayList<String> galleryList;

	public ArrayList<String> menuList;
	
	
	/**
	 * The address parts are stored separately, and nothing here joins them into one line.
	 */
	public String address,city,state,country,postcode;

	public String  restaurant_phone;

	
	
	/**
	 * The parameters are positional and mostly String, in an order unlike the field declarations
	 * (for example, restaurant_phone, restaurant_detail and special_per_txt come after postcode),
	 * so swapping two string arguments still compiles but stores the values under the wrong
	 * fields.
	 */
	public RestaurantDetails(String restaurants_name,
			String restaurants_image, String like, String total_user_like,
			String total_user_dislike, ArrayList<Coupon> couponList,
			ArrayList<String> galleryList, ArrayList<String> menuList,
			String res_food_type, String restaurant_favourite, String options,
			String address, String city, String state, String country,
			String postcode,String restaurant_phone,String restaurant_detail,String special_per_txt,String customer_rate_allowed,
			String res_like_dislike_status,String vegetarian_food_availability) {
		// Explicit call to Object's constructor; the assignments below give each of the twenty-two
		// fields its matching argument.
		super();
		this.restaurants_name = restaurants_name;
		this.restaurants_image = restaurants_image;
		this.like = like;
		this.total_user_like = total_user_like;
		this.total_user_dislike = total_user_dislike;
		this.couponList = couponList;
		this.galleryList = galleryList;
		this.menuList = menuList;
		this.res_food_type = res_food_type;
		this.restaurant_favourite = restaurant_favourite;
		this.options = options;
		this.address = address;
		this.city = city;
		this.state = state;
		this.country = country;
		this.postcode = postcode;
		this.restaurant_phone=restaurant_phone;
		this.res_like_dislike_status=res_like_dislike_status;
		this.special_per_txt=special_per_txt;
		this.customer_rate_allowed=customer_rate_allowed;
		this.restaurant_detail=restaurant_detail;
		this.vegetarian_food_availability=vegetarian_food_availability;
	}

	public String getVegetarian_food_availability() {
		return vegetarian_food_availability;
	}

	public void setVegetarian_food_availability(String vegetarian_food_availability) {
		this.vegetarian_food_availability = vegetarian_food_availability;
	}

	public String getRestaurants_name() {
		return restaurants_name;
	}

	public void setRestaurants_name(String restaurants_name) {
		this.restaurants_name = restaurants_name;
	}

	public String getRestaurants_image() {
		return restaurants_image;
	}

	public void setRestaurants_image(String restaurants_image) {
		this.restaurants_image = restaurants_image;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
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

	

	

	/**
	 * Returns the stored list itself, so callers that add or remove coupons change this object;
	 * the same holds for getGalleryList and getMenuList.
	 */
	public ArrayList<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<Coupon> couponList) {
		this.couponList = couponList;
	}

	public ArrayList<String> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(ArrayList<String> galleryList) {
		this.galleryList = galleryList;
	}

	public ArrayList<String> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<String> menuList) {
		this.menuList = menuList;
	}

	

	public String getRestaurant_favourite() {
		return restaurant_favourite;
	}

	public void setRestaurant_favourite(String restaurant_favourite) {
		this.restaurant_favourite = restaurant_favourite;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getRes_food_type() {
		return res_food_type;
	}

	public void setRes_food_type(String res_food_type) {
		this.res_food_type = res_food_type;
	}

	/**
	 * The phone number is a string as supplied; no format is checked.
	 */
	public String getRestaurant_phone() {
		return restaurant_phone;
	}

	public void setRestaurant_phone(String restaurant_phone) {
		this.restaurant_phone = restaurant_phone;
	}

	public String getRestaurant_detail() {
		return restaurant_detail;
	}

	public void setRestaurant_detail(String restaurant_detail) {
		this.restaurant_detail = restaurant_detail;
	}

	public String getSpecial_per_txt() {
		return special_per_txt;
	}

	public void setSpecial_per_txt(String special_per_txt) {
		this.special_per_txt = special_per_txt;
	}

	public String getCustomer_rate_allowed() {
		return customer_rate_allowed;
	}

	public void setCustomer_rate_allowed(String customer_rate_allowed) {
		this.customer_rate_allowed = customer_rate_allowed;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * res_like_dislike_status is kept apart from like and from the total_user_like and
	 * total_user_dislike counts; nothing here keeps them in step.
	 */
	public String getRes_like_dislike_status() {
		return res_like_dislike_status;
	}

	public void setRes_like_dislike_status(String res_like_dislike_status) {
		this.res_like_dislike_status = res_like_dislike_status;
	}
	
}
