/*
 * Supplies coupon cells to an AdapterView. Each cell shows a coupon's image and special name,
 * taken from the list handed to the constructor. getView reuses recycled cells through a
 * ViewHolder stored as the view tag. It starts an asynchronous image load through the shared
 * ImageLoader and binds a tap handler. That handler passes the coupon's id, distance and
 * restaurant name to the caller's CouponAdClickListner. The adapter holds the caller's list
 * itself, not a copy, so the caller's later changes show after notifyDataSetChanged.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.Coupon;
import com.zalbenia.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
     
 
	 public static LayoutInflater inflater = null;    
	 public CouponAdClickListner mCouponAdClickListner;
	 public Dialog dialog;
	 public Context mContext;	
	 public ArrayList<Coupon> coupon_detail=new ArrayList<Coupon>();
	public FragmentActivity mFragmentActivity;
	public ImageLoaderConfiguration config;
	public ImageLoader restaurant_coupon_image;public DisplayImageOptions optionsloader;	 
	/**
	 * The listener must be non-null, because every cell tap calls it directly.
	 */
	public CouponAdapter(Context context,ArrayList<Coupon> mcoupon_detail, FragmentActivity fragmentActivity,CouponAdClickListner mCouponadnewclickListner) {
		mContext = context;
		coupon_detail = mcoupon_detail;		
		mFragmentActivity =fragmentActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCouponAdClickListner = mCouponadnewclickListner;
		 config = new ImageLoaderConfiguration.Builder(mContext).build();
		 // getInstance returns the process-wide loader, which must already be initialised before
		 // the first cell binds.
		 restaurant_coupon_image= ImageLoader.getInstance();
		
		

		// Empty or failed URIs show main_bg. resetViewBeforeLoading clears a recycled cell's old
		// picture while the new one loads, and images fade in over 300 ms.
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
 
     @Override
     public int getCount() {
         return coupon_detail.size(); 
     }
 
     @Override
     public Object getItem(int position) {
         return coupon_detail.get(position);
     }
 
     @Override
     public long getItemId(int position) {
         // The position serves as the id, so ids shift whenever the list is reordered.
         return position;
     }
 
     static class ViewHolder
     {
    	 SquareImageView imageViewGallery; 
    	 TextView specials_name;
    	 RelativeLayout relativeLayout_main;
     }
     
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
         
         View vi=convertView;
         ViewHolder holder;
         LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
    
         // With no recycled view, a new cell is inflated and its holder stored as the tag;
         // otherwise the holder is read back from the tag.
         if(convertView==null)
         {
             	 vi = mInflater.inflate(R.layout.gridcouponview_row,null);
             	holder = new ViewHolder();
             	holder.imageViewGallery = (SquareImageView) vi
            			.findViewById(R.id.imageViewGallery);
             	holder.specials_name=(TextView)vi.findViewById(R.id.specials_name);
             	holder.relativeLayout_main=(RelativeLayout)vi.findViewById(R.id.relativeLayout_main);

            		vi.setTag(holder);
         }
         else
	     {
	    	 	holder = (ViewHolder) vi.getTag();
	     }
         // The final locals let the listener below report this position's coupon, even though the
         // view may later be recycled for another item.
         Coupon c_data = (Coupon)getItem(position);
         final String coupon_id=c_data.getId();
     	final String couponimage=c_data.getImage();
     	final String special_name=c_data.getSpecial_name();
     	final String distance=c_data.getDistance();
     	final String res_name = c_data.getRes_name();
		restaurant_coupon_image.displayImage(couponimage,holder.imageViewGallery,optionsloader);
		holder.specials_name.setText(special_name);
		// A new listener replaces the old one on each bind; without this, a recycled cell would
		// keep reporting its previous coupon.
		holder.relativeLayout_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCouponAdClickListner.onCouponAdClickEvent(coupon_id,distance,res_name);
			}
		});
		
		return vi;
     }
     public interface CouponAdClickListner
 	{
 		public void onCouponAdClickEvent(String coupon_id, String distance, String res_name);
 	}
}
