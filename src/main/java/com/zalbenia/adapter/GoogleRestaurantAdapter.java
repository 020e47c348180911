/*
 * Binds a list of Restaurant items to grid rows that show the name, distance and image, and hides
 * the gluten, menu and veg icons on every row. A click on a row creates a GPS tracker and reads
 * the device position as text. It passes that position, the row's coordinates and the row's
 * position to the GoogleRestaurantClickListner given at construction. The shown list and the
 * search source start as the caller's list object itself, so clear, add and addAll change the
 * caller's list until a filter result replaces the shown list. getFilter narrows rows by a
 * case-insensitive substring of the restaurant name.
 */
package com.zalbenia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.Restaurant;
import com.zalbenia.utils.GPSTrackerLD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class GoogleRestaurantAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private Filter planetFilter;
	/**
	 * Static, so every instance of this adapter shares the inflater set by the most recently run
	 * constructor.
	 */
	private static LayoutInflater inflater = null;
	private Dialog dialog;
	/**
	 * Rows currently shown; getCount, getItem, clear, add and addAll all work on this list, and
	 * publishResults replaces it with each filter result.
	 */
	private ArrayList<Restaurant> restauran_detail = new ArrayList<Restaurant>();
	/**
	 * Search source for EventFilter. It is the constructor argument and is never reassigned, so an
	 * empty search brings back that same list object, including anything added to it while it was
	 * also the shown list.
	 */
	private ArrayList<Restaurant> listpicOrigin = new ArrayList<Restaurant>();
	/**
	 * Reassigned by getView to the item of whichever row was bound last, so it does not identify
	 * any particular row.
	 */
	Restaurant restaurant_list = new Restaurant();
	GPSTrackerLD gps;
	/**
	 * Device position as text, written on each row click just before the listener call; "0" is the
	 * fallback value.
	 */
	public String point1_lng;
	public String point1_lat;
	/**
	 * Hold the coordinates of the row bound last; the click handler reads its own row's
	 * coordinates instead.
	 */
	public String res_lat, res_long;

	public GoogleRestaurantClickListner mGoogleRestaurantClickListner;

	ImageLoaderConfiguration config;
	DisplayImageOptions optionsloader;
	ImageLoader restaurant_image;

	public GoogleRestaurantAdapter(Context context,
			ArrayList<Restaurant> restaurant_detail,
			GoogleRestaurantClickListner mGoogleRestaurantClickListner) {
		mContext = context;
		this.mGoogleRestaurantClickListner = mGoogleRestaurantClickListner;
		restauran_detail = restaurant_detail;
		// Both fields point to one list object, so until a filter publishes a new list, edits
		// through clear, add or addAll also change the search source and the caller's list.
		listpicOrigin = restaurant_detail;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		config = new ImageLoaderConfiguration.Builder(mContext).build();
		// getInstance returns the loader singleton, so every adapter using it shares its caches.
		restaurant_image = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();

	}

	public int getCount() {
		return restauran_detail.size();
	}

	public Object getItem(int position) {
		// Returns the item at the position.
		return restauran_detail.get(position);
	}

	/**
	 * Ids are positions in the current list, so they change when a filter drops rows: after
	 * narrowing to two matches, the item that was at 5 reports id 0 or 1.
	 */
	public long getItemId(int position) {
		// Returns the item's row id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String res_image = "";
		String res_dis = "";
		String res_name = "";

		// Inflates and looks up child views only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag, which saves the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_row_restaurant, null);

			// setting listview item in adapter
			holder = new ViewHolder();
			holder.res_name = (TextView) convertView
					.findViewById(R.id.res_name);
			holder.fromlist = (TextView) convertView
					.findViewById(R.id.fromlist);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.resturant_image = (ImageView) convertView
					.findViewById(R.id.resturant_image);
			holder.llparent = (LinearLayout) convertView
					.findViewById(R.id.llparent);
			holder.glunton = (ImageView) convertView
					.findViewById(R.id.glunton);
			holder.menu_item = (ImageView) convertView
					.findViewById(R.id.menu_item);
			holder.veg_item = (ImageView) convertView
					.findViewById(R.id.veg_item);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		try {

			restaurant_list = (Restaurant) getItem(position);
			// The field is overwritten by every bound row, so keep this row's item for the click.
			final Restaurant clicked_restaurant = restaurant_list;

			res_image = restaurant_list.getRestaurant_image();
			res_dis = restaurant_list.getDistance();
			res_name = restaurant_list.getRestaurant_name();
			res_lat = restaurant_list.getLatitude();
			res_long = restaurant_list.getLongitude();

			holder.res_name.setText(res_name);
			// Distance is shown as given with a unit suffix, so "2.4" becomes "2.4 KM", and a null
			// distance shows "null KM".
			holder.distance.setText(res_dis + " KM");
			holder.res_name.setSelected(true);
			restaurant_image.displayImage(res_image, holder.resturant_image,
					optionsloader);
			// Hidden on every bind, so a recycled row never keeps these icons visible.
			holder.glunton.setVisibility(View.GONE);
			holder.menu_item.setVisibility(View.GONE);
			holder.veg_item.setVisibility(View.GONE);

			// A new listener is set on each bind and replaces the one left by the row this view
			// showed before, so a click reports the current row.
			holder.llparent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

						// A new tracker is created for each click, so the position is read at
						// click time rather than when the row was bound.
						gps = new GPSTrackerLD(mContext);

						// Fall back to "0" when no tracker is available
						if (gps == null) {
							point1_lat = "0";
							point1_lng = "0";
						} else {
							point1_lat = String.valueOf(gps.getLatitude());
							point1_lng = String.valueOf(gps.getLongitude());
						}

						// The listener runs when at least one of the row's coordinates is
						// non-empty. A null coordinate throws here, and the catch below drops the
						// click without a call.
						if (!(clicked_restaurant.getLatitude().equals(""))
								|| !(clicked_restaurant.getLongitude().equals(""))) {
							// position is the index in the current, possibly filtered, list and
							// not in the original list.
							mGoogleRestaurantClickListner
									.onrestaurantClickEventbyGoogle(point1_lat,
											point1_lng,
											clicked_restaurant.getLatitude(),
											clicked_restaurant.getLongitude(),
											position);
						}
					} catch (Exception ex) {

					}

				}
			});

		} catch (NullPointerException ex) {

		} catch (Exception ex) {

		}

		return convertView;

	}

	public void clear() {
		restauran_detail.clear();
	}

	public void add(Restaurant r) {
		restauran_detail.add(r);
	}

	public void addAll(List<Restaurant> reminders) {
		restauran_detail.addAll(reminders);
	}

	/*
	 * We create our filter
	 */

	@Override
	public Filter getFilter() {
		// Created on first use and reused for every later call.
		if (planetFilter == null)
			planetFilter = new EventFilter();

		return planetFilter;
	}

	private class EventFilter extends Filter {
		/**
		 * Runs on a worker thread, as Android's Filter does. Matching is a lowercase substring
		 * test, e.g. "piz" matches "Pizza Place" and "Big Pizza". A null restaurant name throws
		 * here.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = listpicOrigin;
				// values is the origin list itself and not a copy, so after publishing, the shown
				// list and the search source are one object again.
				results.count = listpicOrigin.size();
			} else {
				// We perform filtering operation
				ArrayList<Restaurant> nEventList = new ArrayList<Restaurant>();
				for (int i = 0; i < listpicOrigin.size(); i++) {
					if (listpicOrigin.get(i).getRestaurant_name().toString()
							.toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						nEventList.add(listpicOrigin.get(i));
					}
				}
				results.values = nEventList;
				results.count = nEventList.size();

			}
			return results;
		}

		/**
		 * Runs on the UI thread. Both branches swap in the result list and notify, so zero matches
		 * show an empty grid instead of keeping the old rows.
		 */
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			if (results.count == 0) {
				restauran_detail = (ArrayList<Restaurant>) results.values;
				notifyDataSetChanged();
			} else {
				// Now we have to inform the adapter about the new list filtered
				restauran_detail = (ArrayList<Restaurant>) results.values;
				notifyDataSetChanged();
			}

		}

	}

	/**
	 * Caches a row's child views in the row's tag so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView res_name;
		TextView fromlist;
		TextView distance;
		ImageView resturant_image;
		ImageView glunton;
		ImageView menu_item;
		ImageView veg_item;
		LinearLayout llparent;
	}

	/**
	 * Callback for row clicks; this adapter calls only onrestaurantClickEventbyGoogle.
	 */
	public interface GoogleRestaurantClickListner {

		public void onrestaurantClickEvent(String latitude, String longitude);

		public void onrestaurantClickEventbyGoogle(String point1_lat,
				String point1_lng, String res_lat, String res_long, int position);

	}
}
