/*
 * Caches the views of a news row with a single image, used for both image-text and video items,
 * looking each view up once in the constructor.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

class ImageTextHolderView extends HolderView {
    TextView new_item_tv;
    TextView new_like_tv;
    ImageView image_iv;
    TextView new_date_tv;
    TextView new_area_tv;
    TextView new_title_tv;
    LinearLayout news_item_layout;

    public ImageTextHolderView(View v) {
        super(v);
        // Item label, which NewListAdapter hides when its text is empty.
        new_item_tv  = (TextView) v.findViewById(R.id.new_item_tv);
        new_like_tv  = (TextView) v.findViewById(R.id.new_like_tv);
        image_iv     = (ImageView) v.findViewById(R.id.image_iv);
        new_date_tv  = (TextView) v.findViewById(R.id.new_date_tv);
        new_area_tv  = (TextView) v.findViewById(R.id.new_area_tv);
        new_title_tv = (TextView) v.findViewById(R.id.new_title_tv);
        news_item_layout = (LinearLayout) v.findViewById(R.id.news_item_layout);
    }
}
