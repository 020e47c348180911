/*
 * Shows favourite restaurants as grid cells with name, distance, photo and three availability
 * markers, and filters them by a case-insensitive match on restaurant name. listpicOrigin keeps
 * the full list from the constructor. xMyFavouriteRestuarant is the list that getCount, getItem
 * and getView read. The filter builds a matching list from listpicOrigin in the background, then
 * swaps it into xMyFavouriteRestuarant and notifies the view. A cell tap reports the restaurant id
 * and distance to the FavRestaurantClickListner.
 */
package com.zalbenia.adapter;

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
import com.zalbenia.model.MyFavouriteRestuarant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class FavouriteRestaurantAdapter extends BaseAdapter implements Filterable{

	/** The inflater. */
	private static LayoutInflater inflater = null;

	/** The fragment activity. */
	FragmentActivity mFragmentActivity;
	/** The context. */
	private Context mContext;
	/**
	 * Called directly from every cell tap, so it must be non-null.
	 */
	public FavRestaurantClickListner mRestaurantClickListner;
	private Filter planetFilter;
	/**
	 * Starts as the same object as listpicOrigin; only publishResults later points it at another
	 * list.
	 */
	private ArrayList<MyFavouriteRestuarant> xMyFavouriteRestuarant = new ArrayList<MyFavouriteRestuarant>();
	private ArrayList<MyFavouriteRestuarant> listpicOrigin = new ArrayList<MyFavouriteRestuarant>();

	/** The restaurant_image. */
	ImageLoader restaurant_image;

	/** The options. */
	DisplayImageOptions optionsloader;

	/** The config. */
	ImageLoaderConfiguration config;

	public FavouriteRestaurantAdapter(Context context, ArrayList<MyFavouriteRestuarant> myFavouriteRestuarant,FavRestaurantClickListner mCouponclickListner) {
		mContext = context;
		mRestaurantClickListner=mCouponclickListner;
		xMyFavouriteRestuarant = myFavouriteRestuarant;
		listpicOrigin = myFavouriteRestuarant;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		config = new ImageLoaderConfiguration.Builder(mContext).build();
		// Shared loader instance; it must be initialised before the first cell binds.
		restaurant_image= ImageLoader.getInstance();



		// Empty or failed image URIs show nophotos, recycled cells are reset before loading, and
		// images fade in over 300 ms.
		optionsloader = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.nophotos)
		.showImageOnFail(R.drawable.nophotos)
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
		TextView res_name,distance;


		LinearLayout llparent;


		/** The row images. */
		ImageView resturant_image,glunton,menu_item,veg_item;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return xMyFavouriteRestuarant.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return xMyFavouriteRestuarant.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids follow the current, possibly filtered, list.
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
		// Inflates a cell only when none is recycled, caching its children in the holder tag.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.favourite_grid_row_restaurant, null);
			holder = new ViewHolder();

			holder.res_name = (TextView) vi.findViewById(R.id.res_name);
			holder.distance = (TextView) vi.findViewById(R.id.distance);
			holder.resturant_image = (ImageView) vi.findViewById(R.id.resturant_image);
			holder.glunton=(ImageView)vi.findViewById(R.id.glunton);
			holder.menu_item=(ImageView)vi.findViewById(R.id.menu_item);
			holder.veg_item=(ImageView)vi.findViewById(R.id.veg_item);
			holder.llparent = (LinearLayout) vi.findViewById(R.id.llparent);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Reads from the currently shown list, so positions refer to filtered results after a
		// search.
		MyFavouriteRestuarant restaurant_list = (MyFavouriteRestuarant) getItem(position);
		// These values are final so the tap handler below reports this cell's restaurant, not a
		// later occupant of the recycled view.
		final String  restaurant_id =restaurant_list.getRestaurant_id();
		final String res_image =restaurant_list.getRestaurant_image();
		final String res_dis=restaurant_list.getDistance();
		
		final String gluten =restaurant_list.getGlutton_food_availability();
		final String menu =restaurant_list.getRestaurant_menu_availability();
		final String veg =restaurant_list.getVegetarian_food_availability();
		
		final String res_name =restaurant_list.getRestaurant_name();
		holder.res_name.setText(res_name);
		holder.distance.setText(res_dis+" KM");
		// Marks the name view as selected, which a TextView needs before it will marquee-scroll
		// when its layout asks for that.
		holder.res_name.setSelected(true);
		restaurant_image.displayImage(res_image, holder.resturant_image,optionsloader);
		// Only the exact string "1" shows the gluten marker; any other value, such as "0", hides
		// it with GONE so it takes no space. The flag must be non-null because equals is called on
		// it.
		if(gluten.equals("1"))
		{
			holder.glunton.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.glunton.setVisibility(View.GONE);
		}
		
		// Both branches set visibility, so a recycled cell never keeps the previous restaurant's
		// marker state.
		if(menu.equals("1"))
		{
			holder.menu_item.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.menu_item.setVisibility(View.GONE);
		}
		
		// The veg marker is never hidden; "1" picks the veg drawable and every other value picks
		// nonveg.
		if(veg.equals("1"))
		{
			holder.veg_item.setImageResource(R.drawable.veg);
		}
		else
		{
			holder.veg_item.setImageResource(R.drawable.nonveg);
		}


		// Rebinding the listener on each call keeps recycled cells pointing at their current
		// restaurant.
		holder.llparent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("restaurant_id=====>"+restaurant_id);
				mRestaurantClickListner.onrestaurantClickEvent(restaurant_id,res_dis);
			}
		});
		return vi;
	}

	@Override
	public Filter getFilter() {
		 // One filter is created on first request and reused afterwards.
		 if (planetFilter == null)
	            planetFilter = new EventFilter();
	        return planetFilter;
	}
	
	  private class EventFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	        	// Android's Filter runs this on a worker thread, so it only reads listpicOrigin
	        	// and builds a new list.
	        	FilterResults results = new FilterResults();

	            // We implement here the filter logic
	            if (constraint == null || constraint.length() == 0) {
	                // No filter implemented we return all the list
	                results.values = listpicOrigin;
	                results.count = listpicOrigin.size();
	            }
	            else {
	                // We perform filtering operation
	            	ArrayList<MyFavouriteRestuarant> nEventList = new ArrayList<MyFavouriteRestuarant>();

	                for (int i = 0; i < listpicOrigin.size(); i++) {
	                     // Both sides are lowercased, so "cafe" matches "Cafe Roma". Each
	                     // restaurant name must be non-null.
	                     if (listpicOrigin.get(i).getRestaurant_name().toString().toLowerCase().contains(constraint.toString().toLowerCase()))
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

	             // Runs on the UI thread. Zero matches swaps in an empty list, so the original
	             // stays intact.
	             if (results.count == 0) {
	            	 // a new list, since xMyFavouriteRestuarant may be the same list as listpicOrigin
	            	 xMyFavouriteRestuarant = new ArrayList<MyFavouriteRestuarant>();
	                 notifyDataSetChanged();
	             }
	            else {
	            	// For an empty constraint, values is listpicOrigin itself, which restores the
	            	// full list.
	            	xMyFavouriteRestuarant = (ArrayList<MyFavouriteRestuarant>) results.values;
	                notifyDataSetChanged();
	            }
	           

	        }

	    }
	
	/**
	 * Implemented by the host; receives only the id and distance strings.
	 */
	public interface FavRestaurantClickListner
	{
		public void onrestaurantClickEvent(String restaurant_id, String distance);
	}

}
