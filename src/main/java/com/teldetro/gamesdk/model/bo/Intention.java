/*
 * Chainable message holder. of() creates an empty instance, and each setter returns the same
 * object, as in Intention.of().setAction(a).setPriority(1). Priority is 5 unless set. getAction is
 * package-private, so only code in this package reads the action.
 */
package com.teldetro.gamesdk.model.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Intention {
    private String action;
    private int priority = 5;
    private String ext;
    private Object obj;

    public Intention setAction(String action) {
        this.action = action;
        return this;
    }

    public Intention setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Intention setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public Intention setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    @NonNull
    public static Intention of() {
        return new Intention();
    }

    @Nullable
    String getAction() {
        return action;
    }

    @Nullable
    public String getExt() {
        return ext;
    }

    @Nullable
    public Object getObj() {
        return obj;
    }

    public int getPriority() {
        return priority;
    }
}
