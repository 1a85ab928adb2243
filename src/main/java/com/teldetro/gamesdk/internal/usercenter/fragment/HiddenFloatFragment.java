/*
 * Lets the player turn the sensor-driven hiding of the floating ball on or off. The on/off state
 * is the boolean stored under NofUtils.SUPPORTSENSOR. The button label is set from that flag when
 * the view is built and again after each toggle. Each toggle first asks TurnHideSensorUtils
 * whether the device supports the feature, then writes the new flag and either unregisters the
 * sensor or has NofFloatView start it. A demo GIF is shown with Glide.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.TurnHideSensorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HiddenFloatFragment extends AbsFragmentController implements View.OnClickListener {

    private Button mButtonHideFloat;
    private ImageView mImageViewGIF;
    private ImageView mImageViewBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_hidden_float"), container, false);

        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mImageViewGIF = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_gif"));
        mButtonHideFloat = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_start_hide"));

        mImageViewBack.setOnClickListener(this);
        mButtonHideFloat.setOnClickListener(this);

        // Glide loads the GIF from a drawable resource id, and DiskCacheStrategy.SOURCE caches the
        // source data rather than transformed results.
        Glide.with(getActivity()).load(ShUtils.addRInfo(getActivity(), "drawable", "nof_gif_hide_float"))
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageViewGIF);

        // 是否开启了悬浮球隐藏功能
        boolean isSupportSensor = (boolean) NofUtils.get(getActivity(), NofUtils.SUPPORTSENSOR, false);

        // The label follows only the stored flag, not device support, so an unsupported device
        // with the flag set still shows "取消隐藏".
        if (isSupportSensor) {
            mButtonHideFloat.setText("取消隐藏");
        } else {
            mButtonHideFloat.setText("开启隐藏");
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            getFragmentManager().popBackStack();

        } else if (v == mButtonHideFloat) {
            // Device support is checked on every press. When the check fails, only a toast is
            // shown and neither the flag nor the label changes.
            if (TurnHideSensorUtils.getInstance().isSupportSensor(getActivity())) {
                // 是否开启了悬浮球隐藏功能
                boolean isSupportSensor = (boolean) NofUtils.get(getActivity(), NofUtils.SUPPORTSENSOR, false);

                if (isSupportSensor) {
                    // In both branches the flag is written before the sensor is stopped or
                    // started.
                    NofUtils.put(getActivity(), NofUtils.SUPPORTSENSOR, false);

                    TurnHideSensorUtils.getInstance().unRegisterSensor();
                    ToastUtils.toastShow(getActivity(), "关闭隐藏悬浮球功能");
                    mButtonHideFloat.setText("开启隐藏");

                } else {
                    NofUtils.put(getActivity(), NofUtils.SUPPORTSENSOR, true);
                    NofFloatView.getInstance().initSensor(true);
                    ToastUtils.toastShow(getActivity(), "开启隐藏悬浮球功能");
                    mButtonHideFloat.setText("取消隐藏");
                }
            } else {
                ToastUtils.toastShow(getActivity(), "设备尚不支持该功能");
            }


        }
    }


    @Override
    protected AbsViewModel provide() {
        // This page uses no view model, so null is returned.
        return null;
    }
}
