/*
 * Declares the three steps a list row goes through: create a view for an entry, fill it with that
 * entry's data for a given position, and release it.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewBuilderDelegate<E> {
    /**
     * 提供view给list
     */
    public View newView(LayoutInflater layoutInflater, E entry);

    /**
     * 根据position把model的数据渲染到view里
     */
    public void bindView(View view, int position, E entry);

    /**
     * Receives the view and entry being released; every adapter in this package leaves it empty.
     */
    public void releaseView(View view, E entry);
}
