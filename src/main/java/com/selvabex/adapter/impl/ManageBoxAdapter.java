/*
 * Binds mailbox letters (message, reply and publish status) for a list in which at most one row
 * shows a pull-down action menu. `setPosition` opens or closes a row's menu, and `renderData`
 * hides every other row's menu by giving it a negative bottom margin equal to the menu height,
 * which is measured once.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;

import java.util.List;

public class ManageBoxAdapter extends AbstractAdapter<BoxLetter> {
	
	/**
	 * Index of the row whose menu is shown; -1 means none.
	 */
	private int mPosition=-1; //接收滑动位置
	private int mScreenWidth;//屏幕的宽
	private int mHeight=-1;//菜单的高

	public ManageBoxAdapter(Context context, List<BoxLetter> data) {
		super(context, data);
		mScreenWidth=context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<BoxLetter> data) {
		BoxLetter boxLetter=data.get(position);
		TextView words_content=holder.getView(TextView.class, R.id.words_content);
		TextView reply_content=holder.getView(TextView.class, R.id.reply_content);
		TextView status_tv=holder.getView(TextView.class, R.id.status_tv);
		TextView release_tv=holder.getView(TextView.class, R.id.release_tv);
		words_content.setText("留言内容:"+boxLetter.getWords_content());
		reply_content.setText("校长回复:"+boxLetter.getReply_content());
		// Only status "0" is treated as forbidden: gray text and a "发布" action. Every other value,
		// including unexpected ones, shows as released, with black text and a "禁止" action.
		if(boxLetter.getStatus().equals("0")){ //禁止
			words_content.setTextColor(Color.GRAY);
			reply_content.setTextColor(Color.GRAY);
			status_tv.setText("当前状态:禁止");
			release_tv.setText("发布");
		}
		else{ //发布
			words_content.setTextColor(Color.BLACK);
			reply_content.setTextColor(Color.BLACK);
			status_tv.setText("当前状态:发布");
			release_tv.setText("禁止");
		}
		LinearLayout pull_menu_lila=holder.getView(LinearLayout.class, R.id.pull_menu);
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
		if(mPosition==position){//判断是否需要拉出菜单
			params.bottomMargin=0;//通过布局,留出来像素点
			pull_menu_lila.setVisibility(View.VISIBLE);
		}else{
			params.bottomMargin=-mHeight;//隐藏菜单
			pull_menu_lila.setVisibility(View.GONE);
		}
	}

	/**
	 * A second call with the open row closes it (-1); otherwise the given row becomes the only one
	 * shown. The caller must refresh the list to redraw.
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
		resInfo.layout=R.layout.item_manage_box_lv;
		// `reply_tv` and `delete_tv` are not used in `renderData`; they are listed so that
		// `listnnerIds` can attach handlers to them.
		resInfo.initIds=new int[]{R.id.words_content,R.id.reply_content,R.id.status_tv,
								  R.id.reply_tv,R.id.release_tv,R.id.delete_tv,R.id.pull_menu};
		//绑定需要绑定的事件的ID(手指按下时，相应颜色会加深)
		resInfo.listnnerIds=new int[]{R.id.reply_tv,R.id.release_tv,R.id.delete_tv};
		return resInfo;
	}
}
