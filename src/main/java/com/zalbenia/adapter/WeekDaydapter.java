/*
 * Feeds a list view with one text row per WeekDay, showing the day name and its opening hours. The
 * constructor keeps a reference to the caller's list, so the count and the rows reflect whatever
 * that list holds whenever the view asks. getView inflates week_day_row only when there is no
 * recycled row, and stores the row's TextView in a ViewHolder tag for reuse.
 */
package com.zalbenia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.WeekDay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class WeekDaydapter extends BaseAdapter
{ 
	private static LayoutInflater inflater=null;
	private Context mContext;
	ArrayList<WeekDay> mweekday=new ArrayList<WeekDay>();
	ImageLoader coupon_image;
	ImageLoaderConfiguration config;
	FragmentActivity mFragmentActivity;
	
	
	public WeekDaydapter(Context context, ArrayList<WeekDay> mWeek_day, FragmentActivity fragmentActivity) {
		
		mContext = context;
		mweekday = mWeek_day;
		mFragmentActivity = fragmentActivity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 config     = new ImageLoaderConfiguration.Builder(mContext).build();
		 coupon_image   = ImageLoader.getInstance();
	}

	public int getCount() {
		// getCount and getItem both read the list given to the constructor, so changes to that
		// list show up on the next refresh of the view.
		return mweekday.size();
	}

	public Object getItem(int position) {
		return mweekday.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if items are reordered or removed.
        return position;
    }
    private Dialog dialog;
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// A null convertView means there is no row to recycle: a new one is inflated and tagged
		// with a fresh holder. Otherwise the holder stored by an earlier call is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.week_day_row,null);
			holder = new ViewHolder();
			holder.week_day = (TextView)convertView.findViewById(R.id.week_day);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeekDay c_data = (WeekDay) getItem(position);
		String day_name = c_data.getDay_name();
		String from = c_data.getFrom();
		String to = c_data.getTo();
		// Example: day Monday with from 9:00 and to 17:00 shows as "Monday   :  9:00 to 17:00". A
		// null from or to prints as the text null.
		holder.week_day.setText(day_name+"   :"+"  "+from+" to "+to);
		
		return convertView;
	}

	static class ViewHolder 
	{
		TextView week_day;
	}
		
}
