/*
 * Stand-in for SherlockNavigationDrawer's SherlockActionBarDrawerToggle, which no registry serves:
 * support-v4's ActionBarDrawerToggle, taking ActionBarSherlock's menu items in
 * onOptionsItemSelected.
 */
package com.sherlock.navigationdrawer.compat;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActionBarDrawerToggle extends ActionBarDrawerToggle {

	private final DrawerLayout mDrawerLayout;

	public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		mDrawerLayout = drawerLayout;
	}

	/**
	 * Opens or closes the drawer for the home item; returns whether it did.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home || !isDrawerIndicatorEnabled()) {
			return false;
		}
		if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			mDrawerLayout.openDrawer(GravityCompat.START);
		}
		return true;
	}
}
