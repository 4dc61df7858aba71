package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Templates;

import java.util.List;

/**
 * Templates by name. type "0" is the doctor's own list and "1" the standard list; both rows look
 * alike. The list instance is kept, so the caller refills it and notifies.
 */
public class TemplateListAdapter extends AbstractAdapterNew<Templates> {
    public TemplateListAdapter(Context context, List<Templates> list, String type) {
        super(context, list);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTemplId();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.template_list_item, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.template_title_tv);
        titleTv.setText(getItem(position).getTemplName());
        return convertView;
    }
}
