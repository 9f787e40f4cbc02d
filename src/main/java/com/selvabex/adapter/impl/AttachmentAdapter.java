/*
 * Lists attachments by name, drawing the name in the app's blue color resource when the attachment
 * is marked downloaded and in a fixed grey otherwise.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.Attachment;
import com.selvabex.hepin.R;

import java.util.List;

public class AttachmentAdapter extends AbstractAdapter<Attachment> {

	private int downloadedColor;
	private int notDownloadedColor;

	public AttachmentAdapter(Context context, List<Attachment> list) {
		super(context, list);

		// Both colors are resolved once here, so renderData only picks between them.
		downloadedColor = context.getResources().getColor(R.color.blue);
		notDownloadedColor = Color.parseColor("#a3a3a3");
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<Attachment> list) {

		Attachment attachment = list.get(position);
		TextView attachment_tv = holder.getView(TextView.class,
				R.id.attachment);
		attachment_tv.setText(attachment.getName());
		
		// Both branches set a color, which matters because a recycled row would otherwise keep the
		// previous item's color.
		if(attachment.isDownload()){
			attachment_tv.setTextColor(downloadedColor);
		}else{
			attachment_tv.setTextColor(notDownloadedColor);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_attachment_lv;
		resInfo.initIds = new int[]{R.id.attachment};

		return resInfo;
	}
}
