/*
 * Shows the integral rule page from a fixed layout. Its only behaviour is the back icon, which
 * pops this fragment off the back stack.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.utils.ShUtils;

public class IntegralRuleFragment extends AbsFragmentController implements View.OnClickListener{

    private ImageView mImageViewBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // All content comes from the layout resource, and nothing is filled in from code.
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(),"layout","nof_fragment_integral_rule"), container, false);

        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mImageViewBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            getFragmentManager().popBackStack();
        }
    }
    @Override
    protected AbsViewModel provide() {
        // The page loads no data, so it provides no view model and returns null.
        return null;
    }
}
