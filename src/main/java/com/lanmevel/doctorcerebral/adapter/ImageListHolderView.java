/*
 * Caches the views of a news row that shows three images. They are looked up once from the
 * inflated row, so binding code can fill the title, like count, date, area and images without
 * repeated lookups.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

class ImageListHolderView extends HolderView {
    TextView new_like_tv;
    ImageView iv_one;
    ImageView iv_two;
    ImageView iv_three;
    TextView new_date_tv;
    TextView new_area_tv;
    TextView new_title_tv;
    LinearLayout news_item_layout;


    public ImageListHolderView(View view) {
        super(view);
        new_like_tv = (TextView) view.findViewById(R.id.new_like_tv);
        iv_one      = (ImageView) view.findViewById(R.id.iv_one);
        iv_two      = (ImageView) view.findViewById(R.id.iv_two);
        iv_three    = (ImageView) view.findViewById(R.id.iv_three);
        new_date_tv = (TextView) view.findViewById(R.id.new_date_tv);
        new_area_tv = (TextView) view.findViewById(R.id.new_area_tv);
        new_title_tv = (TextView) view.findViewById(R.id.new_title_tv);
        // The row's container, which NewListAdapter uses as the click target for the whole item.
        news_item_layout = (LinearLayout) view.findViewById(R.id.news_item_layout);

    }
}
