/*
 * Feeds a grid of picture thumbnails from a list of Pics. Each cell loads its thumbnail, shows the
 * dictionary name for the picture's itemId when one exists, and shows a mark whenever the
 * picture's status is non-zero. The itemId-to-name map is read once in the constructor and shared
 * by every cell.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Pics;
import com.lanmevel.doctorcerebral.utils.DictionaryUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
    Context context;

    List<Pics> datas;
    /**
     * Item names keyed by itemId, loaded once at construction.
     */
    Map<Integer, String> dicMap;

    public ImageGridAdapter(Context context, List<Pics> datas) {
        this.context = context;
        this.datas = datas;
        dicMap = DictionaryUtils.getItemNameMap(context);
    }

    public List<Pics> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        return datas != null && !datas.isEmpty() ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The picture's imgId serves as the row id.
        return datas.get(position).imgId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is built only for a fresh cell; recycled cells reuse the holder stored in their
        // tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_grid_item,parent,false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.markTx = (TextView) convertView.findViewById(R.id.markTx);
            holder.nameTx = (TextView) convertView.findViewById(R.id.nameTx);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Pics data = datas.get(position);
        ImageLoaderUtil.loadImage(data.thumb,holder.icon);
        LogUtils.d(this, "itemId = " + data.itemId);
        String itemName = dicMap.get(data.itemId);
        // Visibility is set in both branches because a recycled cell may still carry the state of
        // an earlier picture.
        if(StringUtil.isNull(itemName)){
            holder.nameTx.setVisibility(View.GONE);
        }else{
            holder.nameTx.setVisibility(View.VISIBLE);
            holder.nameTx.setText(itemName);
        }

        // Index 0 is empty because status 0 hides the mark. Status 1 and 2 pick the two messages,
        // so a positive status must not exceed 2.
        String[] tempMarks = {"","图片不清晰","传错图片"};
        if(data.status == 0){
            holder.markTx.setVisibility(View.GONE);
        }else{
            holder.markTx.setVisibility(View.VISIBLE);
            if(data.status > 0){
                holder.markTx.setText(tempMarks[data.status]);
            }else{
                holder.markTx.setText("其他错误");
            }
        }
        return convertView;
    }

    class ViewHolder{
        ImageView icon;
        TextView nameTx;
        TextView markTx;
    }
}
