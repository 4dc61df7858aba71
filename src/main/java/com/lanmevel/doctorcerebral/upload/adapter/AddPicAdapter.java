/*
 * Supplies one image cell per PhotoBean, each with its height fixed to screenWidth, filled by
 * Glide from the bean's local file, scaled to screenWidth on both sides and center-cropped.
 */
package com.lanmevel.doctorcerebral.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.io.File;
import java.util.List;

public class AddPicAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoBean> listPath;
    private int screenWidth;

    public AddPicAdapter(Context context, List<PhotoBean> listPath, int screenWidth) {
        this.context = context;
        this.listPath = listPath;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return listPath.size();
    }

    @Override
    public Object getItem(int position) {
        return listPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; the recycled convertView passed in is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.publish_talk_addpic_item, null);
        ImageView iv = (ImageView) convertView.findViewById(R.id.add_pic_iv);

        // Fixes the cell's height to screenWidth while its width fills the parent.
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth));
        // An entry with no local path gets no load, so its cell keeps whatever the layout defines.
        if (!StringUtil.isNull(listPath.get(position).getLocalPath())) {
            // The button_add drawable shows until Glide has decoded the file.
            Glide.with(context).load(new File(listPath.get(position).getLocalPath())).asBitmap().override(screenWidth, screenWidth).centerCrop().placeholder(R.drawable.button_add).into(iv);
        }
        return convertView;
    }
}
