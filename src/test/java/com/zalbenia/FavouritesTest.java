/*
 * Tests for the two favourites screens opened from the side menu, each run as a newly registered
 * user. Favourites are seeded with HTTP calls through get before startLoggedIn, and the screen is
 * opened with menu, which waits for the fragment under its tag. Rows are compared as their texts
 * joined by '|' through row. Paging is checked by flinging and waiting for the count to grow past
 * the first 10, and search by setting editText and waiting for the count. Details are checked by
 * tapping a row's llparent and waiting for the details tag, and the heart tests toggle a favourite
 * there and reopen the list to see it follow.
 */
package com.zalbenia;

import static com.zalbenia.DetailsTest.bg;
import static com.zalbenia.DetailsTest.click;
import static com.zalbenia.DetailsTest.get;
import static com.zalbenia.DetailsTest.lines;
import static com.zalbenia.DetailsTest.shown;
import static com.zalbenia.DetailsTest.tap;
import static com.zalbenia.DetailsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.zalbenia.fragment.CouponDetailsFragment;
import com.zalbenia.fragment.FavouriteCouponsFragment;
import com.zalbenia.fragment.FavouriteRestaurantFragment;
import com.zalbenia.fragment.RestaurantsDetailsFragment;

import org.junit.Test;

import java.util.Arrays;

/**
 * The side menu's favourite coupons (entry 2) and favourite restaurants (entry 3), each test as a
 * user it registers itself.
 */
public class FavouritesTest extends AppTestBase {

	/** Taps side-menu entry i and returns its screen once the first page is in. */
	static <T extends Fragment> T menu(NavigationDrawerActivity a, int i, String tag) {
		((AbsListView) a.findViewById(R.id.drawer_list)).getChildAt(i).performClick();
		// shown waits for the fragment under tag, so the click must come before it; i is an index
		// among the drawer list's children, with 2 used for coupons and 3 for restaurants.
		return shown(a, tag);
	}

