package com.teldetro.gamesdk.startup;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * 应用启动初始化接口，用于组件初始化和清单发现
 */
@Keep
public interface Initializer {
    /**
     * 组件初始化回调
     */
    @Keep
    void onCreate(Context context);
}
