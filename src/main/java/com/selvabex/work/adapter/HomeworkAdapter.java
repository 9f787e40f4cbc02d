/*
 * Draws homework rows with title, class name, time and a status label; the label's text and colour
 * depend on whether the item's issumbit value is the literal 是.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.HomeWork;
import com.selvabex.hepin.R;

import java.util.List;

public class HomeworkAdapter extends AbstractAdapter<HomeWork> {
    private int base_color;
    private int orange;

    public HomeworkAdapter(Context context, List<HomeWork> data) {
        super(context, data);
        // Both colours are resolved once here instead of once per row.
        Resources resources = context.getResources();
        base_color = resources.getColor(R.color.base_color);
        orange = resources.getColor(R.color.orange);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<HomeWork> data) {
        HomeWork homeWork = data.get(position);
        holder.getView(TextView.class, R.id.course_name).setText(homeWork.getTitle());
        TextView state_tv = holder.getView(TextView.class, R.id.state_tv);
        // 是 shows the published label in base_color; any other value shows the pending-review
        // label in orange.
        if (homeWork.getIssumbit().equals("是")) {
            state_tv.setText("已发布");
            state_tv.setTextColor(base_color);

        } else {
            state_tv.setText("待审核");
            state_tv.setTextColor(orange);

        }
        holder.getView(TextView.class, R.id.class_name).setText(homeWork.getClassname());
        holder.getView(TextView.class, R.id.date).setText(homeWork.getTime());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.work_adp_item;
        resInfo.initIds = new int[]{R.id.course_name, R.id.state_tv, R.id.class_name, R.id.date};
        return resInfo;
    }
}
