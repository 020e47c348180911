/*
 * Tests for HomeFragment after a logged-in start, checking the coupon list and the drawer grid
 * that holds Top Picks or, after right_l, near-by restaurants. scrollEnd moves a list to its end
 * and reports the idle state to the list's own scroll listener, which is how later pages get
 * loaded. Results are compared as comma-joined ids built by items and ids, in load order. choose
 * sets Home's boxes, the take-out and dine-in prefs and one price slider, after which
 * RefreshListONShake or RefreshGridONShake returns what those filters keep. shake sends
 * accelerometer events so the fragment refilters on its own, and tests that swap a static URL in
 * Constants put it back in finally because the field is shared.
 */
package com.zalbenia;

import static com.zalbenia.MainScreenTest.content;
import static com.zalbenia.MainScreenTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbenia.fragment.CouponDetailsFragment;
import com.zalbenia.fragment.FilterFragment;
import com.zalbenia.fragment.HomeFragment;
import com.zalbenia.fragment.RestaurantsDetailsFragment;
import com.zalbenia.model.Restaurant;
import com.zalbenia.model.RestaurantCoupon;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.Utility;

import io.apptik.widget.MultiSlider;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HomeFragment against the stand-in: coupons, the restaurants drawer, search, shake, and the
 * Filters screen's choices. Ids in the expectations are the stand-in's coupon and restaurant ids,
 * in the order the lists are loaded (nearest first).
 */
public class HomeTest extends AppTestBase {

	/**
	 * Nine ids, so a search cleared back to the first page expects a count of 9.
	 */
	static final String PAGE_1 = "1,2,5,6,7,8,3,4,9"; // 10 (58 $) is over the price slider's 50

	/**
	 * Waits only for a first item, so callers see page 1 loaded and never wait for a later page.
	 */
	HomeFragment home(NavigationDrawerActivity a) {
		HomeFragment h = (HomeFragment) content(a);
		waitFor(() -> h.restaurantCouponAdapter.getCount() > 0);
		return h;
	}

