/*
 * Base for expandable lists whose data is a list of ChildCount groups. A subclass gives layouts
 * and view ids through getResInfo and fills rows in renderGroupData and renderChildData. Each row
 * is inflated once, its listed views are cached in a DataViewHolder stored as the row's tag, and
 * recycled rows reuse that holder. Clicks on the listener ids go to the single OnAdapterListenner
 * with the current positions. The adapter also tracks which row shows each group, so a group row
 * can be redrawn in place through getContainerView.
 */
package com.selvabex.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.selvabex.base.ChildCount;

import java.util.HashMap;
import java.util.List;

/**
 * 可展开列表的基类：子类通过 getResInfo 给出组和子项的布局及控件id，
 * 本类负责加载布局、缓存控件和设置点击事件
 */
public abstract class AbstractExpandableListAdapter<T extends ChildCount> extends BaseExpandableListAdapter {

	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;
	private ResInfo resInfo;
	/**
	 * Stays null until it is set, and clicks are ignored until then.
	 */
	private OnAdapterListenner<T> listenner = null;
	/** 每个组当前显示它的那一行 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> groupViews = new HashMap<Integer, View>();

	public AbstractExpandableListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// init calls the subclass's getResInfo from this constructor, before the subclass's own
		// fields are initialised, so getResInfo must not depend on them.
		init();
	}

	/**
	 * getResInfo 只在构造时调用一次；为空的id数组换成空数组
	 */
	private void init() {
		resInfo = this.getResInfo();
		if (resInfo.groupIds == null) {
			resInfo.groupIds = new int[0];
		}
		if (resInfo.childIds == null) {
			resInfo.childIds = new int[0];
		}
		if (resInfo.groupListnnerIds == null) {
			resInfo.groupListnnerIds = new int[0];
		}
		if (resInfo.childListnnerIds == null) {
			resInfo.childListnnerIds = new int[0];
		}
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group and child counts come from the data objects, so a change in a group's members is
		// only seen after a notify call.
		return list.get(groupPosition).getChildCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within one group, which hasStableIds returning false allows
		// for.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is built only when there is none to recycle, and a recycled row already
			// carries its holder as its tag.
			convertView = createView(resInfo.groupLayout, resInfo.groupIds);
		}
		final DataViewHolder holder = (DataViewHolder) convertView.getTag();

		// 每次都重新设置点击事件，保证回调的是当前位置
		for (int id : resInfo.groupListnnerIds) {
			// Every listener id must also be in groupIds, or the holder returns null and this line
			// throws. Listeners are replaced on every bind because a recycled row may now belong
			// to another position.
			holder.getView(View.class, id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listenner != null) {
						listenner.onGroupClick(v, groupPosition, list, AbstractExpandableListAdapter.this, holder);
					}
				}
			});
		}

		renderGroupData(groupPosition, holder, list, isExpanded);

		// 复用的行不再属于原来的组
		groupViews.values().remove(convertView);
		// Removing first keeps each row under only one position. A row that showed group 2 and is
		// reused for group 5 stays mapped only from 5, so getContainerView(2) returns null.
		groupViews.put(groupPosition, convertView);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(resInfo.childLayout, resInfo.childIds);
		}
		final DataViewHolder holder = (DataViewHolder) convertView.getTag();

		// Each child listener id must likewise be in childIds.
		for (int id : resInfo.childListnnerIds) {
			holder.getView(View.class, id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listenner != null) {
						listenner.OnChildClick(v, groupPosition, childPosition, list,
								AbstractExpandableListAdapter.this, holder);
					}
				}
			});
		}

		renderChildData(groupPosition, childPosition, holder, list);
		return convertView;
	}

	/** 加载布局，把 ids 对应的控件存进 holder 并作为 tag */
	@SuppressLint("InflateParams")
	private View createView(int layout, int[] ids) {
		// Inflating with a null parent means the root's XML layout attributes are not applied.
		View view = inflater.inflate(layout, null);
		DataViewHolder holder = new DataViewHolder();
		for (int id : ids) {
			// An id missing from the layout is stored as null.
			holder.setView(id, view.findViewById(id));
		}
		view.setTag(holder);
		return view;
	}

	/**
	 * 取得该组当前显示的行，用于 getGroupView(pos, true, getContainerView(pos), null) 原地刷新
	 */
	public View getContainerView(int groupPosition) {
		// Returns null for a group whose row is not currently tracked.
		return groupViews.get(groupPosition);
	}

	public List<T> getList() {
		return list;
	}

	public void setOnAdapterListenner(OnAdapterListenner<T> listenner) {
		this.listenner = listenner;
	}

	/**
	 * 替换数据并刷新
	 */
	public void notifyDataSetChanged(List<T> list) {
		// Only the reference changes, and the caller's list is read directly afterwards.
		this.list = list;
		notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public class DataViewHolder {
		HashMap<Integer, View> mapView = new HashMap<Integer, View>();

		public void setView(int key, View v) {
			mapView.put(key, v);
		}

		@SuppressWarnings("unchecked")
		public <V> V getView(Class<V> clazz, int key) {
			// The cast is unchecked, so a wrong class fails at the caller's assignment, and an id
			// that was not cached gives null.
			return (V) mapView.get(key);
		}
	}

	public abstract ResInfo getResInfo();

	public abstract void renderGroupData(int groupPosition, DataViewHolder holder, List<T> list, boolean isExpand);

	public abstract void renderChildData(int groupPosition, int childPosition, DataViewHolder holder, List<T> list);

	/**
	 * The id arrays may be left null, because init replaces them with empty arrays.
	 */
	public static class ResInfo {
		public int groupLayout;
		public int childLayout;
		public int[] groupIds;
		public int[] childIds;
		public int[] groupListnnerIds;
		public int[] childListnnerIds;
	}

	public static interface OnAdapterListenner<T extends ChildCount> {
		public void onGroupClick(View v, int groupPosition, List<T> list, AbstractExpandableListAdapter<T> adapter,
				AbstractExpandableListAdapter<T>.DataViewHolder holder);

		public void OnChildClick(View v, int groupPosition, int childPosition, List<T> list,
				AbstractExpandableListAdapter<T> adapter, AbstractExpandableListAdapter<T>.DataViewHolder holder);
	}
}
