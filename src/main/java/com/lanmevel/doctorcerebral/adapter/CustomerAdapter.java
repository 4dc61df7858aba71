/*
 * Fills one customer row per CustomModel. newView inflates the row and stores a ViewHolder in its
 * tag, bindView reads the holder back and writes the name, a sex/age badge and the visit count,
 * and releaseView does nothing.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.interfaces.AbstractAdapterRequest;
import com.lanmevel.doctorcerebral.model.CustomModel;
import com.lanmevel.doctorcerebral.utils.AppConstants;

public class CustomerAdapter extends AbstractAdapterRequest<CustomModel> implements ViewBuilderDelegate<CustomModel> {
    private Context context;
    public CustomerAdapter(Context context) {

        this.context=context;
    }

    @Override
    public View newView(LayoutInflater layoutInflater, CustomModel data) {
        // Inflating with a null parent means the root layout parameters from the row's XML are not
        // applied.
        View view=layoutInflater.inflate(R.layout.custom_list_item, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CustomModel data) {
        // Relies on newView having set the tag.
        ViewHolder holder= (ViewHolder) view.getTag();
        holder.name_tv.setText(data.getSickName());
        // SEX_MAN gives a blue badge; any other value gives red.
        if(data.getSex()==AppConstants.SEX_MAN){
            holder.status_tv.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
        }else {
            holder.status_tv.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        // For age 30 the badge reads the sex label followed by "/30岁"; the count then shows, for
        // example, "4条".
        holder.status_tv.setText(AppConstants.getSexString(data.getSex())+"/"+data.getAge()+"岁");
        holder.count_tv.setText(data.getVisitCount()+"条");
    }

    @Override
    public void releaseView(View view, CustomModel data) {

    }

    private static  class ViewHolder{
        private TextView name_tv;
        private TextView status_tv;
        private TextView count_tv;
        public ViewHolder(View v){
            this.name_tv = (TextView) v.findViewById(R.id.name_tv);
            this.status_tv = (TextView) v.findViewById(R.id.status_tv);
            this.count_tv = (TextView) v.findViewById(R.id.count_tv);
        }
    }

}
