/*
 * Shows the text-size choices from the `text_size` string array as a single-choice list, with the
 * row whose size matches the saved `text_size` preference checked. `loadViewLayout` parses each
 * entry into a `TextSize` and hands the list to the adapter. The click listener changes those same
 * objects, saves the tapped size, and asks the adapter to redraw.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.TextSizeAdadpter;
import com.lanmevel.doctorcerebral.model.TextSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateTextSizeActivity extends BaseActivity {
    private List<TextSize> list = new ArrayList<>();
    private ListView listview;
    private TextSizeAdadpter adadpter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_update_textrsize);
        listview = (ListView) findViewById(R.id.listview);
        // Falls back to 14 when nothing is saved. If no entry has this size, no row starts out
        // checked.
        int textSize = appDataSP.getIntValue("text_size", 14);

        // Each entry is "title@size"
        List<String> textSizeTitle = Arrays.asList(getResources().getStringArray(R.array.text_size));
        for (String s : textSizeTitle) {
            // For an entry such as "Large@18", the title is "Large" and the size is 18. An entry
            // without "@" makes `itemArr[1]` throw, and a size that is not a number makes
            // `parseInt` throw.
            String[] itemArr = s.split("@");
            TextSize textSizeObj = new TextSize();
            textSizeObj.setTitle(itemArr[0]);
            int textSizeTemp = Integer.parseInt(itemArr[1]);
            textSizeObj.setSize(textSizeTemp);
            // If two entries share the saved size, both start out checked.
            if (textSize == textSizeTemp) {
                textSizeObj.setCheck(true);
            } else {
                textSizeObj.setCheck(false);
            }
            list.add(textSizeObj);
        }
        adadpter = new TextSizeAdadpter(context, list);
        listview.setAdapter(adadpter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        listview.setClickable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every row first leaves exactly one row checked after the tap.
                for (TextSize size : list) {
                    size.setCheck(false);
                }
                list.get(position).setCheck(true);
                // The choice is saved as soon as the row is tapped; there is no confirm step.
                appDataSP.putIntValue("text_size", list.get(position).getSize());
                // The adapter holds this same list, so a refresh is enough to redraw the check
                // marks.
                adadpter.notifyDataSetChanged();
            }
        });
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
}
