package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.CheckItem;

import java.util.List;

/**
 * Adapter over CheckItem rows, each a checkbox with the item's name. A checkbox click is reported
 * to the listener with the new state; the adapter does not change the item itself.
 */
public class CheckListAdapter extends AbstractAdapterNew<CheckItem> {
    public interface OnCheckClickListener {
        public void onCheckClikc(int position, boolean isCheck);
    }

    private OnCheckClickListener onCheckClickListener;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    public CheckListAdapter(Context context, List<CheckItem> list) {
        super(context, list);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_check_item, parent, false);
        }
        CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.check_item);
        // Recycled rows get the state and name of their new item on every bind.
        cbItem.setChecked(getItem(position).isCheck());
        cbItem.setText(getItem(position).getItemName());
        cbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckClickListener != null) {
                    onCheckClickListener.onCheckClikc(position, !getItem(position).isCheck());
                }
            }
        });
        return convertView;
    }
}
