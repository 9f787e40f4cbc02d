/*
 * Callable producing a String that also exposes a name, id, parameters, a stored result, and the
 * dialog and indicator used while loading.
 */
package com.selvabex.net.loading.interf;

import java.util.concurrent.Callable;

public interface WcfTask extends Callable<String> {
	String getName();

	int getId();

	// 加载时显示的dialog
	Dialog getDialog();

	// 加载数据时的指示器
	Indicator getIndicator();

	String getResult();

	void setResult(String result);

	Object[] getParams();
}
