/*
 * Gets the province list from DictionariesUtils once in the constructor and shows each province's
 * name in a simple_textview row. The row id is the province's id rather than its position, so a
 * click listener's id argument names the province, and getItemByPosition returns the typed model.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ProvinceModel;
import com.lanmevel.doctorcerebral.utils.DictionariesUtils;

import java.util.List;

/**
 * Provinces to pick from, by name, in the order of the provinces dictionary.
 */
public class AdapterState extends BaseAdapter {
    private Context context;

    private List<ProvinceModel> provinces;

    public AdapterState(Context context) {
        this.context = context;
        // Read once, so later changes to the dictionary show only in a new adapter.
        provinces = DictionariesUtils.getProvinces(context);
    }

    public ProvinceModel getItemByPosition(int position) {
        return provinces.get(position);
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The province id, not the position; a click on row 0 reports the first province's own id.
        return provinces.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is kept as it is and gets its new text, and the cast below needs a TextView
        // root.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview, parent, false);
        }
        ((TextView) convertView).setText(provinces.get(position).getName());
        return convertView;
    }
}
