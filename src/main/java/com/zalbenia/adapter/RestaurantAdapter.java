/*
 * Binds Restaurant items to grid rows that show the name, distance and image. It shows or hides
 * the gluten and menu icons, and picks the veg or non-veg image, from flags equal to "1". A click
 * on a row passes that row's id and distance, captured when the row was bound, to the
 * RestaurantClickListner given at construction. The shown list and the search source start as the
 * caller's list object itself. getFilter narrows the rows by a case-insensitive substring of the
 * restaurant name and publishes a new shown list on the UI thread.
 */
package com.zalbenia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private Filter planetFilter;
	/**
	 * Static and overwritten by each constructor; getView inflates with a fresh inflater from
	 * mContext instead.
	 */
	private static LayoutInflater inflater = null;
	private Dialog dialog;
	/**
	 * Rows currently shown; getCount, getItem, clear, add and addAll use this list, and
	 * publishResults replaces it.
	 */
	private ArrayList<Restaurant> restauran_detail = new ArrayList<Restaurant>();
	/**
	 * Search source for EventFilter, never reassigned after the constructor.
	 */
	private ArrayList<Restaurant> listpicOrigin = new ArrayList<Restaurant>();
	GPSTrackerLD gps;

	public String point1_lng;
	public String point1_lat;
	public String res_lat, res_long;
	ImageLoaderConfiguration config;
	DisplayImageOptions optionsloader;
	ImageLoader restaurant_image;
	FragmentActivity mFragmentActivity;

	public RestaurantClickListner mRestaurantClickListner;

	public RestaurantAdapter(Context context,
			ArrayList<Restaurant> restaurant_detail,
			FragmentActivity fragmentActivity,
			RestaurantClickListner mCouponclickListner) {

		mContext = context;
		mRestaurantClickListner = mCouponclickListner;
		mFragmentActivity = fragmentActivity;
		restauran_detail = restaurant_detail;
		// Both fields point to the caller's list object, so until a filter publishes a new list,
		// clear, add and addAll also change the search source and the caller's list.
		listpicOrigin = restaurant_detail;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		config = new ImageLoaderConfiguration.Builder(mContext).build();
		restaurant_image = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();

		// A loading, empty or failed image shows the nophotos drawable. resetViewBeforeLoading
		// clears a recycled row's old picture before the new one arrives. RGB_565 uses 2 bytes per
		// pixel instead of 4, and the fade takes 300 ms.
		optionsloader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.nophotos)
				.showImageForEmptyUri(R.drawable.nophotos)
				.showImageOnFail(R.drawable.nophotos).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	public int getCount() {
		return restauran_detail.size();
	}

	public Object getItem(int position) {
		// Returns the item at the position.
		return restauran_detail.get(position);
	}

	/**
	 * Ids are positions in the current list, so the same restaurant gets a different id after a
	 * filter drops the rows before it.
	 */
	public long getItemId(int position) {
		// Returns the item's row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;

		// Inflates and looks up child views only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_row_restaurant, null);

			// setting listview item in adapter
			holder = new ViewHolder();
			holder.res_name = (TextView) convertView
					.findViewById(R.id.res_name);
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
		// A null flag counts as not "1". Any exception is swallowed here, and the returned row then
		// keeps whatever the recycled view showed.
		try {

			Restaurant restaurant_list = (Restaurant) getItem(position);

			// The click listener captures these final locals, so each click reports the values of
			// the row as last bound.
			final String restaurant_id = restaurant_list.getRestaurant_id();
			final String res_image = restaurant_list.getRestaurant_image();
			final String res_dis = restaurant_list.getDistance();
			final String res_name = restaurant_list.getRestaurant_name();

			String gluten = restaurant_list.getGlutton_food_availability();
			String menu = restaurant_list.getRestaurant_menu_availability();
			String veg = restaurant_list.getVegetarian_food_availability();
			holder.res_name.setText(res_name);
			// Distance is shown as given with a unit suffix: "3" becomes "3 KM".
			holder.distance.setText(res_dis + " KM");
			holder.res_name.setSelected(true);
			restaurant_image.displayImage(res_image, holder.resturant_image,
					optionsloader);
			// Only the exact text "1" turns the icon on, and values such as "0" or "true" hide it.
			// Both branches are needed because a recycled view keeps its last visibility.
			if ("1".equals(gluten)) {
				holder.glunton.setVisibility(View.VISIBLE);
			} else {
				holder.glunton.setVisibility(View.GONE);
			}

			if ("1".equals(menu)) {
				holder.menu_item.setVisibility(View.VISIBLE);
			} else {
				holder.menu_item.setVisibility(View.GONE);
			}

			// Unlike the two icons, this view is never hidden; it always shows one of two
			// drawables.
			if ("1".equals(veg)) {
				holder.veg_item.setImageResource(R.drawable.veg);
			} else {
				holder.veg_item.setImageResource(R.drawable.nonveg);
			}

			// A new listener replaces the one left by the row this view showed before.
			holder.llparent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mRestaurantClickListner.onrestaurantClickEvent(
							restaurant_id, res_dis);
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
		 * Runs on a worker thread. Matching is a lowercase substring test, e.g. "sushi" matches
		 * "Sushi Bar" and "Best Sushi". A null restaurant name throws here.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = listpicOrigin;
				// values is the origin list itself, so publishing it makes the shown list and the
				// search source one object again.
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
		 * Runs on the UI thread and replaces the shown list with the result.
		 */
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Both branches do the same work, so zero matches show an empty grid rather than
			// keeping the old rows.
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

		TextView distance;
		ImageView resturant_image;
		ImageView glunton;
		ImageView menu_item;
		ImageView veg_item;

		LinearLayout llparent;

	}

	/**
	 * Receives the id and distance strings from the clicked row's Restaurant, as they were when
	 * the row was bound.
	 */
	public interface RestaurantClickListner {
		public void onrestaurantClickEvent(String restaurantId, String distance);
	}

}
