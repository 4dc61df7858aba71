/*
 * Inflates adapter_template_type only when there is no row to reuse and writes the disease name
 * into its nameTx. Row ids stay the positions given by the base adapter.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.DiseasesTemp;

import java.util.List;

/**
 * Template groups, one row per disease name.
 */
public class TemplateTypeAdapter extends AbstractAdapterNew<DiseasesTemp> {
    public TemplateTypeAdapter(Context context, List<DiseasesTemp> list) {
        super(context, list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_template_type, parent, false);
        }
        // Looked up on every bind, since this adapter keeps no holder.
        TextView nameTx = (TextView) convertView.findViewById(R.id.nameTx);
        nameTx.setText(getItem(position).name);
        return convertView;
    }
}
