/*
 * Shows one follow-up visit of a patient, built from a TimeLine, a Vsick and a phase index read
 * from the launching intent. initData sets the layout, fills the header text and binds four views:
 * prescription text and pictures, and check items and pictures of the chosen phase. Both picture
 * grids send taps to onItemClick, which opens PhotoViewActivity on the tapped picture. For
 * pictures with status 0 it also passes marking extras, and the marking type depends on whether
 * the picture's id is among the phase's prescription pictures.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ImageGridAdapter;
import com.lanmevel.doctorcerebral.adapter.SubCFListAdapter;
import com.lanmevel.doctorcerebral.adapter.SubJYAdapter;
import com.lanmevel.doctorcerebral.model.Pics;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.view.CircleImageView;
import com.lanmevel.doctorcerebral.view.MultiGridView;
import com.lanmevel.doctorcerebral.view.MultiListView;

import java.util.ArrayList;
import java.util.List;

public class SubVisitActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set once in initData and read again in onItemClick, where position names the phase index and
     * not the tapped cell.
     */
    TimeLine data;
    int position;
    Vsick vsick;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        // The layout is set here because loadViewLayout is empty, and every findViewById below
        // depends on it.
        setContentView(R.layout.activity_subvisit);
        data = (TimeLine) getIntent().getExtras().getSerializable("timeLine");
        vsick = (Vsick) getIntent().getExtras().getSerializable("vsick");
        // Bundle.getInt gives 0 when the key is absent, so a missing extra selects the first
        // phase.
        position = getIntent().getExtras().getInt("position");
        TimeLine.Templ templ = data.templ;
        // position must be a valid index into data.phases, otherwise get throws and the screen
        // cannot build.
        TimeLine.Phases phases = data.phases.get(position);
        TimeLine.Apply apply = data.apply;
        CircleImageView iconView = (CircleImageView) findViewById(R.id.icon);
        ImageLoaderUtil.loadImage(vsick.smallHeadshot, iconView);

        TextView nameTx = (TextView) findViewById(R.id.nameTx);
        nameTx.setText(vsick.sickName);

        TextView timeTx = (TextView) findViewById(R.id.timeTx);
        // Every '-' becomes '.', so a dash-separated date is shown with dots; visitStartDate below
        // gets the same treatment.
        timeTx.setText(phases.visitDate.replace("-", "."));

        TextView startTimeTx = (TextView) findViewById(R.id.startTimeTx);
        startTimeTx.setText(apply.visitStartDate.replace("-", "."));

        TextView longTimeTx = (TextView) findViewById(R.id.longTimeTx);
        // The label joins the phase's timePoint with the unit text that AppConstants.getTimeUnit
        // returns for the template's cycleUnit.
        longTimeTx.setText("随访第" + phases.timePoint + AppConstants.getTimeUnit(data.templ.cycleUnit));

        MultiListView cfListView = (MultiListView) findViewById(R.id.cfListView);
        cfListView.setAdapter(new SubCFListAdapter(phases.medicines.text, this));

        MultiGridView cfGridView = (MultiGridView) findViewById(R.id.cfGridView);
        cfGridView.setAdapter(new ImageGridAdapter(this, phases.medicines.pics));
        // Both grids share this listener; onItemClick works only from the tapped grid's adapter,
        // so it never needs to know which grid was tapped.
        cfGridView.setOnItemClickListener(this);

        MultiListView jyListView = (MultiListView) findViewById(R.id.jyListView);
        jyListView.setAdapter(new SubJYAdapter(phases.checkItems, this));

        MultiGridView jcGridView = (MultiGridView) findViewById(R.id.jcGridView);
        jcGridView.setAdapter(new ImageGridAdapter(this, phases.checkPics));
        jcGridView.setOnItemClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps whose adapter is an ImageGridAdapter do anything; the two list views have no
        // click listener here.
        BaseAdapter tempAdapter = (BaseAdapter) parent.getAdapter();
        if (tempAdapter instanceof ImageGridAdapter) {

            ImageGridAdapter adapter = (ImageGridAdapter) tempAdapter;
            List<Pics> picsList = adapter.getDatas();
            ArrayList<String> urls = new ArrayList<>();
            // The parameter position indexes the tapped adapter's list, not the phase; the field
            // is reached as this.position below.
            Pics pics = picsList.get(position);
            // The single URL, wrapped in [img] tags, is both the one-entry list_img and the
            // img_url, so the viewer opens on that picture.
            urls.add("[img]"+ pics.img + "[/img]");
            Intent it = new Intent(this, PhotoViewActivity.class);
            it.putExtra("list_img", urls);
            it.putExtra("img_url", urls.get(0));
            // Marking extras are added only for status 0; other pictures open for viewing with no
            // marking flag.
            if (pics.status == 0) {
                // 1: picture belongs to the prescription images, 2: otherwise
                int type = 2;
                // The adapter item id, not the tapped position, is looked up among the current
                // phase's prescription pictures. A match gives type 1. A picture from the check
                // grid normally finds no match and keeps type 2.
                if (findTypeForList(id, data.phases.get(this.position).medicines.pics) != null) {
                    type = 1;
                }
                it.putExtra("mark_type", type);
                // Math.round on the long id picks the float overload and yields an int, the same
                // conversion findTypeForList uses, so both see the same id.
                it.putExtra("mark_pic_id", Math.round(id));
                it.putExtra("can_set_mark", true);
            }
            ActivityManager.getManager().goTo(this, it);
        }
    }

    /**
     * Returns the first picture whose imgId equals the rounded id, or null when there is no match
     * or the list is empty; the caller only tests for null.
     */
    private Pics findTypeForList(long id, List<Pics> list) {
        int tempId = Math.round(id);
        Pics pics = null;
        for (Pics pic : list) {
            if (pic.imgId == tempId) {
                pics = pic;
                break;
            }
        }
        return pics;
    }
}
