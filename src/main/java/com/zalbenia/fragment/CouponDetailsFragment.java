/*
 * Shows one coupon's details and lets the signed-in user vote on it, mark it as a favourite, share
 * it and navigate to the restaurant. onCreateView reads the coupon id, distance and restaurant
 * name from the arguments and binds the views in init. getCouponDetails then fetches the coupon
 * with a Volley GET and builds one RestaurantCouponDetails and a WeekDay list. setVlaue copies
 * these into the views and into fields (like_dislike, fav, res_id, coordinates, image URL) that
 * the click handlers read later. callLike and addFavouriteCall send GET requests, disable their
 * buttons while pending, and update the icons only when the response status is true.
 */
package com.zalbenia.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.zalbenia.FeedMeApp;
import com.zalbenia.R;
import com.zalbenia.adapter.WeekDaydapter;
import com.zalbenia.model.RestaurantCouponDetails;
import com.zalbenia.model.UserDetail;
import com.zalbenia.model.WeekDay;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.GPSTrackerLD;
import com.zalbenia.utils.Utility;
import com.zalbenia.widget.MyProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailsFragment extends SherlockFragment {
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
	public TextView TextViewPrice, food_type, coupon_name, option, restaurant_name_txt, valid_from_txt, valid_to_txt, about_special_txt, distance, special_per;
	private UiLifecycleHelper uiHelper;
	public ImageView like, dislike, coupon_image, fav_rate, res_fav, veg_res, share, gmap;
	public WeekDaydapter weekAdapter;
	public ListView weekday;
	public Double latitude = null, longitude = null;
	Animation animFadein_left, animFadein_right;
	
	/**
	 * Filled by getCouponDetails and handed to weekAdapter in init; on each successful load it is
	 * cleared and refilled in place rather than replaced.
	 */
	public ArrayList<WeekDay> week_day_list = new ArrayList<WeekDay>();
	LinearLayout llRating;
	public ProgressBar process_state;
	ImageLoader image;
	String coupon_name_share, coupon_image_share;
	public String coupon_total_likes_percentage_json, off_day_json,
			valid_from_txt_json, valid_to_txt_json, week_day_json,
			total_user_like_json, total_user_dislike_json, res_id,
			like_dislike_json, coupon_id, coupon_favourites_json,
			restaurant_name,distance_det,point2_latitude,point2_longitude,point1_lat,point1_lng;
	public boolean state_fav = false, state_res_fav = false;
	/**
	 * like_dislike holds this user's vote code ("0", "1", "-1", or the cleared codes "2" and "-2")
	 * and decides what the next like or dislike tap sends. fav holds the value the next favourite
	 * tap sends, which is the opposite of the current state: a coupon loaded as favourite ("1")
	 * sets fav to "0".
	 */
	public String like_dislike = "0", fav = "0";
	private MyProgressDialog pDialog;
	/**
	 * getCouponDetails adds at most one entry; setVlaue and publishFeedDialog loop over the list,
	 * so for the fields they set the last entry would win.
	 */
	ArrayList<RestaurantCouponDetails> res_coupon_details = new ArrayList<RestaurantCouponDetails>();
	GPSTrackerLD gps;
	ImageLoaderConfiguration config;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_coupondetails, container,
				false);
		// The Facebook UI helper is created with no session callback and started with the saved
		// state before any view work.
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		uiHelper.onCreate(savedInstanceState);
		generateKey();
		// The arguments must be read before init, which writes distance_det and restaurant_name
		// into their text views; without a bundle both stay null and the distance label shows
		// "null KM".
		Bundle b = this.getArguments();
		if (b != null) {
			coupon_id = b.getString("coupon_id");
			distance_det = b.getString("distance");
			restaurant_name = b.getString("restaurant_name");
		}
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext()).build();
		
		image = ImageLoader.getInstance();
		optionsloader = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image)
				.showImageOnFail(R.drawable.image).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// init binds the views first because the response handler of getCouponDetails writes into
		// them through setVlaue, and the listeners below are attached to views found there.
		init(v);
		getCouponDetails();
		fav_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFavouriteCall(fav);
			}
		});
		like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any of these codes counts as no current like and sends "1"; when already liked,
				// the tap sends "2", which setUilike draws with both hands unlit. A code outside
				// the five listed makes no call.
				if (like_dislike.equals("0") || like_dislike.equals("2")||like_dislike.equals("-2")||like_dislike.equals("-1")) {
					callLike("1");

				} else if (like_dislike.equals("1")) {
					callLike("2");
				}
			}
		});

		dislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From these codes the tap sends "-1"; when already disliked, or for any unlisted
				// code, it sends "-2", which setUilike draws like the neutral state.
				if (like_dislike.equals("0") || like_dislike.equals("-2")||like_dislike.equals("1")||like_dislike.equals("2")) {
					callLike("-1");

				} else {
					callLike("-2");
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from building or showing the feed dialog becomes a toast instead
				// of escaping the click handler.
				try {
					publishFeedDialog();
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Please Share after sometime.", Toast.LENGTH_LONG).show();
				}
			}
		});	
		gmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The start point comes from the device location and the destination from the
					// restaurant coordinates set by setVlaue. Before the details load,
					// point2_latitude is null, the equals call throws, and the empty catch makes
					// the tap do nothing.
					gps = new GPSTrackerLD(getActivity());
					if(gps==null){
						point1_lat = "23.708381";
						point1_lng = "72.534162";
					}else{
						 point1_lat=String.valueOf(gps.getLatitude());
						 point1_lng=String.valueOf(gps.getLongitude());
					}
					// Empty coordinates skip navigation. The explicit component sends the maps URL
					// straight to the Google Maps activity; if that activity is absent,
					// startActivity throws and the catch swallows it.
					if(!point2_latitude.equals("") && !point2_longitude.equals("")){
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
							      Uri.parse("http://maps.google.com/maps?saddr="+point1_lat+","+point1_lng+"&daddr="+point2_latitude+","+point2_longitude));
							intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
							startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		});
		return v;
	}

	/**
	 * Logs, at debug level, the Base64 of a SHA digest of each signing certificate of the
	 * "com.zalbenia" package. It changes no state, and a missing package or algorithm is only
	 * logged.
	 */
	void generateKey() {
		Log.e("generateKey", "generateKey");
		try {

			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					"com.zalbenia",PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA");

				md.update(signature.toByteArray());

				Log.d("aer",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));

			}

		} catch (PackageManager.NameNotFoundException e) {

			Log.e("Error", e.getMessage());

		} catch (NoSuchAlgorithmException e) {

			Log.e("Error", e.getMessage());

		}
	}

	/**
	 * Opens one Facebook feed dialog per entry in res_coupon_details, so none before the details
	 * load and one afterwards. The caption reads "<coupon> of <restaurant>", and the picture is
	 * the coupon image URL kept by setVlaue, sent as the text "null" if it was never set.
	 */
	private void publishFeedDialog() {
		if (res_coupon_details != null) {
			for (int i = 0; i < res_coupon_details.size(); i++) {
				Bundle params = new Bundle();
				params.putString("name", getString(R.string.app_name));
				params.putString("caption", res_coupon_details.get(i).getCoupon_name() + " of "+ restaurant_name);
				params.putString("description",res_coupon_details.get(i).getAbout_special_txt());
				params.putString("picture","" + coupon_image_share);

				WebDialog.Builder s = new WebDialog.Builder(getActivity(),"YOUR_FACEBOOK_APP_ID", "feed", params);

				WebDialog feedDialog = s.build();
				feedDialog.show();
			}
		}

	}
	DisplayImageOptions optionsloader;

	/**
	 * Sends the vote code like_point for the current user and coupon as query parameters of a GET.
	 * like_dislike changes only when status is true, so after a rejected or failed request the old
	 * code remains and the next tap repeats the same choice.
	 */
	protected void callLike(final String like_point) {
		showProgressDialog();
		// Both buttons stay disabled until the server answers or the request fails.
		dislike.setEnabled(false);
		like.setEnabled(false);
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.coupon_like + "?" + Constants.USER_ID + "="
				+ user_id + "&" + Constants.COUPON_ID + "=" + coupon_id + "&"
				+ Constants.like + "=" + like_point;
		System.out.println("url==>" + url);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							Boolean Status = response
									.getBoolean("status");
							if (Status) {
								// The sent code becomes the new state before setUilike redraws;
								// the percentage is refreshed from result so the bar and label
								// match the server.
								like_dislike = like_point;
								JSONObject res_responce = response.getJSONObject("result");
								if(res_responce!=null){
									String messages = res_responce.getString("message");
									coupon_total_likes_percentage_json = res_responce.getString("coupon_total_likes_percentage");
									Utility.toast(messages,FeedMeApp.getInstance());
								}
								setUilike();
							} else {
								String messages = response.getJSONObject("result").getString("message");
								Utility.toast(messages,FeedMeApp.getInstance());
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Re-enabling after the try also covers a JSONException during parsing, so the
					// buttons are unlocked whenever an answer arrives.
					dislike.setEnabled(true);
					like.setEnabled(true);
					hideProgressDialog();
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("", "Error: " + error.getMessage());
					dislike.setEnabled(true);
					like.setEnabled(true);
					hideProgressDialog();
				}
			}) {

		};

		// tag_json_obj tags the request in the app-wide queue reached through FeedMeApp.
		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Maps like_dislike to icons: "1" lights the up hand, "-1" lights the down hand, and "0", "2",
	 * "-2" or any other code leave both hands unlit.
	 */
	protected void setUilike() {
		if (like_dislike.equals("0")) {

			like.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);

		} else if (like_dislike.equals("1")) {

			like.setImageResource(R.drawable.hand_up);
			dislike.setImageResource(R.drawable.hand_down_lite);

		} else if (like_dislike.equals("-1")) {

			like.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down);

		} else {

			like.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);

		}
		// coupon_total_likes_percentage_json must be an integer string such as "75"; a value like
		// "75.5" or null makes Integer.parseInt throw NumberFormatException, which the caller's
		// JSONException handler does not catch.
		process_state.setProgress(Integer.parseInt(coupon_total_likes_percentage_json));
		special_per.setText("Special working " + coupon_total_likes_percentage_json + " %");
		dislike.setEnabled(true);
		like.setEnabled(true);
	}

	/**
	 * Runs after a successful favourite request that sent fav. If fav "1" was sent, the filled
	 * heart is drawn and fav flips to "0" for the next tap; if "0" was sent, the empty heart is
	 * drawn and fav goes back to "1".
	 */
	protected void setfavUi() {
		if(fav.equals("1")){
			fav_rate.setBackgroundResource(R.drawable.heart);
		}else{
			fav_rate.setBackgroundResource(R.drawable.heart_dis);
		}
		if(fav.equals("1")){
			fav = "0";
		}else{
			fav = "1";
		}
		fav_rate.setEnabled(true);
	}

	/**
	 * Copies each loaded coupon into the views and into the fields the click handlers rely on:
	 * coordinates for the map button, the image URL for sharing, res_id for the favourite call,
	 * fav, and the vote icons. It sets the like icons directly but not like_dislike, which
	 * getCouponDetails sets itself.
	 */
	private void setVlaue() {
		if (res_coupon_details != null) {
			for (int i = 0; i < res_coupon_details.size(); i++) {
				point2_latitude = res_coupon_details.get(i).getRes_lat();
				point2_longitude = res_coupon_details.get(i).getRes_long();
				special_per.setText("Special working "+ res_coupon_details.get(i).getCoupon_total_likes_percentage()+ " %");
				coupon_name.setText(res_coupon_details.get(i).getCoupon_name());
				coupon_image_share = res_coupon_details.get(i).getCoupon_image();
				TextViewPrice.setText(	"$" + res_coupon_details.get(i).getCoupon_price());
				food_type.setText("Food Type: "+ res_coupon_details.get(i).getFood_type());
				option.setText("Dine Type: " + res_coupon_details.get(i).getOptions());
				
				about_special_txt.setText(res_coupon_details.get(i).getAbout_special_txt());
				valid_from_txt.setText("Valid from: "+ res_coupon_details.get(i).getValid_from());
				valid_to_txt.setText("Valid to: "+ res_coupon_details.get(i).getValid_to());
				res_id = res_coupon_details.get(i).getRestaurant_id();
				// The rating row is shown only for "1"; any other value hides it.
				if(res_coupon_details.get(i).getCustomer_rate_allowed().equals("1")){
					llRating.setVisibility(View.VISIBLE);
				}else{
					llRating.setVisibility(View.GONE);
				}
				// fav is stored inverted, as the value the next tap will send.
				if (res_coupon_details.get(i).getCoupon_favourites().equals("1")) {
					fav_rate.setBackgroundResource(R.drawable.heart);
					fav = "0";
				} else {
					fav_rate.setBackgroundResource(R.drawable.heart_dis);
					fav = "1";
				}
				if (res_coupon_details.get(i).getRestaurant_favourites().equals("1")) {
					res_fav.setBackgroundResource(R.drawable.heart);
					state_res_fav = true;
				} else {
					res_fav.setBackgroundResource(R.drawable.heart_dis);
					state_res_fav = false;
				}
				if (res_coupon_details.get(i).getLike_dislike().equals("0")) {
					like.setImageResource(R.drawable.hand_up_lite);
					dislike.setImageResource(R.drawable.hand_down_lite);
				} else if (res_coupon_details.get(i).getLike_dislike().equals("1")) {
					like.setImageResource(R.drawable.hand_up);
					dislike.setImageResource(R.drawable.hand_down_lite);
				} else if (res_coupon_details.get(i).getLike_dislike().equals("-1")) {
					like.setImageResource(R.drawable.hand_up_lite);
					dislike.setImageResource(R.drawable.hand_down);
				} else {
					like.setImageResource(R.drawable.hand_up_lite);
					dislike.setImageResource(R.drawable.hand_down_lite);
				}
				image.displayImage(res_coupon_details.get(i).getCoupon_image(),coupon_image, optionsloader);
				// The same integer precondition as in setUilike applies; a non-integer percentage
				// throws NumberFormatException here.
				process_state.setProgress(Integer.parseInt(res_coupon_details.get(i).getCoupon_total_likes_percentage()));
				if (week_day_list == null) {
					System.out.println("week_day_list");
				}
				if (res_coupon_details.get(i).getVegetarian_food_availability().equals("1")) {
					veg_res.setImageResource(R.drawable.big_veg);
				} else {
					veg_res.setImageResource(R.drawable.big_nonveg);
				}
				// getCouponDetails refilled week_day_list in place before this call, so the
				// adapter only needs to be told that the data changed.
				weekAdapter.notifyDataSetChanged();
			}
		}
	}

	private void init(View v) {
		gmap = (ImageView) v.findViewById(R.id.gmap);
		special_per = (TextView) v.findViewById(R.id.special_per);
		TextViewPrice = (TextView) v.findViewById(R.id.TextViewPrice);
		food_type = (TextView) v.findViewById(R.id.food_type);
		coupon_name = (TextView) v.findViewById(R.id.coupon_name);
		option = (TextView) v.findViewById(R.id.dine_type);
		valid_from_txt = (TextView) v.findViewById(R.id.valid_from_txt);
		valid_to_txt = (TextView) v.findViewById(R.id.valid_to_txt);
		distance = (TextView) v.findViewById(R.id.distance);
		llRating = (LinearLayout)v.findViewById(R.id.llRating);
		about_special_txt = (TextView) v.findViewById(R.id.about_special_txt);
		fav_rate = (ImageView) v.findViewById(R.id.fav_rate);
		res_fav = (ImageView) v.findViewById(R.id.res_fav);
		coupon_image = (ImageView) v.findViewById(R.id.coupon_image);
		like = (ImageView) v.findViewById(R.id.like);
		dislike = (ImageView) v.findViewById(R.id.dislike);
		veg_res = (ImageView) v.findViewById(R.id.veg_res);
		share = (ImageView) v.findViewById(R.id.share);
		weekday = (ListView) v.findViewById(R.id.weekday);
		process_state = (ProgressBar) v.findViewById(R.id.process_state);
		restaurant_name_txt = (TextView)v.findViewById(R.id.restaurant_name);
		distance.setText(distance_det+" KM");
		restaurant_name_txt.setText(restaurant_name);
		// The adapter receives week_day_list itself; later code clears and adds to this same list
		// and never assigns a new one.
		weekAdapter = new WeekDaydapter(getActivity().getApplicationContext(),week_day_list, getActivity());
		weekday.setAdapter(weekAdapter);
	}

	/**
	 * The isShowing checks let several requests share one dialog without showing it twice;
	 * whichever request finishes first hides it, even if another is still pending.
	 */
	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		// dismiss() detaches the dialog's window; the next showProgressDialog shows it again.
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Fetches the coupon by coupon_id and user id, rebuilds res_coupon_details and week_day_list
	 * from "result", sets like_dislike and calls setVlaue. A false status changes nothing. A
	 * JSONException midway can leave both lists cleared or partly filled, and the dialog is hidden
	 * in every case.
	 */
	private void getCouponDetails() {
		showProgressDialog();
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();

		String url = Constants.coupon_detailsUrl + "?" + Constants.COUPON_ID
				+ "=" + coupon_id + "&" + Constants.USER_ID + "=" + user_id;
		System.out.println("Url:" + url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							Boolean Status = response
									.getBoolean("status");
							if (Status) {
								res_coupon_details.clear();
								week_day_list.clear();
								JSONObject coupon_array = response
										.getJSONObject("result");

								RestaurantCouponDetails coupon_res = new RestaurantCouponDetails();
								coupon_res.setCoupon_favourites(coupon_array.getString("coupon_favourites"));
								coupon_res.setRes_lat(coupon_array.getString("res_lat"));
								coupon_res.setRes_long(coupon_array.getString("res_lng"));
								coupon_res.setCoupon_image(coupon_array.getString("coupon_image"));
								coupon_res.setVegetarian_food_availability(coupon_array.getString("coupon_vegetarian_food_availability"));
								coupon_res.setCoupon_total_likes_percentage(coupon_array.getString("coupon_total_likes_percentage"));
								coupon_res.setValid_from(coupon_array.getString("valid_from"));
								coupon_res.setCoupon_name(coupon_array.getString("coupon_name"));
								coupon_res.setCoupon_price(coupon_array.getString("coupon_price"));
								coupon_res.setValid_to(coupon_array.getString("valid_to"));
								// Options are joined with "-": ["Dine in","Take away"] becomes
								// "Dine in-Take away-" and then loses the trailing dash. An empty
								// array yields "", and the trim below is skipped.
								JSONArray option_json = coupon_array.getJSONArray("options");
								String food_type_value = "";
								for (int i = 0; i < option_json.length(); i++) {
									food_type_value = food_type_value
											+ option_json.get(i) + "-";
								}
								// drop the trailing separator
								if (food_type_value.length() > 0) {
									food_type_value = food_type_value.substring(0,
											food_type_value.length() - 1);
								}
								coupon_res.setOptions(food_type_value);
								coupon_res.setLike_dislike(coupon_array
										.getString("like_dislike"));
								// getString on an array field returns its JSON text, so the raw
								// week-day array is stored here as a string, while the parsed days
								// go into week_day_list below.
								coupon_res.setRestaurant_week_days(coupon_array
										.getString("restaurant_week_days"));
								coupon_res.setTotal_user_like("0");
								coupon_res.setTotal_user_dislike("0");
								coupon_res.setRestaurant_id(coupon_array
										.getString("restaurant_id"));
								coupon_res.setRestaurant_favourites(coupon_array
										.getString("restaurant_favourites"));
								coupon_res.setAbout_special_txt(coupon_array
										.getString("about_coupon"));
								coupon_res.setCustomer_rate_allowed(coupon_array
										.getString("customer_rate_allowed"));
								// Commas become " - ", so "Veg,Chinese" reads "Veg - Chinese".
								String food_type = coupon_array
										.getString("food_type").replaceAll(",",
												" - ");
								coupon_res.setFood_type(food_type);

								// This local shadows the week_day_json field, which stays
								// unchanged. Each element needs day_name, from and to; a missing
								// key throws JSONException and ends the parse.
								JSONArray week_day_json = coupon_array
										.getJSONArray("restaurant_week_days");
								if (week_day_json != null) {
									if (week_day_json.length() != 0) {
										for (int i = 0; i < week_day_json
												.length(); i++) {
											JSONObject week_day_list_obj = week_day_json
													.getJSONObject(i);
											week_day_list
													.add(new WeekDay(
															week_day_list_obj
																	.getString("day_name"),
															week_day_list_obj
																	.getString("from"),
															week_day_list_obj
																	.getString("to")));
										}
									}
								}
								like_dislike = coupon_array
										.getString("like_dislike");
								coupon_res.setCoupon_image(coupon_array.getString("coupon_image"));
								res_coupon_details.add(coupon_res);
								setVlaue();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						hideProgressDialog();
					}
				}) {

		};

		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Sends like, which the favourite listener fills from fav, together with the coupon, the user
	 * and res_id. res_id comes from setVlaue, so before the details load it is sent as "null". The
	 * heart is redrawn and fav flipped through setfavUi only when status is true.
	 */
	public void addFavouriteCall(String like) {
		showProgressDialog();
		// Re-enabled once the server answers or the request fails.
		fav_rate.setEnabled(false);
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();

		String url = Constants.favourite_Status_Coupon + "?"
				+ Constants.COUPON_ID + "=" + coupon_id + "&"
				+ Constants.USER_ID + "=" + user_id + "&" + "res_id" + "="
				+ res_id + "&" + "like" + "=" + like;

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							Boolean Status = response.getBoolean("status");
							if (Status) {
								// Here result is a plain message string, unlike callLike, where it
								// is an object.
								String coupon_like_messsage = response.getString("result");
								if(response!=null){
									Utility.toast(coupon_like_messsage, FeedMeApp.getInstance());
								}
								setfavUi();
							} else {
								String coupon_like_messsage = response.getString("result");
								Utility.toast(coupon_like_messsage, FeedMeApp.getInstance());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						fav_rate.setEnabled(true);
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						fav_rate.setEnabled(true);
						hideProgressDialog();
					}
				}) {

		};

		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	private class DownloadImageTask extends AsyncTask {
		String final_share_url;
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try{
				   Intent shareIntent = new Intent();
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    shareIntent.setAction(Intent.ACTION_SEND);
				    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "coupon_name_share");
				    // Add data to the intent, the receiving app will decide  
				    // what to do with it.  
				    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + final_share_url) );  
				    shareIntent.setType("image/*");  
				    // Any failure here, including a detached fragment whose getActivity() returns
				    // null, is printed rather than thrown.
				    getActivity().startActivity(Intent.createChooser(shareIntent, "Restaurants Coupon Details"));
				}catch(Exception e){
				   e.printStackTrace();
				}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				URL imageURL = new URL(coupon_image_share);
				HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				Bitmap notificationBitmap = BitmapFactory.decodeStream(inputStream);
				final_share_url = Utility.getOutputMediaFile("feed_",notificationBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
