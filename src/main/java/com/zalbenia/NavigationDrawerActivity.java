/*
 * Hosts a side drawer whose grid of menu entries is built from the countries string array and two
 * parallel icon arrays, and swaps screens into R.id.content_frame. A tap in the grid reaches
 * onMNuSelectedListener through SlideAdapter, which calls showFragment to pick a fragment and tag
 * by position, or to log out at position 5. The other listener callbacks open coupon or restaurant
 * detail fragments on top of the back stack. Shared state is mList (which entry is highlighted),
 * ftag (tag of the last menu screen) and mMenu, which is only set once onCreateOptionsMenu has
 * run.
 */
package com.zalbenia;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.AppEventsLogger;
import com.zalbenia.adapter.SlideAdapter;
import com.zalbenia.fragment.AccountSettingsFragment;
import com.zalbenia.fragment.CouponDetailsFragment;
import com.zalbenia.fragment.FavouriteCouponsFragment;
import com.zalbenia.fragment.FavouriteRestaurantFragment;
import com.zalbenia.fragment.FilterFragment;
import com.zalbenia.fragment.HomeFragment;
import com.zalbenia.fragment.RestaurantsDetailsFragment;
import com.zalbenia.interfaceclass.FragmentChange;
import com.zalbenia.model.SideMenuModel;
import com.zalbenia.utils.CommonClass;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerActivity extends SherlockFragmentActivity implements FragmentChange,
        SlideAdapter.OnMNuSelectedListener {
    /**
     * Last accepted checked position in the grid, used to index mCountries for the action bar
     * title; -1 means nothing has been accepted yet.
     */
    public int mPosition = -1;
    public String mTitle = "";
    public Search_menu_item mSearch;
    private static int save = -1;
    /**
     * Captured in onCreateOptionsMenu; while it is still null, hide_menuItem and show_menuItem do
     * nothing.
     */
    Menu mMenu;
    SlideAdapter.OnMNuSelectedListener mdListener;
    /**
     * Tag of the fragment chosen by the last showFragment call; positions without a fragment, such
     * as 5, leave the previous value in place.
     */
    String ftag;
    private DrawerLayout mDrawerLayout;
    private SherlockActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mDrawer;
    private GridView mDrawerList;
    private SlideAdapter mAdapter;
    String[] mCountries;
    /**
     * Normal icons indexed by menu position, parallel to mFlagsClicked; onCreate indexes both by
     * the mCountries index, so the countries array can have at most six entries.
     */
    int[] mFlags = new int[]{R.drawable.home_icon, R.drawable.filters_icon, R.drawable.coupans_icon,
            R.drawable.restaurant_icon, R.drawable.acntsetting_icon, R.drawable.logout_icon};
    int[] mFlagsClicked = new int[]{R.drawable.home_icon_over, R.drawable.filters_icon_over,
            R.drawable.coupans_icon_over, R.drawable.restaurant_icon_over, R.drawable.acntsetting_icon_over,
            R.drawable.logout_icon_over};
    String[] mCount = new String[]{"", "", "", "", "", "", "", "", "", ""};
    /**
     * One model per drawer entry; after a menu tap, only the tapped entry has its clicked flag
     * set.
     */
    private List<SideMenuModel> mList = new ArrayList<SideMenuModel>();
    private final String COUNTRY = "country";
    private final String FLAG = "flag";
    private final String COUNT = "count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer_main);
        mdListener = this;
        mCountries = getResources().getStringArray(R.array.countries);
        mTitle = (String) getTitle();
        mDrawerList = (GridView) findViewById(R.id.drawer_list);
        mDrawer = (LinearLayout) findViewById(R.id.drawer);

        // Entry 0 starts highlighted because showSelectedItem at the end of onCreate opens
        // position 0 (the home screen).
        for (int i = 0; i < mCountries.length; i++) {
            if (i != 0) {
                mList.add(new SideMenuModel(mCountries[i], mFlags[i], mFlagsClicked[i], false));

            } else {
                mList.add(new SideMenuModel(mCountries[i], mFlags[i], mFlagsClicked[i], true));
            }
        }


        String[] from = new String[]{"flag", "country", "count"};
        int[] to = new int[]{R.id.flag, R.id.country, R.id.count};
        // Passing this activity as the listener routes every grid tap back to
        // onMNuSelectedListener.
        mAdapter = new SlideAdapter(NavigationDrawerActivity.this, mdListener, mList);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by a swipe gesture.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Ties the home icon to the drawer; both open and close hide the soft keyboard so it does
        // not stay on screen over the drawer or the content.
        mDrawerToggle = new SherlockActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu_final,
                R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Just to Hide the Keyboard....
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // No focused view means there is no window token to hide the keyboard from, so the
                // call is skipped.
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }


            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Just to Hide the Keyboard....
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }

            }
        };
        // Pad the home button of the Sherlock ActionBar
        ((ImageView) findViewById(android.R.id.home)).setPadding(10, 0, 0, 0);

        // Without this registration the toggle's onDrawerOpened and onDrawerClosed overrides are
        // never called.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        // The transparent ColorDrawable set a few lines below replaces this icon, because the
        // later setIcon call wins.
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header_topbg1));
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // The built-in title is turned off above; this inflated layout takes its place and shows
        // the activity title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(getTitle());
        getSupportActionBar().setCustomView(view);

        mDrawerList.setAdapter(mAdapter);

        // Runs after the adapter is attached, so the grid can mark position 0 as checked and the
        // home fragment fills the content frame.
        showSelectedItem();
    }

    private ContextWrapper getActivity() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an app activation to the Facebook SDK on each resume, using the app id taken
        // from string resources.
        AppEventsLogger.activateApp(getApplicationContext(),
                getString(R.string.facebook_id));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the activity state is restored, so that the drawer indicator matches
        // whether the drawer is open.
        mDrawerToggle.syncState();
    }

    /**
     * The id must belong to the inflated menu_map; findItem gives null for an unknown id.
     */
    public void hide_menuItem(int id) {
        if (mMenu != null) {
            mMenu.findItem(id).setVisible(false);
        }
    }

    public void show_menuItem(int id) {

        if (mMenu != null) {
            mMenu.findItem(id).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = true;

        // The toggle consumes home-button taps; any other item has its checked state flipped
        // before the default handling decides the result.
        if (!mDrawerToggle.onOptionsItemSelected(item)) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;

    }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        powerManager.isScreenOn();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so other code can later show or hide items through show_menuItem and hide_menuItem.
        mMenu = menu;
        getSupportMenuInflater().inflate(R.menu.menu_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void incrementHitCount(int position) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer is open, the adapter is refreshed and reattached so icons reflect the
        // current clicked flags in mList.
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(GravityCompat.START);
        if (isDrawerOpen) {
            mAdapter.notifyDataSetChanged();
            mDrawerList.setAdapter(mAdapter);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public void showSelectedItem() {
        int default_pos = 0;
        // Position 0 is both checked in the grid and shown, keeping the grid and the content frame
        // in step at startup.
        mDrawerList.setItemChecked(default_pos, true);
        showFragment(default_pos);
    }

    /**
     * Maps a menu position to a new fragment and tag, gives that fragment a "position" argument,
     * and replaces the content frame with it on the back stack. Position 5 and unknown positions
     * create no fragment, so they reach the error log at the end.
     */
    public void showFragment(int position) {

        Fragment fragment = null;
        Bundle data = new Bundle();
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                ftag = "home";
                break;
            case 1:
                fragment = new FilterFragment();
                ftag = "filter";
                break;
            case 2:
                fragment = new FavouriteCouponsFragment();
                ftag = "favouritescoupons";
                break;
            case 3:
                fragment = new FavouriteRestaurantFragment();
                ftag = "favcouriterestaurant";
                break;
            case 4:
                fragment = new AccountSettingsFragment();
                ftag = "accountsetting";
                break;
            case 5:
                // clear preferences and go back to login
                CommonClass.ClearUserpreference(NavigationDrawerActivity.this);
                Intent mIntent = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
                overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

                break;
            default:
                break;
        }
        changeImage(position);
        data.putInt("position", position);
        if (fragment != null) {
            fragment.setArguments(data);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction tran = fragmentManager.beginTransaction();
            tran.replace(R.id.content_frame, fragment, ftag);
            tran.addToBackStack(null);
            // Going home empties the stack first. With two entries, two pops are queued before
            // this commit, so once they run, the new home transaction is the only entry.
            // onBackPressed relies on that single entry to finish instead of leaving an empty
            // frame.
            if (ftag.equals("home")) {
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    fragmentManager.popBackStack();
                }
            }
            tran.commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    private void changeImage(int position) {

    }


    /**
     * Keeps mPosition in step with the grid's checked item. A checked position above 8 is undone
     * by re-checking mPosition. Otherwise it is taken as is; for example, a choice of 3 sets the
     * title to mCountries[3]. With no item checked, the grid reports -1, so mPosition becomes -1
     * and the title is left alone.
     */
    public void highlightSelectedCountry() {
        int choice = mDrawerList.getCheckedItemPosition();
        if (choice > 8) {
            mDrawerList.setItemChecked(mPosition, true);
        } else {
            mPosition = choice;
        }
        if (mPosition != -1) {
            // set action bar title to current selected item
            getSupportActionBar().setTitle(mCountries[mPosition]);
        }
    }


    /**
     * Shows the given fragment, or a fresh HomeFragment when given null, under the "home" tag. No
     * back stack entry is added, so Back does not return to the replaced screen.
     */
    public void removeFragment(Fragment mfragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mfragment == null) {
            mfragment = new HomeFragment();
        }
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.replace(R.id.content_frame, mfragment, "home");
        tran.commit();
    }


    @Override
    public void OnRestaurantSelected(Fragment mFragment, String nid, String data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("index", nid);
        args.putString("jsondata", data);
        mFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, mFragment, "clubdetail");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Public entry point that runs the same logic as the system Back key.
     */
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(mDrawer);
        else if (fragmentManager.getBackStackEntryCount() == 1)
            finish();

        else
            super.onBackPressed();
    }

    @Override
    public void onMNuSelectedListener(int index) {
        showFragment(index);
        mDrawerLayout.closeDrawer(mDrawer);
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setClicked(false);
        }
        mList.get(index).setClicked(true);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCouponCLick(String couponId, String distance, String restaurantName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("coupon_id", couponId);
        args.putString("distance", distance);
        args.putString("restaurant_name", restaurantName);
        Fragment couponDetail = new CouponDetailsFragment();
        couponDetail.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, couponDetail, "couponsdetail");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onrestaurantDetailsClick(String restaurant_id, String distance) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("restaurant_id", restaurant_id);
        args.putString("distance", distance);
        Fragment restaurantDetail = new RestaurantsDetailsFragment();
        restaurantDetail.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, restaurantDetail, "restaurantsdetail");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onMyFavCouponClick(String coupon_id, String distance, String restaurant_name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("coupon_id", coupon_id);
        args.putString("distance", distance);
        args.putString("restaurant_name", restaurant_name);
        Fragment couponDetail = new CouponDetailsFragment();
        couponDetail.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, couponDetail, "couponsdetail");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onMyFavrestaurantClick(String restaurant_id, String distance) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("restaurant_id", restaurant_id);
        args.putString("distance", distance);
        Fragment restaurantDetail = new RestaurantsDetailsFragment();
        restaurantDetail.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, restaurantDetail, "restaurantsdetail");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onCouponAdCLick(String couponId, String distance, String restaurantName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("coupon_id", couponId);
        args.putString("distance", distance);
        args.putString("restaurant_name", restaurantName);
        Fragment couponDetail = new CouponDetailsFragment();
        couponDetail.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, couponDetail, "couponsdetail");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Single-method callback that receives a search string; the public mSearch field holds an
     * implementation of it.
     */
    public interface Search_menu_item {
        void onSearch(String s);
    }
}
