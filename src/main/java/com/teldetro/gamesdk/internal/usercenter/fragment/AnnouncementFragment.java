/*
 * Requests the first page of announcements, 20 per page, from BusinessRepository while a loading
 * indicator shows, then lists their titles. Replies that arrive after the fragment is destroyed
 * are dropped. A tap opens ChildPageWebViewFragment with that item's url in the same container and
 * adds it to the back stack, so back returns to the list.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.net.model.AnnouncementListBean;
import com.teldetro.gamesdk.source.business.BusinessRepository;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：公告列表，点击一条在子页面中打开它的链接
 */
public class AnnouncementFragment extends AbsFragmentController {

    /**
     * Page size sent with the request for page 1; no later page is ever requested.
     */
    private static final int PAGE_SIZE = 20;
    private ListView mListView;
    private View mTextViewEmpty;
    private int mContainerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_announcement"), container, false);
        mContainerId = container.getId();
        mListView = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_list_view_announcement"));
        mTextViewEmpty = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_empty"));
        mListView.setEmptyView(mTextViewEmpty);
        // setEmptyView shows the empty text at once because there is no adapter yet, so it is
        // hidden during loading; setting the adapter later lets ListView show it again if the list
        // is empty.
        mTextViewEmpty.setVisibility(View.GONE);
        setLoadingIndicator(true);
        BusinessRepository.provide().loadAnnouncement(1, PAGE_SIZE, new Contract.GetAnnouncementListCallback() {
            @Override
            public void onAnnouncementListLoad(AnnouncementListBean bean) {
                // The reply can come after the user has left; views of a destroyed fragment are
                // not touched.
                if (!isDestroyed()) {
                    setLoadingIndicator(false);
                    // Null data becomes an empty list, so the adapter is set and the empty text
                    // appears.
                    showAnnouncements(bean.getData() == null ? new ArrayList<AnnouncementListBean.Data>() : bean.getData());
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (!isDestroyed()) {
                    setLoadingIndicator(false);
                    // On failure only a toast shows; no adapter is set, so the empty text stays
                    // hidden.
                    ToastUtils.toastShow(getActivity(), "错误码：" + code + " " + msg);
                }
            }
        });
        return view;
    }

    private void showAnnouncements(final List<AnnouncementListBean.Data> list) {
        // Titles are copied in the same order as list, so a tapped position maps back to the right
        // item and its url.
        List<String> titles = new ArrayList<String>();
        for (AnnouncementListBean.Data item : list) {
            titles.add(item.getTitle());
        }
        // ArrayAdapter puts each title into the tanwan_tv_title TextView of the item layout.
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), ShUtils.addRInfo(getActivity(), "layout", "nof_list_item_announcement"),
                ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_title"), titles));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChildPageWebViewFragment fragment = new ChildPageWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", list.get(position).getUrl());
                // false keeps the child page's title bar visible.
                bundle.putBoolean("hide_titleBar", false);
                fragment.setArguments(bundle);
                // Replaces the list in its own container, so the web page takes its place until
                // back is pressed.
                getFragmentManager().beginTransaction().replace(mContainerId, fragment)
                        .addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected AbsViewModel provide() {
        return null;
    }
}
