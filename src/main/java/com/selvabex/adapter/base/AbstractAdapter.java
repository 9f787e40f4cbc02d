/*
 * Base list adapter that inflates one row layout per new row view, caches chosen child views in a
 * holder stored as the view's tag, and hands each row to the subclass's renderData. Subclasses
 * supply the layout and view ids through getResInfo, which is read once in the constructor. Clicks
 * on the listener ids go through onInnerClick to an optional OnAdapterListenner, along with the
 * row position, the list and the holder.
 */
package com.selvabex.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractAdapter<TItem> extends BaseAdapter {

	protected Context context;
	protected List<TItem> list;
	protected LayoutInflater inflater;
	private ResInfo resInfo;
	private OnAdapterListenner<TItem> listenner = null;
	

	public AbstractAdapter(Context context, List<TItem> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		init();
	}
	
	
	/**
	 * getResInfo runs inside the super constructor, before subclass field initializers, so it must
	 * not depend on subclass fields; null id arrays become empty arrays, so the loops in getView
	 * just do nothing.
	 */
	private void init(){
		resInfo = this.getResInfo();
		
		if (resInfo != null) {
			if (resInfo.initIds == null) {
				resInfo.initIds = new int[0];
			}
			
			if (resInfo.listnnerIds == null) {
				resInfo.listnnerIds = new int[0];
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DataViewHolder holder = null;
		
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			holder = new DataViewHolder();
			convertView = inflater.inflate(resInfo.layout, null);
			for (int id : resInfo.initIds) {
				holder.setView(id, convertView.findViewById(id));
			}
			convertView.setTag(holder);
		}else{
			holder = (DataViewHolder)convertView.getTag();
		}
		
		final DataViewHolder clickHolder = holder;
		// Listeners are set on every call, recycled or not, so each closure holds the current
		// position; every listener id must also be in initIds, since the holder only knows the
		// views found at inflation.
		for (int id : resInfo.listnnerIds) {
			holder.getView(View.class, id).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbstractAdapter.this.onInnerClick(v, position, list,clickHolder);
				}
			});
		}
		
		renderData(position, holder, list);
		
		return convertView;
	}
	
	public void setOnAdapterListenner(OnAdapterListenner<TItem> listenner){
		this.listenner = listenner;
	}
	
	
	public void onInnerClick(View v ,int position, List<TItem> list,DataViewHolder holder){
		if(listenner != null){
			listenner.onAdapterClick(v, position, list,this,holder);
		}
	}
	

	@SuppressLint("UseSparseArrays")
	public class DataViewHolder {
		HashMap<Integer, View> mapView = new HashMap<Integer, View>();

		public void setView(int key, View v) {
			mapView.put(key, v);
		}
		
		/**
		 * Unchecked cast of whatever was stored; an id missing from initIds yields null.
		 */
		@SuppressWarnings("unchecked")
		public <T> T getView(int key) {
			return (T) mapView.get(key);
		}
		
		@SuppressWarnings("unchecked")
		public <T> T getView(Class<T> clazz, int key) {
			return (T) mapView.get(key);
		}
	}

	public abstract void renderData(int position, DataViewHolder holder, List<TItem> list);

	public abstract ResInfo getResInfo();

	public static class ResInfo {
		public int layout;
		public int[] initIds;
		public int[] listnnerIds;
	}
	
	
	public static interface OnAdapterListenner<TItem>{
		public void onAdapterClick(View v, int position,List<TItem> list,AbstractAdapter<TItem> adapter,
				AbstractAdapter<TItem>.DataViewHolder holder);
	}
	
	
	public void notifyDataSetChanged(List<TItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
