/*
 * Shows nearby coupons in a list and, while the sliding drawer is open, restaurants in a grid,
 * either nearby ones or Top Picks paged by a token. getCoupon, getRestaurants and
 * getGoogleRestaurants fill master lists. Coupons and nearby restaurants then go through
 * ListVeg/RefreshListONShake or gridVeg/RefreshGridONShake, which read checkboxes, saved
 * preferences and slider bounds. RefreshListView or RefreshGridView push the result into an
 * adapter. A shake reruns these filters on the master lists, and the search box filters the
 * visible adapter. The shared flags is_drawer and check_google decide which list and mode the
 * scroll, search and shake handlers act on.
 */
package com.zalbenia.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalbenia.NavigationDrawerActivity;
import com.zalbenia.R;
import com.zalbenia.adapter.GoogleRestaurantAdapter;
import com.zalbenia.adapter.RestaurantAdapter;
import com.zalbenia.adapter.RestaurantCouponAdapter;
import com.zalbenia.interfaceclass.FragmentChange;
import com.zalbenia.model.Restaurant;
import com.zalbenia.model.RestaurantCoupon;
import com.edmodo.rangebar.RangeBar;
import com.zalbenia.rangebarKm.RangeBarKM;
import com.zalbenia.shake.ShakeInterface;
import com.zalbenia.shake.ShakeListener;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.GPSTrackerLD;
import com.zalbenia.utils.Utility;
import io.apptik.widget.MultiSlider;
import com.zalbenia.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends SherlockFragment implements
		RestaurantCouponAdapter.CouponClickListner, RestaurantAdapter.RestaurantClickListner, Animation.AnimationListener,
		NavigationDrawerActivity.Search_menu_item, RangeBarKM.OnRangeBarKmChangeListener, RangeBar.OnRangeBarChangeListener,
		GoogleRestaurantAdapter.GoogleRestaurantClickListner {

	Animation animFadein, animFadein_left,animFadein_right, animFadeout,animright,animleft;
	public ShakeInterface shake_interface;
	public FragmentChange fragListner;
	public ListView listrestaurantcoupon;
	public RestaurantCouponAdapter restaurantCouponAdapter;
	/**
	 * Backing list of the coupon adapter. It is cleared when page 1 loads and appended for later
	 * pages.
	 */
	public ArrayList<RestaurantCoupon> restaurantcoupon;
	EditText editText;
	// Vibration time is 0.5 seconds
	public static final int VIBRATE_LENGTH = 500; // Milliseconds

	/**
	 * Every coupon loaded so far, never filtered. Filters always start from this list, so a shake
	 * or a new page rebuilds the visible list from everything loaded rather than from the last
	 * filtered result.
	 */
	public ArrayList<RestaurantCoupon> restaurantcoupon_shake = new ArrayList<RestaurantCoupon>();

	public Sensor mSensor;
	public SensorManager mSensorManager;

	public Vibrator mVibrator;
	public ShakeListener mShakeListener;

	public CheckBox glutan_one, veg_one, lunch, dinner, break_fast,
			glutan_food, veg_res_one;
	public MultiSlider pricerangebar_sp;
	public MultiSlider pricerangebar_food;

	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";

	public GridView gridrestaurant;

	public RestaurantAdapter restaurantListAdapter;
	public RestaurantAdapter.RestaurantClickListner mRestaurantClickListner;
	public GoogleRestaurantAdapter googleRestaurantAdapter;
	public GoogleRestaurantAdapter.GoogleRestaurantClickListner mGoogleRestaurantClickListner;

	public ArrayList<Restaurant> restaurant_list;
	/**
	 * Every nearby restaurant loaded so far, never filtered; RefreshGridONShake always starts from
	 * this list.
	 */
	public ArrayList<Restaurant> restaurant_list_shake = new ArrayList<Restaurant>();
	
	/**
	 * Top Picks restaurants, appended page by page as page_token advances. The Top Picks adapter
	 * is built on this list and shows it without the veg, dine, distance or gluten filters.
	 */
	public ArrayList<Restaurant> googlerestaurant_list=new ArrayList<Restaurant>();

	public RestaurantCouponAdapter.CouponClickListner couponClickListner;
	public ImageView more_option,arrow_icon;

	public TextView no_data;

	TextView near_tag, near_food_tag, more_option_text, price_min,price_max,miles_min,miles_max;

	public RelativeLayout header;
	
	public RelativeLayout handle_header;
	
	public SlidingDrawer slidingDrawer_header;

	public MyProgressDialog pDialog;

	/**
	 * Current slider bounds that the filter methods compare against: price in dollars (slider max
	 * 50) and distance in km (slider max 500). Both the MultiSlider listeners and the RangeBar
	 * callbacks write them.
	 */
	public int price_leftThumbIndex, price_rightThumbIndex,dis_leftThumbIndex, dis_rightThumbIndex;
	
	TextView shake1,shake2;
	
	/**
	 * Boxed so that null can mean no location fix. webServiceCall sets them, and every later
	 * request URL reuses them.
	 */
	public Double latitude=null,longitude=null;
	
	GPSTrackerLD gps;
	
	/**
	 * True while the sliding drawer is open. Search and shake then act on the restaurant grid
	 * instead of the coupon list.
	 */
	public boolean is_drawer=false;
	
	/**
	 * currentPage pages the coupons and currentPage_r pages the nearby restaurants. Page 1 of
	 * either shows the progress dialog and clears that master list before refilling it.
	 */
	int currentPage = 1,currentPage_r = 1,myLastVisiblePos;
	
	/**
	 * check_google is true while the grid shows Top Picks. callgooglewebservice is true while a
	 * Top Picks request is in flight, so grid scrolling cannot queue a second one.
	 */
	boolean check_google=false,callgooglewebservice=false,isConnected;
	
	/**
	 * Paging token for Top Picks. Empty means the next request is a first page, which shows the
	 * dialog and, in Top Picks mode, clears the lists.
	 */
	public String page_token=""; 

	LinearLayout right_l;
	
	/**
	 * Prices of the latest coupon page that parse as numbers, rebuilt and sorted ascending on each
	 * coupon response.
	 */
	ArrayList<Float> price_r;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentChange, or this cast throws ClassCastException.
		// Coupon and restaurant taps are forwarded through it.
		fragListner = (FragmentChange) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checkbox state is read back from preferences on every resume, so preference values
		// written while this fragment was paused show up. Each pair of gluten boxes shares one
		// key, and so does each pair of veg boxes.
		lunch.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_LUNCH));
		dinner.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_DINNER));
		break_fast.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_BREAKFAST));
		glutan_food.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_GLUNTON_FREE));
		glutan_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_GLUNTON_FREE));
		veg_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_VEG_FREE));
		veg_res_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_VEG_FREE));

		// The listener is registered here and removed in onPause, so shakes are detected only
		// while the fragment is resumed.
		mSensorManager.registerListener(mShakeListener, mSensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mShakeListener);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment instance can outlive its view, so paging and mode flags are reset each time
		// the view is built. Because page_token is empty again, the first drawer open starts Top
		// Picks from its first page.
		currentPage = 1;
		is_drawer=false;
		check_google=false;
		page_token="";
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		View v = inflater.inflate(R.layout.fragment_home_new, container, false);
		setHasOptionsMenu(true);
		// Non-cancelable, and shown only for the first page of each request type.
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		mVibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		mSensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		// setupSensor runs only when an accelerometer exists; otherwise the user sees a toast and
		// no shake listener is built.
		if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			setupSensor();
		} else {
			displaySensorNotFound();
		}

		animFadein = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.fade_in);

		animFadeout = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.fade_out);
		
		animleft = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.slide_in_left);
		animright = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.slide_in_right);
		
		// The fragment itself receives clicks from all three adapters and passes them on to the
		// host activity.
		couponClickListner = this;
		mRestaurantClickListner = this;
		mGoogleRestaurantClickListner=this;
		
		listrestaurantcoupon = (ListView) v
				.findViewById(R.id.restaurant_coupon_view);
		restaurantcoupon = new ArrayList<RestaurantCoupon>();
		restaurantCouponAdapter = new RestaurantCouponAdapter(getActivity(),
				restaurantcoupon, couponClickListner);
		listrestaurantcoupon.setAdapter(restaurantCouponAdapter);

		// For Restaurant

		restaurant_list = new ArrayList<Restaurant>();
		gridrestaurant = (GridView) v.findViewById(R.id.restaurant_grid_view);
		
		restaurantListAdapter = new RestaurantAdapter(getActivity()
				.getApplicationContext(), restaurant_list,
				getActivity(),mRestaurantClickListner);
		gridrestaurant.setAdapter(restaurantListAdapter);
		
		googleRestaurantAdapter=new GoogleRestaurantAdapter(getActivity().getApplicationContext(),
				googlerestaurant_list,mGoogleRestaurantClickListner);
		// This second setAdapter replaces the first, so the grid starts out bound to the Top Picks
		// adapter. The right_l click attaches the nearby adapter later.
		gridrestaurant.setAdapter(googleRestaurantAdapter);

		// This is called before init binds the views, but Volley delivers the response later on
		// the main thread, after onCreateView has returned. The response handler then finds the
		// checkboxes, sliders and no_data already bound.
		webServiceCall(false);

		init(v);

		// Price runs up to $50 and distance up to 500 km. The labels and the stored bounds below
		// are copied from the thumbs once these maxima are set.
		pricerangebar_sp.setMax(50);
		pricerangebar_food.setMax(500);

		price_min.setText("$"+ String.valueOf(pricerangebar_sp.getThumb(0).getValue()));
		price_max.setText("$"+ String.valueOf(pricerangebar_sp.getThumb(1).getValue()));
		
		miles_min.setText(String.valueOf(pricerangebar_food.getThumb(0).getValue())+"KM");
		miles_max.setText(String.valueOf(pricerangebar_food.getThumb(1).getValue())+"KM");
		
		// From here on, the filters read these fields, not the sliders.
		price_leftThumbIndex = pricerangebar_sp.getThumb(0).getValue();
		price_rightThumbIndex = pricerangebar_sp.getThumb(1).getValue();
		
		dis_leftThumbIndex=pricerangebar_food.getThumb(0).getValue();
		dis_rightThumbIndex=pricerangebar_food.getThumb(1).getValue();
		
		// Opening the drawer hides the keyboard and switches to Top Picks mode. It disables the
		// nearby-only controls (distance slider, gluten and veg boxes), hides the coupon list and
		// header, shows the grid, and calls webServiceCall(true) to load Top Picks.
		slidingDrawer_header.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				is_drawer=true;
				check_google=true;
				pricerangebar_food.setEnabled(false);
				glutan_food.setEnabled(false);
				veg_res_one.setEnabled(false);
				more_option.setVisibility(View.GONE);
				more_option_text.setText("More Food");
				near_tag.setText("Top");
				near_food_tag.setText("PICKS");
				arrow_icon.setImageResource(R.drawable.slide_l);
				gridrestaurant.setVisibility(View.VISIBLE);
				header.setVisibility(View.GONE);
				listrestaurantcoupon.setVisibility(View.GONE);
				webServiceCall(true);
			}
		});
		
		
		// Closing the drawer returns to the coupon list. Clearing page_token makes the next open
		// request the first Top Picks page again. A new Top Picks adapter over the same list is
		// bound, so the grid shows Top Picks when it next appears.
		slidingDrawer_header.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				is_drawer=false;
				check_google=false;
				arrow_icon.setImageResource(R.drawable.slide_r);
				gridrestaurant.setVisibility(View.GONE);
				listrestaurantcoupon.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
				pricerangebar_food.setEnabled(false);
				glutan_food.setEnabled(false);
				veg_res_one.setEnabled(false);
				more_option.setVisibility(View.INVISIBLE);
				more_option_text.setText("More Food");
				near_tag.setText("Top");
				near_food_tag.setText("PICKS");
				page_token="";
				
				googleRestaurantAdapter=new GoogleRestaurantAdapter(getActivity().getApplicationContext(),
						googlerestaurant_list,mGoogleRestaurantClickListner);
				gridrestaurant.setAdapter(googleRestaurantAdapter);
			}
		});
			
		

		glutan_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});

		lunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});

		dinner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});

		break_fast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});

		glutan_food.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});

		veg_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});

		veg_res_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});
		
		// Tapping right_l toggles the grid between Top Picks and nearby restaurants, based on
		// check_google.
		right_l.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(check_google==true){
					check_google=false;
					// Resetting the page to 1 makes getRestaurants show the dialog and clear the
					// nearby lists before refilling them.
					currentPage_r=1;
					pricerangebar_food.setEnabled(true);
					glutan_food.setEnabled(true);
					veg_res_one.setEnabled(true);
					more_option.setVisibility(View.VISIBLE);
					more_option_text.setText("Top Picks");
					near_tag.setText("Near By");
					near_food_tag.setText("FOOD");
					
					restaurantListAdapter = new RestaurantAdapter(getActivity()
							.getApplicationContext(), restaurant_list,
							getActivity(),mRestaurantClickListner);
							gridrestaurant.setAdapter(restaurantListAdapter);
							
					getRestaurants();
					
				}else{
					check_google=true;
					pricerangebar_food.setEnabled(false);
					glutan_food.setEnabled(false);
					veg_res_one.setEnabled(false);
					more_option.setVisibility(View.INVISIBLE);
					more_option_text.setText("More Food");
					near_tag.setText("Top");
					near_food_tag.setText("PICKS");
					
					// Back to Top Picks, no request is sent; the adapter is rebuilt over the Top
					// Picks already loaded.
					googleRestaurantAdapter=new GoogleRestaurantAdapter(getActivity().getApplicationContext(),
							googlerestaurant_list,mGoogleRestaurantClickListner);
					gridrestaurant.setAdapter(googleRestaurantAdapter);
				}
			}
		});
		
		// Thumb 0 is the lower price bound and any other thumb the upper one. Only the labels and
		// stored bounds change here; the coupon list is refiltered on the next shake or coupon
		// page.
		pricerangebar_sp
				.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {

					@Override
					public void onValueChanged(MultiSlider multiSlider,
							MultiSlider.Thumb thumb, int thumbIndex, int value) {
						if (thumbIndex == 0) {
							price_min.setText("$"+ String.valueOf(value));
							price_leftThumbIndex = value;
						} else {
							price_max.setText("$"+ String.valueOf(value));
							price_rightThumbIndex = value;
						}
						System.out.println("pricerangebar_sp"+value);
					}
				});
		
		// Same scheme for distance in km, which RefreshGridONShake checks against each nearby
		// restaurant's rounded distance.
		pricerangebar_food.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
			
			@Override
			public void onValueChanged(MultiSlider multiSlider,
					MultiSlider.Thumb thumb, int thumbIndex, int value) {
				if (thumbIndex == 0) {
					miles_min.setText(String.valueOf(value)+"KM");
					dis_leftThumbIndex=value;
				} else {
					miles_max.setText(String.valueOf(value)+"KM");
					dis_rightThumbIndex=value;
				}
				System.out.println("pricerangebar_food"+value);
			}
		});
		
		
		listrestaurantcoupon.setOnScrollListener(new AbsListView.OnScrollListener() {

			

			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// With a threshold of 1, the next page loads once the last row is visible after
				// scrolling stops. For example, with 20 rows, a last visible position of 19 is at
				// least 19, so page 2 is requested.
				int threshold = 1;
				int count = listrestaurantcoupon.getCount();

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					if (listrestaurantcoupon.getLastVisiblePosition() >= count
							- threshold) {
						// Load the next page of coupons
						currentPage++;
						getCoupon();
					

					}

				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				
				
			}
		});
		
		
		gridrestaurant.setOnScrollListener(new AbsListView.OnScrollListener() {

			

			// In nearby mode the grid pages by number. In Top Picks mode the next page is fetched
			// only when no Top Picks request is in flight and the stored token is not empty; an
			// empty token stops paging.
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				int threshold = 1;
				int count = gridrestaurant.getCount();
				
				
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (gridrestaurant.getLastVisiblePosition() >= count
							- threshold) {
						if(!check_google){
								currentPage_r++;
								getRestaurants();
						}else{
							if(!callgooglewebservice){
								  if(page_token.equals("")){
									  System.out.println("callgooglewebservice========page_token=========>"+page_token);
								  }else{
									  getGoogleRestaurants();
								  }
							}
							
						}
					}
				}
				
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				 int currentFirstVisPos = view.getFirstVisiblePosition();  
				 myLastVisiblePos = currentFirstVisPos;	
				
			}
		});
		

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The search field lives in the action bar. Each text change filters whichever adapter is
		// on screen: coupons while the drawer is closed, otherwise the Top Picks or nearby adapter
		// as check_google selects.
		final MenuItem item = menu.add("Search");
		item.setIcon(R.drawable.search);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		item.setActionView(R.layout.layout_search);
		editText = (EditText) item.getActionView();

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

	
				if(is_drawer){
					(check_google ? googleRestaurantAdapter : restaurantListAdapter).getFilter().filter(s);	
				}else{
					restaurantCouponAdapter.getFilter().filter(s);
				}

				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field loses focus, filtering with an empty string brings the adapter
				// back to its full contents.
				if (!hasFocus) {
					if(is_drawer){
					   (check_google ? googleRestaurantAdapter : restaurantListAdapter).getFilter().filter("");	
					}else{
					   restaurantCouponAdapter.getFilter().filter("");
					}
				}

			}
		});

		
		item.setActionView(editText);
		
		
	}

	/**
	 * When called from onCreateView, check_google has just been set to false, so the listener is
	 * always built there. On a shake it vibrates, then refilters coupons if the drawer is closed,
	 * or nearby restaurants if the drawer is open in nearby mode. In Top Picks mode a shake only
	 * gives the vibration and animation.
	 */
	public void setupSensor() {
		if(!check_google){
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mShakeListener = new ShakeListener(new ShakeInterface() {
				public void shakeDetected() {
					vibrate();
					if(!is_drawer){
						ArrayList<RestaurantCoupon> tmprestaurantcoupon=RefreshListONShake(restaurantcoupon_shake);
						RefreshListView(tmprestaurantcoupon);
					}else{
						if(!check_google){
							ArrayList<Restaurant> tmprestaurantcoupon=RefreshGridONShake(restaurant_list_shake,false);
							RefreshGridView(tmprestaurantcoupon,false);
						}
					
						
					}
					

				}
			});
		}
		
		
	}

	private void displaySensorNotFound() {
		Toast.makeText(getActivity().getApplicationContext(),"Sensor is not support!", Toast.LENGTH_LONG).show();
	}

	/**
	 * The shake animation plays on the two shake labels every time. The device vibrates for
	 * VIBRATE_LENGTH only when it reports a vibrator.
	 */
	public void vibrate() {

		Animation shake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim .shake);
		
		shake1.startAnimation(shake);
		shake2.startAnimation(shake);

		if (mVibrator.hasVibrator()) {
			mVibrator.vibrate(VIBRATE_LENGTH);
		}

	
	}

	/**
	 * Replaces the coupon adapter's contents with the filtered list. addAll is used from Honeycomb
	 * on, and rows are added one at a time before that.
	 */
	private void RefreshListView(ArrayList<RestaurantCoupon> tmpc) {
		restaurantCouponAdapter.clear();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			restaurantCouponAdapter.addAll(tmpc);
		} else {
			for (RestaurantCoupon r : tmpc) {
				restaurantCouponAdapter.add(r);
			}
		}
		restaurantCouponAdapter.notifyDataSetChanged();
	
	}

	
	
	/**
	 * Same replacement for the nearby restaurant adapter. Any exception thrown while filling it is
	 * swallowed, so the grid keeps whatever it held.
	 */
	private void RefreshGridView(ArrayList<Restaurant> tmpc,boolean check_google) {
		
		
		try {
			
				restaurantListAdapter.clear();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					restaurantListAdapter.addAll(tmpc);
				} else {
					for (Restaurant r : tmpc) {
						restaurantListAdapter.add(r);
					}
				}
				
				System.out.println("List size===>"+tmpc.size());
			restaurantListAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
		}
		
	
	}

	// Listview Filter Start

 public ArrayList<RestaurantCoupon> ListVeg(ArrayList<RestaurantCoupon> mainListCoupon){
	 
	 // Filters by dine option, then veg. The takeout preference keeps coupons whose options
	 // contain "Take out"; the delivery preference keeps those containing "Dine in". With both or
	 // neither set, no option filtering happens. The veg box then keeps only availability "1".
	 ArrayList<RestaurantCoupon> newVegCoupon = new ArrayList<RestaurantCoupon>();
	 boolean isDineTakeOut=false,isDineDelivery=false;
	 
	 try {
			// If reading the preferences throws, both flags stay false, which means no option
			// filtering.
			isDineTakeOut=Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_TAKEOUT);
			isDineDelivery=Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_DELIVERY);
		} catch (Exception e) {
		}
	 
		boolean isVeg=veg_one.isChecked();
	 
		for (int i = 0; i < mainListCoupon.size(); i++) {
			
			RestaurantCoupon rc = mainListCoupon.get(i);
			
			ArrayList<String> option = rc.getOption_dine_res();
			
			
			
			// Example: with only takeout set, a coupon with options ["Dine in"] is dropped, and
			// ["Take out"] is kept unless veg is checked and its availability is not "1".
			if (isDineTakeOut && isDineDelivery) {
				if(isVeg){
					 if(rc.getCoupon_vegetarian_food_availability().equals("1")){
						 newVegCoupon.add(rc);
					 }
				}else{
					newVegCoupon.add(rc);
				}
			}else if(!isDineTakeOut && !isDineDelivery){
				if(isVeg){
					 if(rc.getCoupon_vegetarian_food_availability().equals("1")){
						 newVegCoupon.add(rc);
					 }
				}else{
					newVegCoupon.add(rc);
				}
				
			}else if(isDineTakeOut){
				if (option.contains("Take out")) {
					if(isVeg){
						 if(rc.getCoupon_vegetarian_food_availability().equals("1")){
							 newVegCoupon.add(rc);
						 }
					}else{
						newVegCoupon.add(rc);
					}
				}				
			}else if(isDineDelivery){
				if (option.contains("Dine in")) {
					if(isVeg){
						 if(rc.getCoupon_vegetarian_food_availability().equals("1")){
							 newVegCoupon.add(rc);
						 }
					}else{
						newVegCoupon.add(rc);
					}
				}
			}
	 
		}
	
	 return newVegCoupon;
	 
 }
	
	/**
	 * Clears a focused search box first. That fires the TextWatcher with empty text, so a stale
	 * adapter filter does not hide the rows set next. The master list then passes through ListVeg,
	 * the price range, and the gluten and meal checks.
	 */
	public ArrayList<RestaurantCoupon> RefreshListONShake(ArrayList<RestaurantCoupon> mainListCoupon) {
		try {
			if(editText.hasFocus()){
				editText.setText("");	
			}
		} catch (NullPointerException e) {
		}
		
		
		ArrayList<RestaurantCoupon> newListCoupon = new ArrayList<RestaurantCoupon>();
		
		
		// Only one meal applies, in the order lunch, breakfast, dinner. With both lunch and dinner
		// checked, a coupon is kept only if its food type contains "Lunch".
		boolean isGlutan = glutan_one.isChecked(), islunch = lunch.isChecked(), isbreack_fast = break_fast
				.isChecked(), isDinner = dinner.isChecked();
		
		
		ArrayList<RestaurantCoupon> list=ListVeg(mainListCoupon);

		for (int i = 0; i < list.size(); i++) {
			RestaurantCoupon rc = list.get(i);
			
			
	
			String s=rc.getRestaurant_item_price();
			// For example, "12.5" passes a 0 to 50 range and "60" does not. A price that is not a
			// number, whose coupon the loader keeps, is not held to the range.
			Float price=(float) price_leftThumbIndex;
			try {
				price=Float.parseFloat(s);
			} catch (NumberFormatException e) {
			}
		
	
			 // Both ends are inclusive. With bounds 10 and 30, prices 10 and 30 pass and 30.5 does
			 // not.
			 if(price >= price_leftThumbIndex && price <= price_rightThumbIndex){
				// getRes_food_type holds the coupon's gluten availability from the response, so
				// "1" is required when the gluten box is checked.
				if (isGlutan) {
					if (islunch) {
						if (rc.getFood_type().contains("Lunch") && rc.getRes_food_type().equals("1")) {
							newListCoupon.add(rc);
						}
					} else if (isbreack_fast) {
						if (rc.getFood_type().contains("Breakfast") && rc.getRes_food_type().equals("1")) {
						newListCoupon.add(rc);
						}
					} else if (isDinner) {
						if (rc.getFood_type().contains("Dinner") && rc.getRes_food_type().equals("1")) {
							newListCoupon.add(rc);
						}
					} else {
						if(rc.getRes_food_type().equals("1")){
							newListCoupon.add(rc);	
						}
						
					}
					
					
				} else {
					
					if (islunch) {
						if (rc.getFood_type().contains("Lunch")) {
							newListCoupon.add(rc);
						}
					} else if (isbreack_fast) {
						if (rc.getFood_type().contains("Breakfast")) {
							newListCoupon.add(rc);
						}
					} else if (isDinner) {
						if (rc.getFood_type().contains("Dinner")) {
							newListCoupon.add(rc);
						}
					} else {
						
						newListCoupon.add(rc);
						
					}
					
				}
			}

		}
		
		// The no-data label tracks this result, so an empty filter result shows the message even
		// when coupons are loaded.
		if (newListCoupon.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}

		
		return newListCoupon;

	}
	
	
	
	/**
	 * Top Picks mode returns the input list unchanged. Otherwise it applies the same dine option
	 * and veg rules as ListVeg, using the restaurant option list and the restaurant veg box. An
	 * exception inside also falls through to the final return, which gives whatever was added so
	 * far.
	 */
	public ArrayList<Restaurant> gridVeg(ArrayList<Restaurant> mainListCoupon){
		
		ArrayList<Restaurant> newVegRes = new ArrayList<Restaurant>();
		try {
			if(check_google){
				return mainListCoupon;
			}else{


		boolean isVeg=veg_res_one.isChecked();
		
		
		boolean isDineTakeOut=false,isDineDelivery=false;
		
		try {
			isDineTakeOut=Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_TAKEOUT);
			isDineDelivery=Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_DELIVERY);
		} catch (Exception e) {
		}
		

		for (int i = 0; i < mainListCoupon.size(); i++) {
			Restaurant rc = mainListCoupon.get(i);
			ArrayList<String> option = rc.getOption_type();
			if (isDineTakeOut && isDineDelivery) {
				if(isVeg){
					 if(rc.getVegetarian_food_availability().equals("1")){
						 newVegRes.add(rc);
					 }
				}else{
					newVegRes.add(rc);
				}
			}else if(!isDineTakeOut && !isDineDelivery){
				if(isVeg){
					 if(rc.getVegetarian_food_availability().equals("1")){
						 newVegRes.add(rc);
					 }
				}else{
					newVegRes.add(rc);
				}
				
			}else if(isDineTakeOut){
				if (option.contains("Take out")) {
					if(isVeg){
						 if(rc.getVegetarian_food_availability().equals("1")){
							 newVegRes.add(rc);
						 }
					}else{
						newVegRes.add(rc);
					}
				}				
			}else if(isDineDelivery){
				if (option.contains("Dine in")) {
					if(isVeg){
						 if(rc.getVegetarian_food_availability().equals("1")){
							 newVegRes.add(rc);
						 }
					}else{
						newVegRes.add(rc);
					}
				}
			}

			
		}
		
		}}catch (Exception e) {
		}

		if(!check_google){
			return newVegRes;	
		}else{
			return mainListCoupon;
		}
		
		
	}
	/**
	 * Filters nearby restaurants with gridVeg, the distance range and the gluten box. The
	 * check_google parameter does not affect the result; gridVeg reads the field instead.
	 */
	public ArrayList<Restaurant> RefreshGridONShake(ArrayList<Restaurant> mainListCoupon,boolean check_google) {
		
		
		
		try {
			if(editText.hasFocus()){
				editText.setText("");	
			}
		} catch (Exception e) {
		}
		ArrayList<Restaurant> newGridCoupon=null;
		
		
		
		try {
			newGridCoupon = new ArrayList<Restaurant>();
			
			boolean isGlutan = glutan_food.isChecked();
			
			// The list is replaced by the gridVeg result here. If a later step throws, the catch
			// returns this veg-filtered list, not the original one.
			mainListCoupon=gridVeg(mainListCoupon);
			
		
			for (int i = 0; i < mainListCoupon.size(); i++) {
				Restaurant rc = mainListCoupon.get(i);

				String isggf = rc.getGlutton_food_availability();
				
				String s=rc.getDistance();
				// A distance that is not a number throws, which ends the whole loop and leaves
				// no_data as it was.
				Float f=Float.parseFloat(s);
				// Rounded to the nearest km before the inclusive range check. With bounds 0 and 3,
				// "2.6" becomes 3 and passes, while "3.5" becomes 4 and fails.
				int dis=Math.round(f);
				

					if(dis >= dis_leftThumbIndex && dis <= dis_rightThumbIndex){
						if (isGlutan) {
							if (isggf.equals("1")) {
								newGridCoupon.add(rc);
							}
						} else {
							
							newGridCoupon.add(rc);
							
						}
					}

			}
			
			
			// The no-data label shows when either the filtered result or the veg-filtered input is
			// empty.
			if (newGridCoupon.size() == 0 || mainListCoupon.size() == 0) {
				no_data.setVisibility(View.VISIBLE);
			} else {
				no_data.setVisibility(View.GONE);
			}
			
			
			} catch (Exception e) {
			// On any failure, fall back to the unfiltered list
			newGridCoupon = mainListCoupon;
		}

		
		
		return newGridCoupon;

	
	}

	/**
	 * Binds every view that the listeners and filters use. It must run before any of them fires,
	 * which onCreateView ensures by calling it before it registers them.
	 */
	private void init(View view) {

		more_option = (ImageView) view.findViewById(R.id.more_option);
		right_l = (LinearLayout) view.findViewById(R.id.right_l);
		more_option_text = (TextView) view.findViewById(R.id.more_text);
		near_tag = (TextView) view.findViewById(R.id.near_tag);
		near_food_tag = (TextView) view.findViewById(R.id.near_food_tag);
		arrow_icon=(ImageView) view.findViewById(R.id.arrow_icon);
		header = (RelativeLayout) view.findViewById(R.id.header);
		handle_header = (RelativeLayout) view.findViewById(R.id.handle_header);
		
		glutan_one = (CheckBox) view.findViewById(R.id.glutan_one);
		lunch = (CheckBox) view.findViewById(R.id.lunch);
		dinner = (CheckBox) view.findViewById(R.id.dinner);
		break_fast = (CheckBox) view.findViewById(R.id.breack_fast);
		glutan_food = (CheckBox) view.findViewById(R.id.glutan_food);
		veg_one = (CheckBox) view.findViewById(R.id.veg_one);
		veg_res_one = (CheckBox) view.findViewById(R.id.veg_res_one);

		shake1 = (TextView) view.findViewById(R.id.shake1);
		shake2 = (TextView) view.findViewById(R.id.shake2);
	
		
		price_min=(TextView) view.findViewById(R.id.price_min);
		price_max=(TextView) view.findViewById(R.id.price_max);
		
		miles_min=(TextView) view.findViewById(R.id.miles_min);
		miles_max=(TextView) view.findViewById(R.id.miles_max);
		no_data=(TextView) view.findViewById(R.id.no_data);

		pricerangebar_sp = (MultiSlider) view
				.findViewById(R.id.pricerangebar_sp);
		pricerangebar_food = (MultiSlider) view
				.findViewById(R.id.pricerangebar_food);
		
		
		slidingDrawer_header = (SlidingDrawer) view.findViewById(R.id.slidingDrawer_header);
		slidingDrawer_header.setFocusableInTouchMode(false);
		
		
	
		// When the first-launch flag reads false, the flag is written true and every filter box
		// and filter preference is set to false. On later launches the boxes are restored from the
		// preferences.
		if(!Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_FRIST_LAUNCH)){
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_FRIST_LAUNCH,true);
			lunch.setChecked(false);
			dinner.setChecked(false);
			break_fast.setChecked(false);
			glutan_food.setChecked(false);
			veg_one.setChecked(false);
			veg_res_one.setChecked(false);
			glutan_one.setChecked(false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_LUNCH, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_DINNER, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_BREAKFAST, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_GLUNTON_FREE, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_DELIVERY, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_TAKEOUT, false);
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),Constants.PREFS_VEG_FREE, false);
		}else{
			lunch.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_LUNCH));
			dinner.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_DINNER));
			break_fast.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_BREAKFAST));
			glutan_food.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_GLUNTON_FREE));
			veg_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_VEG_FREE));
			veg_res_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_VEG_FREE));
			glutan_one.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(),Constants.PREFS_GLUNTON_FREE));
		}

	
	}

	/**
	 * Builds a fresh GPSTrackerLD and stores its coordinates for all later URLs. If either
	 * coordinate is null, a toast is shown and nothing is requested. Otherwise true loads Top
	 * Picks and false loads coupons.
	 */
	private void webServiceCall(boolean is_res) {
		
		gps=new GPSTrackerLD(getActivity());
		latitude=gps.getLatitude();
		longitude=gps.getLongitude();
		if(latitude!=null && longitude!=null)
		{
			if(is_res==true)
			{
				getGoogleRestaurants();
			}else
			{
				getCoupon();
			}
		}
		else
		{
			CommonClass.toastMessage("latitude OR longitude is not proper!", getActivity().getApplicationContext());
		}
		
	}
	/**
	 * Exceptions from show and dismiss are swallowed, so a dialog call made while the window is
	 * going away does not crash the callback.
	 */
	private void showProgressDialog() {
	
			try {
				
				pDialog.show();
			} catch (Exception e) {
			}
			
	}

	// Hiding the progress dialog
	private void hideProgressDialog() {
		try {
			pDialog.dismiss();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Requests one page of nearby restaurants within a fixed distance parameter of 500 at the
	 * stored coordinates. Page 1 shows the dialog and, when results come back, clears both nearby
	 * lists.
	 */
	private void getRestaurants() {
		if (currentPage_r == 1) {
			showProgressDialog();
		}

		String url = Constants.restaurants_listingUrl + "?" + Constants.PAGE_NO + "=" +currentPage_r+"&"+Constants.LAT+"="+latitude+"&"+Constants.LNG+"="+longitude+"&"+Constants.DISTANCE+"="+"500";
		System.out.println("url==>"+url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// When status is false, the lists stay as they are and only the dialog
							// is hidden.
							Boolean Status = response.getBoolean("status");
							if (Status == true) {

								
								JSONArray res_array = response.getJSONArray("result");
								
								

								if (res_array.length() != 0) {
									if (currentPage_r == 1) {
										restaurant_list.clear();
										restaurant_list_shake.clear();		
									}
									
									System.out.println("res_array======>"+res_array.length());

									for (int i = 0; i < res_array.length(); i++) {

										JSONObject res_array_obj = res_array.getJSONObject(i);

										Restaurant res_model = new Restaurant();
										res_model.setRestaurant_id(res_array_obj.getString("resturant_id"));
										res_model.setRestaurant_name(res_array_obj.getString("resturant_name"));
										res_model.setRestaurant_image(res_array_obj.getString("resturant_image"));
										res_model.setGlutton_food_availability(res_array_obj.getString("glutton_food_availability"));
										res_model.setVegetarian_food_availability(res_array_obj.getString("vegetarian_food_availability"));
										res_model.setRestaurant_menu_availability(res_array_obj.getString("restaurant_menu_availability"));
										res_model.setDistance(res_array_obj.getString("distance"));
						
										// Each option is kept as its string form. gridVeg later
										// looks for "Take out" and "Dine in" in this list.
										JSONArray option_json = res_array_obj.getJSONArray("options");
										

										ArrayList<String> opt = new ArrayList<String>();

										for (int val = 0; val < option_json.length(); val++) {

											opt.add(option_json.get(val).toString());

										}

										
										res_model.setOption_type(opt);
						
										res_model.setDistance(res_array_obj.getString("distance"));

										restaurant_list.add(res_model);
										restaurant_list_shake.add(res_model);
									}
								}
								
									
									// This runs even for an empty page, so the grid and the
									// no-data label always reflect the current filters over
									// everything loaded.
									ArrayList<Restaurant> tmprestaurantcoupon=RefreshGridONShake(restaurant_list_shake,false);
									RefreshGridView(tmprestaurantcoupon,false);
									
							}

							hideProgressDialog();
						} catch (JSONException e) {
							// A missing key stops parsing partway. Restaurants already appended
							// from this page stay in the lists, but the grid is not refiltered.
							hideProgressDialog();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						hideProgressDialog();
					}
				}) {
		};

		// Adding request to request queue
		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}

	
	private void getGoogleRestaurants(){
		
		System.out.println("=========================================getGoogleRestaurants==============");
		
		// Set before the request goes out. The response, parsed or not, and the error listener
		// clear it again.
		callgooglewebservice=true;
		
		try {
			
			// Only a request without a token, the first page, shows the dialog.
			if(page_token.equals("")){
				showProgressDialog();	
			}

		String url = Constants.googlerestaurants_detailsUrl+ "?" + Constants.LAT + "=" +latitude+"&"+Constants.LNG+"="+longitude+"&"+ Constants.PAGE_TOKEN+"=" +page_token;
		System.out.println("url==>"+url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Boolean Status = response.getBoolean("status");
							if (Status == true) {
							
								JSONArray res_array = response.getJSONArray("result");
								
								// The nearby lists and Top Picks are cleared only for a first page
								// requested in Top Picks mode.
								if(check_google==true && page_token.equals("")){
									restaurant_list.clear();
									restaurant_list_shake.clear();
									googlerestaurant_list.clear();			
								}

								// A non-empty page stores the token for the next page and appends
								// to the Top Picks list. The adapter is then notified directly,
								// without any of the filter methods.
								if (res_array.length() != 0) {
									
								 	// The nearby page counter goes back to 1, so a later
								 	// getRestaurants call shows the dialog and clears the nearby
								 	// lists before refilling them.
								 	currentPage_r =1;
								 	page_token=response.getString("page_token");

									for (int i = 0; i < res_array.length(); i++) {
										JSONObject res_array_obj = res_array.getJSONObject(i);
										Restaurant res_model = new Restaurant();
										res_model.setRestaurant_name(res_array_obj.getString("resturant_name"));
										res_model.setRestaurant_image(res_array_obj.getString("resturant_image"));
										res_model.setLatitude(res_array_obj.getString("latitude"));
										res_model.setLongitude(res_array_obj.getString("longitude"));
										res_model.setDistance(res_array_obj.getString("distance"));
										googlerestaurant_list.add(res_model);
										
									}
									System.out.println("LIst Size====>"+googlerestaurant_list.size());
									if (googlerestaurant_list.size() == 0) {
										no_data.setVisibility(View.VISIBLE);
									} else {
										no_data.setVisibility(View.GONE);
										googleRestaurantAdapter.notifyDataSetChanged();
									}
									
								}else{
									// An empty Top Picks page clears only the nearby lists. Top
									// Picks already loaded and the stored token stay unchanged.
									restaurant_list.clear();
									restaurant_list_shake.clear();
								}
								
							}

							hideProgressDialog();
							// Clearing the flag after the dialog closes lets grid scrolling
							// request the next token page.
							callgooglewebservice=false;
						} catch (JSONException e) {
							hideProgressDialog();
							callgooglewebservice=false;
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						hideProgressDialog();
						callgooglewebservice=false;
					}
				}) {
		};

		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Requests one page of coupons within a fixed distance parameter of 500. Page 1 shows the
	 * dialog and, when results come back, clears both coupon lists. Each parsed coupon goes into
	 * both lists, and the master list is then refiltered into the adapter.
	 */
	private void getCoupon() {
		
				if (currentPage == 1) {
					showProgressDialog();
				}

				String url = Constants.coupon_listingUrl + "?" + Constants.PAGE_NO + "=" +currentPage+"&"+Constants.LAT+"="+latitude+"&"+Constants.LNG+"="+longitude+"&"+Constants.DISTANCE+"="+"500";
				System.out.println("url==>"+url);
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
						url, null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								try {

									Boolean Status = response.getBoolean("status");

									if (Status == true) {

										JSONArray coupon_array = response.getJSONArray("result");
										
										price_r=new ArrayList<Float>();

										// An empty page changes nothing shown, so scrolling past
										// the last page only repeats an empty request.
										if (coupon_array.length() != 0) {
											if (currentPage == 1) {

												restaurantcoupon.clear();
												restaurantcoupon_shake.clear();
												
											}
											
											
											for (int i = 0; i < coupon_array.length(); i++) {
												JSONObject coupon_array_obj = coupon_array.getJSONObject(i);
												RestaurantCoupon coupon_res = new RestaurantCoupon();
												coupon_res.setRestaurant_id(coupon_array_obj.getString("resturant_id"));
												coupon_res.setCoupon_id(coupon_array_obj.getString("coupon_id"));
												coupon_res.setCoupon_name(coupon_array_obj.getString("coupon_name"));
												coupon_res.setRestaurant_name(coupon_array_obj.getString("resturant_name"));
												coupon_res.setTotal_user_like(coupon_array_obj.getString("total_user_like"));
												coupon_res.setTotal_user_dislike(coupon_array_obj.getString("total_user_dislike"));
												coupon_res.setRestaurant_distance(coupon_array_obj.getString("distance"));
												coupon_res.setRestaurant_coupon_image(coupon_array_obj.getString("coupon_image"));
												coupon_res.setRestaurant_item_price(coupon_array_obj.getString("floatprice"));
												
												// Commas become " - ", so "Lunch,Dinner" is stored
												// as "Lunch - Dinner". The meal filter uses
												// contains, so it still matches either word.
												String food_type = coupon_array_obj.getString("food_type").replaceAll(",", " - ");
												coupon_res.setFood_type(food_type);
												coupon_res.setRes_food_type(coupon_array_obj.getString("coupon_glutton_food_availability"));
												coupon_res.setCoupon_vegetarian_food_availability(coupon_array_obj.getString("coupon_vegetarian_food_availability"));
												
												JSONArray option_json_res = coupon_array_obj.getJSONArray("options");
												ArrayList<String> opt_res = new ArrayList<String>();

												for (int val = 0; val < option_json_res.length(); val++) {
													opt_res.add(option_json_res.get(val).toString());
												}
												coupon_res.setOption_dine_res(opt_res);
												coupon_res.setFood_name(coupon_array_obj.getString("food_name"));
												coupon_res.setCoupon_total_likes_percentage(coupon_array_obj.getString("coupon_total_likes_percentage"));
												

												
												try {
													// A price that fails to parse is left out of price_r
													// only; the coupon itself is still added below.
													price_r.add(Float.parseFloat(coupon_array_obj.getString("floatprice")));	
												} catch (Exception e) {
													e.printStackTrace();
												}
												
												restaurantcoupon.add(coupon_res);
												restaurantcoupon_shake.add(coupon_res);
											}
											
											
											
										    Collections.sort(price_r);
											
										    // Every loaded page sets the stored upper price
										    // bound and its label to the upper thumb.
										    pricerangebar_sp.setMax(50);
										    price_rightThumbIndex=pricerangebar_sp.getThumb(1).getValue();
										    
										      price_max.setText("$"+price_rightThumbIndex);
												
												
											// The filter starts from the full master list, so a
											// new page is shown under the same checkbox and price
											// filters as earlier pages.
											ArrayList<RestaurantCoupon> tmprestaurantcoupon=RefreshListONShake(restaurantcoupon_shake);
											
											RefreshListView(tmprestaurantcoupon);
											
																					
											restaurantCouponAdapter.notifyDataSetChanged();	
											
								
										}

									} else {
										
										hideProgressDialog();
									}
									hideProgressDialog();
								} catch (JSONException e) {
									hideProgressDialog();
									e.printStackTrace();
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyLog.d("", "Error: " + error.getMessage());
								hideProgressDialog();
							}
						}) {
				};

				// Adding request to request queue
				FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}

	@Override
	public void onCouponClickEvent(String coupon_id, String distance,
			String restaurant_name) {
		
		
		// Forwarded to the host activity, which was cast to FragmentChange in onAttach.
		fragListner.onCouponCLick(coupon_id, distance, restaurant_name);

	}

	@Override
	public void onrestaurantClickEvent(String restaurant_id,String distance) {
		fragListner.onrestaurantDetailsClick(restaurant_id, distance);

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onSearch(String search) {
		// The search text from the activity's menu callback is only shown as a toast.
		Utility.toast(search, getActivity().getApplicationContext());

	}

	@Override
	public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
			int rightThumbIndex) {

		// These RangeBar callbacks write the same price bounds that the MultiSlider listener
		// writes; the filters use whichever value came last.
		price_leftThumbIndex = leftThumbIndex;
		price_rightThumbIndex = rightThumbIndex;

	}

	@Override
	public void onIndexChangeKmListener(RangeBarKM rangeBarKM,
			int leftThumbIndex, int rightThumbIndex) {

		 // Likewise for distance, read by RefreshGridONShake.
		 dis_leftThumbIndex=leftThumbIndex;
		 dis_rightThumbIndex=rightThumbIndex;

	}

	@Override
	public void onrestaurantClickEventbyGoogle(String point1_lat,
			String point1_lng, String res_lat, String res_long,int pos) {

		System.out.println("Is cominghttp://maps.google.com/maps?saddr="+point1_lat+","+point1_lng+"&daddr="+res_lat+","+res_long);
		
		// The destination is the tapped restaurant's res_lat and res_long; pos, a position in the
		// possibly filtered grid, is not used.
		Intent intent = new Intent(Intent.ACTION_VIEW, 
			    Uri.parse("http://maps.google.com/maps?saddr="+point1_lat+","+point1_lng+"&daddr="+res_lat+","+res_long)
				);
				// The intent names the Google Maps activity explicitly instead of letting the
				// system choose. If that component is not installed, startActivity throws
				// ActivityNotFoundException.
				intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity")); 
				startActivity(intent);

	}
	
}
