/*
 * Shows one restaurant's details and lets the user rate it, mark it as a favourite, share it,
 * browse its images and get directions to it. onCreateView reads the restaurant id and distance
 * from the arguments, binds every view in init, and then starts a Volley GET whose callback fills
 * four shared lists (coupons, gallery, menu, working hours), refreshes their adapters and calls
 * setValue to draw the header. Favourite and like taps each send their own GET, and the local
 * state (state_fav, like_dislike) changes only after the server reports success. All three
 * requests share one progress dialog, and image loading goes through the Universal Image Loader
 * singleton.
 */
package com.zalbenia.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zalbenia.FacebookManager;
import com.zalbenia.FeedMeApp;
import com.zalbenia.R;
import com.zalbenia.adapter.CouponAdapter;
import com.zalbenia.adapter.CouponAdapter.CouponAdClickListner;
import com.zalbenia.adapter.GallaryAdapter;
import com.zalbenia.adapter.GallaryAdapter.PhotoClickListner;
import com.zalbenia.adapter.WeekDaydapter;
import com.zalbenia.interfaceclass.FragmentChange;
import com.zalbenia.model.Coupon;
import com.zalbenia.model.RestaurantDetails;
import com.zalbenia.model.UserDetail;
import com.zalbenia.model.WeekDay;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.GPSTrackerLD;
import com.zalbenia.utils.Utility;
import com.zalbenia.widget.MyProgressDialog;
import com.zalbenia.widget.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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

/**
 * Also acts as the click listener for the zoom close button, for gallery photo taps and for coupon
 * taps, which it passes on to the hosting activity.
 */
