package com.lanmevel.doctorcerebral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows a list through a ViewBuilderDelegate: newView builds a row only when there is none to
 * reuse, and bindView fills it for every position. update keeps the list instance it is given, so
 * a caller that changes that list and calls notifyDataSetChanged sees the change.
 */
public class ConvertViewAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;

    private ViewBuilderDelegate<T> delegate;

    private List<T> list;

    public ConvertViewAdapter(LayoutInflater inflater, ViewBuilderDelegate<T> delegate) {
        this.inflater = inflater;
        this.delegate = delegate;
    }

    public void update(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = list.get(position);
        View view = convertView;
        if (view == null) {
            view = delegate.newView(inflater, item);
        }
        delegate.bindView(view, position, item);
        return view;
    }
}
