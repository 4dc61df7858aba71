/*
 * Picker screen: shows the AdapterState list, and a tap returns the chosen item under DATA_STATE
 * with RESULT_OK and closes. Callers open it through enter and read the choice in
 * onActivityResult.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.AdapterState;

public class StateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Key under which the chosen item is returned to the caller.
     */
    public static final String DATA_STATE = "state";

    ListView listView;
    AdapterState adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_other_mtitle);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter and click listener are set up here because the other lifecycle hooks are
        // empty.
        listView.setAdapter(adapter = new AdapterState(this));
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
     * Uses startActivityForResult so the caller's onActivityResult receives requestCode with the
     * choice.
     */
    public static void enter(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, StateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra(DATA_STATE, adapter.getItemByPosition(position));
        // Leaving with back instead of a tap sets no result, so the caller receives Android's
        // default RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
