/*
 * Renders a single-choice list of news column names, with the chosen item filled in `base_color`
 * and the others outlined in white. `selected` records which position is chosen and `curPos` holds
 * its index. `setSelected` restyles the two affected TextViews directly, through `viewMap`,
 * without a full list refresh.
 */
package com.selvabex.adapter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.NewsMenu;
import com.selvabex.hepin.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageNewsAdapter extends AbstractAdapter<NewsMenu> {
	
	/**
	 * One flag per item, of which exactly one is true when the list is non-empty. It is sized from
	 * the data, so it must be rebuilt whenever the data changes.
	 */
	private boolean[] selected;
	private int base_color;
	private int curPos;//当前选定
	@SuppressLint("UseSparseArrays")
	private Map<Integer ,TextView> viewMap=new HashMap<Integer, TextView>();

	public ManageNewsAdapter(Context context, List<NewsMenu> data) {
		super(context, data);
		base_color=context.getResources().getColor(R.color.base_color);
		// Starts with the first item selected, which matches `curPos`, whose default value is 0.
		selected=new boolean[data.size()];
		if(selected.length>0){
			selected[0]=true; //初始化选择
		}
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<NewsMenu> data) {
		TextView item_name=holder.getView(TextView.class, R.id.menu_item_name);
		item_name.setText(data.get(position).getPrograma_name());
		if(selected[position]){
			item_name.setBackgroundResource(R.drawable.shape_round_basecolor_bg);
			item_name.setTextColor(Color.WHITE);
		}else{
			item_name.setBackgroundResource(R.drawable.shape_round_white_bg);
			item_name.setTextColor(base_color);
		}
		// Records the latest view for this position, so a later `setSelected` restyles the view
		// that is currently on screen.
		viewMap.put(position, item_name);
	}
	
	public void setSelected(int position){
		//切换选择背景
		if(curPos!=position){
			selected[curPos]=false;
			selected[position]=true;
			//先切换回去原来的颜色
			getItemTv(curPos).setBackgroundResource(R.drawable.shape_round_white_bg);
			getItemTv(curPos).setTextColor(base_color);
			//再渲染新的
			getItemTv(position).setBackgroundResource(R.drawable.shape_round_basecolor_bg);
			getItemTv(position).setTextColor(Color.WHITE);
			curPos=position; //设定当前位置
		}
	}
	
	/**
	 * 通过位置得到相应的TextView
	 * @param position
	 * @return
	 */
	private TextView getItemTv(int position){
		return viewMap.get(position);
	}

	@Override
	public void notifyDataSetChanged(List<NewsMenu> data) {
		super.notifyDataSetChanged(data);
		// New data resets the selection to the first item, with `curPos` 0, matching the
		// constructor.
		selected=new boolean[data.size()];
		if(selected.length>0){
			selected[0]=true; //初始化选择
		}
		curPos=0; //设定当前位置
	}
	
	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo=new ResInfo();
		resInfo.layout=R.layout.item_news_manage_left_lv;
		resInfo.initIds=new int[]{R.id.menu_item_name};
		return resInfo;
	}

}
