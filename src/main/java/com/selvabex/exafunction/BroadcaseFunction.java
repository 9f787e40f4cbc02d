/*
 * Ties a broadcast receiver's registration to a host's lifecycle: onStart registers the receiver
 * for one action, and onDestroy unregisters it and drops the host reference. Each constructor sets
 * only one of the two host fields, and onStart and onDestroy pick the non-null one. Both are gated
 * by isLeagal, so nothing happens without a complete BroadcastInfo. After onDestroy both host
 * fields are null, so isLeagal fails and a second onDestroy does nothing.
 */
package com.selvabex.exafunction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

public class BroadcaseFunction extends BaseFunction {

    private Activity activity;

    private BroadcastInfo broadcastInfo;

    private FragmentActivity fragmentActivity;


    public BroadcaseFunction(FragmentActivity activity, BroadcastInfo broadcastInfo) {
        super();
        this.fragmentActivity = activity;
        this.broadcastInfo = broadcastInfo;
    }

    public BroadcaseFunction(Activity activity, BroadcastInfo broadcastInfo) {
        super();
        this.activity = activity;
        this.broadcastInfo = broadcastInfo;
    }

    @Override
    public void onStart() {
        if (isLeagal()) {
            // A null fragmentActivity means the Activity constructor was used.
            if (fragmentActivity == null) {
                registerBroadCast(activity);
            } else {
                registerBroadCast(fragmentActivity);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (isLeagal()) {
            if (fragmentActivity == null) {
                unRegisterBroadCast(activity);
                // Clearing the host here makes isLeagal false from now on, so later onStart or
                // onDestroy calls are ignored.
                activity = null;
            } else {
                unRegisterBroadCast(fragmentActivity);
                fragmentActivity = null;
            }
        }
    }

    /**
     * 注册广播
     *
     * @param activity
     */
    private void registerBroadCast(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(broadcastInfo.action);
        activity.registerReceiver(broadcastInfo.broadcastReceiver, intentFilter);
    }

    private void registerBroadCast(FragmentActivity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(broadcastInfo.action);
        activity.registerReceiver(broadcastInfo.broadcastReceiver, intentFilter);
    }

    /**
     * 注销监听
     *
     * @param activity
     */
    private void unRegisterBroadCast(Activity activity) {
        activity.unregisterReceiver(broadcastInfo.broadcastReceiver);
    }

    /**
     * 注销广播监听
     */
    private void unRegisterBroadCast(FragmentActivity activity) {
        activity.unregisterReceiver(broadcastInfo.broadcastReceiver);
    }

    @Override
    public boolean isLeagal() {
        // Needs a filled-in BroadcastInfo, the base class's own check and a host to register with.
        return broadcastInfo != null && broadcastInfo.isLeagal() && super.isLeagal() && (fragmentActivity != null || activity != null);
    }

    /**
     * The caller sets both public fields before onStart; the filter is built from action alone.
     */
    public static class BroadcastInfo {
        public String action;
        public BroadcastReceiver broadcastReceiver;

        public boolean isLeagal() {
            return action != null && broadcastReceiver != null;
        }
    }
}
