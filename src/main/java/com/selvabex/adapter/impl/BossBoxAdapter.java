/*
 * Shows each letter as two text lines, the message and the reply, each prefixed with a fixed
 * label.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;

import java.util.List;

public class BossBoxAdapter extends AbstractAdapter<BoxLetter> {

	public BossBoxAdapter(Context context, List<BoxLetter> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<BoxLetter> list) {
		BoxLetter boxLetter = list.get(position);
		TextView words_content = holder.getView(TextView.class,
				R.id.words_content);
		TextView reply_content = holder.getView(TextView.class,
				R.id.reply_content);

		// String concatenation turns a null value into the text "null" after the label rather than
		// leaving it blank.
		words_content.setText("留言内容:"+boxLetter.getWords_content());
		reply_content.setText("校长回复:"+boxLetter.getReply_content());
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_boss_box_lv;
		resInfo.initIds = new int[] { R.id.words_content, R.id.reply_content };

		return resInfo;
	}
}
