/*
 * Shows a grid of photos whose image URIs come from the string list given to the constructor.
 * getView reuses recycled cells through a tag-stored ViewHolder and loads each URI into a square
 * image view through the shared ImageLoader. Tapping a photo reports its position and URI to the
 * caller's PhotoClickListner. The adapter holds the caller's list rather than a copy.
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

import com.zalbenia.R;
import com.zalbenia.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class GallaryAdapter extends BaseAdapter {
     
 
	 private static LayoutInflater inflater = null;    
	 public PhotoClickListner mPhotoclickListner;
	 private Dialog dialog;
	 private Context mContext;	
	 RelativeLayout rl_zoomlayout;
	 ArrayList<String> gallary_detail = new ArrayList<String>();
	FragmentActivity mFragmentActivity;
	ImageLoaderConfiguration config;
	ImageLoader gallary_image;DisplayImageOptions optionsloader;	 int pos;
	/**
	 * The listener must be non-null, because each photo tap calls it directly.
	 */
	public GallaryAdapter(Context context,ArrayList<String> mgallary_detail,FragmentActivity fragmentActivity, PhotoClickListner mclickListner) {
		mContext = context;
		mPhotoclickListner = mclickListner;
		gallary_detail = mgallary_detail;		
		mFragmentActivity =fragmentActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		 config = new ImageLoaderConfiguration.Builder(mContext).build();
		 // This is the process-wide loader, so it must already be initialised before the first
		 // cell binds.
		 gallary_image= ImageLoader.getInstance();
		
		

		// Empty or failed URIs show nophotos, and resetViewBeforeLoading stops a recycled cell
		// from briefly showing the previous photo.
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
 
     @Override
     public int getCount() {
         return gallary_detail.size(); 
     }
 
     @Override
     public Object getItem(int position) {
         return gallary_detail.get(position);
     }
 
     @Override
     public long getItemId(int position) {
         // The position serves as the id, since plain URI strings carry no id of their own.
         return position;
     }
 
     /**
      * Holds the single image view so that rebinding skips findViewById.
      */
     static class ViewHolder
     {
    	 SquareImageView imageViewGallery;
 
     }
     
     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
         
         View vi=convertView;
         ViewHolder holder;
         LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
    
         // A cell is inflated only when none is recycled; otherwise its holder comes back from the
         // view tag.
         if(convertView==null)
         {
             	 vi = mInflater.inflate(R.layout.gridgallaryview_row,null);
             	holder = new ViewHolder();
             	holder.imageViewGallery = (SquareImageView) vi
            			.findViewById(R.id.imageViewGallery);
            		
            		vi.setTag(holder);
         }
         else
	     {
	    	 	holder = (ViewHolder) vi.getTag();
	     }
         
		// The list entry at this position is passed to the loader as the image URI.
		gallary_image.displayImage(gallary_detail.get(position), holder.imageViewGallery,optionsloader);
		holder.imageViewGallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The URI is looked up in the list at tap time using the final position, so it
				// reflects the list's contents when tapped, not when bound.
				mPhotoclickListner.onPhotoclickevent(position,gallary_detail.get(position));
			}
		});
		return vi;
     }
     
	 /**
	  * Implemented by the host to react to a photo tap; receives the position and its URI string.
	  */
	 public interface PhotoClickListner
		{
		  public void onPhotoclickevent(int position, String string);
		}
}
