/*
 * Loads the title strings once in the constructor and serves every row from that array. getItem
 * and getItemByPosition return the same string, and the second returns it already typed as a
 * String.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

/**
 * Job titles to pick from, one row each, taken from R.array.mTitle in that order.
 */
public class AdapterMTitle extends BaseAdapter {
    private Context context;

    private String[] titles;

    public AdapterMTitle(Context context) {
        this.context = context;
        // Read once, so later changes to the resource show only in a new adapter.
        titles = context.getResources().getStringArray(R.array.mTitle);
    }

    public String getItemByPosition(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the index into the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is kept as it is and gets new text; the root of simple_textview must be a
        // TextView for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview, parent, false);
        }
        ((TextView) convertView).setText(titles[position]);
        return convertView;
    }
}
