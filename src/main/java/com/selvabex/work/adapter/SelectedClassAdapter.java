/*
 * Shows the classes already chosen, as grade name followed by class name, all in the highlighted
 * style; tapping one removes it from the selection. It uses the same item layout and listener id
 * as ClassSelectGvAdapter.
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

public class SelectedClassAdapter extends AbstractAdapter<SchoolClass> {
    public SelectedClassAdapter(Context context,
                                List<SchoolClass> data) {
        super(context, data);
    }

    @Override
    public void renderData(int position,
                           AbstractAdapter<SchoolClass>.DataViewHolder holder,
                           List<SchoolClass> data) {

        SchoolClass schoolClass = data.get(position);
        TextView tv = holder.getView(TextView.class, R.id.class_tv);
        tv.setText(schoolClass.getGradename() + schoolClass.getClassname());

        // Every row is drawn as selected; the style is not taken from the item's flag.
        tv.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
        tv.setTextColor(Color.WHITE);

    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.work_class_select_gv_adp_item;
        resInfo.initIds = new int[]{R.id.class_tv};
        resInfo.listnnerIds = new int[]{R.id.class_tv};
        return resInfo;
    }

    @Override
    public void onInnerClick(View v, int position, List<SchoolClass> data, DataViewHolder holder) {
        // A tap clears the class's flag and removes it from Variables.selectedClassList, so
        // ClassSelectGvAdapter will draw it unselected; the list is then redrawn and super passes
        // the click on.
        SchoolClass schoolClass = data.get(position);

        schoolClass.setSelected(false);
        Variables.selectedClassList.remove(schoolClass);
        notifyDataSetChanged();
        super.onInnerClick(v, position, data, holder);
    }
}