public class RestaurantsDetailsFragment extends SherlockFragment implements
		OnClickListener, PhotoClickListner, CouponAdClickListner {

	/**
	 * Set in onAttach from the hosting activity and used only to forward coupon taps.
	 */
	public FragmentChange fragListner;
	// Request queue tags
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";

	ImageView gmap;
	public Double latitude = null;
	public Double longitude = null;

	GPSTrackerLD gps;

	String res_image_share;
	private UiLifecycleHelper uiHelper;

	/**
	 * Taken from the "restaurant_id" argument and sent with every request; stays null if the
	 * fragment has no arguments.
	 */
	String restaurant_id;
	/**
	 * Holds the current vote code: "1" liked, "-1" disliked, and "0", "2" or "-2" for no
	 * highlighted thumb. The details response sets it first, then each successful callLike
	 * replaces it.
	 */
	public String like_dislike = "0";
	// listeners
	public PhotoClickListner mPhotoclickListner;
	CouponAdClickListner mCouponAdClickListner;

	public TextView restaurant_name, distance, res_address,
			special_per, food_glunten, res_phone, restaurant_details_txt,
			dine_type;
	// Restaurant detail fields
	public String restaurants_name, restaurants_image, like, total_user_like,
			total_user_dislike, res_food_type, restaurant_favourite, options,
			restaurant_total_likes_percentage, special_per_txt,
			customer_rate_allowed, res_like_dislike_status,
			vegetarian_food_availability, restaurant_phone, restaurant_detail,
			restaurant_working_hours;
	ImageView dine;
	ImageView takeout;
	public ImageView restaurant_image, restaurant_favourite_txt,
			like_one, dislike;
	public ProgressBar process_state;
	LinearLayout llRating;
	public ArrayList<Coupon> coupon_list = new ArrayList<Coupon>();
	public ArrayList<String> galleryList = new ArrayList<String>();
	public ArrayList<String> menuList = new ArrayList<String>();
	public Button ButtonCoupons, ButtonGallary, ButtonMenu, ButtonInfo;
	RelativeLayout rl_coupons, rl_Gallery, rl_menu, rl_zoomlayout;
	LinearLayout rl_info;
	public GridView gridViewcoupons, gridViewGallery;
	public CouponAdapter mCouponAdapter;
	public GallaryAdapter mGallaryAdapter;
	TouchImageView imgtouch;
	public ListView weekday;
	/**
	 * Holds the favourite value the next tap will send, which is the opposite of what is shown:
	 * "0" while the filled heart is displayed, "1" otherwise.
	 */
	public String dine_type_txt, state_fav = "0";
	public WeekDaydapter weekAdapter;
	public ArrayList<WeekDay> week_day_list = new ArrayList<WeekDay>();
	public ImageView share;
	// animation
	Animation animFadein_left, animFadein_right;
	ViewPager pager;
	ImagePagerAdapter mImagePagerAdapter;
	/**
	 * Records the selected menu page in onPageSelected.
	 */
	int p;
	ImageView imgLeftArrow, imgRightArrow, veg_res;

	public String restaurant_address;
	// Address detail fields
	public String address, city, state, country, postcode, point1_lat,
			point1_lng, res_lat, res_long;
	// Progress Dialog
	private MyProgressDialog pDialog;
	/**
	 * Stays null until the first details response succeeds. publishFeedDialog and setValue read
	 * it.
	 */
	RestaurantDetails restaurant_details;

	public Button btnCancel;
	FacebookManager facebookManager;
	// image loadeer
	ImageLoader image;

	ImageLoaderConfiguration config;
	ArrayList<String> opt;
	JSONArray option_json;
	DisplayImageOptions optionsloader;
	/**
	 * Taken from the "distance" argument, shown as "<value> KM" and copied into each Coupon.
	 */
	String distance_det;

 /**
  * For each signing certificate of the package, takes the "SHA" digest (SHA-1 in Java) and logs it
  * in Base64. A missing package or algorithm is logged and skipped.
  */
 void generateKey(){ // Logs the hash of the app's signing key
	 Log.e("generateKey", "generateKey"); 
	 try { 
		 PackageInfo info =getActivity().getPackageManager()
	 .getPackageInfo("com.zalbenia",
	 PackageManager.GET_SIGNATURES); 
	 for (Signature signature :info.signatures) { 
	 MessageDigest md =MessageDigest.getInstance("SHA");
	 md.update(signature.toByteArray()); Log.d("aer",
	 Base64.encodeToString(md.digest(), Base64.DEFAULT)); } 
	 }
	catch(android.content.pm.PackageManager.NameNotFoundException e){
	 Log.e("Error",e.getMessage());
	 }
	 catch(NoSuchAlgorithmException e) {
	 Log.e("Error",e.getMessage());
	 } 
	 }
	 

	/**
	 * The cast throws ClassCastException unless the hosting activity implements FragmentChange.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragListner = (FragmentChange) activity;
	}
	/**
	 * The order matters here. The coupon listener is set before init because init passes it to
	 * CouponAdapter, and init runs before the request because the response callback writes to the
	 * views and adapters that init creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_restaurantdetails,
				container, false);
		// The Facebook lifecycle helper gets this fragment's onCreate, onResume, onPause and
		// onDestroy so its session state follows the fragment.
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		uiHelper.onCreate(savedInstanceState);
		generateKey();
		// A missing bundle leaves restaurant_id and distance_det null.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			restaurant_id = bundle.getString("restaurant_id");

			distance_det = bundle.getString("distance");

		}
		config = new ImageLoaderConfiguration.Builder(getActivity()
				.getApplicationContext()).build();
		image = ImageLoader.getInstance();
		mCouponAdClickListner = this;
		facebookManager = new FacebookManager(getActivity());
		// Progress dialog
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		init(v);

		// The request is asynchronous, so the listeners below are attached before any data
		// arrives. Until then the fields they read are still unset.
		getRestaurantDetails();

		// setvalues
		distance.setText(distance_det + " KM");

		// The four tab buttons act as a radio group. Each one shows its own panel, hides the other
		// three, and paints itself green while the others go dark grey.
		ButtonCoupons.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_coupons.setVisibility(View.VISIBLE);
				rl_Gallery.setVisibility(View.GONE);
				rl_menu.setVisibility(View.GONE);
				rl_info.setVisibility(View.GONE);
				ButtonCoupons.setBackgroundColor(Color.parseColor("#6ba615"));
				ButtonGallary.setBackgroundColor(Color.parseColor("#222222"));
				ButtonMenu.setBackgroundColor(Color.parseColor("#222222"));
				ButtonInfo.setBackgroundColor(Color.parseColor("#222222"));

			}
		});

		ButtonGallary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCoupons.setBackgroundColor(Color.parseColor("#222222"));
				ButtonGallary.setBackgroundColor(Color.parseColor("#6ba615"));
				ButtonMenu.setBackgroundColor(Color.parseColor("#222222"));
				ButtonInfo.setBackgroundColor(Color.parseColor("#222222"));
				rl_coupons.setVisibility(View.GONE);
				rl_Gallery.setVisibility(View.VISIBLE);
				rl_menu.setVisibility(View.GONE);
				rl_info.setVisibility(View.GONE);

			}
		});

		ButtonMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCoupons.setBackgroundColor(Color.parseColor("#222222"));
				ButtonGallary.setBackgroundColor(Color.parseColor("#222222"));
				ButtonInfo.setBackgroundColor(Color.parseColor("#222222"));
				ButtonMenu.setBackgroundColor(Color.parseColor("#6ba615"));
				rl_info.setVisibility(View.GONE);
				rl_coupons.setVisibility(View.GONE);
				rl_Gallery.setVisibility(View.GONE);
				rl_menu.setVisibility(View.VISIBLE);

			}
		});

		ButtonInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCoupons.setBackgroundColor(Color.parseColor("#222222"));
				ButtonGallary.setBackgroundColor(Color.parseColor("#222222"));
				ButtonMenu.setBackgroundColor(Color.parseColor("#222222"));
				ButtonInfo.setBackgroundColor(Color.parseColor("#6ba615"));
				rl_coupons.setVisibility(View.GONE);
				rl_Gallery.setVisibility(View.GONE);
				rl_menu.setVisibility(View.GONE);
				rl_info.setVisibility(View.VISIBLE);

			}
		});

		// like or dislike on click on imageview
		like_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Like tap. From "1" it sends "2", which clears the like. From "0", "2", "-2" or
				// "-1" it sends "1". Example: state "1", tap, and on success like_dislike becomes
				// "2", so setUilike shows both thumbs unlit. A second tap sends "1" again.
				if (like_dislike.equals("0") || like_dislike.equals("2")
						|| like_dislike.equals("-2") || like_dislike.equals("-1")) {
					callLike("1");
				} else {
					if (like_dislike.equals("1")) {
						callLike("2");
					}
				}

			}
		});

		dislike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dislike tap. From "-1" it sends "-2", which clears the dislike. From any other
				// value it sends "-1". Example: state "1", tap, and on success the state becomes
				// "-1", the down thumb lights and the up thumb dims.
				if (like_dislike.equals("0") || like_dislike.equals("-2")
						|| like_dislike.equals("1") || like_dislike.equals("2")) {
					callLike("-1");
				} else {
					callLike("-2");
				}

			}
		});

		// Shows the arrows that match the page. Page 0 hides the left arrow, the last page hides
		// the right one, and a middle page shows both. The first test runs before the last-page
		// test.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				p = position;

				if (position == 0) {
					imgLeftArrow.setVisibility(View.GONE);
					imgRightArrow.setVisibility(View.VISIBLE);
				} else if (position == menuList.size() - 1) {
					imgRightArrow.setVisibility(View.GONE);
					imgLeftArrow.setVisibility(View.VISIBLE);
				} else {
					imgRightArrow.setVisibility(View.VISIBLE);
					imgLeftArrow.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Sends state_fav, the value the server should store next, rather than the value shown
		// now.
		restaurant_favourite_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				addFavouriteCall(state_fav);

			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Both values are set only after the details load. Before that res_image_share
					// is null, the equals call throws, and the catch shows the same toast.
					if (res_image_share.equals("")
							|| restaurant_name.getText().toString().equals("")) {
						Toast.makeText(getActivity(),
								"Please Share after sometime.", Toast.LENGTH_LONG)
								.show();
					} else {
						Log.d("share_log", "show dialog");
						publishFeedDialog();

					}

				} catch (Exception e) {
					Log.d("share_log", "exception " + e.toString());
					Toast.makeText(getActivity(),
							"Please Share after sometime.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		// Builds a directions link from the device position (saddr) to the restaurant (daddr) and
		// sends it to the maps app.
		gmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					gps = new GPSTrackerLD(getActivity());
					if (gps == null) {
						point1_lat = "23.708381";
						point1_lng = "72.534162";
					} else {
						// get latitude and longitude from location manager
						point1_lat = String.valueOf(gps.getLatitude());
						point1_lng = String.valueOf(gps.getLongitude());

					}

					// res_lat and res_long come from the details response. An empty value skips
					// the intent, and a null value throws into the silent catch.
					if (!res_lat.equals("") && !res_long.equals("")) {

						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
										+ point1_lat + "," + point1_lng
										+ "&daddr=" + res_lat + "," + res_long));

						// Pinning the component sends the intent only to the maps app. If that
						// activity is missing, startActivity throws and the catch swallows the
						// error.
						intent.setComponent(new ComponentName(
								"com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity"));
						startActivity(intent);

					}
				} catch (Exception e) {
				}

			}
		});

		return v;

	}

	/**
	 * Does nothing until the details have loaded. Otherwise it fills the feed fields (name,
	 * caption, description, picture) from the parsed restaurant and shows a Facebook feed web
	 * dialog.
	 */
	private void publishFeedDialog() {
		if (restaurant_details != null) {
			Bundle params = new Bundle();
			params.putString("name", getString(R.string.app_name));
			params.putString("caption",
					"" + restaurant_details.getRestaurants_name());
			params.putString("description", "About Restaurent "
					+ restaurant_details.getRestaurant_detail() + " City "
					+ restaurant_details.getCity());
			params.putString("picture",
					"" + restaurant_details.getRestaurants_image());
			WebDialog s = new WebDialog.Builder(getActivity(),
					"YOUR_FACEBOOK_APP_ID", "feed", params).build();
			s.show();
		}
	}

	/**
	 * Called only from a successful details response, after every field and list it reads has been
	 * set. It draws the header, favourite, info tab, options, vote icons and like-percentage bar.
	 */
	private void setValue() {

		restaurant_name.setText(restaurant_details.getRestaurants_name());
		// The pager opens on page 0, so only the right arrow can be needed, and only when there is
		// more than one menu image.
		if (menuList.size() > 0) {
			if (menuList.size() > 1) {
				imgRightArrow.setVisibility(View.VISIBLE);
			}

		}

		image.displayImage(
				restaurant_details.getRestaurants_image(),
				restaurant_image);
		res_image_share = restaurant_details.getRestaurants_image();
		// Favourite "1" shows the filled heart and primes the next tap to send "0" (remove). Any
		// other value shows the empty heart and primes "1" (add).
		if (restaurant_details.getRestaurant_favourite().equals("1")) {
			restaurant_favourite_txt.setBackgroundResource(R.drawable.heart);
			state_fav = "0";
		} else {
			System.out.println("is not fav");
			restaurant_favourite_txt.setBackgroundResource(R.drawable.heart_dis);
			state_fav = "1";

		}

		res_address.setText("Address:" + address);
		res_phone.setText("Phone No:" + restaurant_phone);
		restaurant_details_txt.setText("Restaurant Detail:"
				+ restaurant_detail);
		// Only the exact string "1" enables each flag here (rating row, gluten label, veg icon).
		// Any other value, including an empty one, counts as off.
		if (customer_rate_allowed.equals("1")) {
			llRating.setVisibility(View.VISIBLE);
		} else {
			llRating.setVisibility(View.GONE);
		}

		special_per.setText("Special working "
				+ restaurant_details.getSpecial_per_txt() + " %");

		if (res_food_type.equals("1")) {
			food_glunten.setVisibility(View.VISIBLE);
		} else {
			food_glunten.setVisibility(View.GONE);
		}

		// Reveals the dine-in and take-out icons only for the exact option strings "Dine" and
		// "Take out". No code here hides them again.
		for (int i = 0; i < opt.size(); i++) {
			if (opt.get(i).equals("Dine")) {
				dine.setVisibility(View.VISIBLE);
			}
			if (opt.get(i).equals("Take out")) {
				takeout.setVisibility(View.VISIBLE);
			}
		}

		dine_type.setText("Dine Type: " + dine_type_txt);

		// A status outside "0", "1" and "-1", such as "2" or "-2", falls to the last branch and
		// shows both thumbs unlit, the same as "0".
		if
		(restaurant_details.getRes_like_dislike_status().equals("0")) {
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);
		} else if (restaurant_details.getRes_like_dislike_status().equals("1")) {
			like_one.setImageResource(R.drawable.hand_up);
			dislike.setImageResource(R.drawable.hand_down_lite);
		} else if (restaurant_details.getRes_like_dislike_status().equals("-1")) {
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down);
		} else {
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);
		}
		if (restaurant_details.getVegetarian_food_availability().equals("1")) {
			veg_res.setImageResource(R.drawable.big_veg);
		} else {
			veg_res.setImageResource(R.drawable.big_nonveg);
		}

		// The like percentage must be a whole-number string, because Integer.parseInt throws on
		// anything else.
		process_state.setProgress(Integer.parseInt(restaurant_details
				.getSpecial_per_txt()));
	}

	/**
	 * Must run before any listener or response uses these views. mPhotoclickListner is assigned
	 * first because GallaryAdapter receives it below.
	 */
	private void init(View v) {

		mPhotoclickListner = this;
		
		gmap = (ImageView) v.findViewById(R.id.gmap);
		process_state = (ProgressBar) v.findViewById(R.id.process_state);
		special_per = (TextView) v.findViewById(R.id.special_per);
		food_glunten = (TextView) v.findViewById(R.id.food_glunten);
		btnCancel = (Button) v.findViewById(R.id.buttonClose);
		btnCancel.setOnClickListener(this);

		distance = (TextView) v.findViewById(R.id.distance);

		restaurant_name = (TextView) v.findViewById(R.id.restaurant_name);
		dine = (ImageView) v.findViewById(R.id.dine);
		takeout = (ImageView) v.findViewById(R.id.takeout);
		restaurant_image = (ImageView) v.findViewById(R.id.restaurant_image);

		restaurant_favourite_txt = (ImageView) v
				.findViewById(R.id.restaurant_favourite_txt);

		ButtonCoupons = (Button) v.findViewById(R.id.ButtonCoupons);
		ButtonGallary = (Button) v.findViewById(R.id.ButtonGallary);
		ButtonMenu = (Button) v.findViewById(R.id.ButtonMenu);
		ButtonInfo = (Button) v.findViewById(R.id.ButtonInfo);

		gridViewcoupons = (GridView) v.findViewById(R.id.gridViewcoupons);
		gridViewGallery = (GridView) v.findViewById(R.id.gridViewGallery);
		// Each list adapter is built on the fragment's own list objects, which the details
		// response clears and refills in place before calling notifyDataSetChanged.
		mCouponAdapter = new CouponAdapter(getActivity()
				.getApplicationContext(), coupon_list, getActivity(),
				mCouponAdClickListner);
		gridViewcoupons.setAdapter(mCouponAdapter);

		mGallaryAdapter = new GallaryAdapter(getActivity()
				.getApplicationContext(), galleryList, getActivity(),
				mPhotoclickListner);
		gridViewGallery.setAdapter(mGallaryAdapter);

		rl_coupons = (RelativeLayout) v.findViewById(R.id.rl_coupons);
		rl_Gallery = (RelativeLayout) v.findViewById(R.id.rl_Gallery);
		rl_menu = (RelativeLayout) v.findViewById(R.id.rl_menu);
		rl_info = (LinearLayout) v.findViewById(R.id.rl_info);

		pager = (ViewPager) v.findViewById(R.id.pager1);

		imgLeftArrow = (ImageView) v.findViewById(R.id.imageViewLeftArrow);
		imgRightArrow = (ImageView) v.findViewById(R.id.imageViewRightArrow);

		like_one = (ImageView) v.findViewById(R.id.like_one);

		dislike = (ImageView) v.findViewById(R.id.dislike);
		veg_res = (ImageView) v.findViewById(R.id.veg_res);

		// zoom layout
		imgtouch = (TouchImageView) v.findViewById(R.id.touchImageView1);
		rl_zoomlayout = (RelativeLayout) v.findViewById(R.id.zoomLayout);

		// The zoom overlay starts hidden. openpopup shows it and the close button hides it.
		rl_zoomlayout.setVisibility(View.GONE);
		// week days list
		weekday = (ListView) v.findViewById(R.id.weekday);
		res_address = (TextView) v.findViewById(R.id.res_address);
		dine_type = (TextView) v.findViewById(R.id.dine_type);
		res_phone = (TextView) v.findViewById(R.id.res_phone);
		restaurant_details_txt = (TextView) v
				.findViewById(R.id.restaurant_details_txt);
		llRating = (LinearLayout) v.findViewById(R.id.llRating);
		share = (ImageView) v.findViewById(R.id.share);

		weekAdapter = new WeekDaydapter(getActivity()
				.getApplicationContext(), week_day_list, getActivity());

		weekday.setAdapter(weekAdapter);

		// ImagePagerAdapter keeps this same menuList reference, so menuList must be changed in
		// place and never reassigned for the pager to see new images.
		mImagePagerAdapter = new ImagePagerAdapter(menuList);
		pager.setAdapter(mImagePagerAdapter);

		// Used for the zoom popup and the menu pages. Empty or failed loads show the nophotos
		// drawable, images are cached on disk, and each one fades in over 300 ms.
		optionsloader = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.nophotos)
				.showImageOnFail(R.drawable.nophotos).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	private void showProgressDialog() {
		// The guards keep repeated calls from stacking show or dismiss. The dialog object is reused
		// across the three requests; dismiss detaches its window in between.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Fetches the restaurant by id for the stored user. The response callback parses it, refreshes
	 * all adapters and calls setValue, and the dialog closes on both success and error.
	 */
	private void getRestaurantDetails() {

		showProgressDialog();
		System.out.println("RESTAURANT_ID" + restaurant_id);
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.restaurants_detailsUrl + "?" + Constants.RESTAURANT_ID
				+ "=" + restaurant_id + "&" + Constants.USER_ID + "=" + user_id;

		System.out.println("url==>" + url);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("Volly responce", response.toString());
                  System.out.println(response.toString());
						try {
							Boolean Status = response.getBoolean("status");

							// The lists are cleared before the status is checked, so a false
							// status leaves them empty.
							coupon_list.clear();
							galleryList.clear();

							week_day_list.clear();
							menuList.clear();

							if (Status) {
								JSONObject coupon_array = response
										.getJSONObject("result");
								restaurants_name = coupon_array
										.getString("restaurant_name");
								restaurants_image = coupon_array
										.getString("restaurant_image");
								res_food_type = coupon_array
										.getString("res_food_type");
								vegetarian_food_availability = coupon_array
										.getString("veg_food_type");

								// Joins the options with "-" and drops the trailing one. Example:
								// ["Dine","Take out"] becomes "Dine-Take out-" and then "Dine-Take
								// out". An empty array gives "".
								option_json = coupon_array.getJSONArray("options");
								opt = new ArrayList<String>();
								String food_type_value = "";
								for (int i = 0; i < option_json.length(); i++) {
									food_type_value += option_json.get(i)
											+ "-";
									opt.add(option_json.get(i).toString());
								}

								// An empty array gives "".
								dine_type_txt = food_type_value.substring(0,
										Math.max(0, food_type_value.length() - 1));

								// Each coupon also carries the distance argument and the
								// restaurant name, so the coupon tap can pass them on without
								// looking them up again.
								JSONArray coupon_list_json = coupon_array
										.getJSONArray("coupon");
								if ((coupon_list_json == null)
										|| (coupon_list_json.length() == 0)) {

								} else {
									for (int i = 0; i < coupon_list_json
											.length(); i++) {
										JSONObject coupon_list_obj = coupon_list_json
												.getJSONObject(i);
										coupon_list
												.add(new Coupon(
														coupon_list_obj
																.getString("id"),
														coupon_list_obj
																.getString("Image"),
														coupon_list_obj
																.getString("coupon_title"),
														distance_det,
														restaurants_name));

									}
								}

								JSONArray galleryList_json = coupon_array
										.getJSONArray("gallery");
								for (int i = 0; i < galleryList_json.length(); i++) {
									galleryList.add(galleryList_json
											.getString(i));
								}
								// menu array
								JSONArray menuList_json = coupon_array
										.getJSONArray("menu");
								for (int i = 0; i < menuList_json.length(); i++) {
									menuList.add(menuList_json.getString(i));
								}

								// week_day-list
								JSONArray week_day_json = coupon_array
										.getJSONArray("restaurant_working_hours");
								if ((week_day_json == null)
										|| (week_day_json.length() == 0)) {

								} else {
									for (int i = 0; i < week_day_json.length(); i++) {
										JSONObject week_day_list_obj = week_day_json
												.getJSONObject(i);
										week_day_list.add(new WeekDay(
												week_day_list_obj
														.getString("day_name"),
												week_day_list_obj
														.getString("from"),
												week_day_list_obj
														.getString("to")));

									}
								}

								restaurant_phone = coupon_array
										.getString("restaurant_phone");
								res_like_dislike_status = coupon_array
										.getString("res_like_dislike_status");
								like_dislike = res_like_dislike_status;

								restaurant_detail = coupon_array
										.getString("restaurant_detail");
								special_per_txt = coupon_array
										.getString("restaurant_total_likes_percentage");
								customer_rate_allowed = coupon_array
										.getString("customer_rate_allowed");
								// fav
								restaurant_favourite = coupon_array
										.getString("restaurant_favourite");
								// address
								JSONObject res_details = coupon_array
										.getJSONObject("restaurant_address");
								if (res_details != null) {
									address = res_details.getString("address");
									city = res_details.getString("city");
									state = res_details.getString("state");
									country = res_details.getString("country");
									postcode = res_details
											.getString("postcode");
									res_lat = res_details.getString("lat");
									res_long = res_details.getString("long");

								}
								// like, total_user_like, total_user_dislike and options are still
								// unassigned at this point, so they go in as null.
								restaurant_details = new RestaurantDetails(
										restaurants_name, restaurants_image,
										like, total_user_like,
										total_user_dislike, coupon_list,
										galleryList, menuList, res_food_type,
										restaurant_favourite, options,
										address, city, state, country,
										postcode, restaurant_phone,
										restaurant_detail, special_per_txt,
										customer_rate_allowed,
										res_like_dislike_status,
										vegetarian_food_availability);
								// adapter
								mCouponAdapter.notifyDataSetChanged();
								mGallaryAdapter.notifyDataSetChanged();
								weekAdapter.notifyDataSetChanged();
								mImagePagerAdapter.notifyDataSetChanged();
								// Runs after all the fields and lists above are filled, because
								// setValue reads them and parses the percentage.
								setValue();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Sits outside the try, so the dialog also closes when parsing throws
						// JSONException.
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
	 * Shows one image full-screen in the zoom overlay, called for both gallery and menu images.
	 */
	public void openpopup(String url) {
		// Resetting first makes every image open unzoomed, even if the previous one was left
		// zoomed in.
		imgtouch.resetZoom();
		image.displayImage(url, imgtouch, optionsloader,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Turns the loader's failure type into a short toast. A type with no case
						// leaves the message null.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				});

		rl_zoomlayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_show);
		rl_zoomlayout.startAnimation(animation);

	}

	/**
	 * Only the zoom close button is registered with this listener. It hides the overlay and plays
	 * the hide animation.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnCancel) {
			rl_zoomlayout.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.popup_hide);
			rl_zoomlayout.startAnimation(animation);
		}
	}

	/**
	 * Pages through the menu image URLs. Each page has its own spinner, and tapping a page opens
	 * it in the zoom popup.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		ArrayList<String> images = new ArrayList<String>();
		private LayoutInflater inflater;

		/**
		 * Keeps the caller's list reference rather than a copy, and needs the fragment to be
		 * attached because it calls getActivity.
		 */
		public ImagePagerAdapter(ArrayList<String> imageList) {
			this.images = imageList;
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * The spinner shows while the image loads and hides when it finishes or fails.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			image.displayImage(images.get(position), imageView,
					optionsloader, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// The inflated layout is both added to the container and returned as the page key,
			// which is why isViewFromObject compares with equals.
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the outer menuList, which is the same list this adapter was built
					// with.
					openpopup(menuList.get(position));
				}
			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null and restores nothing, so the pager keeps no page state of its own.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	
	//click event for popup
	
	@Override
	public void onPhotoclickevent(int pos, String image_url) {
		// The gallery adapter reports the tapped photo's URL, and the popup loads it directly.
		openpopup(image_url);
	}

	/**
	 * like is the favourite value to store ("1" add, "0" remove). The toast shows the server's
	 * "result" text whether the request succeeds or not.
	 */
	public void addFavouriteCall(String like) {

		showProgressDialog();
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.favourite_Status_Restaurant + "?"
				+ Constants.RESTAURANT_ID + "=" + restaurant_id + "&" + Constants.USER_ID + "="
				+ user_id + "&" + "favourite" + "=" + like;

		System.out.println("url==>" + url);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("Volly responce", response.toString());
						System.out.println("responce" + response.toString());
						String coupon_like_messsage;
						try {
							Boolean Status = response.getBoolean("status");
							if (Status) {
								// Runs before "result" is read, so the heart flips even if reading
								// the message then throws.
								setFavUi();
								coupon_like_messsage = response
										.getString("result");
								if (response != null) {

									CommonClass.ShowToast(
											FeedMeApp.getInstance(),
											coupon_like_messsage);
								}
							} else {
								// show the message returned by the server
								coupon_like_messsage = response
										.getString("result");

								CommonClass.ShowToast(FeedMeApp.getInstance(),
										coupon_like_messsage);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The shared dialog is closed here too. If several requests overlap, the
						// first one to finish closes it for all of them.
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

	// change ui for adding and remove fav
	protected void setFavUi() {
		// state_fav still holds the value just sent, so "1" means the restaurant was added and
		// gets the filled heart. Example: the empty heart shows with state_fav "1", a tap adds it,
		// the filled heart appears and state_fav becomes "0".
		if (state_fav.equals("1"))

		{
			restaurant_favourite_txt.setBackgroundResource(R.drawable.heart);

		} else {
			restaurant_favourite_txt.setBackgroundResource(R.drawable.heart_dis);
		}

		// Flips the value for the next tap so that the two heart taps alternate between add and
		// remove.
		if (state_fav.equals("1")) {
			state_fav = "0";

		} else {
			state_fav = "1";

		}

	}

	@Override
	public void onCouponAdClickEvent(String coupon_id, String distance,
			String restaurant_name) {
		// Passes the tap to the activity, which is expected to switch to the coupon screen.
		fragListner.onCouponAdCLick(coupon_id, distance, restaurant_name);
	}

	// like dislike call
	protected void callLike(final String like_point) {

		// Sends like_point ("1", "2", "-1" or "-2") for this user and restaurant. On success the
		// server's message is shown as a toast and the thumbs and percentage bar are redrawn.
		showProgressDialog();
		// Both thumbs are disabled so a second tap cannot send another state while a request is in
		// flight. They are re-enabled once the server answers or the request fails.
		dislike.setEnabled(false);
		like_one.setEnabled(false);

		System.out.println("is coming...");
		UserDetail ud = CommonClass.getUserpreference(getActivity());
		String user_id = ud.getUser_id();
		String url = Constants.restaurant_like_dislike + "?" + Constants.USER_ID + "=" + user_id
				+ "&" + Constants.RESTAURANT_ID + "=" + restaurant_id + "&" + Constants.like + "="
				+ like_point;

		System.out.println("url==>" + url);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Boolean Status = response.getBoolean("status");
							if (Status) {
								// The local state changes only after the server accepts. The new
								// percentage is stored in special_per_txt before setUilike reads
								// it.
								like_dislike = like_point;
								JSONObject res_responce = response
										.getJSONObject("result");
								if (res_responce != null) {
									String messages = res_responce
											.getString("message");

									special_per_txt = res_responce
											.getString("restaurant_total_likes_percentage");

									Utility.toast(messages, FeedMeApp.getInstance());
								}
								setUilike();
							} else {
								// show the message returned by the server
								JSONObject res_responce = response
										.getJSONObject("result");
								String messages = res_responce
										.getString("message");
								Utility.toast(messages, FeedMeApp.getInstance());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Re-enabled on every response path, so a false status or a JSONException
						// does not leave the thumbs disabled.
						dislike.setEnabled(true);
						like_one.setEnabled(true);

						hideProgressDialog();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						// The error path re-enables the thumbs too, so a network failure does not
						// lock voting.
						dislike.setEnabled(true);
						like_one.setEnabled(true);

						hideProgressDialog();
					}
				}) {

		};

		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Redraws the thumbs from like_dislike with the same mapping as setValue, then refreshes the
	 * percentage text and bar. special_per_txt must hold a whole number for parseInt.
	 */
	protected void setUilike() {
		if
		(like_dislike.equals("0"))
		{
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);
		} else if (like_dislike.equals("1")) {
			like_one.setImageResource(R.drawable.hand_up);
			dislike.setImageResource(R.drawable.hand_down_lite);
		} else if (like_dislike.equals("-1")) {
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down);
		} else {
			like_one.setImageResource(R.drawable.hand_up_lite);
			dislike.setImageResource(R.drawable.hand_down_lite);
		}
		special_per.setText("Special working "
				+ special_per_txt + " %");
		process_state.setProgress(Integer.parseInt(special_per_txt));
		// Also re-enables the thumbs, matching what the callLike callback does after it returns.
		dislike.setEnabled(true);
		like_one.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	/**
	 * The helper is destroyed along with the fragment, which ends its part in the lifecycle.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private class DownloadImageTask extends AsyncTask {

		String final_share_url;

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// connect
				if (facebookManager.isLogin()) {
					facebookManager.postToWall(
							"Ola k ase",
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher));
				} else {
					facebookManager.login();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				URL imageURL = new URL(res_image_share);

				HttpURLConnection connection = (HttpURLConnection) imageURL
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				final_share_url = Utility.getOutputMediaFile("feed_",
						bitmap);

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

}