	/**
	 * getChildAt only reaches rows that exist as views, so this waits for layout to finish and for
	 * a child at index i; a coupon row joins to e.g. "Breakfast Bagel Deal|Breakfast Bagel
	 * Deal|Breakfast|$ 9.50|0.31 KM".
	 */
	static String row(AbsListView list, int i) {
		waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > i);
		return String.join("|", lines(list.getChildAt(i)));
	}

	@Test
	public void favouriteCouponsArePagedSearchedAndOpened() throws Exception {
		// Twelve favourites: a first page of 10 and 2 more on the second.
		String[] u = user();
		for (int i = 1; i <= 12; i++)
			get("coupon_favourites.php?like=1&coupon_id=" + i + "&user_id=" + u[0]);
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		FavouriteCouponsFragment f = menu(a, 2, "favouritescoupons");
		AbsListView list = f.favourite_coupon;
		// Only page 1 is loaded before any scroll.
		assertEquals(10, list.getCount());
		assertEquals("Breakfast Bagel Deal|Breakfast Bagel Deal|Breakfast|$ 9.50|0.31 KM", row(list, 0));
		// The fling reaches the end and the next page arrives: 10 + 2 = 12.
		list.fling(4000);
		waitFor(() -> list.getCount() == 12);
		// One fling asks for one page.
		assertEquals(2, f.currentPage);
		f.editText.setText("lunch");
		waitFor(() -> list.getCount() == 3);
		// Clearing the box restores all 12 loaded rows, not just page 1.
		f.editText.setText("");
		waitFor(() -> list.getCount() == 12);
		// Upper case still finds the "Noodle" titles, so the match ignores case.
		f.editText.setText("NOODLE");
		waitFor(() -> list.getCount() == 2);
		assertEquals("Family Noodle Feast|Family Noodle Feast|Dinner|$ 48.00|0.35 KM", row(list, 1));
		// The click is handled by the row's llparent view, not by the row itself.
		tap(list, 1, R.id.llparent);
		CouponDetailsFragment d = shown(a, "couponsdetail");
		assertTrue(lines(d.getView()).containsAll(Arrays.asList("Family Noodle Feast", "Bourke Street Noodle House", "0.35 KM")));
		// The filled heart shows that the details screen knows this coupon is a favourite.
		assertEquals(R.drawable.heart, bg(d.fav_rate));
	}

	@Test
	public void favouriteRestaurantsArePagedSearchedAndOpened() throws Exception {
		String[] u = user();
		// Sixteen favourites give pages of 10 and 6.
		for (int i = 1; i <= 16; i++)
			get("restaurant_favourites.php?favourite=1&restaurant_id=" + i + "&user_id=" + u[0]);
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		FavouriteRestaurantFragment f = menu(a, 3, "favcouriterestaurant");
		AbsListView grid = f.favourite_restaurant;
		assertEquals(10, grid.getCount());
		// Restaurant cells join to just the name and the distance.
		assertEquals("Flinders Lane Kitchen|0.31 KM", row(grid, 0));
		View cell = grid.getChildAt(0);
		// The first cell's glunton and menu_item views are visible, and veg_item draws
		// R.drawable.veg, read through DetailsTest.drawn.
		assertEquals(View.VISIBLE, cell.findViewById(R.id.glunton).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.menu_item).getVisibility());
		assertEquals(R.drawable.veg, DetailsTest.drawn(cell.findViewById(R.id.veg_item)));
		grid.fling(4000);
		waitFor(() -> grid.getCount() == 16);
		// One fling requested one page, so 16 = 10 + 6 rows with currentPage at 2.
		assertEquals(2, f.currentPage);
		// "pho" leaves a single restaurant, the one tapped next.
		f.editText.setText("pho");
		waitFor(() -> grid.getCount() == 1);
		tap(grid, 0, R.id.llparent);
		RestaurantsDetailsFragment r = shown(a, "restaurantsdetail");
		assertEquals("Richmond Pho", r.restaurant_name.getText().toString());
		assertEquals(R.drawable.heart, bg(r.restaurant_favourite_txt));
	}

	/** A list paged past its first page and left for a details screen starts again from page 1 on Back. */
	@Test
	public void backFromDetailsShowsTheFavouritesFromPageOne() throws Exception {
		String[] u = user();
		// Both lists get 16 favourites, so each has a second page to scroll into.
		for (int i = 1; i <= 16; i++) {
			get("coupon_favourites.php?like=1&coupon_id=" + i + "&user_id=" + u[0]);
			get("restaurant_favourites.php?favourite=1&restaurant_id=" + i + "&user_id=" + u[0]);
		}
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		// The expected first rows are the same ones seen on a fresh open in the tests above.
		assertEquals("Breakfast Bagel Deal|Breakfast Bagel Deal|Breakfast|$ 9.50|0.31 KM",
				backToPageOne(a, 2, "favouritescoupons", R.id.favourite_coupon, "couponsdetail"));
		assertEquals("Flinders Lane Kitchen|0.31 KM",
				backToPageOne(a, 3, "favcouriterestaurant", R.id.favourite_restaurant, "restaurantsdetail"));
	}

	/** Pages side-menu list i past page 1, opens its first item and goes Back: the list's first row, with page 1 alone. */
	static String backToPageOne(NavigationDrawerActivity a, int i, String tag, int listId, String details) {
		// The list is found by id because the two fragment classes give their lists different
		// field names.
		AbsListView list = (AbsListView) menu(a, i, tag).getView().findViewById(listId);
		list.fling(4000);
		// 16 rows means page 2 has come in.
		waitFor(() -> list.getCount() == 16);
		tap(list, 0, R.id.llparent);
		// Waiting for the details screen makes the Back press below leave details rather than the
		// list.
		shown(a, details);
		a.onBackPressed();
		// The list is looked up again from the fragment shown after Back instead of reusing list,
		// so the count checked below is that of the view now on screen.
		AbsListView again = (AbsListView) shown(a, tag).getView().findViewById(listId);
		// row also waits for layout, so the first row is read before the count is asserted.
		String first = row(again, 0);
		// 10 rather than 16: only page 1 was loaded again.
		assertEquals(10, again.getCount());
		return first;
	}

	/** A user with no favourites is told so on both lists. */
	@Test
	public void noFavouritesAreSaidSo() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		// Each menu call waits for its own screen, so the coupons screen is checked before the
		// restaurants screen replaces it.
		assertEquals(View.VISIBLE, ((FavouriteCouponsFragment) menu(a, 2, "favouritescoupons")).no_data.getVisibility());
		assertEquals(View.VISIBLE, ((FavouriteRestaurantFragment) menu(a, 3, "favcouriterestaurant")).no_data.getVisibility());
	}

	/** The heart adds the coupon to the favourites; opened from there, the heart takes it out again. */
	@Test
	public void couponHeartOnAndOffShowsInTheFavourites() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		CouponDetailsFragment d = DetailsTest.homeCoupon(a, 0);
		// Home's coupon 0 starts out unfavourited for a new user.
		assertEquals(R.drawable.heart_dis, bg(d.fav_rate));
		// Three clicks toggle the heart on, off and on, so the coupon ends as a favourite.
		click(d.fav_rate);
		assertEquals(R.drawable.heart, bg(d.fav_rate));
		click(d.fav_rate);
		assertEquals(R.drawable.heart_dis, bg(d.fav_rate));
		click(d.fav_rate);
		AbsListView list = ((FavouriteCouponsFragment) menu(a, 2, "favouritescoupons")).favourite_coupon;
		// Exactly one favourite: the coupon toggled on last.
		assertEquals(1, list.getCount());
		tap(list, 0, R.id.llparent);
		CouponDetailsFragment again = shown(a, "couponsdetail");
		assertEquals("Breakfast Bagel Deal", again.coupon_name.getText().toString());
		assertEquals(R.drawable.heart, bg(again.fav_rate));
		click(again.fav_rate);
		assertEquals(R.drawable.heart_dis, bg(again.fav_rate));
		// The list is opened anew after the heart went off, and it is empty.
		assertEquals(0, ((FavouriteCouponsFragment) menu(a, 2, "favouritescoupons")).favourite_coupon.getCount());
	}

	/** The same for a restaurant, whose favourite also shows on its coupons' details. */
	@Test
	public void restaurantHeartOnAndOffShowsInTheFavourites() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		RestaurantsDetailsFragment r = DetailsTest.nearRestaurant(a);
		// Three clicks leave the restaurant as a favourite; its state before the first click is
		// not asserted.
		click(r.restaurant_favourite_txt);
		assertEquals(R.drawable.heart, bg(r.restaurant_favourite_txt));
		click(r.restaurant_favourite_txt);
		assertEquals(R.drawable.heart_dis, bg(r.restaurant_favourite_txt));
		click(r.restaurant_favourite_txt);
		// One of the restaurant's coupons is opened from gridViewcoupons, and its res_fav heart
		// reflects the restaurant favourite.
		tap(r.gridViewcoupons, 0, R.id.relativeLayout_main);
		assertEquals(R.drawable.heart, bg(((CouponDetailsFragment) shown(a, "couponsdetail")).res_fav));
		AbsListView grid = ((FavouriteRestaurantFragment) menu(a, 3, "favcouriterestaurant")).favourite_restaurant;
		assertEquals(1, grid.getCount());
		tap(grid, 0, R.id.llparent);
		RestaurantsDetailsFragment again = shown(a, "restaurantsdetail");
		// The only favourite is the restaurant that nearRestaurant opened.
		assertEquals("Flinders Lane Kitchen", again.restaurant_name.getText().toString());
		assertEquals(R.drawable.heart, bg(again.restaurant_favourite_txt));
		click(again.restaurant_favourite_txt);
		assertEquals(R.drawable.heart_dis, bg(again.restaurant_favourite_txt));
		// After the heart is taken off on the reopened details, the grid has no favourites left.
		assertEquals(0, ((FavouriteRestaurantFragment) menu(a, 3, "favcouriterestaurant")).favourite_restaurant.getCount());
	}
}
