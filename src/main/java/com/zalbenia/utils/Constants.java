/*
 * Holds global static settings: web service endpoint URLs, request parameter names, preference
 * keys and a few numeric defaults. Every endpoint is built by plain string concatenation onto
 * baseUrl during class initialisation. The fields are mutable and not final, so a later change to
 * baseUrl does not update any URL already built.
 */
package com.zalbenia.utils;

public class Constants {

	/**
	 * The base can be overridden by the system property feedme.baseUrl, which must be set before
	 * this class first loads. The value must end with "/", because the file names below are
	 * appended directly.
	 */
	public static String baseUrl = System.getProperty("feedme.baseUrl", "http://api.example/wp-content/themes/app/webservice/");

	public static String loginUrl = baseUrl + "feedme_login.php";
	public static String registrationUrl = baseUrl + "feedme_registration.php";
	public static String forgotpasswordUrl = baseUrl
			+ "feedme_forgot_password.php";

	public static String restaurants_listingUrl = baseUrl
			+ "feedme_restaurants.php";
	public static String coupon_listingUrl = baseUrl + "feedme_coupon.php";
	public static String coupon_detailsUrl = baseUrl
			+ "feedme_coupon_detail.php";
	public static String restaurants_detailsUrl = baseUrl
			+ "feedme_restaurants_detail.php";
	public static String googlerestaurants_detailsUrl = baseUrl
			+ "open_search.php";

	public static String myFavouriteCoupon= baseUrl+"my_favourite_coupon.php";
	public static String myFavouriteRestuarant= baseUrl+"my_favourite_restaurants.php";
	public static String coupon_like= baseUrl+"coupon_like_dislike.php";
	public static String restaurant_like_dislike= baseUrl+"restaurant_like_dislike.php";
	public static String favourite_Status_Coupon= baseUrl+"coupon_favourites.php";
	public static String favourite_Status_Restaurant= baseUrl+"restaurant_favourites.php";
	public static String update_profile= baseUrl+"feedme_update_user.php";
	
	public static String event_listingUrl = baseUrl + "events_listing.php";
	
	//Listing Filter Variables
	public static String restaurant_filterUrl = baseUrl
			+ "restaurant_filter_variables.php";
	
	/**
	 * These are parameter names sent with requests to the endpoints above. RESTAURANT_ID and
	 * RES_ID are separate keys with different text.
	 */
	public static String PAGE_NO = "page";
	public static String PAGE_TOKEN = "page_token";
	public static String LAT = "lat";
	public static String LNG = "lng";
	public static String DISTANCE = "distance";
	public static String COUPON_ID = "coupon_id";
	public static String USER_ID = "user_id";
	public static String RESTAURANT_ID = "restaurant_id";
	public static String RES_ID = "res_id";
	public static String like = "like_dislike";
	public static String CURRENT_PASS = "current_password";
	public static String NEW_PASSWORD = "password";
	
	/**
	 * PREFS_NAME names a preferences file separate from CommonClass's "userpref". The keys that
	 * follow are stored under it.
	 */
	public static String PREFS_NAME = "feedme";
	public static String PREFS_BREAKFAST = "breakfast";
	public static String PREFS_LUNCH = "lunch";
	public static String PREFS_DINNER = "dinner";
	public static String PREFS_GLUNTON_FREE = "glutan_free";
	public static String PREFS_VEG_FREE = "veg_free";
	public static String PREFS_TAKEOUT = "takeout";
	public static String PREFS_DELIVERY = "deli_very";
	public static String PREFS_FRIST_LAUNCH = "fr";
	/**
	 * This timeout value is shared by any code that reads it.
	 */
	public static int socketTimeout = 30000;

	public static String firstfilter = "firstfilter";
	/**
	 * This mutable static starts empty and is shared by all callers in the process.
	 */
	public static String Uemailid = "";
	/**
	 * This default price bound for the range bar is a single integer, 500.
	 */
	public static int rangebar_price = 500;
	


}
