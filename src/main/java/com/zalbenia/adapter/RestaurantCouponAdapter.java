/*
 * Binds RestaurantCoupon items to list rows that show the coupon image, restaurant name, coupon
 * name, price, distance, food type and a like-percentage bar. A row click passes that row's coupon
 * id, distance and restaurant name to the CouponClickListner given at construction. The shown list
 * starts as the caller's list object and is also the search source. Rows can be narrowed two ways:
 * filter matches restaurant names synchronously, and getFilter matches coupon names and publishes
 * on the UI thread. addnewData extends both lists.
 */
package com.zalbenia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.RestaurantCoupon;
import com.zalbenia.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RestaurantCouponAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private Filter planetFilter;
	/**
	 * Static, so all instances share the inflater set by the most recently run constructor;
	 * getView uses its own local inflater.
	 */
	private static LayoutInflater inflater = null;
	private Dialog dialog;
	/**
	 * Rows currently shown; filter and publishResults replace this list, and clear, add and addAll
	 * edit it in place.
	 */
	private ArrayList<RestaurantCoupon> restaurantCouponDetail = new ArrayList<RestaurantCoupon>();
	/**
	 * Search source for both filter and EventFilter, never reassigned after the constructor.
	 */
	private ArrayList<RestaurantCoupon> listpicOrigin = new ArrayList<RestaurantCoupon>();
	private int mProgressStatus = 0;

	public CouponClickListner mCouponclickListner;

	ImageLoaderConfiguration config;
	DisplayImageOptions optionsloader;
	ImageLoader restaurant_coupon_image;

	public RestaurantCouponAdapter(Activity context,
			ArrayList<RestaurantCoupon> restaurant_Coupon_Detail,
			CouponClickListner mCouponclickListner) {

		mContext = context;
		this.mCouponclickListner = mCouponclickListner;
		restaurantCouponDetail = restaurant_Coupon_Detail;
		// Both fields point to the caller's list object, so until a search assigns a new list,
		// clear, add and addAll also change the search source.
		listpicOrigin = restaurant_Coupon_Detail;

		// Get layout inflater object.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		config = new ImageLoaderConfiguration.Builder(mContext).build();

		restaurant_coupon_image = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		
		 // No loading placeholder is set, but resetViewBeforeLoading blanks a recycled row's image
		 // while the new one loads. An empty URI or a failed load shows main_bg, and RGB_565 uses
		 // half the memory of ARGB_8888.
		 optionsloader= new DisplayImageOptions.Builder()
		 .showImageForEmptyUri(R.drawable.main_bg)
		 .showImageOnFail(R.drawable.main_bg)
		 .resetViewBeforeLoading(true)
		 .cacheOnDisk(true)
		 .imageScaleType(ImageScaleType.EXACTLY)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .considerExifParams(true)
		 .displayer(new FadeInBitmapDisplayer(300))
		 .build();

	}

	public int getCount() {
		return restaurantCouponDetail.size();
	}

 	public Object getItem(int position) {
		// Returns the item at the position.
		return restaurantCouponDetail.get(position);
	}

	/**
	 * Ids are positions in the current list, so they shift whenever a search changes it.
	 */
	public long getItemId(int position) {
		// Returns the item's row id.
		return position;
	}

	/**
	 * Binding here is not wrapped in try, so an exception from an item's getters or from parseInt
	 * leaves getView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;

		// Inflates and looks up child views only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_row_coupon, null);
			
			// setting listview item in adapter
			holder = new ViewHolder();
			holder.res_name = (TextView) convertView
					.findViewById(R.id.res_name);
			holder.food_name = (TextView) convertView
					.findViewById(R.id.food_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
			holder.coupon_image = (SquareImageView) convertView.findViewById(R.id.coupon_image);
			holder.llparent = (RelativeLayout) convertView.findViewById(R.id.llparent);
			holder.process_state = (ProgressBar) convertView.findViewById(R.id.process_state);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		
			RestaurantCoupon restaurant_coupon_list = (RestaurantCoupon) getItem(position);
			
			// The click listener captures these final locals, so each click reports the row as it
			// was last bound.
			final String coupon_id = restaurant_coupon_list.getCoupon_id();
			String coupon_name = restaurant_coupon_list.getCoupon_name();
			restaurant_coupon_list.getFood_name();
			final String res_food_type = restaurant_coupon_list.getFood_type();
			String res_price = restaurant_coupon_list.getRestaurant_item_price();
			final String res_distance = restaurant_coupon_list.getRestaurant_distance();
			final String restaurant_name = restaurant_coupon_list.getRestaurant_name();
			String user_total_like = restaurant_coupon_list.getCoupon_total_likes_percentage();
			restaurant_coupon_list.getTotal_user_like();
			restaurant_coupon_list.getTotal_user_dislike();
			final String coupon_image = restaurant_coupon_list.getRestaurant_coupon_image();
			
			restaurant_coupon_image.displayImage(coupon_image, holder.coupon_image,optionsloader);
			holder.res_name.setText(restaurant_name);
			holder.food_name.setText(coupon_name);
			// Price and distance are shown as given with fixed text: price "4.50" reads "$ 4.50"
			// and distance "1.2" reads "1.2 KM".
			holder.price.setText("$ "+res_price);
			holder.distance.setText(res_distance+" KM");
			holder.food_type.setText(res_food_type);
			
			// A null percentage throws here. A non-empty value must be a whole number: "75" fills
			// three quarters of a bar with the default maximum of 100, while "75.5" makes parseInt
			// throw.
			if (!(user_total_like.equals(""))) {
				
				holder.process_state.setProgress(Integer.parseInt(user_total_like));
			} 

			else {
				
				// Reset explicitly because a recycled row would otherwise keep the previous
				// coupon's bar.
				holder.process_state.setProgress(0);
			}
			
			// A new listener replaces the one left by the row this view showed before.
			holder.llparent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mCouponclickListner.onCouponClickEvent(coupon_id,res_distance,restaurant_name);
				}
			});
			
		

		return convertView;

	}

	public void clear() {
		restaurantCouponDetail.clear();
	}

	public void add(RestaurantCoupon r) {
		restaurantCouponDetail.add(r);
	}

	public void addAll(List<RestaurantCoupon> reminders) {
		restaurantCouponDetail.addAll(reminders);
	}
	
	
	
	/**
	 * Runs synchronously on the calling thread. It fills a new restaurantCouponDetail from
	 * listpicOrigin by restaurant name, lowercased in the default locale. A null argument throws.
	 */
	public void filter(String charText) {
        charText = charText.toLowerCase();
        // A new list is assigned rather than cleared, so the caller's list and listpicOrigin keep
        // all their items, and afterwards the shown list is a separate object.
        restaurantCouponDetail = new ArrayList<RestaurantCoupon>();
        if (charText.length() == 0) {
        	// Empty text shows a copy of every source item, so the two lists stay separate
        	// objects, unlike an empty getFilter search, which makes them one object again.
        	restaurantCouponDetail.addAll(listpicOrigin);
        } else {
            for (RestaurantCoupon pic : listpicOrigin) {
                
                // A null restaurant name throws here and leaves the shown list partly filled and
                // not yet notified.
                if (pic.getRestaurant_name().toLowerCase().contains(charText)) {
                	restaurantCouponDetail.add(pic);
                    System.out.println("sss_in adapter");
                    
                }
            }
        }
        notifyDataSetChanged();
    }
	
	
	/**
	 * Appends to both the shown list and the search source (once when they are the same list), so
	 * later searches include the new items. The caller must call notifyDataSetChanged.
	 */
	public void addnewData(List<RestaurantCoupon> data) {
		restaurantCouponDetail.addAll(data);
		// An identity check, not equals: two different lists with equal contents both receive the
		// items, while a shared list gets them once.
		if (listpicOrigin != restaurantCouponDetail)
			listpicOrigin.addAll(data);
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
		 * Runs on a worker thread and matches coupon names rather than restaurant names, e.g.
		 * "burger" matches a coupon named "Double Burger Deal". A null coupon name throws here.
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
			}
			else {
				// We perform filtering operation
				ArrayList<RestaurantCoupon> nEventList = new ArrayList<RestaurantCoupon>();

				for (int i = 0; i < listpicOrigin.size(); i++) {
					if (listpicOrigin.get(i).getCoupon_name().toString()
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

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Runs on the UI thread. Both branches do the same work, so zero matches show an empty
			// list rather than keeping the old rows.
			if (results.count == 0) {
				restaurantCouponDetail = (ArrayList<RestaurantCoupon>) results.values;
				notifyDataSetChanged();
			} else {
			// Now we have to inform the adapter about the new list filtered
				restaurantCouponDetail = (ArrayList<RestaurantCoupon>) results.values;
				notifyDataSetChanged();
			}

		}

	}
	
	/**
	 * Caches a row's child views in the row's tag so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView res_name;
		TextView food_name;
		TextView price;
		TextView distance;
		TextView food_type;
		SquareImageView coupon_image;
		RelativeLayout llparent;
		ProgressBar process_state;
	}
	
	/**
	 * Receives the coupon id, distance and restaurant name strings of the clicked row, as they
	 * were when the row was bound.
	 */
	public interface CouponClickListner {
		public void onCouponClickEvent(String couponId, String distance,
				String restaurantName);
	}
}
