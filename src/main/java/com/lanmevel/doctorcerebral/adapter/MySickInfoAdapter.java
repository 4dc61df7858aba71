/*
 * Lists a customer's visit applications, one row per Customer.Apply. Each row shows a circle icon
 * and a status title chosen by visitStatus, the subject, and a time line whose text and visibility
 * depend on the status. Status titles come from a string array resource that the constructor
 * parses once into statusMap. showArrow toggles a trailing arrow on every row.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Customer;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySickInfoAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Customer.Apply> datas;
    Map<Integer, String> statusMap;
    boolean showArrow;

    public MySickInfoAdapter(Context context, List<Customer.Apply> datas, boolean showArrow) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        statusMap = getStatusMap();
        this.showArrow = showArrow;
    }

    /**
     * Each array entry has the form name@code: the part after '@' is parsed as the integer key and
     * the part before it becomes the title, so an entry "x@3" maps 3 to "x". An entry without '@'
     * or with a non-numeric code throws, and if a code repeats, the later entry wins.
     */
    public Map<Integer, String> getStatusMap() {
        Map<Integer, String> statusMap = new HashMap<>();
        String[] array = context.getResources().getStringArray(R.array.status_str);
        for (String s : array) {
            String[] fields = s.split("@");
            statusMap.put(Integer.parseInt(fields[1]), fields[0]);
        }
        return statusMap;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Apply; callers that need the data must read
        // datas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Circle icons indexed by visitStatus - 1, so statuses 1 to 5 map to the five icons in order;
     * for example, status 3 shows icon_circle03.
     */
    int[] circles = {
            R.drawable.icon_circle01,
            R.drawable.icon_circle02,
            R.drawable.icon_circle03,
            R.drawable.icon_circle04,
            R.drawable.icon_circle05
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_my_sick_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Customer.Apply apply = datas.get(position);
        // visitStatus must lie in 1..5 here, or the index falls outside circles.
        holder.titleImage.setImageResource(circles[apply.visitStatus - 1]);
        // The title is looked up by the same visitStatus in the map parsed from resources.
        holder.titleTx.setText(statusMap.get(apply.visitStatus));
        holder.medicalTx.setText(apply.szSubject);
        // Pending rows always show the time layout, with the apply time as it is.
        if (apply.visitStatus == AppConstants.VISI_STATUS_PENDING) {//申请
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.finshTimeTx.setText(apply.applyTime);
            holder.statusTx.setText("申请");
        } else if (apply.visitStatus == AppConstants.VISI_STATUS_EXECUTION || apply.visitStatus == AppConstants.VISI_STATUS_FINISH_) {//完成
            // When there is no finish time, the whole time layout is hidden, so the status label
            // is hidden too.
            if (StringUtil.isNull(apply.finishTime)) {
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.finshTimeTx.setText(apply.finishTime.replaceAll("-", "."));
                holder.statusTx.setText("完成");
            }
        } else if (apply.visitStatus == AppConstants.VISI_STATUS_REJECT) {//已婉拒
            if (StringUtil.isNull(apply.finishTime)) {
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.finshTimeTx.setText(apply.finishTime.replaceAll("-", "."));
                holder.statusTx.setText("已婉拒");
            }
        } else if (apply.visitStatus == AppConstants.VISI_STATUS_EXITED) {//已退出
            if (StringUtil.isNull(apply.finishTime)) {
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.finshTimeTx.setText(apply.finishTime.replaceAll("-", "."));
                holder.statusTx.setText("已退出");
            }
        }
        // Set on every bind, so recycled rows always match the adapter-wide flag.
        holder.arrowImage.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView titleImage;
        TextView titleTx;
        TextView medicalTx;
        LinearLayout timeLayout;
        TextView finshTimeTx;
        TextView statusTx;
        ImageView arrowImage;

        public ViewHolder(View convertView) {
            titleImage = (ImageView) convertView.findViewById(R.id.titleImage);
            titleTx = (TextView) convertView.findViewById(R.id.titleTx);
            medicalTx = (TextView) convertView.findViewById(R.id.medicalTx);
            timeLayout = (LinearLayout) convertView.findViewById(R.id.timeLayout);
            finshTimeTx = (TextView) convertView.findViewById(R.id.finshTimeTx);
            statusTx = (TextView) convertView.findViewById(R.id.statusTx);
            arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
        }
    }
}
