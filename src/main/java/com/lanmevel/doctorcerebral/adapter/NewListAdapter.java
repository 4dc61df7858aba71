/*
 * Renders a news feed with two row layouts chosen by each NewsItem's type: image-text and video
 * items share a single-image row, and image-list items use a three-image row. For each position
 * getExView inflates the layout, builds the matching holder and fills it. It then attaches a click
 * listener that opens the detail screen for that type, passing the item as a serializable extra.
 * The three type constants must match the values getType() returns.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;

public class NewListAdapter extends AbstractAdapterNew<NewsItem> {
    /**
     * Used to start the detail screens; the inherited context is used for inflating and for
     * building intents.
     */
    private Activity activity;
    public static final int IMAGE_TEXT = 0;
    public static final int VIDEO = 1;
    public static final int IMAGELIST = 2;

    public NewListAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A new view and holder are built on every call and convertView is never reused, so a row
        // can't inherit a layout of another type.
        final NewsItem bean = getItem(position);
        int itemType = bean.getType();
        View view = createViewByDynamicType(itemType);
        HolderView holder = initHolderView(view, itemType);
        view.setTag(holder);
        // The layout and the holder both come from the same itemType, so the casts in
        // setResourceValue match the inflated row.
        setResourceValue(holder, bean, itemType);
        return view;
    }

    private void setResourceValue(HolderView holder, final NewsItem bean, int itemType) {
        switch (itemType) {
            case IMAGE_TEXT:
            case VIDEO:
                ImageTextHolderView model = (ImageTextHolderView) holder;
                ImageLoaderUtil.loadImage(bean.getTitlePic(), model.image_iv ,R.drawable.news_small_def);
                model.new_title_tv.setText(bean.getTitle());
                // Here bean.getType() equals itemType, so image-text rows show the flag name and
                // video rows show a fixed video label.
                String itemName = getItemName(bean.getType(), bean.getFlagName());
                // Only the hidden case is set, which works because every row is freshly inflated
                // and starts visible.
                if (StringUtil.isNullOrEmpty(itemName)) {
                    model.new_item_tv.setVisibility(View.GONE);
                } else {
                    model.new_item_tv.setText(itemName);
                }
                model.new_like_tv.setText(bean.getLikeNum() + "");
                // Keeps the text before the first space of the publish date, so a date-time string
                // shows only its date part.
                model.new_date_tv.setText(bean.getPublishDate().split(" ")[0]);
                model.new_area_tv.setText(bean.getSource());

                // Because bean is final, each listener captures its own row's item and opens the
                // detail screen through ActivityManager with that item in the bundle.
                model.news_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,NewsTextVideoActivity.class);
                        Bundle bs = new Bundle();
                        bs.putSerializable(NewsTextVideoActivity.beanKey,bean);
                        intent.putExtras(bs);
                        ActivityManager.getManager().goTo(activity,intent);
                    }
                });
                break;
            case IMAGELIST:
                ImageListHolderView item = (ImageListHolderView) holder;
                // The pics string holds comma-separated URLs; entries 0, 1 and 2 fill the three
                // image views in order, so a non-empty string needs at least three entries.
                if(!StringUtil.isNull(bean.getPics())){
                    ImageLoaderUtil.loadImage(bean.getPics().split(",")[0],item.iv_one,R.drawable.news_small_def);
                    ImageLoaderUtil.loadImage(bean.getPics().split(",")[1],item.iv_two,R.drawable.news_small_def);
                    ImageLoaderUtil.loadImage(bean.getPics().split(",")[2],item.iv_three,R.drawable.news_small_def);
                }
                item.new_title_tv.setText(bean.getTitle());
                item.new_like_tv.setText(bean.getLikeNum() + "");
                item.new_date_tv.setText(bean.getPublishDate().split(" ")[0]);
                item.new_area_tv.setText(bean.getSource());

                // Image-list rows open the image-list detail screen, with the item stored under
                // that activity's beanKey.
                item.news_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,NewImageListActivity.class);
                        Bundle bs = new Bundle();
                        bs.putSerializable(NewImageListActivity.beanKey,bean);
                        intent.putExtras(bs);
                        ActivityManager.getManager().goTo(activity,intent);
                    }
                });
            default:
                break;
        }
    }
    /**
     * Gives the label for new_item_tv: the passed flag name for image-text, a fixed label for
     * video, and an empty string for any other type.
     */
    private String getItemName(int itemType, String subTitle) {
        String title = "";
        switch (itemType) {
            case IMAGE_TEXT:
                title = subTitle;
                break;
            case VIDEO:
                title = "视频";
                break;
            default:
                break;
        }
        return title;
    }
    /**
     * The holder class must pair with the layout that createViewByDynamicType inflates for the
     * same type, since the holder looks up ids in that layout.
     */
    private HolderView initHolderView(View view, int itemType) {
        HolderView holder = null;
        switch (itemType) {
            case IMAGE_TEXT:
            case VIDEO:
                holder = new ImageTextHolderView(view);
                break;
            case IMAGELIST:
                holder = new ImageListHolderView(view);
            default:
                break;
        }
        return holder;
    }
    /**
     * Inflates with no parent, so the root layout parameters from the row XML are not applied.
     */
    private View createViewByDynamicType(int itemType) {
        View view = null;
        switch (itemType) {
            case IMAGE_TEXT:
            case VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_imagetext, null);
                break;
            case IMAGELIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_imagelist, null);
            default:
                break;
        }
        return view;
    }
}
