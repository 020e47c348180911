package com.zalbenia.model;

/**
 * One coupon shown on a restaurant's details screen, with the distance and restaurant name passed
 * on when it is tapped.
 */
public class Coupon {

	public String id, image, special_name, distance, res_name;

	public Coupon(String id, String image, String special_name,
			String distance, String res_name) {
		super();
		this.id = id;
		this.image = image;
		this.special_name = special_name;
		this.distance = distance;
		this.res_name = res_name;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getSpecial_name() {
		return special_name;
	}

	public String getDistance() {
		return distance;
	}

	public String getRes_name() {
		return res_name;
	}

}
