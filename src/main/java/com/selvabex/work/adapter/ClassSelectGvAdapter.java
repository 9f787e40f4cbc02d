/*
 * Grid adapter for one grade's classes, where a tap toggles a class in or out of the shared
 * Variables.selectedClassList. renderData draws each class from its selected flag. onInnerClick
 * flips that flag, restyles the tapped view at once and updates the shared list, so the flag and
 * the list stay in step.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.SchoolClass;
import com.selvabex.hepin.R;

import java.util.List;

public class ClassSelectGvAdapter extends AbstractAdapter<SchoolClass> {

    public ClassSelectGvAdapter(Context context,
                                List<SchoolClass> data) {
        super(context, data);
    }

    @Override
    public void renderData(int position,
                           AbstractAdapter<SchoolClass>.DataViewHolder holder,
                           List<SchoolClass> data) {

        SchoolClass schoolClass = data.get(position);
        TextView tv = holder.getView(TextView.class, R.id.class_tv);
        tv.setText(schoolClass.getClassname());

        // Selected classes get the highlighted background with white text, and unselected ones the
        // normal background with black text; onInnerClick uses the same pairs.
        if (schoolClass.isSelected()) {
            tv.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundResource(R.drawable.work_classsel_item_bg);
            tv.setTextColor(Color.BLACK);
        }

    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.work_class_select_gv_adp_item;
        resInfo.initIds = new int[]{R.id.class_tv};
        // Listing class_tv as a listener id is what routes its taps to onInnerClick.
        resInfo.listnnerIds = new int[]{R.id.class_tv};
        return resInfo;
    }

    @Override
    public void onInnerClick(View v, int position, List<SchoolClass> data, DataViewHolder holder) {
        // Restyles the tapped view directly instead of redrawing the grid, then super passes the
        // click on.
        TextView tv = (TextView) v;
        SchoolClass schoolClass = data.get(position);

        if (schoolClass.isSelected()) {
            tv.setBackgroundResource(R.drawable.work_classsel_item_bg);
            tv.setTextColor(Color.BLACK);
            schoolClass.setSelected(false);
            Variables.selectedClassList.remove(schoolClass);
        } else {
            tv.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
            tv.setTextColor(Color.WHITE);
            schoolClass.setSelected(true);
            Variables.selectedClassList.add(schoolClass);
        }

        super.onInnerClick(v, position, data, holder);
    }
}
