/*
 * Shows the user's favourite coupons near the current location in a list, loaded page by page from
 * a web service and filtered from a search box in the action bar. onCreateView builds the list and
 * adapter over the shared myfavoritecoupon list. It then calls webServiceCall, which reads the
 * location and, when both coordinates exist, calls getfavouriteCoupon to request currentPage. The
 * response handler replaces the list on page 1 and appends to it on later pages, then refreshes
 * the adapter. Each stop of scrolling raises currentPage and repeats the call, and a tap on a
 * coupon is forwarded to the host activity.
 */
package com.zalbenia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalbenia.FeedMeApp;
import com.zalbenia.R;
import com.zalbenia.adapter.FavouriteCouponAdapter;
import com.zalbenia.interfaceclass.FragmentChange;
import com.zalbenia.model.MyFavouriteCoupon;
import com.zalbenia.model.UserDetail;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.GPSTrackerLD;
import com.zalbenia.widget.MyProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own adapter click listener, so taps on a coupon arrive at onFavCouponClickEvent.
 */
public class FavouriteCouponsFragment extends SherlockFragment implements FavouriteCouponAdapter.MyFavcouponClickListner {
	public ListView favourite_coupon;
	public ArrayList<MyFavouriteCoupon> myfavoritecoupon;
	public MyProgressDialog pDialog;
	public FavouriteCouponAdapter.MyFavcouponClickListner mCouponClickListner;
	/**
	 * Last coordinates read from GPSTrackerLD; a null in either one means no usable reading, which
	 * blocks the request and brings up the toast.
	 */
	public Double latitude = null, longitude = null;
	public FragmentChange fragListner;
	public GPSTrackerLD gps;
	public TextView no_data;
	public EditText editText;
	public FavouriteCouponAdapter mFavouriteCouponAdapter;
	/**
	 * tag_json_obj is the tag handed to the application's request queue along with each request.
	 */
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
	/**
	 * Page number sent with each request; page 1 makes the response replace the list, higher pages
	 * append to it.
	 */
	public int currentPage = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentChange, or this cast throws ClassCastException
		// when the fragment attaches.
		fragListner = (FragmentChange) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset on every view rebuild, so the first response again replaces the list instead of
		// adding to it.
		currentPage = 1;
		View v = inflater.inflate(R.layout.favourite_fragment_coupon, container, false);
		setHasOptionsMenu(true);
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		mCouponClickListner = this;
		init(v);
		// The list and adapter exist before the first request goes out, so the response handler
		// has a place to put results.
		myfavoritecoupon = new ArrayList<MyFavouriteCoupon>();
		mFavouriteCouponAdapter = new FavouriteCouponAdapter(getActivity().getApplicationContext(), myfavoritecoupon,
				mCouponClickListner);
		favourite_coupon.setAdapter(mFavouriteCouponAdapter);
		webServiceCall();
		favourite_coupon.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, move to the next page and request it, so one swipe asks
				// for one page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					currentPage = currentPage + 1;
					webServiceCall();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item = menu.add("Search");
		item.setIcon(R.drawable.search);
		// Kept visible in the action bar, with the action view collapsing back to the icon when
		// closed.
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		item.setActionView(R.layout.layout_search);
		// The root view of layout_search must be an EditText for this cast to succeed.
		editText = (EditText) item.getActionView();

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change re-filters the adapter with the whole current text, not only the
				// typed characters.
				mFavouriteCouponAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the search box passes an empty query to the adapter's filter.
				if (!hasFocus) {
					mFavouriteCouponAdapter.getFilter().filter("");
				}
			}
		});
		item.setActionView(editText);
	}

	private void webServiceCall() {

		gps = new GPSTrackerLD(getActivity());
		// The request is sent only with a location fix; without one only the toast appears.
		if (gps != null) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			if (latitude != null && longitude != null)
				getfavouriteCoupon();
		}

		if (latitude == null || longitude == null) {
			CommonClass.toastMessage("latitude OR longitude is not proper!", getActivity().getApplicationContext());
		}
	}

	private void init(View v) {
		favourite_coupon = (ListView) v.findViewById(R.id.favourite_coupon);
		no_data = (TextView) v.findViewById(R.id.no_data);

	}

	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Shows the dialog, builds the URL from currentPage, the stored coordinates, a fixed distance
	 * of 25 and the saved user id, then queues an asynchronous GET. The dialog is hidden again in
	 * both the response and the error handler.
	 */
	public void getfavouriteCoupon() {
		showProgressDialog();
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.myFavouriteCoupon + "?" + Constants.PAGE_NO + "=" + currentPage + "&" + Constants.LAT + "="
				+ latitude + "&" + Constants.LNG + "=" + longitude + "&" + Constants.DISTANCE + "=" + "25&"
				+ Constants.USER_ID + "=" + user_id;
		System.out.println("url==>" + url);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("resd" + response.toString());
				try {
					Boolean Status = response.getBoolean("status");
					// A false status shows the empty-data label and leaves the list as it was.
					if (Status) {
						JSONArray coupon_array = response.getJSONArray("results");
						// An empty results array changes neither the list nor the label, so a page
						// past the last one keeps the coupons already shown.
						if (coupon_array.length() != 0) {
							// Only page 1 clears first: 10 coupons on page 1 followed by 10 on
							// page 2 leaves 20 in the list.
							if (currentPage == 1) {
								myfavoritecoupon.clear();
							}
							for (int i = 0; i < coupon_array.length(); i++) {
								JSONObject coupon_array_obj = coupon_array.getJSONObject(i);
								MyFavouriteCoupon coupon_res = new MyFavouriteCoupon();
								coupon_res.setCoupon_id(coupon_array_obj.getString("coupon_id"));
								coupon_res.setCoupon_name(coupon_array_obj.getString("coupon_name"));
								coupon_res.setRestaurant_name(coupon_array_obj.getString("restaurant_name"));
								coupon_res.setRestaurant_distance(coupon_array_obj.getString("distance"));
								coupon_res.setRestaurant_coupon_image(coupon_array_obj.getString("coupon_image"));
								coupon_res.setRestaurant_item_price(coupon_array_obj.getString("floatprice"));
								coupon_res.setFood_type(coupon_array_obj.getString("food_type"));
								// The food name is filled from the same coupon_name field as the
								// coupon name.
								coupon_res.setFood_name(coupon_array_obj.getString("coupon_name"));
								coupon_res.setCoupon_total_likes_percentage(coupon_array_obj
										.getString("coupon_total_likes_percentage"));
								myfavoritecoupon.add(coupon_res);
							}
							mFavouriteCouponAdapter.notifyDataSetChanged();
							hideProgressDialog();
							if (myfavoritecoupon.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
							} else {
								no_data.setVisibility(View.GONE);
							}
						}
					} else {
						no_data.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// Any missing or mistyped field ends parsing here and shows the empty-data
					// label.
					no_data.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				// Runs after every parsing outcome, so the dialog also closes when the status is
				// false or parsing fails.
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("", "Error: " + error.getMessage());
				// Network or server failures show the empty-data label; coupons loaded earlier
				// stay in the list.
				no_data.setVisibility(View.VISIBLE);
				hideProgressDialog();
			}
		}) {
		};

		// Queued on the application-wide request queue from FeedMeApp under tag_json_obj.
		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	@Override
	public void onFavCouponClickEvent(String coupon_id, String distance, String restaurant_name) {
		// Passes the tapped coupon's id, distance and restaurant name on to the host activity
		// through FragmentChange.
		fragListner.onMyFavCouponClick(coupon_id, distance, restaurant_name);

	}
}
