/*
 * Binds pending follow-up applications into their own adapter_visit_peding row rather than the
 * shared visit row. newView inflates that row and stores a small ViewHolder as its tag. bindView
 * fills the headshot, the name and the application time. releaseView and handleMessage do nothing.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VPending;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.view.CircleImageView;

public class VPendingAdapter extends BaseAdapterRequest<VPending> {
    private Context context;

    public VPendingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater layoutInflater, VPending data) {
        View v = layoutInflater.inflate(R.layout.adapter_visit_peding, null);
        ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View v, int position, VPending data) {
        ViewHolder vh = (ViewHolder) v.getTag();
        ImageLoaderUtil.loadVickIconImage(vh.icon, data.smallHeadshot, data.sex);
        vh.nameTx.setText(data.sickName);
        // replace matches "-" literally, so every dash in the application time becomes a dot, as
        // with replaceAll in the other adapters.
        vh.timeTx.setText(data.applyTime.replace("-", "."));
    }


    @Override
    public void releaseView(View view, VPending data) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Holds only the three views this row fills; they are looked up once, when the row is created.
     */
    class ViewHolder {
        //圆形头像
        CircleImageView icon;
        //姓名Text
        TextView nameTx;
        //时间Text
        TextView timeTx;

        ViewHolder(View v) {
            icon = (CircleImageView) v.findViewById(R.id.icon);
            nameTx = (TextView) v.findViewById(R.id.nameTx);
            timeTx = (TextView) v.findViewById(R.id.timeTx);
        }
    }
}
