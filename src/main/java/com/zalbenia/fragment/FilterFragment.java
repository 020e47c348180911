/*
 * Shows checkboxes for breakfast, lunch, dinner, gluten-free, takeout, delivery and veg, and keeps
 * their state in shared preferences through Utility. onCreateView inflates the layout and calls
 * init. init binds every checkbox. On first launch it seeds the stored filter keys with false;
 * otherwise it restores each box from its stored key. The Done button is where the boxes are
 * saved: it copies each box into its is_ field and writes that field under the matching Constants
 * key.
 */
package com.zalbenia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.zalbenia.R;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.Utility;

public class FilterFragment extends SherlockFragment {

	/**
	 * Null until init runs inside onCreateView; each one is the view with the matching R.id in
	 * fragment_filter.
	 */
	public CheckBox breakfast, lunch, dinner, glutan_free, takeout, delivery,veg;
	public Button done;
	/**
	 * Snapshot of the boxes taken at the last Done press; every flag starts false, including those
	 * without an explicit initializer, because boolean fields default to false.
	 */
	public boolean is_breakfast, is_lunch, is_dinner, is_glutan_free,
			is_takeout, is_delivery,is_veg=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the container adds the view itself after it is returned.
		View v = inflater.inflate(R.layout.fragment_filter, container, false);
		// Must run before any listener is set below, since the checkbox and button fields stay
		// null until init assigns them.
		init(v);
		breakfast
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						
					}
				});
		lunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				
			}
		});
		dinner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				
			}
		});
		glutan_free
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

					
					}
				});
		takeout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				
			}
		});
		delivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
		
			}
		});
		veg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
		
			}
		});
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every box is read first, so the fields hold one consistent snapshot before any
				// preference is written.
				is_breakfast = breakfast.isChecked();
				is_lunch = lunch.isChecked();
				is_dinner = dinner.isChecked();
				is_glutan_free = glutan_free.isChecked();
				is_delivery = delivery.isChecked();
				is_takeout = takeout.isChecked();
				is_veg =veg.isChecked();

			
				// Each box is stored under its own key; for example, a checked takeout box writes
				// true under PREFS_TAKEOUT, which init reads back the next time the view is
				// created.
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_TAKEOUT,
						is_takeout);
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_DELIVERY,
						is_delivery);

				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_BREAKFAST,
						is_breakfast);
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_LUNCH,
						is_lunch);
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_DINNER,
						is_dinner);
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_GLUNTON_FREE,
						is_glutan_free);
				Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_VEG_FREE,
						is_veg);
					
				
				System.out.println("is_takeout======="+Utility.getAppPrefBool(getActivity().getApplicationContext(),
						Constants.PREFS_TAKEOUT));
				// The confirmation is shown only after all seven writes have been issued.
				Utility.toast("Filter has been saved", getActivity().getApplicationContext());
				
			}
		});
      return v;
	}

	public boolean save_filter() {

		boolean flag = false;

		return flag;
	}

	/**
	 * Binds the views and then sets their checked state from preferences; it calls getActivity, so
	 * it works only while the fragment is attached, as it is during onCreateView.
	 */
	private void init(View v) {
		breakfast = (CheckBox) v.findViewById(R.id.breakfast);
		lunch = (CheckBox) v.findViewById(R.id.lunch);
		dinner = (CheckBox) v.findViewById(R.id.dinner);
		glutan_free = (CheckBox) v.findViewById(R.id.glutan_free);
		takeout = (CheckBox) v.findViewById(R.id.takeout);
		delivery = (CheckBox) v.findViewById(R.id.delivery);
		veg=(CheckBox) v.findViewById(R.id.veg);
		done = (Button) v.findViewById(R.id.done);

		// On first launch reset all filters, otherwise restore the saved ones
		if(!Utility.getAppPrefBool(getActivity().getApplicationContext(),
				Constants.PREFS_FRIST_LAUNCH)){
			
			// When the first-launch key reads false, the listed boxes are unchecked, the key is
			// set to true, and false is stored under every filter key, so later restores start
			// from a known state.
			lunch.setChecked(false);
			dinner.setChecked(false);
			breakfast.setChecked(false);
			glutan_free.setChecked(false);
			delivery.setChecked(false);
			takeout.setChecked(false);
			// Written before the filter keys; once it reads true, later calls to init take the
			// restore branch instead.
			Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(),
					Constants.PREFS_FRIST_LAUNCH,true);
			
			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_LUNCH,false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_DINNER, false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_BREAKFAST,false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_GLUNTON_FREE, false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_DELIVERY, false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_TAKEOUT, false);

			 Utility.writeSharedPreferencesBool(getActivity().getApplicationContext(), Constants.PREFS_VEG_FREE, false);

		}else{
			
			// Restore path: each box takes the stored value of its own key, so a box checked and
			// saved with Done shows as checked when the view is rebuilt.
			lunch.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_LUNCH)); 
		    dinner.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_DINNER)); 
			breakfast.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_BREAKFAST));	
			glutan_free.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_GLUNTON_FREE));
			
			delivery.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_DELIVERY));
			takeout.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_TAKEOUT));
			veg.setChecked(Utility.getAppPrefBool(getActivity().getApplicationContext(), Constants.PREFS_VEG_FREE));
			
		}
		
	}

}
