/*
 * Reads everything from the fragment arguments, so they must be set before the dialog is shown.
 * The update button either starts NofDownLoadService with the download path as the task id, or
 * opens the path as a URI with ACTION_VIEW. In a forced update the dialog cannot be cancelled, has
 * no later button, and stays open after the update button is tapped.
 */
package com.teldetro.gamesdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.service.NofDownLoadService;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * The new-version notice. Arguments: UpdateTip, downloadPath, versionName, UpdateType ("1" is a
 * forced update: no way to skip it) and DOWNLOADTYPE ("1" downloads in the app, anything else
 * opens the download page in the browser).
 */
public class VersionUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String DOWNLOADTYPE = "downloadType";

    private Button mButtonUpdate;
    private boolean mForced;

    @Override
    public String getLayoutId() {
        return "nof_dialog_version_update";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // Only the exact string "1" means forced; a missing UpdateType or any other value lets the
        // player skip.
        mForced = "1".equals(args.getString("UpdateType"));
        setCancelable(!mForced);
        ((TextView) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_update_version")))
                .setText("发现新版本 " + args.getString("versionName", ""));
        ((TextView) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_update_tip")))
                .setText(args.getString("UpdateTip", ""));
        mButtonUpdate = (Button) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_btn_update"));
        Button later = (Button) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_btn_update_later"));
        mButtonUpdate.setOnClickListener(this);
        later.setOnClickListener(this);
        // Hiding "later" in forced mode leaves the update button as the only control.
        later.setVisibility(mForced ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonUpdate) {
            String url = getArguments().getString("downloadPath");
            if ("1".equals(getArguments().getString(DOWNLOADTYPE))) {
                getActivity().startService(new Intent(getActivity(), NofDownLoadService.class)
                        .putExtra("downloadTaskId", url).putExtra("downloadTaskType", "1"));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning here keeps a forced dialog on screen so the player can tap update again; a
            // non-forced dialog falls through and closes.
            if (mForced) {
                return;
            }
        }
        dismissAllowingStateLoss();
    }
}
