/*
 * Builds the share board's cells from a list of SharePlatform items. Each cell is a share_item
 * view whose text view shows the item's name, with the item's icon drawn above the text.
 */
package com.lanmevel.doctorcerebral.view.umeng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.AbstractAdapterNew;

import java.util.List;

/**
 * Grid cells of the share board: each platform's icon above its name.
 */
public class ShareSdkAdapter extends AbstractAdapterNew<SharePlatform> {
    public ShareSdkAdapter(Context context, List<SharePlatform> sharePlatforms) {
        super(context, sharePlatforms);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a null one is inflated, with attachToRoot false
        // so the grid adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        SharePlatform sharePlatform = getItem(position);
        TextView itemTv = (TextView) convertView.findViewById(R.id.share_item_tv);
        itemTv.setText(sharePlatform.getName());
        // The icon goes in the top slot only. A resid of 0 leaves that slot empty.
        itemTv.setCompoundDrawablesWithIntrinsicBounds(0, sharePlatform.getResid(), 0, 0);
        return convertView;
    }
}
