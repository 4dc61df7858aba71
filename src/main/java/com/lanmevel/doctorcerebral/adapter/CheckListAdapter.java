package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.CheckItem;

import java.util.List;

/**
 * Adapter over CheckItem rows, each a checkbox with the item's name. A checkbox click is reported
 * to the listener with the new state; the adapter does not change the item itself.
 */
public class CheckListAdapter extends BaseAdapter {
    Context context;
    List<CheckItem> list;

    public interface OnCheckClickListener {
        public void onCheckClikc(int position, boolean isCheck);
    }

    private OnCheckClickListener onCheckClickListener;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    public CheckListAdapter(Context context, List<CheckItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_check_item, parent, false);
        }
        CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.check_item);
        // Recycled rows get the state and name of their new item on every bind.
        cbItem.setChecked(list.get(position).isCheck());
        cbItem.setText(list.get(position).getItemName());
        cbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckClickListener != null) {
                    onCheckClickListener.onCheckClikc(position, !list.get(position).isCheck());
                }
            }
        });
        return convertView;
    }
}
