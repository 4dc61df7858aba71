/*
 * Sectioned department list. Each datas entry is "name@id" and is shown under one of two disabled
 * header rows: the first at position 0, the second at position priorityIndex. getView and
 * getItemId both shift a list position back to a datas index by the same rule.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

public class AdapterDiscipline extends BaseAdapter {
    Context context;
    String[] datas;
    static final int TYPE_HEAY = 0;
    static final int TYPE_ITEM = 1;
    int priorityIndex;//优选标志.
    String[] heads = {"优选科室", "其他科室"};

    public AdapterDiscipline(Context context, String[] datas, int priorityIndex) {
        this.context = context;
        this.datas = datas;
        this.priorityIndex = priorityIndex;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == priorityIndex) {
            return TYPE_HEAY;
        } else return TYPE_ITEM;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra row is counted per header, so 5 entries give 7 rows.
        return datas.length + heads.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }


    @Override
    public boolean isEnabled(int position) {
        if (position == 0 || position == priorityIndex)
            return false;
        return true;
    }

    @Override
    public long getItemId(int i) {
        // Rows before the second header skip one header and rows after it skip two. With
        // priorityIndex 3, position 2 maps to datas[1] and position 4 maps to datas[2].
        if (i > priorityIndex) {
            i -= 2;
        } else i -= 1;
        // The text after the first '@' must be a decimal number, or parseLong throws.
        return Long.parseLong(datas[i].split("@")[1]);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Both row types inflate a new view on each call and ignore the recycled one.
        LayoutInflater inflater = LayoutInflater.from(context);
        int type = getItemViewType(i);
        switch (type) {
            case TYPE_HEAY:
                view = inflater.inflate(R.layout.adapter_head, parent, false);
                TextView headTx = (TextView) view.findViewById(R.id.headTx);
                if (i == 0) {
                    headTx.setText(heads[0]);
                } else headTx.setText(heads[1]);
                break;
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.adapter_discipline_item, parent, false);
                TextView tx_hos = (TextView) view.findViewById(R.id.hos_name_tv);
                if (i > priorityIndex) {
                    i -= 2;
                } else i -= 1;
                String[] fields = datas[i].split("@");
                tx_hos.setText(fields[0]);
                break;
        }
        return view;
    }

}
