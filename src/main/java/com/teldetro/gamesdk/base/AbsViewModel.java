package com.teldetro.gamesdk.base;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a request answered after the screen has gone finds no view.
 */
public abstract class AbsViewModel<V> {

    protected WeakReference<V> view;

    public AbsViewModel(V v) {
        view = new WeakReference<V>(v);
    }

    /**
     * Whether results may still be handed to the view.
     */
    protected boolean isActive() {
        return view.get() != null;
    }
}
