/*
 * Binds admin news rows (title, date and publish status) for a list in which at most one row shows
 * a pull-down action menu. `setPosition` chooses that row or closes it, and `renderData` shows or
 * hides each row's menu from that choice, using a height measured once.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.AdminNews;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.DrawableTextView;

import java.util.List;

public class FramentManageNewsAdapter extends AbstractAdapter<AdminNews> {
	
	/**
	 * Index of the row whose menu is open; -1 means every menu is hidden.
	 */
	private int mPosition=-1; //接收滑动位置
	private int mScreenWidth;//屏幕的宽
	private int mHeight=-1;//菜单的高
	
	public FramentManageNewsAdapter(Context context, List<AdminNews> data) {
		super(context, data);
		mScreenWidth=context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<AdminNews> data) {
		AdminNews adminNews=data.get(position);
		DrawableTextView title_tv=holder.getView(DrawableTextView.class, R.id.news_title);
		TextView forbid_tv=holder.getView(TextView.class, R.id.forbid_tv);
		title_tv.setText(adminNews.getTitle());
		holder.getView(TextView.class, R.id.news_time).setText(data.get(position).getDate());
		// Status "0" shows the forbidden icon, gray text and the action label "发布"; status "1"
		// shows the released icon, black text and "禁止". Any other status leaves these as the
		// reused row view already had them.
		if(adminNews.getStatus().equals("0")){ //禁止
			title_tv.setDrawableLeft(R.drawable.news_forbid);
			title_tv.setTextColor(Color.GRAY);
			forbid_tv.setText("发布");
		}
		else if(adminNews.getStatus().equals("1")) { //发布
			title_tv.setDrawableLeft(R.drawable.news_release);
			title_tv.setTextColor(Color.BLACK);
			forbid_tv.setText("禁止");
		}
		LinearLayout pull_menu_lila=holder.getView(LinearLayout.class, R.id.pull_menu_lila);
		//通过系统的api计算弹出菜单的高
		if(mHeight<0){
			//指定菜单长的宽为屏幕的宽,高不定为wrap
			int w=View.MeasureSpec.makeMeasureSpec(mScreenWidth, View.MeasureSpec.EXACTLY);
			//系统会去测量菜单的高
			pull_menu_lila.measure(w, 0);
			//得到菜单的高
			mHeight=pull_menu_lila.getMeasuredHeight();
		}
		//实现菜单隐藏效果
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) pull_menu_lila.getLayoutParams();
		// The hidden menu gets a bottom margin of minus its measured height and is also set to
		// GONE; the open row resets the margin to 0 and shows the menu.
		if(mPosition==position){//判断是否需要拉出菜单
			params.bottomMargin=0;//通过布局,留出来像素点
			pull_menu_lila.setVisibility(View.VISIBLE);
		}else{
			params.bottomMargin=-mHeight;//隐藏菜单
			pull_menu_lila.setVisibility(View.GONE);
		}
	}

	/**
	 * Choosing the open row again closes it (-1); any other row becomes the only open one. The
	 * list redraws only after the caller refreshes it.
	 */
	public void setPosition(int position){
		//如果是点击的是同一个item
		if(position==this.mPosition){
			this.mPosition=-1;
		}else{
			this.mPosition=position;
		}
	}
	
	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo=new ResInfo();
		resInfo.layout=R.layout.item_news_manage_frag_lv;
		// Every id used through `holder.getView` in `renderData` must be in this list.
		resInfo.initIds=new int[]{R.id.news_title,R.id.news_time,R.id.preview_tv,
								  R.id.forbid_tv,R.id.delete_tv,R.id.pull_menu_lila};
		//绑定需要绑定的事件的ID(手指按下时，相应颜色会加深)
		resInfo.listnnerIds=new int[]{R.id.preview_tv,R.id.forbid_tv,R.id.delete_tv};
		return resInfo;
	}
	
}
