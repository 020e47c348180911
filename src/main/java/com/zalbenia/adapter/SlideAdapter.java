package com.zalbenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.R;
import com.zalbenia.model.SideMenuModel;

import java.util.List;

/**
 * Grid adapter for the side menu. Each cell shows the entry's label and its highlighted icon when
 * the entry is clicked, and a tap on the cell reports its position to the listener.
 */
public class SlideAdapter extends BaseAdapter {

	private Context mContext;
	private OnMNuSelectedListener mListener;
	/**
	 * The list is kept by reference, so setClicked on the caller's entries shows after
	 * notifyDataSetChanged.
	 */
	private List<SideMenuModel> mList;

	public SlideAdapter(Context context, OnMNuSelectedListener listener,
			List<SideMenuModel> list) {
		mContext = context;
		mListener = listener;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
			holder = new ViewHolder();
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			holder.country = (TextView) convertView.findViewById(R.id.country);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SideMenuModel item = mList.get(position);
		holder.flag.setImageResource(item.isClicked() ? item.getIconClicked() : item.getIcon());
		holder.country.setText(item.getName());
		holder.count.setText("");
		// Replaced on every bind, so a recycled cell reports the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onMNuSelectedListener(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView flag;
		TextView country;
		TextView count;
	}

	public interface OnMNuSelectedListener {
		void onMNuSelectedListener(int index);
	}
}
