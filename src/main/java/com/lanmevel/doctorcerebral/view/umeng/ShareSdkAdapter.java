package com.lanmevel.doctorcerebral.view.umeng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

import java.util.List;

/**
 * Grid cells of the share board: each platform's icon above its name.
 */
public class ShareSdkAdapter extends BaseAdapter {
    private Context context;
    private List<SharePlatform> sharePlatforms;

    public ShareSdkAdapter(Context context, List<SharePlatform> sharePlatforms) {
        this.context = context;
        this.sharePlatforms = sharePlatforms;
    }

    @Override
    public int getCount() {
        return sharePlatforms.size();
    }

    @Override
    public Object getItem(int position) {
        return sharePlatforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        SharePlatform sharePlatform = sharePlatforms.get(position);
        TextView itemTv = (TextView) convertView.findViewById(R.id.share_item_tv);
        itemTv.setText(sharePlatform.getName());
        itemTv.setCompoundDrawablesWithIntrinsicBounds(0, sharePlatform.getResid(), 0, 0);
        return convertView;
    }
}
