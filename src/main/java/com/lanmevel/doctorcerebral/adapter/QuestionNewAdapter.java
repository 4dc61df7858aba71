/*
 * Supplies rows for a list of Question objects through the delegate methods: newView inflates
 * question_item and stores a ViewHolder in the view's tag, and bindView reads that tag back and
 * writes the question's title.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.interfaces.AbstractAdapterRequest;
import com.lanmevel.doctorcerebral.model.Question;

public class QuestionNewAdapter extends AbstractAdapterRequest<Question> implements ViewBuilderDelegate<Question> {

	private Context context;

	public QuestionNewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View newView(LayoutInflater layoutInflater, Question question) {
		View view = layoutInflater.inflate(R.layout.question_item, null);
		view.setTag(new ViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, int position, Question question) {
		// Expects a view made by newView; any other view would lack the ViewHolder tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.question_title_tv.setText(question.getTitle());
	}

	private static class ViewHolder {
		TextView question_title_tv;
		RelativeLayout question_relly;

		public ViewHolder(View v) {
			question_title_tv = (TextView) v.findViewById(R.id.question_title_tv);
			question_relly = (RelativeLayout) v.findViewById(R.id.question_relly);
		}
	}
	

	@Override
	public void releaseView(View view, Question question) {

	}

}
