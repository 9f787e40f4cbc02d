/*
 * Renders each Mail of the inbox list into a row: the read state picks the icon, and the
 * attachment label shows only when the mail has attachments. Every branch sets its view's state,
 * so a row recycled from another mail is fully reset.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.Mail;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 收件箱的一封邮件：已读/未读图标、发件人、主题、时间，有附件时显示附件数。
 */
public class ReceiveBoxAdapter extends AbstractAdapter<Mail> {

	public ReceiveBoxAdapter(Context context, List<Mail> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<Mail> list) {
		Mail mail = list.get(position);

		ImageView state_iv = holder.getView(ImageView.class, R.id.state_iv);
		state_iv.setImageResource(mail.isRead() ? R.drawable.read : R.drawable.unread);

		holder.getView(TextView.class, R.id.from).setText(mail.getSender());
		holder.getView(TextView.class, R.id.title).setText(mail.getSubject());
		holder.getView(TextView.class, R.id.time).setText(mail.getTime());

		TextView attachment_count = holder.getView(TextView.class, R.id.attachment_count);
		// Mail never holds a null attachment list, so size() is safe here; an empty list gives 0.
		int count = mail.getAttachments().size();
		if (count > 0) {
			attachment_count.setVisibility(View.VISIBLE);
			// For example, two attachments show "附件(2)".
			attachment_count.setText("附件(" + count + ")");
		} else {
			// Hiding is needed because a recycled row may still show an earlier mail's count.
			attachment_count.setVisibility(View.GONE);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_notice_box_lv;
		resInfo.initIds = new int[] { R.id.state_iv, R.id.from, R.id.title, R.id.time, R.id.attachment_count };

		return resInfo;
	}
}
