/*
 * Feeds an ExpandableListView from parsed menu groups: one header row per Group and one row per
 * App in its childs list. Header rows inflate item_menu_group and are used as a TextView holding
 * the group title. App rows inflate item_menu_child and get the title plus an icon loaded
 * asynchronously by the shared ImageLoader. Every position indexes straight into the list the
 * caller passed in.
 */
package vcc.mobilenewsreader.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import vcc.mobilenewsreader.gamek.R;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson.App;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson.Group;

public class MobileTodoExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's own list; the adapter never changes it.
	 */
	private ArrayList<Group> mGroups;

	public MobileTodoExpandableListAdapter(Context context, ExpandableListView listView, ArrayList<Group> groups) {
		mInflater = LayoutInflater.from(context);
		mGroups = groups;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).childs.size();
	}

	@Override
	public Group getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public App getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are just positions, so they move whenever the lists are reordered, which is why
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is reused unchanged, and the cast needs the group layout's root to be a
		// TextView.
		TextView view = (TextView) (convertView != null ? convertView : mInflater.inflate(R.layout.item_menu_group, parent, false));
		view.setText(getGroup(groupPosition).title);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled child rows must come from item_menu_child, since both child views are looked up
		// by id inside it.
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_menu_child, parent, false);
		App app = getChild(groupPosition, childPosition);
		// Runs asynchronously into the reused ImageView and needs ImageLoader initialised first,
		// as MainActivity does.
		ImageLoader.getInstance().displayImage(app.icon, (ImageView) view.findViewById(R.id.img_app_icon));
		((TextView) view.findViewById(R.id.txt_app_title)).setText(app.title);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child-click handling.
		return true;
	}
}
