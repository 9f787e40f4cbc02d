/*
 * List adapter with one row per grade; each row holds a GridView of that grade's classes drawn by
 * ClassSelectGvAdapter. When a row is reused, renderData keeps its grid adapter and only swaps in
 * the new grade's classes; a new adapter is created only for a fresh row.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.hepin.R;
import com.selvabex.work.ClassSelectActivity;

import java.util.List;

public class ClassSelectLvAdapter extends AbstractAdapter<SchoolGrade> {

    public ClassSelectLvAdapter(Context context,
                                List<SchoolGrade> data) {
        super(context, data);

    }

    @Override
    public void renderData(int position,
                           AbstractAdapter<SchoolGrade>.DataViewHolder holder,
                           List<SchoolGrade> data) {

        SchoolGrade schoolGrade = data.get(position);
        GridView gridView = holder.getView(GridView.class, R.id.gridView);
        // A reused row keeps its grid adapter and only its data changes, so the listener is set
        // once per grid.
        if (gridView.getAdapter() != null) {
            ClassSelectGvAdapter adapter = (ClassSelectGvAdapter) gridView.getAdapter();
            adapter.notifyDataSetChanged(schoolGrade.getSchoolClassList());
        } else {
            ClassSelectGvAdapter adapter = new ClassSelectGvAdapter(context, schoolGrade.getSchoolClassList());
            gridView.setAdapter(adapter);
            // The context must be a ClassSelectActivity because it is cast to become the grid's
            // listener; any other context throws ClassCastException here.
            adapter.setOnAdapterListenner((ClassSelectActivity)context);
        }

        holder.getView(TextView.class, R.id.grade_tv).setText(schoolGrade.getGradename());

    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.work_class_select_lv_adp_item;
        // No listener ids are given; taps are handled inside the grids.
        resInfo.initIds = new int[]{R.id.grade_tv, R.id.gridView};
        return resInfo;
    }


}
