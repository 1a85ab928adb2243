/*
 * Turns onError into a no-op, so subclasses of Callback only need to implement onNext.
 */
package com.teldetro.gamesdk.net.http;

import com.teldetro.gamesdk.net.model.BaseData;

import java.lang.reflect.Type;

/**
 * Callback的适配器
 *
 * @param <T>
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    protected void onError(int ret, String msg) {

    }
}
