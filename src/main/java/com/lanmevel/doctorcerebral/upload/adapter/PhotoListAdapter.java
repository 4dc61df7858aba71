package com.lanmevel.doctorcerebral.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.vo.BucketEntry;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Album list of the picture picker: a picture of each album, its name, and a mark on the album
 * shown. The flag of the constructor would mark video albums; only picture albums are listed.
 */
public class PhotoListAdapter extends ArrayAdapter<BucketEntry> {
    private int selectItem = -1;

    public PhotoListAdapter(Context context, int resource, ArrayList<BucketEntry> list, boolean isFromVideo) {
        super(context, resource, list);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.photo_list_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
        TextView nameTv = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
        View selectBg = convertView.findViewById(R.id.select_image_bg);
        BucketEntry entry = getItem(position);
        ImageLoaderUtil.loadAlbumImage(entry.bucketUrl, imageView);
        nameTv.setText(entry.bucketName);
        selectBg.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
