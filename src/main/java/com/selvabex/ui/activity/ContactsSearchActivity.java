/*
 * Searches contact members by name across the groups cached in Variables for the given type, or
 * across both teacher and student groups for any other type. getData flattens the chosen groups
 * once into sourceDateList. Each text change in the ClearEditText then runs filterData, which
 * builds a fresh result list and either hands it to SearchAdapter or shows the no-result tip.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.adapter.impl.SearchAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.hepin.R;
import com.selvabex.listener.EmptyTextWatcher;
import com.selvabex.tools.CharacterParser;
import com.selvabex.ui.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactsSearchActivity
 * @Description: 通讯录列表搜索
 */
public class ContactsSearchActivity extends BaseActivity implements OnClickListener {

	//联系人成员集合
	private List<ContactMember> contactList = new ArrayList<ContactMember>();

	//原始数据
	private List<ContactMember> sourceDateList = new ArrayList<ContactMember>();

	//汉字转拼音类
	private CharacterParser characterParser = new CharacterParser();

	//适配器
	private SearchAdapter adapter;

	private ListView listView;

	//搜索框
	private ClearEditText clear_et;

	/**
	 * This tip is shown in place of listView when a non-empty query matches nobody.
	 */
	private TextView tips_tv;

	private String type; //类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initAll();
	}

	/**
	 * 初始化所有资源
	 */
	private void initAll(){
		getData();
		initView();
		initAbsListView();
	}

	/**
	 * 获取上个界面传递的数据
	 */
	private void getData() {

		type = getIntent().getExtras().getString("type");

		// Reads the lists cached by ContactsGroupActivity; if none is cached for the type yet,
		// getMemberList gives an empty list.
		if (type.equals("teacher")){
			sourceDateList = getMemberList(Variables.teaContactList);
		}else if (type.equals("student")){
			sourceDateList = getMemberList(Variables.stuContactList);
		} else {

			// For any other type, teacher groups come before student groups, so results keep that
			// order.
			List<ContactGroup> groupList = new ArrayList<ContactGroup>();
			groupList.addAll(Variables.teaContactList);
			groupList.addAll(Variables.stuContactList);
			sourceDateList = getMemberList(groupList);
		}
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		clear_et = (ClearEditText) findViewById(R.id.clear_et);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		clear_et.addTextChangedListener(new EmptyTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				filterData(s.toString());
			}
		});

		setOnClickListener(this, new int[]{R.id.left_image});
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("搜索");
	}

	/**
	 * 初始化列表相关信息
	 */
	private void initAbsListView() {

		listView = (ListView) findViewById(R.id.listView);
		adapter = new SearchAdapter(this, contactList);
		listView.setAdapter(adapter);

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){

		// A new list is built per keystroke, so each result set is a separate list handed to the
		// adapter.
		List<ContactMember> filterDateList = new ArrayList<ContactMember>();
		String name;

		filterDateList.clear();
		if(TextUtils.isEmpty(filterStr)){

			tips_tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// An empty query shows an empty list rather than every member.
			adapter.notifyDataSetChanged(filterDateList);

		}else{

			for(ContactMember member : sourceDateList){

				name = member.getMemberName();

				// A member matches if the query appears anywhere in the name, or if the string
				// characterParser.getSelling returns for the name starts with it. The second test
				// is a prefix match only.
				if(name.indexOf(filterStr) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr)){
					filterDateList.add(member);
				}
			}

			// When nothing matches, the adapter keeps its previous results, but the list is hidden
			// behind tips_tv.
			if(filterDateList.size() == 0){
				tips_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			}else{

				tips_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(filterDateList);
			}

		}

	}

	/**
	 * Flattens groups into one member list in group order, returning an empty list for null input.
	 */
	private List<ContactMember> getMemberList(List<ContactGroup> groupList){

		List<ContactMember> memberList = new ArrayList<ContactMember>();
		if (groupList == null){
			return memberList;
		}
		for (ContactGroup group : groupList){
			// Groups reporting zero children are skipped, and a member listed in several groups is
			// added once per group.
			if (group.getChildCount() != 0){
				memberList.addAll(group.getMemberList());
			}
		}

		return memberList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_image:

				finish();
				break;

		}

	}
}
