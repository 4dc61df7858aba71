/*
 * Shows each Hospital as one text row. newView inflates the item layout and caches its text view
 * in a ViewHolder stored as the view's tag, and bindView later writes the hospital's name into
 * that cached view.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.interfaces.AbstractAdapterRequest;
import com.lanmevel.doctorcerebral.model.Hospital;

public class HospitalAdapter extends AbstractAdapterRequest<Hospital> implements ViewBuilderDelegate<Hospital> {
    private Context context;
    public HospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, Hospital data) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.adapter_discipline_item, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, int index, Hospital data) {
        // Relies on the tag set in newView, so any view passed here must have been built by
        // newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.hos_name_tv.setText(data.name);
    }

    @Override
    public void releaseView(View view, Hospital data) {

    }

    private static class ViewHolder{
        private TextView hos_name_tv;

        public ViewHolder(View v) {
            hos_name_tv = (TextView) v.findViewById(R.id.hos_name_tv);
        }
    }
}