	/** Scrolls the list to its last item and lets it come to rest there. */
	static void scrollEnd(AbsListView list) {
		// The selection is laid out on the main looper; then SCROLL_STATE_IDLE goes straight to
		// the listener read from AbsListView's private mOnScrollListener field, as though the list
		// had come to rest on its last item.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Copies the adapter's items in position order, so the result is what is shown after any
	 * filtering.
	 */
	static List<Object> items(Adapter adapter) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(adapter.getItem(i));
		}
		return out;
	}

	/**
	 * Any item that is not a RestaurantCoupon is cast to Restaurant; an empty list gives "", which
	 * the expectations use for no match.
	 */
	static String ids(List<?> list) {
		String out = "";
		for (Object o : list) {
			out += (out.isEmpty() ? "" : ",") + (o instanceof RestaurantCoupon ? ((RestaurantCoupon) o).getCoupon_id()
					: ((Restaurant) o).getRestaurant_id());
		}
		return out;
	}

	/**
	 * One digit per box in argument order; breakfast and lunch checked out of three boxes gives
	 * "110".
	 */
	static String checked(CheckBox... boxes) {
		String out = "";
		for (CheckBox box : boxes) {
			out += box.isChecked() ? "1" : "0";
		}
		return out;
	}

	/**
	 * Sets the private editText by reflection and waits until the adapter passed in, not whatever
	 * the list holds later, has count items.
	 */
	void type(HomeFragment h, String text, Adapter shown, int count) {
		((EditText) ReflectionHelpers.getField(h, "editText")).setText(text);
		waitFor(() -> shown.getCount() == count);
	}

	/**
	 * x and y both get force and z stays at gravity; shake(3) neither vibrates nor refilters,
	 * while shake(25) does both.
	 */
	void shake(float force) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(
				new float[] { force, force, 9.81f }).setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build());
	}

	/**
	 * Sets Home's boxes (L lunch, B breakfast, D dinner, G gluten free, V veg), the Filters
	 * screen's prefs (T take out, K "Dine in") and a slider's range ("lo-hi", else all of it).
	 */
	void choose(HomeFragment h, String c, boolean coupons) {
		h.lunch.setChecked(c.contains("L"));
		h.break_fast.setChecked(c.contains("B"));
		h.dinner.setChecked(c.contains("D"));
		(coupons ? h.glutan_one : h.glutan_food).setChecked(c.contains("G"));
		(coupons ? h.veg_one : h.veg_res_one).setChecked(c.contains("V"));
		// T and K go to shared preferences rather than to Home's views.
		Utility.writeSharedPreferencesBool(app, Constants.PREFS_TAKEOUT, c.contains("T"));
		Utility.writeSharedPreferencesBool(app, Constants.PREFS_DELIVERY, c.contains("K"));
		// coupons selects the coupon slider and boxes, otherwise the restaurant ones; their full
		// ranges are 50 and 500.
		MultiSlider slider = coupons ? h.pricerangebar_sp : h.pricerangebar_food;
		// Only the first "lo-hi" counts, while the letters are still read with contains, so "G
		// 0-0" means gluten free with a price range of 0 to 0.
		Matcher range = Pattern.compile("(\\d+)-(\\d+)").matcher(c);
		boolean set = range.find();
		int max = coupons ? 50 : 500;
		// The upper thumb goes to its maximum before the lower thumb is set and is moved to its
		// target last, so the lower value never sits above it; for "10-15" the steps are 50, then
		// 10, then 15.
		slider.getThumb(1).setValue(max);
		slider.getThumb(0).setValue(set ? Integer.parseInt(range.group(1)) : 0);
		slider.getThumb(1).setValue(set ? Integer.parseInt(range.group(2)) : max);
	}

	@Test
	public void couponsNearTheFixPageByPageAndATapOpensDetails() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		// The first page is checked before any scroll.
		assertEquals(PAGE_1, ids(items(h.listrestaurantcoupon.getAdapter())));
		assertTrue(texts(h.listrestaurantcoupon)
				.startsWith("Flinders Lane Kitchen\nBreakfast Bagel Deal\nBreakfast\n$ 9.50\n0.31 KM"));
		// Each scroll to the end adds one page: the count goes 9, 18, 20.
		scrollEnd(h.listrestaurantcoupon);
		waitFor(() -> h.listrestaurantcoupon.getCount() == 18);
		scrollEnd(h.listrestaurantcoupon);
		waitFor(() -> h.listrestaurantcoupon.getCount() == 20);
		// Eleven more ids after PAGE_1, in load order.
		assertEquals(PAGE_1 + ",13,11,12,18,15,16,17,20,19,22,21", ids(items(h.listrestaurantcoupon.getAdapter())));
		View row = h.listrestaurantcoupon.getChildAt(0);
		String name = ((TextView) row.findViewById(R.id.food_name)).getText().toString();
		row.findViewById(R.id.llparent).performClick();
		// The click starts a fragment change that runs on the main looper, so the looper is idled
		// before content is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(a) instanceof CouponDetailsFragment);
		// The details view fills in later, so this waits for the tapped coupon's name.
		waitFor(() -> texts(content(a).getView()).contains(name + "\n"));
	}

	@Test
	public void searchNarrowsCouponsByNameAndAnEmptiedBoxBringsAllBack() {
		HomeFragment h = home(startLoggedIn("1", DEMO_EMAIL));
		Adapter shown = h.listrestaurantcoupon.getAdapter();
		// Upper case matches, and 2 of the 9 shown coupons carry the word.
		type(h, "NOODLE", shown, 2);
		assertTrue(texts(h.listrestaurantcoupon).contains("Noodle Lunch Combo\n"));
		type(h, "", shown, 9);
		// A search without a match must not empty the coupons it searches.
		type(h, "zzz", shown, 0);
		type(h, "", shown, 9);
		assertEquals(PAGE_1, ids(items(shown)));
		// New coupons show once, and the search by restaurant name keeps what it searches.
		h.restaurantCouponAdapter.addnewData(Arrays.asList((RestaurantCoupon) shown.getItem(0)));
		assertEquals(10, shown.getCount());
		h.restaurantCouponAdapter.filter("zzz");
		h.restaurantCouponAdapter.filter("");
		assertEquals(PAGE_1 + ",1", ids(items(shown)));
	}

	/** Near Sydney a coupon priced in words is listed; a coupon page missing its fields lets Home go on. */
	@Test
	public void oddCouponPagesNeitherCrashNorBlockHome() {
		// The fix is set before the activity starts, so Home's first load uses it.
		Location sydney = new Location(LocationManager.GPS_PROVIDER);
		sydney.setLatitude(-33.861);
		sydney.setLongitude(151.21);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, sydney);
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment first = home(a);
		// Only coupon 25 is listed near this fix.
		assertEquals("25", ids(items(first.listrestaurantcoupon.getAdapter())));
		assertTrue(texts(first.listrestaurantcoupon).contains("$ Free\n"));
		// The coupon listing URL points at another endpoint for the next Home load, and finally
		// restores it for the tests that follow.
		String url = Constants.coupon_listingUrl;
		Constants.coupon_listingUrl = Constants.googlerestaurants_detailsUrl;
		try {
			// menu(a, 0) builds a new HomeFragment, which loads from the swapped URL.
			menu(a, 0);
			HomeFragment h = (HomeFragment) content(a);
			assertTrue(h != first);
			// The test passes once the progress dialog has been dismissed after the bad page.
			waitFor(() -> !h.pDialog.isShowing());
		} finally {
			Constants.coupon_listingUrl = url;
		}
	}

	/** A page loaded after the upper price thumb was lowered is filtered by where the thumb stands. */
	@Test
	public void thePriceThumbStillHoldsAfterTheNextPage() {
		HomeFragment h = home(startLoggedIn("1", DEMO_EMAIL));
		// The upper thumb is lowered to 20 before page 2 is asked for.
		choose(h, "0-20", true);
		scrollEnd(h.listrestaurantcoupon);
		// restaurantcoupon_shake holds every loaded coupon, filtered or not: 20 after page 2, of
		// which 14 fall within 0 to 20.
		waitFor(() -> h.restaurantcoupon_shake.size() == 20);
		assertEquals("1,2,5,8,3,4,9,13,11,18,15,16,17,20", ids(items(h.listrestaurantcoupon.getAdapter())));
		// The max label follows the thumb, with a "$" before the number.
		assertEquals("$20", ((TextView) h.getView().findViewById(R.id.price_max)).getText().toString());
	}

	@Test
	public void filterRulesKeepOrDropCouponsAndRestaurants() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		// Two scrolls load all 22 coupons into restaurantcoupon_shake before the table runs.
		scrollEnd(h.listrestaurantcoupon);
		waitFor(() -> h.restaurantcoupon_shake.size() == 20);
		scrollEnd(h.listrestaurantcoupon);
		waitFor(() -> h.restaurantcoupon_shake.size() == 22);
		// Each pair is a choose string and the ids kept from all 22 loaded coupons; choose resets
		// every box and the slider, so no case carries into the next, and "" still keeps only 20
		// of the 22.
		String[][] coupons = { { "", "1,2,5,6,7,8,3,4,9,13,11,12,18,15,16,17,20,19,22,21" },
				{ "10-15", "2,5,9,15,16,21" }, { "0-0", "4" }, { "G 0-0", "" },
				{ "LD", "2,5,8,4,9,13,12,18,15,17,19,22" }, { "BD", "1,3,4,13,11,16,19,21" },
				{ "D", "2,6,7,9,12,18,15,20,22" }, { "G", "1,2,5,8,13,12,18,16,17,20,22" },
				{ "GL", "2,5,8,13,12,18,17,22" }, { "GB", "1,13,16" }, { "GD", "2,12,18,20,22" },
				{ "V", "2,7,8,3,4,13,16,17,19,22,21" }, { "T", "1,2,5,6,3,4,9,11,12,15,16,17,20,19,22,21" },
				{ "K", "1,2,5,6,7,8,9,13,18,15,20,19,22" }, { "VT", "2,3,4,16,17,19,22,21" },
				{ "VK", "2,7,8,13,19,22" }, { "VTK", "2,7,8,3,4,13,16,17,19,22,21" } };
		for (String[] c : coupons) {
			choose(h, c[0], true);
			// The case string is the assertion message, naming the failing row.
			assertEquals(c[0], c[1], ids(h.RefreshListONShake(h.restaurantcoupon_shake)));
			// no_data is visible exactly when nothing is kept, as for "G 0-0".
			assertEquals(c[0], c[1].isEmpty(), h.no_data.getVisibility() == View.VISIBLE);
		}
		// The drawer opens on Top Picks; right_l switches it to near-by restaurants, which reach
		// 14 after one scroll.
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		a.findViewById(R.id.right_l).performClick();
		waitFor(() -> h.restaurant_list_shake.size() == 10);
		scrollEnd(h.gridrestaurant);
		waitFor(() -> h.restaurant_list_shake.size() == 14);
		// The same kind of table for restaurants, whose slider runs to 500; "V 3-3" keeps none of
		// them.
		String[][] restaurants = { { "", "1,3,4,2,5,7,6,10,8,9,12,11,14,13" }, { "1-3", "7,6,10,8,9,12" },
				{ "0-0", "1,3,4,2,5" }, { "V 3-3", "" }, { "G", "1,3,7,6,10,9,12,14" },
				{ "V", "1,4,2,7,8,9,11,14,13" }, { "T", "1,3,2,5,6,8,9,12,11,14,13" },
				{ "K", "1,3,4,5,7,10,8,12,11,14" }, { "VT", "1,2,8,9,11,14,13" }, { "VK", "1,4,7,8,11,14" },
				{ "VTK", "1,4,2,7,8,9,11,14,13" } };
		for (String[] c : restaurants) {
			choose(h, c[0], false);
			assertEquals(c[0], c[1], ids(h.RefreshGridONShake(h.restaurant_list_shake, false)));
			assertEquals(c[0], c[1].isEmpty(), h.no_data.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void topPicksPageByTokenShowOnceAfterReopeningAndATapGivesDirections() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		// An open drawer shows the grid and hides the coupon list.
		assertEquals(View.VISIBLE, h.gridrestaurant.getVisibility());
		assertEquals(View.GONE, h.listrestaurantcoupon.getVisibility());
		scrollEnd(h.gridrestaurant);
		// One scroll adds a Top Picks page: 10 becomes 14.
		waitFor(() -> h.gridrestaurant.getCount() == 14);
		h.slidingDrawer_header.close();
		assertEquals(View.VISIBLE, h.listrestaurantcoupon.getVisibility());
		h.slidingDrawer_header.open();
		// Reopening loads again from the first page, so the count moves off 14; the name set then
		// checks that the 10 items are distinct.
		waitFor(() -> h.gridrestaurant.getCount() != 14);
		HashSet<String> names = new HashSet<String>();
		for (Object r : items(h.gridrestaurant.getAdapter())) {
			names.add(((Restaurant) r).getRestaurant_name());
		}
		assertEquals(10, h.gridrestaurant.getCount());
		assertEquals(10, names.size());
		// Selecting position 0 and idling makes child 0 the first item.
		h.gridrestaurant.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		h.gridrestaurant.getChildAt(0).findViewById(R.id.llparent).performClick();
		// A tap on a Top Pick starts a view intent with directions from the device's fix to the
		// place, sent to the maps app's package.
		Intent maps = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=-37.8136,144.9631&daddr=-37.816,144.965",
				maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
		// The search filters the Top Picks shown, a miss keeps them, and a tap gives the found one's directions.
		type(h, "zzz", h.gridrestaurant.getAdapter(), 0);
		type(h, "", h.gridrestaurant.getAdapter(), 10);
		// "pasta" leaves one Top Pick, and its tap gives a different destination from the first
		// one.
		type(h, "pasta", h.gridrestaurant.getAdapter(), 1);
		shadowOf(Looper.getMainLooper()).idle();
		h.gridrestaurant.getChildAt(0).findViewById(R.id.llparent).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&daddr=-37.8,144.967"));
	}

	/** A Top Picks page that fails is asked for again on the next scroll. */
	@Test
	public void aFailedTopPicksPageLoadsOnTheNextScroll() {
		HomeFragment h = home(startLoggedIn("1", DEMO_EMAIL));
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		String url = Constants.googlerestaurants_detailsUrl;
		// The Top Picks URL is pointed at a page that fails; finally restores it before the retry.
		Constants.googlerestaurants_detailsUrl = server.baseUrl() + "gone.php";
		try {
			scrollEnd(h.gridrestaurant);
			// The flag turning false marks the failed request as finished.
			waitFor(() -> !(Boolean) ReflectionHelpers.getField(h, "callgooglewebservice"));
		} finally {
			Constants.googlerestaurants_detailsUrl = url;
		}
		// With the URL restored, the next scroll asks for the page again, and the grid reaches 14.
		scrollEnd(h.gridrestaurant);
		waitFor(() -> h.gridrestaurant.getCount() == 14);
	}

	@Test
	public void moreFoodShowsNearByRestaurantsSearchableByNameAndATapOpensDetails() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		View moreFood = a.findViewById(R.id.right_l);
		// right_l switches to near-by restaurants, and the header texts change to match.
		moreFood.performClick();
		assertTrue(texts((View) moreFood.getParent()).startsWith("Near By\nFOOD\nTop Picks\n"));
		waitFor(() -> ids(items(h.gridrestaurant.getAdapter())).equals("1,3,4,2,5,7,6,10,8,9"));
		scrollEnd(h.gridrestaurant);
		Adapter shown = h.gridrestaurant.getAdapter();
		waitFor(() -> shown.getCount() == 14);
		type(h, "pasta", shown, 1);
		assertEquals("Carlton Pasta Bar", ((Restaurant) shown.getItem(0)).getRestaurant_name());
		type(h, "", shown, 14);
		// A search without a match must not empty the restaurants it searches.
		type(h, "zzz", shown, 0);
		type(h, "", shown, 14);
		// A second click goes back to Top Picks, which shows 10.
		moreFood.performClick();
		assertTrue(texts((View) moreFood.getParent()).startsWith("Top\nPICKS\nMore Food\n"));
		assertEquals(10, h.gridrestaurant.getCount());
		moreFood.performClick();
		// A third click returns to near-by restaurants with a new adapter of 10 rather than the
		// one searched above.
		waitFor(() -> h.gridrestaurant.getAdapter() != shown && h.gridrestaurant.getCount() == 10);
		h.gridrestaurant.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		h.gridrestaurant.getChildAt(0).findViewById(R.id.llparent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(a) instanceof RestaurantsDetailsFragment);
		waitFor(() -> texts(content(a).getView()).contains("Flinders Lane Kitchen\n"));
	}

	@Test
	public void aShakeVibratesAndReappliesTheFiltersASmallMoveDoesNot() throws Exception {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		// Veg is turned on for coupons, but the list does not change until a strong shake.
		h.veg_one.performClick();
		shake(3);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(PAGE_1, ids(items(h.listrestaurantcoupon.getAdapter())));
		// Force 25 vibrates for VIBRATE_LENGTH milliseconds and applies veg, leaving 5 of the 9.
		shake(25);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(HomeFragment.VIBRATE_LENGTH, shadowOf(vibrator).getMilliseconds());
		assertEquals("2,7,8,3,4", ids(items(h.listrestaurantcoupon.getAdapter())));
		// With the drawer open a shake filters the near-by restaurants instead.
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		a.findViewById(R.id.right_l).performClick();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		h.glutan_food.performClick();
		// Every shake after the first is preceded by a 600 ms sleep, here and in
		// shakeEmptyThenBack.
		Thread.sleep(600);
		shake(25);
		// Gluten free keeps 6 of the 10 near-by restaurants.
		assertEquals("1,3,7,6,10,9", ids(items(h.gridrestaurant.getAdapter())));
	}

	/** Back rebuilds Home as new: coupons from page 1, the drawer closed for search, Top Picks from its first page. */
	@Test
	public void backRebuildsHomeFromPageOneWithTheDrawerClosed() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		// Page 2 is loaded before leaving, so the PAGE_1 check after Back shows a reload from page
		// 1.
		scrollEnd(h.listrestaurantcoupon);
		waitFor(() -> h.listrestaurantcoupon.getCount() == 18);
		DetailsTest.homeCoupon(a, 0);
		a.onBackPressed();
		DetailsTest.settle();
		assertEquals(PAGE_1, ids(items(home(a).listrestaurantcoupon.getAdapter())));
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		// Filters are opened and then left with Back; the search then has to narrow the coupons,
		// with the drawer closed.
		menu(a, 1);
		a.onBackPressed();
		type(home(a), "noodle", h.listrestaurantcoupon.getAdapter(), 2);
		h.slidingDrawer_header.open();
		// Opening the drawer after Back starts a Top Picks load, and once it is done only the
		// first page of 10 is there.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(h, "callgooglewebservice"));
		assertEquals(10, h.gridrestaurant.getCount());
	}

	/** A shake that empties the list while the box is focused leaves the search working on what a later shake brings. */
	@Test
	public void searchWorksAfterAShakeThatEmptiedTheList() throws Exception {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		HomeFragment h = home(a);
		EditText box = ReflectionHelpers.getField(h, "editText");
		// Focus is taken first, because the emptying shake has to happen while the box is focused.
		box.requestFocus();
		assertTrue(box.hasFocus());
		// "G 0-0" keeps no coupon, and the clearing shake brings back 9.
		shakeEmptyThenBack(h, true, "G 0-0", h.listrestaurantcoupon, 9);
		type(h, "NOODLE", h.listrestaurantcoupon.getAdapter(), 2);
		type(h, "", h.listrestaurantcoupon.getAdapter(), 9);
		// The same for the near-by restaurants.
		h.slidingDrawer_header.open();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		a.findViewById(R.id.right_l).performClick();
		waitFor(() -> h.gridrestaurant.getCount() == 10);
		// "V 3-3" empties the near-by grid, and the later shake brings back 10.
		shakeEmptyThenBack(h, false, "V 3-3", h.gridrestaurant, 10);
		type(h, "flinders", h.gridrestaurant.getAdapter(), 1);
	}

	/** A shake whose filters keep nothing of the shown list, then one with no filters that brings its count back. */
	void shakeEmptyThenBack(HomeFragment h, boolean coupons, String none, AbsListView list, int count) throws Exception {
		// The adapter is captured first, so both waits watch the same adapter.
		Adapter shown = list.getAdapter();
		choose(h, none, coupons);
		Thread.sleep(600);
		shake(25);
		waitFor(() -> shown.getCount() == 0);
		choose(h, "", coupons);
		Thread.sleep(600);
		shake(25);
		waitFor(() -> shown.getCount() == count);
	}

	@Test
	public void filtersAreRestoredSavedOnDoneAndReadByHome() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		menu(a, 1);
		FilterFragment f = (FilterFragment) content(a);
		// Clicking indexes 0, 1, 3 and 5 checks breakfast, lunch, gluten free and take out.
		CheckBox[] boxes = { f.breakfast, f.lunch, f.dinner, f.glutan_free, f.veg, f.takeout, f.delivery };
		// A fresh start has every box unchecked.
		assertEquals("0000000", checked(boxes));
		for (int i : new int[] { 0, 1, 3, 5 }) {
			boxes[i].performClick();
		}
		f.done.performClick();
		assertEquals("Filter has been saved", ShadowToast.getTextOfLatestToast());
		menu(a, 0);
		HomeFragment h = home(a);
		// Home's order is breakfast, lunch, dinner, the coupon gluten and veg boxes, then the
		// restaurant gluten and veg boxes, so gluten free shows as checked on both gluten boxes.
		assertEquals("1101010", checked(h.break_fast, h.lunch, h.dinner, h.glutan_one, h.veg_one, h.glutan_food,
				h.veg_res_one));
		// Lunch before breakfast, gluten free, take out.
		assertEquals("2,5", ids(items(h.listrestaurantcoupon.getAdapter())));
		menu(a, 1);
		f = (FilterFragment) content(a);
		// Reopening Filters reads back the saved choices in the same order as before.
		assertEquals("1101010", checked(f.breakfast, f.lunch, f.dinner, f.glutan_free, f.veg, f.takeout, f.delivery));
	}
}
