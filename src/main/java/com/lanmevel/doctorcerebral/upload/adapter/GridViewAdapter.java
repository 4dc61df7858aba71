package com.lanmevel.doctorcerebral.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.vo.MediaModel;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Picture grid of one album. Each cell shows the picture and a check box in its corner; the box
 * is tinted while the picture is selected. A tap on the box goes to the listener, a tap elsewhere
 * on the cell to the grid's item click.
 */
public class GridViewAdapter extends ArrayAdapter<MediaModel> {

    public interface IOnItemCheckedListener {
        void onCheckedClick(TextView v, int position);
    }

    private IOnItemCheckedListener listener;

    public GridViewAdapter(Context context, int resource, List<MediaModel> list, IOnItemCheckedListener listener) {
        super(context, resource, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_grid_item_media_chooser, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
        final TextView checkTv = (TextView) convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        MediaModel model = getItem(position);
        ImageLoaderUtil.loadAlbumImage(model.url, imageView);
        // Same tint as the picker sets when a picture is checked.
        if (model.status) {
            checkTv.setBackgroundColor(0x7f33B5E5);
            checkTv.setText("✓");
        } else {
            checkTv.setBackgroundResource(0);
            checkTv.setText("");
        }
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckedClick(checkTv, position);
            }
        });
        return convertView;
    }
}
