package com.teldetro.gamesdk.internal;

/**
 * Holds one lazily made instance: {@link #of()} runs once, on the first {@link #create()}.
 */
public abstract class Singleton<T> {
    private volatile T mInstance;

    public abstract T of();

    public final T create() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = of();
                }
            }
        }
        return mInstance;
    }
}
