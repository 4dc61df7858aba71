package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TextSize;

import java.util.List;

/**
 * Text size choices: the title and a check mark on the checked entry. The check box takes no
 * touches, so a tap reaches the list's onItemClick, which moves the check and notifies.
 */
public class TextSizeAdadpter extends AbstractAdapterNew<TextSize> {
    public TextSizeAdadpter(Context context, List<TextSize> list) {
        super(context, list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.textsize_item, parent, false);
        }
        TextView textsize_tv = (TextView) convertView.findViewById(R.id.textsize_tv);
        CheckBox textcheck_cb = (CheckBox) convertView.findViewById(R.id.textcheck_cb);
        TextSize textSize = getItem(position);
        textsize_tv.setText(textSize.getTitle());
        textcheck_cb.setChecked(textSize.isCheck());
        return convertView;
    }
}
