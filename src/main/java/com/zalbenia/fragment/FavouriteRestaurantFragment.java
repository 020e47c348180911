/*
 * Shows the user's favourite restaurants near the current location in a grid, loaded page by page
 * from a web service and filtered from an action-bar search box. onCreateView resets the page and
 * calls webServiceCall. When both coordinates exist, webServiceCall calls getRestaurants to queue
 * a GET request, and the grid's list and adapter are created right after that call. The response
 * handler replaces the shared myFavouriteRestuarant list on page 1 and appends to it on later
 * pages before refreshing the adapter. Each stop of scrolling raises currentPage and loads the
 * next page, and taps on a restaurant are passed to the host activity.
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
import android.widget.GridView;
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
import com.zalbenia.adapter.FavouriteRestaurantAdapter;
import com.zalbenia.interfaceclass.FragmentChange;
import com.zalbenia.model.MyFavouriteRestuarant;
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
 * Registers itself as the adapter's click listener, so restaurant taps arrive at
 * onrestaurantClickEvent.
 */
public class FavouriteRestaurantFragment extends SherlockFragment implements FavouriteRestaurantAdapter.FavRestaurantClickListner {
	public GridView favourite_restaurant;
	public ArrayList<MyFavouriteRestuarant> myFavouriteRestuarant;
	public FavouriteRestaurantAdapter mFavouriteRestaurantAdapter;
	public MyProgressDialog pDialog;
	public FavouriteRestaurantAdapter.FavRestaurantClickListner mRestaurantClickListner;
	/**
	 * Null in either coordinate means no location reading, in which case no request is sent.
	 */
	public Double latitude = null, longitude = null;
	public FragmentChange fragListner;
	public GPSTrackerLD gps;
	public TextView no_data;
	public EditText editText;
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
	/**
	 * Page sent with each request; page 1 replaces the grid's data, higher pages add to it.
	 */
	public int currentPage = 1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentChange, or this cast throws ClassCastException
		// on attach.
		fragListner = (FragmentChange) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Back to page 1 on every view rebuild, so the next response starts the grid over.
		currentPage = 1;
		View v = inflater.inflate(R.layout.favourite_fragment_restaurant, container, false);
		setHasOptionsMenu(true);
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		mRestaurantClickListner = this;
		init(v);
		// The request is queued here, while the list and adapter that its response handler fills
		// are assigned just below.
		webServiceCall();
		myFavouriteRestuarant = new ArrayList<MyFavouriteRestuarant>();
		mFavouriteRestaurantAdapter = new FavouriteRestaurantAdapter(getActivity(), myFavouriteRestuarant,
				mRestaurantClickListner);
		favourite_restaurant.setAdapter(mFavouriteRestaurantAdapter);
		favourite_restaurant.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, move to the next page and request it, so one gesture
				// loads one page.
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
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		item.setActionView(R.layout.layout_search);
		// The search layout's root view must be an EditText, or this cast fails.
		editText = (EditText) item.getActionView();

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit re-filters the grid's adapter with the full current text.
				mFavouriteRestaurantAdapter.getFilter().filter(s);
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
				if (!hasFocus) {
					// When focus leaves the search box, the adapter's filter receives an empty
					// query.
					mFavouriteRestaurantAdapter.getFilter().filter("");
				}
			}
		});
		item.setActionView(editText);
	}

	/**
	 * Creates a new tracker on each call; the request and the toast are exclusive, so exactly one
	 * of them happens per call.
	 */
	private void webServiceCall() {

		gps = new GPSTrackerLD(getActivity());

		latitude = gps.getLatitude();
		longitude = gps.getLongitude();
		if (latitude != null && longitude != null) {
			getRestaurants();
		} else {
			CommonClass.toastMessage("latitude OR longitude is not proper!", getActivity().getApplicationContext());
		}

	}

	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	private void init(View v) {
		favourite_restaurant = (GridView) v.findViewById(R.id.favourite_restaurant);
		no_data = (TextView) v.findViewById(R.id.no_data);

	}

	/**
	 * Shows the dialog, builds the URL from currentPage, the coordinates and the saved user id (no
	 * distance parameter here), and queues an asynchronous GET whose handlers hide the dialog
	 * again.
	 */
	private void getRestaurants() {
		showProgressDialog();
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.myFavouriteRestuarant + "?"+ Constants.PAGE_NO + "=" + currentPage + "&" + Constants.LAT + "=" + latitude + "&" + Constants.LNG + "="
				+ longitude + "&" + Constants.USER_ID + "=" + user_id;
		System.out.println("url==>" + url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("responce" + response.toString());
						try {
							Boolean Status = response.getBoolean("status");
							// A false status shows the empty-data label without touching the list.
							if (Status == true) {

								// Restaurants are read from the "result" key of the response.
								JSONArray res_array = response.getJSONArray("result");

								// An empty array leaves both the list and the label unchanged, so
								// scrolling past the last page keeps what is shown.
								if (res_array.length() != 0) {
									// Only page 1 clears first: 8 restaurants on page 1 and 8 on
									// page 2 give 16 entries in the grid.
									if (currentPage == 1) {
										myFavouriteRestuarant.clear();
									}
									for (int i = 0; i < res_array.length(); i++) {
										JSONObject res_array_obj = res_array.getJSONObject(i);
										MyFavouriteRestuarant res_model = new MyFavouriteRestuarant();
										// The restaurant id comes from each result's res_id field.
										res_model.setRestaurant_id(res_array_obj.getString("res_id"));
										res_model.setRestaurant_name(res_array_obj.getString("restaurant_name"));
										res_model.setRestaurant_image(res_array_obj.getString("restaurant_image"));
										res_model.setGlutton_food_availability(res_array_obj
												.getString("glutton_food_availability"));
										res_model.setVegetarian_food_availability(res_array_obj
												.getString("vegetarian_food_availability"));
										res_model.setRestaurant_menu_availability(res_array_obj
												.getString("restaurant_menu_availability"));
										res_model.setDistance(res_array_obj.getString("distance"));
										myFavouriteRestuarant.add(res_model);
									}
									mFavouriteRestaurantAdapter.notifyDataSetChanged();
									hideProgressDialog();
									if (myFavouriteRestuarant.size() == 0) {
										no_data.setVisibility(View.VISIBLE);
									} else {
										no_data.setVisibility(View.GONE);
									}
								}

							} else {
								no_data.setVisibility(View.VISIBLE);
							}
							// Closes the dialog on both the success path and the false-status
							// path.
							hideProgressDialog();

						} catch (JSONException e) {
							// A missing or mistyped field stops parsing, shows the empty-data
							// label and closes the dialog.
							no_data.setVisibility(View.VISIBLE);
							hideProgressDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						VolleyLog.d("", "Error: " + error.getMessage());

						// hide the progress dialog
						no_data.setVisibility(View.VISIBLE);
						hideProgressDialog();
					}
				}) {
		};

		// Added to FeedMeApp's shared request queue under tag_json_obj.
		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	@Override
	public void onrestaurantClickEvent(String restaurant_id, String distance) {
		// Forwards the tapped restaurant's id and distance to the host activity through
		// FragmentChange.
		fragListner.onMyFavrestaurantClick(restaurant_id, distance);
	}
}
