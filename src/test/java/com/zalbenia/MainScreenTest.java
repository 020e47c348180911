/*
 * Robolectric tests that drive NavigationDrawerActivity's side menu the way a user would. The
 * helpers press the action bar's home item, wait for the drawer to settle, tap a cell of the
 * drawer's grid, then read the fragment in the content frame and each cell's label and icon
 * resource name. The tests check that each entry shows its fragment and highlights only its own
 * cell, and that Logout ends the screen. They also check the order of Back: first it closes an
 * open drawer, then it returns to Home, then it finishes.
 */
package com.zalbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.fragment.AccountSettingsFragment;
import com.zalbenia.fragment.FavouriteCouponsFragment;
import com.zalbenia.fragment.FavouriteRestaurantFragment;
import com.zalbenia.fragment.FilterFragment;
import com.zalbenia.fragment.HomeFragment;
import com.zalbenia.utils.CommonClass;

import org.junit.Test;

import java.time.Duration;

/** NavigationDrawerActivity: the side menu and Back. */
public class MainScreenTest extends AppTestBase {

	/** Waits for the drawer to settle open or closed (nothing draws under Robolectric). */
	static void drawer(NavigationDrawerActivity a, boolean open) {
		DrawerLayout layout = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		// The loop allows at most 100 steps of 20 ms, about two seconds of looper time, and stops
		// as soon as the drawer reaches the wanted state. If it never does, the assertion below
		// fails.
		for (int i = 0; i < 100 && layout.isDrawerOpen(GravityCompat.START) != open; i++) {
			// Moves the drawer's settle forward by one step. idleFor then runs the main looper's
			// due tasks and advances its clock by 20 ms.
			layout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals("drawer open", open, layout.isDrawerOpen(GravityCompat.START));
	}

	/** Opens the drawer by the action bar's toggle and taps the side menu's entry. */
	static void menu(NavigationDrawerActivity a, int entry) {
		shadowOf(a).clickMenuItem(android.R.id.home);
		drawer(a, true);
		((GridView) a.findViewById(R.id.drawer_list)).getChildAt(entry).performClick();
		// Waiting for the drawer to close here means menu also asserts that tapping an entry
		// closes the drawer.
		drawer(a, false);
	}

	static Fragment content(NavigationDrawerActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Each cell's label and the name of the icon it shows. */
	static String cells(NavigationDrawerActivity a) {
		GridView grid = (GridView) a.findViewById(R.id.drawer_list);
		String out = "";
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// getCreatedFromResId is the resource id the icon drawable was loaded from, so the
			// icon can be compared by its resource entry name.
			int icon = shadowOf(((ImageView) cell.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
			out += ((TextView) cell.findViewById(R.id.country)).getText() + ":"
					+ a.getResources().getResourceEntryName(icon) + " ";
		}
		// For example, "Home:home_icon_over Filters:filters_icon …", with a trailing space after
		// the last cell, in the same format that selected builds.
		return out;
	}

	static String selected(int entry) {
		String[] cells = { "Home:home", "Filters:filters", "Favourite coupons:coupans",
				"Favourite restaurants:restaurant", "Account settings:acntsetting", "Logout:logout" };
		String out = "";
		for (int i = 0; i < cells.length; i++) {
			// selected(1) gives "Home:home_icon Filters:filters_icon_over Favourite
			// coupons:coupans_icon …". Only the chosen cell gets "_over", and every cell,
			// including the last, ends in one space.
			out += cells[i] + "_icon" + (i == entry ? "_over " : " ");
		}
		return out;
	}

	@Test
	public void sideMenuOpensEachScreenAndClosesTheDrawer() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		assertTrue(content(a) instanceof HomeFragment);
		assertEquals(selected(0), cells(a));
		Class<?>[] screens = { HomeFragment.class, FilterFragment.class, FavouriteCouponsFragment.class,
				FavouriteRestaurantFragment.class, AccountSettingsFragment.class };
		// Entries 1 to 4 are visited first and Home last, so Home is tested after the others have
		// stacked fragments.
		for (int entry : new int[] { 1, 2, 3, 4, 0 }) {
			menu(a, entry);
			// screens is indexed by the menu entry, so index 0 is HomeFragment.
			assertEquals(screens[entry], content(a).getClass());
			assertTrue(content(a).getView().isShown());
			assertEquals(selected(entry), cells(a));
		}
		// Home again pops what the other entries stacked.
		assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
		// Entry 5 is the sixth cell, Logout. screens has no index 5, so it is tested outside the
		// loop.
		menu(a, 5);
		assertTrue(a.isFinishing());
		assertEquals("null", CommonClass.getUserpreference(a).getUser_id());
		assertTrue(next(a) instanceof LoginActivity);
	}

	@Test
	public void backClosesTheDrawerFirstThenLeavesFromHome() {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		menu(a, 1);
		a.onBackPressed();
		// Runs the pending back-stack pop before the content fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(a) instanceof HomeFragment);
		shadowOf(a).clickMenuItem(android.R.id.home);
		drawer(a, true);
		// Back with the drawer open only closes the drawer, and the activity keeps running.
		a.onBackPressed();
		drawer(a, false);
		assertFalse(a.isFinishing());
		assertTrue(content(a) instanceof HomeFragment);
		// With the drawer closed and Home showing, Back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
