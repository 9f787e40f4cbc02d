/*
 * Binds the home grid of function entries, each with an icon on top and a name. Rows alternate
 * colors by position: even positions get a `base_color` background with white text, and odd
 * positions get a white background with `base_color` text, so position 0 uses the base color.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.Function;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.DrawableTextView;

import java.util.List;

public class HomeFunctionAdapter extends AbstractAdapter<Function> {

	private int base_color;
	
	public HomeFunctionAdapter(Context context, List<Function> data) {
		super(context, data);
		// The color resource is read once here, so each `renderData` call reuses it.
		base_color=context.getResources().getColor(R.color.base_color);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<Function> data) {
		Function function=data.get(position);
		DrawableTextView dt=holder.getView(DrawableTextView.class, R.id.function_iv);
		dt.setDrawableTop(function.getResId());
		dt.setText(function.getName());
		LinearLayout item_lila=holder.getView(LinearLayout.class, R.id.item_lila);
		//设置item颜色，奇偶项交替
		if(position%2!=0){
			item_lila.setBackgroundColor(Color.WHITE);
			dt.setTextColor(base_color);
		}else{
			item_lila.setBackgroundColor(base_color);
			dt.setTextColor(Color.WHITE);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo=new ResInfo();
		resInfo.layout=R.layout.item_home_gv;
		// Both ids used through `holder.getView` in `renderData` are listed here.
		resInfo.initIds=new int[]{R.id.function_iv,R.id.item_lila};
		return resInfo;
	}

}
