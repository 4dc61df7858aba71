/*
 * Binds each related follow-up to a row through a ViewHolder kept in the row's tag. The two dates
 * get fixed prefixes and a placeholder when they are unset. Row ids are application ids rather
 * than positions.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VAppdetails;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.util.List;

/**
 * The patient's other follow-ups on an application: department, disease, start date and expected
 * end of each.
 */
public class VisitStatusAdapter extends AbstractAdapterNew<VAppdetails.Relation> {
    /**
     * The arguments come in the reverse order of the base constructor: list first, then context.
     */
    public VisitStatusAdapter(List<VAppdetails.Relation> list, Context context) {
        super(context, list);
    }

    @Override
    public long getItemId(int position) {
        // Uses applyId, so an item click receives the application's id instead of the row index.
        return getItem(position).applyId;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new rows get a holder, and the else branch depends on each reused row having
            // been made here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_visit_status, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VAppdetails.Relation relation = getItem(position);
        holder.nameTx.setText(relation.szSubjectName);
        holder.labelTx.setText(relation.diseaseName);
        // An unset start date shows as "开始:--".
        holder.timeTx.setText("开始:" + text(relation.visitStartDate));
        // An unset expected end shows as "预计结束:--".
        holder.endTimeTx.setText("预计结束:" + text(relation.expectedFinishTime));
        return convertView;
    }

    /**
     * A date not set yet shows as "--".
     */
    private String text(String date) {
        return StringUtil.isNull(date) ? "--" : date;
    }

    /**
     * Holds one row's four text views, looked up once when that row is inflated.
     */
    static class ViewHolder {
        TextView nameTx;
        TextView labelTx;
        TextView timeTx;
        TextView endTimeTx;

        public ViewHolder(View view) {
            nameTx = (TextView) view.findViewById(R.id.nameTx);
            labelTx = (TextView) view.findViewById(R.id.labelTx);
            timeTx = (TextView) view.findViewById(R.id.timeTx);
            endTimeTx = (TextView) view.findViewById(R.id.endTimeTx);
        }
    }
}
