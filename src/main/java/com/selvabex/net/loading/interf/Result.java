package com.selvabex.net.loading.interf;

/**
 * 请求结果的回调, 由Wcf基类在请求结束后调用指示器
 */
public interface Result {

	/**
	 * 请求成功, 但没有数据(onSuccess返回true)
	 */
	void onEmpty();

	/**
	 * 请求失败("wcf_error"或异常)
	 */
	void onFalse();
}
