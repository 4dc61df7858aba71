/*
 * Detail screen for a visit application, built on DetailsFragment, with accept and reject actions.
 * It fills the status area with the application's relations, shows the button row, styles both
 * buttons and routes their clicks. Accepting confirms through a MessageDialog and then opens
 * TemplateTypeActivity with vsick carrying the loaded details. Rejecting confirms through an
 * AlertDialog and then opens VRejectActivity with the patient's name and applyId. data, vsick,
 * butLayout and context come from DetailsFragment; both actions dereference vsick.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.TemplateTypeActivity;
import com.lanmevel.doctorcerebral.activity.VRejectActivity;
import com.lanmevel.doctorcerebral.adapter.VisitStatusAdapter;
import com.lanmevel.doctorcerebral.model.VAppdetails;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.view.MessageDialog;

import java.util.List;

public class VapplyFragment extends DetailsFragment {
    public static final String DATA_VSICK = "vsick";
    @Override
    protected void setVisiStatusLayout(LinearLayout layout) {
        super.setVisiStatusLayout(layout);
        // relations is read only when data is present, so a missing detail object leaves the
        // status layout as the parent set it.
        List<VAppdetails.Relation> relations = data != null ? data.relations : null;
        // The layout becomes visible even for an empty relation list; in that case setEmptyView
        // shows the empty text in place of the list.
        if (data != null && relations != null) {
            TextView emptyView = (TextView) layout.findViewById(R.id.emtryView);
            ListView visiListView = (ListView) layout.findViewById(R.id.visiListView);
            VisitStatusAdapter adapter = new VisitStatusAdapter(data.relations, context);
            visiListView.setAdapter(adapter);
            visiListView.setEmptyView(emptyView);
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setButLayout() {
        super.setButLayout();
        butLayout.setVisibility(View.VISIBLE);
        // Both buttons use the same corner and stroke values; their drawables differ only in the
        // last colour argument.
        int round = 5;
        int strokeWidth = 0;
        Button cancelBut = (Button) findViewById(R.id.cancelBut);
        // This fragment is the click listener, and onClick tells the two buttons apart by view id.
        cancelBut.setOnClickListener(this);
        cancelBut.setBackgroundDrawable(DrawableUtils.setBackgroundRound(strokeWidth, round, "#000000", "#B6B6B6"));
        Button agreeBut = (Button) findViewById(R.id.agreeBut);
        agreeBut.setOnClickListener(this);
        agreeBut.setBackgroundDrawable(DrawableUtils.setBackgroundRound(strokeWidth, round, "#000000", "#1790ED"));
    }

    @Override
    public void onClick(View view) {
        // DetailsFragment handles its own ids first; ids that match neither case below fall
        // through and do nothing here.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.cancelBut:
                cancel();
                break;
            case R.id.agreeBut:
                agree();
                break;
        }
    }

    public void agree() {
        MessageDialog.MyDialogListener dialogListener = new MessageDialog.MyDialogListener() {
            @Override
            public void DialogListene_btn_1() {

            }

            @Override
            public void DialogListene_btn_2(String email) {
                Intent intent = new Intent(getActivity(), TemplateTypeActivity.class);
                vsick.appdetails = data;
                intent.putExtra(DATA_VSICK, vsick);
                ActivityManager.getManager().goTo(getActivity(), intent);
            }
        };
        MessageDialog messageDialog = new MessageDialog(context, dialogListener);
        messageDialog.initDialog(R.string.receiver_visit, "您接受" + vsick.sickName + "的随访申请，现在就为他制定随访计划吧!", false, "再看看", "定制随访计划").show();
    }

    public void cancel() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage("你确定要残忍的拒绝?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancelling only closes the dialog; nothing is sent.
                dialogInterface.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // This fragment sends no rejection itself; it passes the patient's name and
                // applyId on to VRejectActivity.
                Intent intent = new Intent(context, VRejectActivity.class);
                intent.putExtra("vick_name", vsick.sickName);
                intent.putExtra("applyId", vsick.applyId);
                startActivity(intent);
            }
        }).show();
    }
}
