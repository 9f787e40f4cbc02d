/*
 * Draws each homework row for HomeworkListActivity as a title and class name. Items whose issumbit
 * is 是 get a permit icon and dark text; all others get grey text and a hidden icon.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.HomeWork;
import com.selvabex.hepin.R;

import java.util.List;

public class HomeworkListAdapter extends AbstractAdapter<HomeWork> {

	public HomeworkListAdapter(Context context, List<HomeWork> data) {
		super(context, data);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<HomeWork> data) {
		HomeWork homework=data.get(position);
		TextView course_name=holder.getView(TextView.class, R.id.course_name);
		TextView admin_name=holder.getView(TextView.class, R.id.admin_name);
		ImageView permit_iv=holder.getView(ImageView.class, R.id.permit_iv);
		course_name.setText(homework.getTitle());
		// The server text "null" is shown as an empty class name.
		admin_name.setText(homework.getClassname().equals("null")?"":homework.getClassname());
		// Both branches set every colour and the icon's visibility because reused rows keep the
		// previous item's styling.
		if (homework.getIssumbit().equals("是")) {
			permit_iv.setVisibility(View.VISIBLE);
			course_name.setTextColor(Color.parseColor("#444444"));
			admin_name.setTextColor(Color.parseColor("#444444"));
		}else {
			// INVISIBLE keeps the icon's space, so row layout is the same either way.
			permit_iv.setVisibility(View.INVISIBLE);
			course_name.setTextColor(Color.parseColor("#a3a3a3"));
			admin_name.setTextColor(Color.parseColor("#a3a3a3"));
		}
	}
	
	
	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo=new ResInfo();
		resInfo.layout=R.layout.work_list_adp_item;
		resInfo.initIds=new int[]{R.id.course_name,R.id.admin_name,R.id.permit_iv};
		return resInfo;
	}


	

}
