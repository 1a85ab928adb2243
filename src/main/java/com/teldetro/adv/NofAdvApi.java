/*
 * Process-wide singleton that forwards each IAdvApi call to an ShAdvRealize it creates in init.
 * Before init runs, the null checks make every other call do nothing. The holder class builds the
 * instance on the first getInstance call, and JVM class initialization makes that thread-safe.
 */
package com.teldetro.adv;

import android.app.Activity;
import android.app.Application;

import com.teldetro.adv.realize.ShAdvRealize;

/**
 *  广告接口单例，转发给 ShAdvRealize
 */

public class NofAdvApi implements IAdvApi {

    private ShAdvRealize mAdvRealize;

    @Override
    public void init(Application application) {
        // Calling init again swaps in a fresh ShAdvRealize and drops the earlier instance along
        // with its state.
        mAdvRealize = new ShAdvRealize();
        mAdvRealize.init(application);
    }

    @Override
    public void onMainActivityInit(Activity mainActivity) {
        if (mAdvRealize != null) {
            mAdvRealize.onMainActivityInit(mainActivity);
        }
    }

    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener onShowRewardVideoAdvListener) {
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, onShowRewardVideoAdvListener);
        }
    }

    @Override
    public void showRewardVideoAdv(Activity activity, String taskId, OnShowRewardVideoAdvListener onShowRewardVideoAdvListener) {
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, taskId, onShowRewardVideoAdvListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mAdvRealize != null) {
            mAdvRealize.onDestroy();
        }
    }

    private static final class STwAdvApiHolder {
        static final NofAdvApi sTwAdvApi = new NofAdvApi();
    }

    public static NofAdvApi getInstance() {
        return STwAdvApiHolder.sTwAdvApi;
    }
}
