/*
 * Backs a list with the caller's string list, showing one black TextView with 10-pixel padding per
 * item. Items are read from that same list on every call, so changes to the list appear once the
 * view refreshes.
 */
package com.branefen.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉列表适配器：每项一行文字
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	public ListViewAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and only its text reset. The cast assumes the list only hands
		// back views this adapter created.
		TextView itemText = (TextView) convertView;
		if (itemText == null) {
			itemText = new TextView(context);
			itemText.setTextColor(Color.BLACK);
			itemText.setPadding(10, 10, 10, 10);
		}
		itemText.setText(items.get(position));
		return itemText;
	}
}
