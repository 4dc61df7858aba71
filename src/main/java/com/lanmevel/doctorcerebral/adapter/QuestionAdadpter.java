package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Question;

import java.util.List;

/**
 * Common questions by title. The rows set no click listener, so taps reach the list's
 * onItemClick. The list instance is kept, so the caller refills it and notifies.
 */
public class QuestionAdadpter extends AbstractAdapterNew<Question> {
    public QuestionAdadpter(Context context, List<Question> list) {
        super(context, list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_item, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.question_title_tv);
        titleTv.setText(getItem(position).getTitle());
        return convertView;
    }
}
