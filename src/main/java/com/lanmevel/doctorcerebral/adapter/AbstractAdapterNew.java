package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that keeps its own items. clearTo replaces them and appendToList adds a page; both
 * refresh the list. Subclasses build each row in getExView. Built on a caller's list, it shows
 * that list instance: the caller refills it and notifies.
 */
public abstract class AbstractAdapterNew<T> extends BaseAdapter {
    protected Context context;

    private List<T> list = new ArrayList<T>();

    public AbstractAdapterNew(Context context) {
        this.context = context;
    }

    public AbstractAdapterNew(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    public List<T> getList() {
        return list;
    }

    public void clearTo(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void appendToList(List<T> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A reply without a list shows no rows.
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
        return getExView(position, convertView, parent);
    }
}
