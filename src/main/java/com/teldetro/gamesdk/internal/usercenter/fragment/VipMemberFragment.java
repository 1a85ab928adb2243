/*
 * Shows VIP rights in a grid. The view starts with an empty adapter and asks its
 * VipMemberViewModel to load the rights. loadVipRightsSuccess fills the grid, requestFail shows
 * the error code and message in a toast, and the back icon pops the fragment.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.internal.usercenter.adapter.VipRightsGridAdapter;
import com.teldetro.gamesdk.internal.usercenter.model.VipMemberViewModel;
import com.teldetro.gamesdk.net.model.VipRightsBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.ArrayList;

/**
 * 说明：VIP会员权益
 */
public class VipMemberFragment extends AbsFragmentController<VipMemberViewModel> implements View.OnClickListener {

    private View mImageViewBack;
    private VipRightsGridAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_vip_member"), container, false);
        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mImageViewBack.setOnClickListener(this);
        GridView gridView = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_gv_vip_rights"));
        // The adapter starts empty so the grid can be shown before any result arrives.
        mAdapter = new VipRightsGridAdapter(getActivity(), new ArrayList<VipRightsBean.Data>());
        gridView.setAdapter(mAdapter);
        // Sent on each view creation, after the adapter is attached, so a result always has a grid
        // to fill.
        viewModel.loadVipRights();
        return view;
    }

    public void loadVipRightsSuccess(VipRightsBean vipRights) {
        // A response with null data leaves the grid's current items as they are.
        if (vipRights.getData() != null) {
            mAdapter.setData(vipRights.getData());
        }
    }

    public void requestFail(int code, String msg) {
        // Example: code 1001 with message "timeout" shows 错误码：1001 timeout.
        ToastUtils.toastShow(getActivity(), "错误码：" + code + " " + msg);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected VipMemberViewModel provide() {
        // Passes this fragment so the view model can reach its callbacks.
        return new VipMemberViewModel(this);
    }
}
