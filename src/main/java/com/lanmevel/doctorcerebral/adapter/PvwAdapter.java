/*
 * Lays out a template preview as a ListView in a fixed order: a "日常管理" title with a checkbox, an
 * expandable block of body signs and notes, a "定期复诊" title, then one row per visit phase of
 * data.visitPoints. The shared map keeps each checkbox state keyed by list position. A checkbox
 * change stores it and calls notifyDataSetChanged, and the next bind reads the map to show or hide
 * the dependent block. Item names come from three string-array resources that the constructor
 * loads once; getItemNameAndSubName and getNote search them by numeric id. HolderText fills the
 * daily block and, through HolderTime, the item columns of each phase row.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PvwAdapter extends BaseAdapter {
    private Context context;

    private TemplateModel data;

    /**
     * Keys are list positions. Key 0 holds the daily-management checkbox, which row 1 also reads,
     * and keys from 3 up hold the phase rows; a missing key counts as unchecked.
     */
    HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    public final int TYPE_TITLE = 1;

    public final int TYPE_TEXT = 2;

    public final int TYPE_TIME = 3;

    /**
     * Each entry is an @-separated string. As the lookups below parse them, exam_item ids sit in
     * field 2, and check_item and notice_item ids in field 1.
     */
    List<String> exams;

    List<String> checks;

    List<String> notices;

    public PvwAdapter(Context context, TemplateModel data) {
        this.data = data;
        this.context = context;
        exams = Arrays.asList(context.getResources().getStringArray(R.array.exam_item));
        checks = Arrays.asList(context.getResources().getStringArray(R.array.check_item));
        notices = Arrays.asList(context.getResources().getStringArray(R.array.notice_item));
    }

    @Override
    public int getCount() {
        List<TemplateModel.Phasess> items = data.visitPoints.phases;
        // The +1 is the "定期复诊" title, so n phases give n + 3 rows with phase i at position i + 3.
        // A null phase list gives 2, so only the daily rows appear, while an empty list still
        // shows the title.
        int size = items != null ? items.size() + 1 : 0;
        return size + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int typeId = TYPE_TITLE;

        if (position == 0) {
            typeId = TYPE_TITLE;
        } else if (position == 1) {
            typeId = TYPE_TEXT;
        } else if (position == 2) {
            typeId = TYPE_TITLE;
        } else {
            typeId = TYPE_TIME;
        }

        return typeId;
    }

    @Override
    public int getViewTypeCount() {
        // The types run from 1 to TYPE_TIME, and the list indexes its recycled views by type.
        return TYPE_TIME + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            // The type is read only on inflation; a recycled convertView already matches this
            // position's type, so its tag holds the right holder.
            int type = getItemViewType(position);

            switch (type) {
                case TYPE_TITLE: {
                    convertView = inflater.inflate(R.layout.adapter_item_pvw_title, parent, false);
                    HolerTitle holer = new HolerTitle(convertView);
                    convertView.setTag(holer);
                }
                break;

                case TYPE_TEXT: {
                    convertView = inflater.inflate(R.layout.adapter_item_pvw_text, parent, false);
                    HolderText holder = new HolderText(convertView);
                    convertView.setTag(holder);
                }
                break;

                case TYPE_TIME: {
                    convertView = inflater.inflate(R.layout.adapter_item_pvw_time, parent, false);
                    HolderTime holder = new HolderTime(convertView);
                    convertView.setTag(holder);
                }
                break;
            }

        }

        if (position == 0) {
            HolerTitle holer = (HolerTitle) convertView.getTag();
            holer.icon.setBackgroundResource(R.drawable.icon_daily_management);
            holer.textView.setText("日常管理");

            boolean status = false;
            // Falls back to unchecked when the map has no entry, which avoids unboxing a null
            // Boolean.
            if (map.get(position) != null) {
                status = map.get(position);
            }
            holer.checkBox.setChecked(status);
            // The title view may come back from row 2, which hides the checkbox.
            holer.checkBox.setVisibility(View.VISIBLE);

            // setChecked above runs while the listener from this view's last row-0 bind is still
            // attached, and that listener also writes key 0. Toggling stores the state and
            // refreshes the list, so row 1 expands or collapses.
            holer.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    map.put(position, isChecked);
                    notifyDataSetChanged();
                }
            });

        } else if (position == 1) {
            HolderText holder = (HolderText) convertView.getTag();
            boolean status = false;
            // Row 1 follows row 0's checkbox, hence key position - 1. When unchecked, the whole
            // block is GONE and its lists are left untouched.
            if (map.get(position - 1) != null) {
                status = map.get(position - 1);
            }
            holder.textMainLayout.setVisibility(status ? View.VISIBLE : View.GONE);

            if (status) {
                holder.labelTx1.setText("体征");
                List<TemplateModel.BodySigns> bodySigns = data.bodySigns;
                // A recycled row still holds the entries of its last bind, so both lists are
                // cleared before refilling.
                holder.layout1.removeAllViews();
                holder.layout2.removeAllViews();
                if (bodySigns != null && bodySigns.isEmpty() == false) {
                    holder.layout1.setVisibility(View.VISIBLE);

                    for (int i = 0; i < bodySigns.size(); i++) {
                        TemplateModel.BodySigns b = bodySigns.get(i);
                        // Body-sign ids go through the same check/exam lookup as phase items, so
                        // an id above 1400 yields an empty sub-name and an unmatched id yields
                        // null labels.
                        String[] temp = getItemNameAndSubName(b.itemId);

                        if (i != bodySigns.size() - 1) {
                            holder.addView(holder.layout1, temp[0], temp[1], HolderText.TYPE_BLUE);
                        } else {
                            holder.addView(holder.layout1, temp[0], temp[1], HolderText.TYPE_NULL);
                        }
                    }
                } else {
                    holder.layout1.setVisibility(View.GONE);
                }

                holder.labelTx2.setText("注意事项");
                // data.dailynote itself must be non-null here; only its noteIds list is tested for
                // null or empty.
                List<Integer> dailynote = data.dailynote.noteIds;
                if (dailynote != null && dailynote.isEmpty() == false) {
                    holder.layout2.setVisibility(View.VISIBLE);

                    for (int i = 0; i < dailynote.size(); i++) {
                        Integer id = dailynote.get(i);
                        String[] temp = getNote(id);

                        if (i != dailynote.size() - 1) {
                            holder.addView(holder.layout2, temp[0], null, HolderText.TYPE_GREEN);
                        } else {
                            holder.addView(holder.layout2, temp[0], null, HolderText.TYPE_NULL);
                        }
                    }
                } else {
                    holder.layout2.setVisibility(View.GONE);
                }
            }

        } else if (position == 2) {
            HolerTitle holer = (HolerTitle) convertView.getTag();
            // Row 2 reuses the title layout with its checkbox hidden and sets no listener, so map
            // key 2 is never written.
            holer.checkBox.setVisibility(View.GONE);
            holer.textView.setText("定期复诊");
            holer.icon.setBackgroundResource(R.drawable.icon_regular_reexamination);
        } else {
            // Positions from 3 map to phases from 0. With three phases, positions 3, 4 and 5 show
            // tPosition 0, 1 and 2, and tPosition 2 is the last.
            int tPosition = position - 3;
            List<TemplateModel.Phasess> items = data.visitPoints.phases;
            TemplateModel.Phasess phasess = items.get(tPosition);
            HolderTime holder = (HolderTime) convertView.getTag();

            // The first test wins, so with a single phase tPosition 0 is also the last yet keeps
            // image3 visible. Every branch sets both images because recycled rows carry old
            // visibility.
            if (tPosition == 0) {
                // 第一项顶部图标不可见
                holder.image1.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            } else if (tPosition == items.size() - 1) {
                // 最后一项底部图标不可见
                holder.image1.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            } else {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            }

            // The badge counts phases from 0, matching tPosition.
            holder.image2.setText(tPosition + "");
            holder.timeTx.setText("还没传过来");
            holder.labelTx.setText("随访第" + phasess.timePoint
                    + AppConstants.getTimeUnit(data.visitPoints.cycleUnit));

            // This listener is attached before setChecked below. When a recycled box's old state
            // differs, restoring it fires the listener with this row's position, which stores the
            // same value back and triggers another refresh.
            holder.checkBok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    map.put(position, isChecked);

                    notifyDataSetChanged();
                }
            });

            boolean status = false;
            if (map.get(position) != null) {
                status = map.get(position);
            }
            holder.checkBok.setChecked(status);

            if (status == false) {
                holder.textLayout.setVisibility(View.GONE);
            } else {
                holder.textLayout.setVisibility(View.VISIBLE);
            }

            HolderText holderText = holder.holderText;
            List<Integer> itemIds = phasess.itemIds;
            // Recycled rows still hold the items of their last bind, so both columns are cleared
            // before refilling.
            holderText.layout1.removeAllViews();
            holderText.layout2.removeAllViews();

            // itemIds must be non-null, and an empty list leaves both columns empty. Only the name
            // is passed, as null replaces the sub-name, so each entry shows a single label.
            for (int i = 0; i < itemIds.size(); i++) {

                Integer id = itemIds.get(i);

                String[] temp = getItemNameAndSubName(id);

                // 编号大于 1400 的为检查项，其余为检验项
                if (id > 1400) {
                    holderText.addView(holderText.layout1, temp[0], null, HolderText.TYPE_GREEN);
                } else {
                    holderText.addView(holderText.layout2, temp[0], null, HolderText.TYPE_BLUE);
                }
            }
        }

        return convertView;
    }

    /**
     * Resolves an id to {name, sub-name}. Ids above 1400 are matched against field 1 of check_item
     * entries and get an empty sub-name; other ids are matched against field 2 of exam_item
     * entries and get fields 0 and 1. For example, exam entry "X@Y@12" with id 12 gives {"X",
     * "Y"}. The scan does not stop at a match, so the last matching entry wins, and no match
     * leaves both slots null. A missing or non-numeric field throws from the array index or
     * Integer.parseInt.
     */
    private String[] getItemNameAndSubName(int id) {

        String[] temp = new String[2];

        if (id > 1400) {
            for (String str : checks) {
                String[] fields = str.split("@");

                if (Integer.parseInt(fields[1]) == id) {
                    temp[0] = fields[0];
                    temp[1] = "";
                }
            }
        } else {
            for (String str : exams) {
                String[] fields = str.split("@");

                if (Integer.parseInt(fields[2]) == id) {
                    temp[0] = fields[0];
                    temp[1] = fields[1];
                }
            }
        }

        return temp;
    }

    /**
     * notice_item entries are name@id, so field 1 is the id. A match gives {name, id text}; no
     * match returns two nulls.
     */
    public String[] getNote(int id) {
        // As in getItemNameAndSubName, the loop continues after a match, so duplicate ids resolve
        // to the last entry.
        String[] temp = new String[2];
        for (String str : notices) {
            String[] fields = str.split("@");
            if (Integer.parseInt(fields[1]) == id) {
                temp[0] = fields[0];
                temp[1] = fields[1];
            }
        }
        return temp;
    }

    /**
     * Holds the title layout's views, used by both row 0 and row 2.
     */
    static class HolerTitle {
        ImageView icon;

        TextView textView;

        CheckBox checkBox;

        public HolerTitle(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            textView = (TextView) view.findViewById(R.id.textView);
            checkBox = (CheckBox) view.findViewById(R.id.checkBok);
        }
    }

    /**
     * Binds a phase row. Its holderText is built from the same row view, so the time layout must
     * contain the layout1 and layout2 ids that the row fills after clearing.
     */
    class HolderTime {
        ImageView image1;
        TextView image2;
        ImageView image3;

        TextView labelTx;
        TextView timeTx;
        TextView statusTx;

        CheckBox checkBok;
        ImageView line;

        View textLayout;

        HolderText holderText;

        public HolderTime(View view) {
            image1 = (ImageView) view.findViewById(R.id.image1);
            image2 = (TextView) view.findViewById(R.id.image2);
            image3 = (ImageView) view.findViewById(R.id.image3);

            labelTx = (TextView) view.findViewById(R.id.labelTx);
            timeTx = (TextView) view.findViewById(R.id.timeTx);
            statusTx = (TextView) view.findViewById(R.id.statusTx);

            checkBok = (CheckBox) view.findViewById(R.id.checkBok);
            line = (ImageView) view.findViewById(R.id.line);

            textLayout = view.findViewById(R.id.textLayout);
            holderText = new HolderText(view);
        }
    }

    /**
     * Inner rather than static because addView inflates with the adapter's context; the int
     * constants are compile-time values, which an inner class may declare.
     */
    class HolderText {
        LinearLayout textMainLayout;

        TextView labelTx1;
        TextView labelTx2;
        LinearLayout layout1;
        LinearLayout layout2;

        public static final int TYPE_NULL = 0x00;
        public static final int TYPE_GREEN = 0x01;
        public static final int TYPE_BLUE = 0x02;

        public HolderText(View view) {
            textMainLayout = (LinearLayout) view.findViewById(R.id.textMainLayout);

            labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
            labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
            layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        }

        /**
         * Inflates one entry without a parent, so the entry root's layout_ attributes are not
         * applied and layoutRoot gives it default params. The second label is hidden whenever
         * StringUtil.isNull accepts lable2, which is how notes and phase items, passed null, show
         * one line.
         */
        public void addView(LinearLayout layoutRoot, String lable1, String lable2, int lineType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_pvw_text_item, null, false);
            TextView labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
            TextView labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
            ImageView line = (ImageView) view.findViewById(R.id.line);

            labelTx1.setText(lable1);
            if (StringUtil.isNull(lable2)) {
                labelTx2.setVisibility(View.GONE);
            } else {
                labelTx2.setVisibility(View.VISIBLE);
                labelTx2.setText(lable2);
            }

            layoutRoot.addView(view);
        }
    }
}
