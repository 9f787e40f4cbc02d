/*
 * Lists Subject entries, each with its name and a tick image that is shown only when the subject's
 * tick flag is set. getResInfo supplies the row layout and the two view ids that renderData reads
 * back from the holder. setSubjects replaces the whole list through the base class's
 * notifyDataSetChanged(List).
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.hepin.R;
import com.selvabex.work.beans.Subject;

import java.util.List;

/**
 * 科目列表，已选的科目后面打勾。
 */
public class SubjectAdapter extends AbstractAdapter<Subject> {

	public SubjectAdapter(Context context, List<Subject> list) {
		super(context, list);
	}

	/**
	 * 换上新的科目列表并刷新
	 */
	public void setSubjects(List<Subject> subjects) {
		notifyDataSetChanged(subjects);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<Subject> list) {
		Subject subject = list.get(position);
		holder.getView(TextView.class, R.id.subject_list_item_name).setText(subject.getName());
		ImageView tick = holder.getView(ImageView.class, R.id.subject_list_item_tick);
		// INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows stay the
		// same width.
		tick.setVisibility(subject.isTick() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.work_subject_adp_item;
		resInfo.initIds = new int[] { R.id.subject_list_item_name, R.id.subject_list_item_tick };

		return resInfo;
	}
}
