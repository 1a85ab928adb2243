/*
 * Popup whose ListView shows the caller's list of remembered accounts through an adapter that
 * reads that list live. Tapping a row hands its name and password to onSelected. Each row's delete
 * button removes that entry and then calls onDelItem. The list object is shared, so changes the
 * caller makes also appear once the adapter redraws.
 */
package com.teldetro.gamesdk.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.List;

/**
 * Drop-down list of remembered accounts. A tap selects an account; the delete entry forgets it in
 * the stored logins and removes it from the caller's own list (the same list object) before the
 * callback runs, so the caller sees the list without it.
 */
public class AccountPopupWindow extends PopupWindow {

    private final List<LoginInfo> mLoginInfoList;
    private final AccountPopupWindowCallback mCallback;
    /**
     * The row whose name equals this one is drawn in red; a null value marks no row as current.
     */
    private final String mCurrentName;

    public AccountPopupWindow(Context context, List<LoginInfo> loginInfoList, AccountPopupWindowCallback callback, String currentName, int width, int height) {
        // Width and height go straight to PopupWindow.
        super(width, height);
        mLoginInfoList = loginInfoList;
        mCallback = callback;
        mCurrentName = currentName;
        ListView listView = new ListView(context);
        listView.setAdapter(new AccountAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, so the list must not change
                // between drawing and the tap.
                LoginInfo info = mLoginInfoList.get(position);
                mCallback.onSelected(info.getU(), info.getP());
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set, focusable and outside-touchable together let a touch outside
        // close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private class AccountAdapter extends BaseAdapter {
        private final Context mContext;

        AccountAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Counts the shared list live, so entries the caller adds appear on the next redraw.
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoginInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, so the text, color and delete listener
            // below are reset on every bind.
            View item = convertView;
            if (item == null) {
                item = LayoutInflater.from(mContext).inflate(ShUtils.addRInfo(mContext, "layout", "nof_item_account"), parent, false);
            }
            // Captured as final so the delete listener forgets exactly the name shown in this row.
            final String name = mLoginInfoList.get(position).getU();
            TextView nameTv = (TextView) item.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_account_name"));
            nameTv.setText(name);
            nameTv.setTextColor(name.equals(mCurrentName) ? Color.parseColor("#C30707") : Color.parseColor("#333333"));
            item.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_account_delete")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry by its bound position, then forgets the stored login by
                    // name, then redraws.
                    mLoginInfoList.remove(position);
                    LoginInfoUtils.deleteLoginInfo(mContext, name);
                    // Redraws the rows so that positions bound in later getView calls match the
                    // shortened list.
                    notifyDataSetChanged();
                    mCallback.onDelItem(name);
                }
            });
            return item;
        }
    }

    public interface AccountPopupWindowCallback {
        void onSelected(String name, String pwd);

        void onDelItem(String name);
    }
}
