/*
 * Looks up the four title-bar views once, by resource name, when constructed. After that, chained
 * setters show or hide each view, set the title text and set the close action. Each setter returns
 * this, so calls can be strung together.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Drives a dialog's title bar (back button, logo, title, close button), found by id under root.
 */
public class TittleBarUtils {
    private View mBack;
    private View mImage;
    private TextView mTittle;
    private View mClose;

    /**
     * Precondition: root must contain all four ids. A missing one leaves its field null, and that
     * field's setter then throws.
     */
    public TittleBarUtils(View root) {
        Context context = root.getContext();
        mBack = root.findViewById(ShUtils.addRInfo(context, "id", "tanwan_include_tittle_bar_img_back"));
        mImage = root.findViewById(ShUtils.addRInfo(context, "id", "tanwan_include_tittle_bar_img_logo"));
        // The title view must be a TextView, or this cast throws.
        mTittle = (TextView) root.findViewById(ShUtils.addRInfo(context, "id", "tanwan_include_tittle_bar_tv_tittle"));
        mClose = root.findViewById(ShUtils.addRInfo(context, "id", "tanwan_include_tittle_bar_img_close"));
    }

    public TittleBarUtils backEnable(boolean enable) {
        // GONE rather than INVISIBLE, so a hidden view gives up its space in the bar; the other
        // visibility setters follow the same rule.
        mBack.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public TittleBarUtils imageEnable(boolean enable) {
        mImage.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public TittleBarUtils tittleEnable(boolean enable) {
        mTittle.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public TittleBarUtils closeEnable(boolean enable) {
        mClose.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public TittleBarUtils tittle(String tittle) {
        mTittle.setText(tittle);
        return this;
    }

    public TittleBarUtils closeListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
        return this;
    }
}
