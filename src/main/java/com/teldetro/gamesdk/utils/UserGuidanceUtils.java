/*
 * Reads the cached init_before JSON from the NofUtils store and collects each keyword's name and
 * url. It then builds a spannable line that starts with the acceptance text and appends each name
 * as a clickable span. A tap opens NofCommonWebActivity with that span's url. When nothing usable
 * is cached, the single default user agreement is used instead.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.service.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a login screen's "accept the agreement" line: each agreement of the cached init_before
 * answer (or the default user agreement) as a link that opens it.
 */
public class UserGuidanceUtils {

    public static void handlerAgreementOnUserGuidance(final Context context, TextView textView) {
        List<String> names = new ArrayList<String>();
        List<String> urls = new ArrayList<String>();
        // The null checks below cover a missing bean or a missing level anywhere inside it.
        InitBeforeBean bean = JsonUtils.fromJson((String) NofUtils.get(context, "initbeforebean数据", ""), InitBeforeBean.class);
        if (bean != null && bean.getData() != null && bean.getData().getUserOnceDetail() != null
                && bean.getData().getUserOnceDetail().getKeyword() != null) {
            for (InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword : bean.getData().getUserOnceDetail().getKeyword()) {
                names.add(keyword.getName());
                urls.add(keyword.getUrl());
            }
        }
        // Covers both a missing cache and an empty keyword list.
        if (names.isEmpty()) {
            names.add("《用户协议》");
            urls.add(BaseService.XIEYIHTML);
        }
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        for (int i = 0; i < names.size(); i++) {
            // Copied into a final local so each span's click handler keeps its own url.
            final String url = urls.get(i);
            // Each span covers only the appended name: after the seven-character prefix, the first
            // name spans from 7 to 7 plus its length.
            int start = text.length();
            text.append(names.get(i));
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // NEW_TASK is added because context may not be an Activity, and starting an
                    // activity from a non-Activity context needs that flag.
                    context.startActivity(new Intent(context, NofCommonWebActivity.class).putExtra("url", url)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the ClickableSpans are drawn but do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
