/*
 * Feeds a ListView with a follow-up timeline: row 0 is a fixed header, and each later row shows
 * one phase of the TimeLine passed in. getCount and getItemViewType agree that only position 0 is
 * the header, so getView maps position p to data.phases entry p - 1 and picks the layout from
 * layoutRes by view type. The header is rebuilt on every bind and gets a placeholder text and
 * divider when there are no phases. Item rows are cleared and refilled with status dots from
 * StatusUtils, and their number badge is coloured by comparing the visit date with the current
 * time.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StatusUtils;
import com.lanmevel.doctorcerebral.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class PlanAdapter extends BaseAdapter {

    /**
     * Read on every bind and never copied. getCount dereferences it without a null check, so it
     * must be non-null before the list first asks for a count.
     */
    TimeLine data;
    Context context;

    static final int TYPE_GROUP = 0;
    static final int TYPE_ITEM = 1;

    /**
     * Indexed by view type, so TYPE_GROUP (0) inflates the header layout and TYPE_ITEM (1) the
     * item layout. Its length is also the view type count, so a new type needs both a constant and
     * an entry here.
     */
    int[] layoutRes = {
            R.layout.adapter_plan_group,
            R.layout.adapter_plan_item,
    };

    // 时间轴小圆点：绿色、红色、蓝色、紫色、浅蓝色（下标为状态值减 6）
    int[] pointRes = {
            R.drawable.icon_point_green,
            R.drawable.icon_point_red,
            R.drawable.icon_point_blue,
            R.drawable.icon_point_violet,
            R.drawable.icon_point_blue_qian
    };

    public PlanAdapter(TimeLine data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no phases the list still shows the header alone, which getView then fills with the
        // empty-data placeholder.
        if (data.phases == null || data.phases.isEmpty()) {
            return 1;
        }

        LogUtils.d(this, "data.phasess.size =" + data.phases.size());
        // One extra row for the header: 3 phases give 4 rows, and positions 1 to 3 map to phases 0
        // to 2.
        return data.phases.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the phase, so callers must index data.phases
        // themselves, subtracting one for the header.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header is never clickable or selectable; every phase row keeps BaseAdapter's
        // default, which is enabled.
        if (position == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        return layoutRes.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_GROUP;
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The list recycles views per type, so a non-null convertView already has this type's
        // layout and holder; holders are built only on first inflation.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes[viewType], parent, false);

            switch (viewType) {

                case TYPE_GROUP: {
                    ViewGrouHolder holder = new ViewGrouHolder();
                    holder.nullView = convertView.findViewById(R.id.nullView);
                    holder.textView = (TextView) convertView.findViewById(R.id.textView);
                    holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
                    convertView.setTag(holder);
                }
                break;

                case TYPE_ITEM: {
                    ViewItemHolder holder = new ViewItemHolder();
                    holder.line1 = (ImageView) convertView.findViewById(R.id.icon_01);
                    holder.line2 = (ImageView) convertView.findViewById(R.id.icon_03);
                    holder.numTx = (TextView) convertView.findViewById(R.id.icon_tx);
                    holder.labelTx = (TextView) convertView.findViewById(R.id.labelTx);
                    holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImage);
                    holder.buleTx = (TextView) convertView.findViewById(R.id.buleTx);
                    holder.timeTx = (TextView) convertView.findViewById(R.id.timeTx);
                    holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
                    convertView.setTag(holder);
                }
                break;
            }

        }

        if (viewType == TYPE_GROUP) {
            ViewGrouHolder holder = (ViewGrouHolder) convertView.getTag();
            holder.textView.setText("   定期复诊");

            // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws nothing for a drawable with empty bounds.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_regular_reexamination);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.arrowImage.setVisibility(View.GONE);
            holder.textView.setCompoundDrawables(drawable, null, null, null);
            holder.nullView.setVisibility(View.VISIBLE);
            // A recycled header still holds the label and divider of an earlier bind after its two
            // layout children, so they are dropped before the row is bound again.
            ((LinearLayout) convertView).removeViews(2, ((LinearLayout) convertView).getChildCount() - 2);

            if (data == null || data.phases == null || data.phases.isEmpty()) {
                // The 10dp padding is converted to pixels for the screen density, while the
                // divider below is MATCH_PARENT wide and exactly one pixel high, not 1dp.
                final int padding = DisplayUtil.dip2px(context, 10);

                LinearLayout linearLayout = (LinearLayout) convertView;
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.foreground_color));

                TextView textView = new TextView(context);
                textView.setText("没有数据");
                textView.setPadding(padding, padding, padding, padding);

                linearLayout.addView(textView);

                ImageView line = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);

                line.setBackgroundColor(context.getResources().getColor(R.color.lineAA));
                line.setLayoutParams(layoutParams);

                linearLayout.addView(line);

            }

        } else {
            ViewItemHolder holder = (ViewItemHolder) convertView.getTag();
            // Shift past the header: position 1 shows phases.get(0) with badge text "0", so the
            // badge counts from zero.
            int number = position - 1;
            TimeLine.Phases phasess = data.phases.get(number);

            holder.numTx.setText(number + "");                  // 随访次数上的数字
            holder.labelTx.setText("随访第" + phasess.timePoint + AppConstants.getTimeUnit(data.templ.cycleUnit));      // 随访项目，第几天，第几月
            // Dashes become dots only for display; the raw dash-separated string is still what
            // TimeUtils parses below.
            holder.timeTx.setText(phasess.visitDate.replace("-", ".")); // 随访项目时间

            // 状态图标布局
            LinearLayout imageLasyout = holder.imageLayout;
            // Dots left by the previous bind of a recycled row are removed before the current
            // statuses are added.
            imageLasyout.removeAllViews();


            List<Integer> picStatusList = StatusUtils.getPlanStatus(phasess.fuZhenStatus, phasess.reportStatus, phasess.submittedRate);
            LogUtils.d(this, "picStatusList = " + picStatusList.toString());

            for (int pointStatus : picStatusList) {
                // StatusUtils values must lie in 6..10. Subtracting 6 indexes pointRes, so 6 gives
                // the green dot and 10 the light blue one. Any other value throws
                // ArrayIndexOutOfBoundsException.
                addPointImage(imageLasyout, pointRes[pointStatus - 6]);
            }

            // line1 is hidden on the first phase and line2 on the last, so a single-phase timeline
            // hides both. Each branch also sets VISIBLE, because a recycled row may still carry an
            // earlier INVISIBLE.
            if (number == 0) {
                // 第一项
                holder.line1.setVisibility(View.INVISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
            }

            if (number == data.phases.size() - 1) {
                // 最后一项
                holder.line2.setVisibility(View.INVISIBLE);
            } else {
                holder.line2.setVisibility(View.VISIBLE);
            }

            // 随访日期已过显示绿色，否则显示灰色
            Date date = new Date();
            Date visiDate = TimeUtils.string2DateYYYYMMdd(phasess.visitDate);
            // Green only when now is strictly later than the parsed visit date; an equal or later
            // visit date gives gray.
            if (date.compareTo(visiDate) > 0) {
                holder.numTx.setBackgroundResource(R.drawable.icon_round_green);
            } else {
                holder.numTx.setBackgroundResource(R.drawable.icon_round_gray);
            }

        }

        return convertView;
    }

    /**
     * Appends one dot to the given row, sized to its drawable by WRAP_CONTENT, with 2dp margins on
     * all four sides.
     */
    protected void addPointImage(LinearLayout layout, int pointResId) {
        ImageView image = new ImageView(context);
        image.setBackgroundResource(pointResId);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int dp2Px = dip2px(2);

        layoutParams.setMargins(dp2Px, dp2Px, dp2Px, dp2Px);

        image.setLayoutParams(layoutParams);
        layout.addView(image);
    }

    private int dip2px(int dip) {
        return DisplayUtil.dip2px(context, dip);
    }

    /**
     * Caches the header's child views so a rebind skips findViewById.
     */
    class ViewGrouHolder {
        View nullView;
        TextView textView;
        ImageView arrowImage;
    }

    /**
     * Caches a phase row's child views, found once when the item layout is inflated.
     */
    class ViewItemHolder {
        ImageView line1;
        ImageView line2;

        TextView numTx;         // 随访次数上的数字
        TextView labelTx;       // 随访项目，第几天，第几月
        TextView buleTx;
        TextView timeTx;        // 随访项目时间

        ImageView rightImage;

        LinearLayout imageLayout; // 状态图标布局

    }
}
