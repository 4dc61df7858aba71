/*
 * Lets the user pick a professional title from the rows supplied by AdapterMTitle. A caller opens
 * it with enter() and a request code. Tapping a row puts that row's item into the result under
 * DATA_TITLE_STRING and closes the screen with RESULT_OK.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.AdapterMTitle;

/**
 * 填写自己职称
 */
public class MTitleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String DATA_TITLE_STRING = "mTitle";

    AdapterMTitle adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_other_mtitle);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new AdapterMTitle(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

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
     * The caller reads the chosen title in its onActivityResult, matching this same requestCode.
     */
    public static void enter(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MTitleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position is passed straight to the adapter, since this list adds no header rows.
        intent.putExtra(DATA_TITLE_STRING, adapter.getItemByPosition(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
