/*
 * Binds each points record to a row through a ViewHolder kept in the row's tag, so a reused row
 * skips the three view lookups. The rows show the base adapter's list instance, so the caller
 * changes that list and then notifies.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.GradeInfo;

import java.util.List;

/**
 * The doctor's points log: one row per action with its name, time and points, e.g. "+5".
 */
public class GradesAdapter extends AbstractAdapterNew<GradeInfo.Grade> {
    public GradesAdapter(Context context, List<GradeInfo.Grade> list) {
        super(context, list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_grades, parent, false);
            holder = new ViewHolder(convertView);
            // Set on every new row; the else branch depends on each reused row having been made
            // here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GradeInfo.Grade grade = getItem(position);
        holder.nameTx.setText(grade.actionName);
        holder.timeTx.setText(grade.actionTime);
        // Only positive values get a plus sign, so 5 shows "+5", -3 shows "-3" and 0 shows "0".
        holder.numTx.setText((grade.actionGrade > 0 ? "+" : "") + grade.actionGrade);
        return convertView;
    }

    /**
     * Holds one row's three text views, looked up once when that row is inflated.
     */
    static class ViewHolder {
        TextView nameTx;
        TextView timeTx;
        TextView numTx;

        public ViewHolder(View view) {
            nameTx = (TextView) view.findViewById(R.id.nameTx);
            timeTx = (TextView) view.findViewById(R.id.timeTx);
            numTx = (TextView) view.findViewById(R.id.numTx);
        }
    }
}
