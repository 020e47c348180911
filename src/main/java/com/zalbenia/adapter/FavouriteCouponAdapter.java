/*
 * Lists favourite coupons as rows with name, food, price, distance, food type and image, and
 * narrows them with a case-insensitive search on coupon name. Two list fields drive it.
 * listpicOrigin keeps the full list given to the constructor, and coupon_data is what getCount,
 * getItem and getView read. The filter returned by getFilter builds a matching list from
 * listpicOrigin, swaps it into coupon_data and notifies the view. A row tap sends the coupon id,
 * distance and restaurant name to the MyFavcouponClickListner.
 */
package com.zalbenia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.MyFavouriteCoupon;
import com.zalbenia.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * The Class FavouriteCouponAdapter.
 */
public class FavouriteCouponAdapter extends BaseAdapter implements Filterable{
	
	/** The inflater. */
	private static LayoutInflater inflater = null;
	/**
	 * Each row's tap handler calls this directly, so it must be non-null.
	 */
	public MyFavcouponClickListner mFavCouponclickListner;
	/** The context. */
	private Context mContext;
	
	/**
	 * Created lazily by getFilter and reused for every search.
	 */
	private Filter planetFilter;
	/** The dialog. */
	private Dialog dialog;
	/**
	 * Both lists start as the very object passed in. Only publishResults later points coupon_data
	 * elsewhere, while listpicOrigin keeps the original.
	 */
	private ArrayList<MyFavouriteCoupon> coupon_data = new ArrayList<MyFavouriteCoupon>();
	/** The arraylist. */
	private ArrayList<MyFavouriteCoupon> listpicOrigin = new ArrayList<MyFavouriteCoupon>();
	
	/** The restaurant_coupon_image. */
	ImageLoader restaurant_coupon_image;
	
	/** The options. */
	DisplayImageOptions optionsloader;
	
