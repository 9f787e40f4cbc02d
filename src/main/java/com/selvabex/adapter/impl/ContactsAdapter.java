/*
 * Expandable contact picker in which groups are contact groups and children are their members;
 * each member carries its own selected flag, and the group flag is derived from the members. The
 * adapter registers itself as its own click listener, so taps on a group's select frame reach
 * onGroupClick and taps on a member's select frame reach OnChildClick. Those handlers flip flags,
 * toggle the check images and trigger redraws, during which renderGroupData recomputes the
 * selected count and the group flag. getSelectedMembers and clearSelect read and reset the member
 * flags for the caller.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvabex.base.adapter.AbstractExpandableListAdapter;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.hepin.R;
import com.selvabex.loadImage.ImageLoadHepler;
import com.selvabex.ui.view.CheckImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends AbstractExpandableListAdapter<ContactGroup>
		implements AbstractExpandableListAdapter.OnAdapterListenner<ContactGroup> {
	
	private DisplayImageOptions options1;
	private ImageLoadHepler hepler;
	private static final String TAG = ContactsAdapter.class.getSimpleName();

	public ContactsAdapter(Context context, List<ContactGroup> list) {
		super(context, list);
		
		this.setOnAdapterListenner(this);
		hepler = new ImageLoadHepler(context, true);
	}

	

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		
		resInfo.groupLayout = R.layout.notice_contact_group_adp_item;
		resInfo.childLayout = R.layout.notice_contact_child_adp_item;
		// The listener ids name the frames whose taps the click handlers below switch on; they are
		// also listed among the cached ids.
		resInfo.childIds = new int[] { R.id.head_pic, R.id.child_name,R.id.child_select_iv,R.id.select_child_frame };
		resInfo.groupIds = new int[] { R.id.switch_group, R.id.group_name,R.id.group_select_iv,R.id.select_group_frame,R.id.selected_num };
		resInfo.childListnnerIds = new int[] { R.id.select_child_frame };
		resInfo.groupListnnerIds = new int[] { R.id.select_group_frame };

		return resInfo;
	}


	@Override
	public void renderChildData(int groupPosition, int childPosition,
			DataViewHolder holder, List<ContactGroup> list) {
		ContactGroup contactGroup = list.get(groupPosition);
		ContactMember member = contactGroup.getMemberList().get(childPosition);
		holder.getView(TextView.class, R.id.child_name).setText(member.getMemberName());
		ImageView head_pic_iv = holder.getView(ImageView.class,
				R.id.head_pic);
		hepler.display(member.getHeadPic(), head_pic_iv);
		
		CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
		// The check state comes from the member flag each time, so recycled child rows show the
		// right state.
		imageView.setChecked(member.isSelected());
	}


	@Override
	public void renderGroupData(int groupPosition, DataViewHolder holder,
			List<ContactGroup> list, boolean isExpand) {
		ContactGroup contactGroup = list.get(groupPosition);
		holder.getView(TextView.class, R.id.group_name).setText(contactGroup.getGroupName());
		
		Log.e(TAG, "\u9352\u950b\u67ca\u6d5c\u55d9\u7c8d"+groupPosition);
		
		ImageView switch_iv = holder.getView(ImageView.class, R.id.switch_group);
		CheckImageView imageView = holder.getView(CheckImageView.class, R.id.group_select_iv);
		TextView selected_num = holder.getView(TextView.class, R.id.selected_num);
		
		// The group flag is recomputed from the member flags on every render, so after each render
		// it matches the members.
		int num = getSelectedNum(contactGroup.getMemberList());
		
		selected_num.setText(num+"/"+contactGroup.getChildCount());
		
		// Example: 2 of 5 selected shows "2/5" and leaves the group unselected; 5 of 5 selects it;
		// an empty group shows "0/0" and stays unselected because of the non-zero check.
		if(num == contactGroup.getChildCount() && contactGroup.getChildCount() != 0){
			contactGroup.setSelected(true);
		}else{
			contactGroup.setSelected(false);
		}
		
		imageView.setChecked(contactGroup.isSelected());

		
		if(isExpand){
			switch_iv.setImageResource(R.drawable.notice_contacts_switch_open);
		}else{
			switch_iv.setImageResource(R.drawable.notice_contacts_switch_close);
			
		}
	}
	
	private int getSelectedNum(List<ContactMember> memberList){
		int num = 0;
		
		for(ContactMember contactMember: memberList){
			if(contactMember.isSelected()){
				num ++;
			}
		}
		
		return num;
	}



	@Override
	public synchronized void onGroupClick(View v, int groupPosition, List<ContactGroup> list,
			AbstractExpandableListAdapter<ContactGroup> adapter,
			DataViewHolder holder) {
		ContactGroup contactGroup = list.get(groupPosition);
		
		switch (v.getId()) {
		case R.id.select_group_frame:
			// isCanChange updates the member flags first; its result decides whether the group's
			// own check flips.
			boolean canChange = isCanChange(groupPosition, list,contactGroup.isSelected());
			
			if(canChange){
				CheckImageView imageView = holder.getView(CheckImageView.class, R.id.group_select_iv);
				// The new flag is taken from the image's current state, and then the image is
				// toggled to match it.
				list.get(groupPosition).setSelected(!imageView.isChecked());
				imageView.setChecked(!imageView.isChecked());
			}

			break;

		default:
			break;
		}
		
	}


	
	/**
	 * 分三种情况：组已选中但还有人未选，则选中其余成员且不切换组状态；
	 * 组已选中且所有人都已选，则全部取消；组未选中，则选中所有人。
	 * 返回是否应切换该组的选中状态。
	 */
	private boolean isCanChange(int groupPosition,List<ContactGroup> list,boolean selected){
		boolean isCanChange = true;
		
		ContactGroup contactGroup = list.get(groupPosition);
		List<ContactMember> selectedMember = new ArrayList<ContactMember>();
		List<ContactMember> unSelectedMember = new ArrayList<ContactMember>();
		
		for(ContactMember contactMember:contactGroup.getMemberList()){
			if(!contactMember.isSelected()){
				unSelectedMember.add(contactMember);
			}else{
				selectedMember.add(contactMember);
			}
		}
		
		
		
		/*
		 * 该组原先已经处于选中的状态，但是还有人没被选择，点击可以选中该组的所有人，
		 */
		if(selected && unSelectedMember.size() > 0){
			// Example: the group is checked and 3 of 5 are selected, so the other 2 become
			// selected and false is returned, leaving the group checked.
			for(ContactMember contactMember: unSelectedMember){
				contactMember.setSelected(true);
			}
			// Each branch calls notifyDataSetChanged so member rows redraw with their new flags.
			notifyDataSetChanged();
			return false;
		}else if(selected && unSelectedMember.size() == 0){
			// Group checked and every member selected: all members are cleared, and true tells
			// onGroupClick to uncheck the group.
			for(ContactMember contactMember: selectedMember){
				contactMember.setSelected(false);
			}
			notifyDataSetChanged();
			
			return true;
		}else if(!selected){/*该组原先没有选中，那么之后该组的所有成员都应被选择*/
			for(ContactMember contactMember: unSelectedMember){
				contactMember.setSelected(true);
			}
			notifyDataSetChanged();
			
			return true;
		}
		
		return isCanChange;
	}

	
	@Override
	public synchronized void OnChildClick(View v,int groupPosition, int childPosition,
			List<ContactGroup> list, AbstractExpandableListAdapter<ContactGroup> adapter,
			DataViewHolder holder) {
		switch (v.getId()) {
			case R.id.select_child_frame:
				CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
				ContactMember contactMember = list.get(groupPosition).getMemberList().get(childPosition);
				// The member's new flag is the inverse of the image's current check, and then the
				// image flips to match.
				contactMember.setSelected(!imageView.isChecked());
				imageView.setChecked(!imageView.isChecked());
				// Passes the view from getContainerView to getGroupView as the recycled view,
				// rendering the group again so its count and check follow this member change; true
				// is passed as the expanded flag.
				View view = adapter.getContainerView(groupPosition);
				adapter.getGroupView(groupPosition, true, view, null);
				
				break;

			default:
				break;
			}
	}
	
	
	/**
	 * Collects selected members across all groups in list order into a new list, skipping groups
	 * whose member list is null.
	 */
	public List<ContactMember> getSelectedMembers(){
		ArrayList<ContactMember> contactMembers = new ArrayList<ContactMember>(); 
		List<ContactGroup> contactGroups = this.getList();
		
		for(ContactGroup contactGroup: contactGroups){
			List<ContactMember> memList = contactGroup.getMemberList();
			
			if(memList != null){
				for(ContactMember contactMember: memList){
					if(contactMember.isSelected()){
						contactMembers.add(contactMember);
					}
				}
			}
		}
		
		return contactMembers;
	}
	
	/**
	 * Only member flags are cleared; group flags and visible rows change when the adapter next
	 * redraws.
	 */
	public void clearSelect(){
		List<ContactGroup> contactGroups = this.getList();
		
		for(ContactGroup contactGroup: contactGroups){
			List<ContactMember> memList = contactGroup.getMemberList();
			
			if(memList != null){
				for(ContactMember contactMember: memList){
					if(contactMember.isSelected()){
						contactMember.setSelected(false);
					}
				}
			}
		}
	}

}
