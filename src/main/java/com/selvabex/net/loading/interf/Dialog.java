/*
 * Contract for a loading dialog that callers show and later dismiss.
 */
package com.selvabex.net.loading.interf;

public interface Dialog {
	void show();

	void dismiss();
}
