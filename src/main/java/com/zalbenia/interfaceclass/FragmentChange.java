/*
 * Declares callbacks through which a fragment can pass navigation events (a chosen restaurant,
 * coupon or favourite, a fragment to remove, a back press) to whatever class implements it.
 */
package com.zalbenia.interfaceclass;

import android.support.v4.app.Fragment;

public interface FragmentChange {

	public void OnRestaurantSelected(Fragment f, String res_id, String name);
	  public  void onMyFavCouponClick(String couponId,String distance, String restaurantName);
	 public void removeFragment(Fragment f);
	public void onrestaurantDetailsClick(String restaurantId, String distance);
		public void onBackPress();
		public void onCouponCLick(String couponId,String distance, String restaurantName);
public void onCouponAdCLick(String couponId,String distance, String restaurantName);
public void onMyFavrestaurantClick(String restaurantId, String distance);
}
