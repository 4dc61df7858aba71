/*
 * Shared base for the visit-list adapters that use the adapter_visit_orhter row. newView inflates
 * that layout for each new row and stores a ViewHolder as its tag; subclass bindView methods cast
 * the tag back and fill the holder's views. The base bindView, releaseView and handleMessage do
 * nothing. Subclasses use the stored context to create extra views and to convert dp sizes.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.view.CircleImageView;

public abstract class VFragmentBaseAdapter<T> extends BaseAdapterRequest<T> {
/**
 * Package-visible so that subclasses can build ImageViews and TextViews and convert dp to pixels
 * at bind time.
 */
Context context;
    public VFragmentBaseAdapter(Context context) {
        this.context = context;
    }
    @Override
    public View newView(LayoutInflater layoutInflater, T data) {
        View view = layoutInflater.inflate(R.layout.adapter_visit_orhter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is kept as the tag, so each bindView reads it with getTag instead of calling
        // findViewById again.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, T data) {

    }

    @Override
    public void releaseView(View view, T data) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, which reports the message as not handled.
        return false;
    }

    /**
     * Holds every view of the row that a subclass may fill. Each subclass uses a different subset
     * of them and hides the slot it does not need.
     */
    class ViewHolder {
        //圆形头像
        public CircleImageView icon;
        //姓名Text
        public TextView nameTx;
        //开始时间
        public LinearLayout startTimeLayout;
        public LinearLayout longTimeLayout;
        public LinearLayout endTimeLayout;
        public TextView startTimeTx;
        public TextView startStatusTx;
        public TextView timelongTx;
        public TextView timelongStatusTx;
        public TextView endTimeTx;
        public TextView endTimeStatusTx;
        public ImageView startTimeImage;
        public ImageView endTimeImage;

        public LinearLayout imageLayout;

        public ViewHolder(View convertView) {
            icon = (CircleImageView) convertView.findViewById(R.id.icon);
            nameTx = (TextView) convertView.findViewById(R.id.nameTx);
            startTimeLayout = (LinearLayout) convertView.findViewById(R.id.startTimeLayout);
            longTimeLayout = (LinearLayout) convertView.findViewById(R.id.longTimeLayout);
            endTimeLayout = (LinearLayout) convertView.findViewById(R.id.endTimeLayout);
            // The three time slots map to timeTx1/statusTx1, timeTx2/statusTx2 and
            // timeTx3/statusTx3, named here start, duration and end.
            startTimeTx = (TextView) convertView.findViewById(R.id.timeTx1);
            startStatusTx = (TextView) convertView.findViewById(R.id.statusTx1);
            timelongTx = (TextView) convertView.findViewById(R.id.timeTx2);
            timelongStatusTx = (TextView) convertView.findViewById(R.id.statusTx2);
            endTimeTx = (TextView) convertView.findViewById(R.id.timeTx3);
            endTimeStatusTx = (TextView) convertView.findViewById(R.id.statusTx3);
            startTimeImage = (ImageView) convertView.findViewById(R.id.startTimeImage);
            endTimeImage = (ImageView) convertView.findViewById(R.id.endTimeImage);
            imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
        }
    }
}