	/** The config. */
	ImageLoaderConfiguration config;
	
	
	/**
	 * Instantiates a new favourite coupon adapter.
	 *
	 * @param context the context
	 * @param restaurant_Coupon_Detail the restaurant_ coupon_ detail
	 * @param mCouponclickListner the coupon click listener
	 */
	public FavouriteCouponAdapter(Context context,
			ArrayList<MyFavouriteCoupon> restaurant_Coupon_Detail,MyFavcouponClickListner mCouponclickListner) {
		
		mContext = context;
		mFavCouponclickListner=mCouponclickListner;
		coupon_data = restaurant_Coupon_Detail;
		listpicOrigin = restaurant_Coupon_Detail;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		config = new ImageLoaderConfiguration.Builder(mContext).build();
		// This is the process-wide loader, so it must already be initialised before rows bind.
		restaurant_coupon_image= ImageLoader.getInstance();
		
		

		// Empty or failed URIs show main_bg, recycled rows are cleared before loading, and images
		// fade in over 300 ms.
		optionsloader = new DisplayImageOptions.Builder()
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
	
	
	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {
		
		/** The row texts. */
		TextView res_name,food_name,price,distance,food_type;
		
		/**
		 * The row's root layout, which receives the tap handler.
		 */
		RelativeLayout llparent;
		
		/** The coupon_image. */
		SquareImageView coupon_image;

		
	
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return coupon_data.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return coupon_data.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Position serves as the id, so after filtering an id refers to the filtered list.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when nothing is recycled; otherwise the holder comes back
		// from the tag.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.favourite_list_row_coupon, null);
			holder = new ViewHolder();
			
			holder.res_name= (TextView) vi.findViewById(R.id.res_name);
			holder.food_name = (TextView) vi.findViewById(R.id.food_name);
			holder.price = (TextView) vi.findViewById(R.id.price);
			holder.distance = (TextView) vi.findViewById(R.id.distance);
        	holder.food_type = (TextView) vi.findViewById(R.id.food_type);
			holder.coupon_image = (SquareImageView) vi.findViewById(R.id.coupon_image);
			holder.llparent = (RelativeLayout) vi.findViewById(R.id.llparent);
			
			vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
		}
		// getItem reads coupon_data, so after a search the position indexes the filtered list, not
		// the full one.
		MyFavouriteCoupon restaurant_coupon_list = (MyFavouriteCoupon) getItem(position);
		// The values are final so the tap handler created below reports this row's coupon even
		// after the view is recycled.
		final String coupon_id=restaurant_coupon_list.getCoupon_id();
		final String coupon_name=restaurant_coupon_list.getCoupon_name();
		String  food_name=restaurant_coupon_list.getFood_name();
		 String res_food_type=restaurant_coupon_list.getFood_type();
		final String res_price=restaurant_coupon_list.getRestaurant_item_price();
		final String res_distance=restaurant_coupon_list.getRestaurant_distance();
		final String restaurant_name=restaurant_coupon_list.getRestaurant_name();
		String total_user_like=restaurant_coupon_list.getTotal_user_like();
		String total_user_dislike=restaurant_coupon_list.getTotal_user_dislike();
		String coupon_image=restaurant_coupon_list.getRestaurant_coupon_image();
		restaurant_coupon_image.displayImage(coupon_image, holder.coupon_image,optionsloader);

		// The res_name view receives the coupon name; the restaurant name only travels with the
		// tap.
		holder.res_name.setText(coupon_name);
		holder.food_name.setText(food_name);
		// Fixed text is wrapped around the raw strings, so a price "4.50" and a distance "2.3"
		// show as "$ 4.50" and "2.3 KM".
		holder.price.setText("$ "+res_price);
		holder.distance.setText(res_distance+" KM");
		holder.food_type.setText(res_food_type);


		// A fresh listener on every bind keeps a recycled row from reporting the coupon it showed
		// before.
		holder.llparent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFavCouponclickListner.onFavCouponClickEvent(coupon_id,res_distance,restaurant_name);
				
			}
		});
		return vi;
	}


	@Override
	public Filter getFilter() {
		 // Lazily creates one filter and hands back the same instance afterwards.
		 if (planetFilter == null)
	            planetFilter = new EventFilter();
	        return planetFilter;
	}
	
	  private class EventFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	        	// Android's Filter runs this off the UI thread, so it only reads listpicOrigin and
	        	// returns results without touching coupon_data.
	        	FilterResults results = new FilterResults();

	            // We implement here the filter logic
	            if (constraint == null || constraint.length() == 0) {
	                // No filter implemented we return all the list
	                results.values = listpicOrigin;
	                results.count = listpicOrigin.size();
	            }
	            else {
	                // We perform filtering operation
	            	ArrayList<MyFavouriteCoupon> nEventList = new ArrayList<MyFavouriteCoupon>();

	                for (int i = 0; i < listpicOrigin.size(); i++) {
	                     // Both sides are lowercased, so "piz" matches "Pizza Deal". Every coupon
	                     // name must be non-null.
	                     if (listpicOrigin.get(i).getCoupon_name().toString().toLowerCase().contains(constraint.toString().toLowerCase()))
	                    	 nEventList.add(listpicOrigin.get(i));
	                }
	                results.values = nEventList;
	                results.count = nEventList.size();

	            }
	            return results;
	        }

	        @SuppressWarnings("unchecked")
	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {

	             // This runs on the UI thread. With no matches, the adapter switches to an empty
	             // list instead of clearing the shared original.
	             if (results.count == 0) {
	            	 // a new list, since coupon_data may be the same list as listpicOrigin
	            	 coupon_data = new ArrayList<MyFavouriteCoupon>();
	                 notifyDataSetChanged();
	             }
	            else {
	            	// For an empty constraint, values is listpicOrigin itself, so both fields
	            	// point at the full list again; otherwise it is the new filtered list.
	            	coupon_data = (ArrayList<MyFavouriteCoupon>) results.values;
	                notifyDataSetChanged();
	            }
	           

	        }

	    }
	
	/**
	 * Implemented by the host to open a tapped favourite coupon.
	 */
	public interface MyFavcouponClickListner
	{
		public void onFavCouponClickEvent(String coupon_id, String res_distance, String restaurant_name);
	}
	
}
