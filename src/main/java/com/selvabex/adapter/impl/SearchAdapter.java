/*
 * Lists contact search results and lets a tap on the row toggle the member's selection. The member
 * object is the one the group list holds, so the toggled flag is what that list reads when it
 * redraws. renderData only copies the flag into the check box.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.ContactMember;
import com.selvabex.hepin.R;
import com.selvabex.loadImage.ImageLoadHepler;
import com.selvabex.ui.view.CheckImageView;

import java.util.List;

/**
 * 通讯录搜索结果：头像、姓名和选择框。点整行切换成员的选中状态，
 * 成员与分组列表共用同一个对象，回到分组页时按它重画。
 */
public class SearchAdapter extends AbstractAdapter<ContactMember> {

	private ImageLoadHepler hepler;

	public SearchAdapter(Context context, List<ContactMember> list) {
		super(context, list);
		hepler = new ImageLoadHepler(context, true);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<ContactMember> list) {
		ContactMember member = list.get(position);
		holder.getView(TextView.class, R.id.child_name).setText(member.getMemberName());
		hepler.display(member.getHeadPic(), holder.getView(ImageView.class, R.id.head_pic));
		// The box is set on every bind, so a recycled row does not keep another member's check.
		holder.getView(CheckImageView.class, R.id.child_select_iv).setChecked(member.isSelected());
	}

	@Override
	public void onInnerClick(View v, int position, List<ContactMember> list, DataViewHolder holder) {
		ContactMember member = list.get(position);
		CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
		// Flips the shared member first, then updates only this row's box without a full list
		// refresh, and then passes the click on.
		member.setSelected(!member.isSelected());
		imageView.setChecked(member.isSelected());
		// Super runs after the flip, so anything it notifies already sees the new state.
		super.onInnerClick(v, position, list, holder);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_contact_child;
		resInfo.initIds = new int[] { R.id.head_pic, R.id.child_name, R.id.child_select_iv, R.id.select_child_frame };
		// select_child_frame 是整行
		resInfo.listnnerIds = new int[] { R.id.select_child_frame };

		return resInfo;
	}
}
