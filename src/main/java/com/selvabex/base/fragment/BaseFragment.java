/*
 * A base fragment whose toastShow uses getActivity(), so call it only while the fragment is
 * attached.
 */
package com.selvabex.base.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

	public void toastShow(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
