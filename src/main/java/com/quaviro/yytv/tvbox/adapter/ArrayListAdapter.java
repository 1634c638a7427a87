/*
 * Base adapter that serves items from a replaceable ArrayList. Subclasses supply the item views,
 * and setList swaps the whole list and notifies observers so that the attached list view redraws.
 */
package com.quaviro.yytv.tvbox.adapter;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over an ArrayList, for the grid that it fills.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;
	protected Activity mContext;
	private AbsListView mListView;

	public ArrayListAdapter(Activity context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A list that has not been set yet counts as empty, so the adapter can be attached before
		// any data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when setList replaces the list.
		return position;
	}

	public void setList(ArrayList<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public AbsListView getListView() {
		return mListView;
	}

	public void setListView(AbsListView listView) {
		mListView = listView;
	}
}
