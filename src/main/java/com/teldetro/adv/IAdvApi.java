/*
 * Declares the ad entry points: app-level init, main-activity setup, reward video display with or
 * without a task id, and teardown.
 */
package com.teldetro.adv;

import android.app.Activity;
import android.app.Application;

/**
 *  广告接口
 */

public interface IAdvApi {

    void init(Application application);

    void onMainActivityInit(Activity mainActivity);

    void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener onShowRewardVideoAdvListener);

    void showRewardVideoAdv(Activity activity, String taskId, OnShowRewardVideoAdvListener onShowRewardVideoAdvListener);

    void onDestroy();
}
