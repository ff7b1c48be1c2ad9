package com.garvolin.teneo.va;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import twitter4j.User;

import unnamed.CheckBoxClickListener;

/**
 * Rows of the VIP list screen: one twitter4j.User each, with a checkbox that is ticked when the
 * user is a member of the list. Ticking adds the user to the list, unticking removes them.
 */
public class CellArrayAdapter extends ArrayAdapter<Object> {

	public final int layoutResource;
	public TwitterVIPListActivity activity;
	/**
	 * Ids of the list members; kept in step with the checkboxes so recycled rows show the current
	 * state.
	 */
	public final Set<Long> memberIds = new HashSet<Long>();

	public CellArrayAdapter(Context context, int layoutResource, ArrayList items) {
		super(context, layoutResource, items);
		this.layoutResource = layoutResource;
	}

	public void setActivity(TwitterVIPListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The ids of the current list members, whose rows are shown ticked.
	 */
	public void setUserIds(long[] userIds) {
		memberIds.clear();
		for (long id : userIds) {
			memberIds.add(id);
		}
	}

	public static void a(CellArrayAdapter adapter, long id, boolean checked) {
		if (checked) {
			adapter.memberIds.add(id);
			adapter.activity.addUserListMember(id);
		} else {
			adapter.memberIds.remove(id);
			adapter.activity.deleteUserListMember(id);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
		}
		User user = (User) getItem(position);

		TextView name = (TextView) row.findViewById(R.id.text);
		TextView screenName = (TextView) row.findViewById(R.id.text2);
		name.setText(user.getName());
		screenName.setText("@" + user.getScreenName());
		name.setTextColor(ThemeHelper.getColor(Color.BLACK, getContext()));

		ImageView image = (ImageView) row.findViewById(R.id.userimage);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
		imageLoader.displayImage(user.getProfileImageURL(), image, new DisplayImageOptions.Builder().cacheInMemory(true).build());

		// The row's tag holds the checked state that CheckBoxClickListener flips.
		boolean checked = memberIds.contains(user.getId());
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkboxToggle);
		checkBox.setChecked(checked);
		row.setTag(checked);
		row.setOnClickListener(new CheckBoxClickListener(this, row, checkBox, user.getId()));
		return row;
	}

}
