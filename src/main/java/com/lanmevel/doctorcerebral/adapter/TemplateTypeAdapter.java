package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.DiseasesTemp;

import java.util.List;

/**
 * Template groups, one row per disease name.
 */
public class TemplateTypeAdapter extends BaseAdapter {
    private Context context;

    private List<DiseasesTemp> list;

    public TemplateTypeAdapter(Context context, List<DiseasesTemp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_template_type, parent, false);
        }
        TextView nameTx = (TextView) convertView.findViewById(R.id.nameTx);
        nameTx.setText(list.get(position).name);
        return convertView;
    }
}
