/*
 * Lists disciplines from a string array of name@id entries and returns the tapped one's id and
 * name as the activity result. initArray fills an id-to-name map from the same array before the
 * adapter is built, and onItemClick uses that map to turn the row id back into a name. The right
 * title button opens an input dialog instead, which returns a typed name with id 0. enter starts
 * the screen for a result.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.AdapterDiscipline;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.LinkedHashMap;

/**
 * 功能:选择专业
 */
public class DisciplineActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * The first header and these six take rows 0-6, so the adapter's second header is at row
     * FIRST_IDS.length + 1.
     */
    public static final int[] FIRST_IDS = {7, 8, 12, 38, 17, 22};//一级科室id
    AdapterDiscipline adapter;
    public static final String DISCIPLINE_ID = "disciplineId";
    public static final String DISCIPLINE_NAME = "disciplineName";
    /**
     * Filled by initArray from the same array the adapter shows, so each row id can be turned back
     * into its name.
     */
    SparseArray<String> sparseArray;//专业id -> 专业名
    LinkedHashMap<Integer, String> map;
    Dialog inputDialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_other_discipline);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(this);
        listView = (ListView) findViewById(R.id.listView);
        initArray();
        String[] entries = context.getResources().getStringArray(R.array.discipline_id);
        listView.setAdapter(adapter = new AdapterDiscipline(this, entries, FIRST_IDS.length + 1));
        listView.setOnItemClickListener(this);
    }

    private void initArray() {
        sparseArray = new SparseArray<>();
        String[] entries = context.getResources().getStringArray(R.array.discipline_id);
        for (String str : entries) {
            // Each entry must read name@id. An entry without '@', or with an id that is not a
            // number, throws while the layout loads; if an id repeats, the last name wins.
            String[] parts = str.split("@");
            String idStr = parts[1];
            int id = Integer.parseInt(idStr);
            sparseArray.put(id, parts[0]);
        }
    }

    private void getNameList(int[] ids) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * The caller reads DISCIPLINE_ID and DISCIPLINE_NAME from the result, which is delivered under
     * requestCode.
     */
    public static final void enter(Activity activity, int requestCode) {
        Intent i = new Intent(activity, DisciplineActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The long id widens to float, so Math.round(float) runs and the extra is stored as an
        // int, the same type as the 0 sent for a typed name. sparseArray.get returns null when the
        // id is not a listed discipline.
        intent.putExtra(DISCIPLINE_ID, Math.round(id));
        intent.putExtra(DISCIPLINE_NAME, sparseArray.get((int) id));

        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rightBut:
                inputDialog = new MessageDialog(this, new MessageDialog.MyDialogListener() {

                    @Override
                    public void DialogListene_btn_1() {
                        inputDialog.dismiss();
                    }

                    @Override
                    public void DialogListene_btn_2(String str) {
                        inputDialog.dismiss();
                        Intent intent = new Intent();
                        // Id 0 marks a name the user typed rather than one picked from the list.
                        intent.putExtra(DISCIPLINE_ID, 0);
                        intent.putExtra(DISCIPLINE_NAME, str);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).initInputDialog("未找到符合要求的专业", "请输入您所属的专业名", false);
                break;
        }
    }
}
