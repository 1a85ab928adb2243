package com.teldetro.gamesdk.net.service;

import com.teldetro.gamesdk.net.http.NofHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Server addresses shared by the request layer: the agreement page and the backup domains the
 * backup_domain answer gives per host.
 */
public class BaseService {

    public static final String XIEYIHTML = NofHttpUtils.toServer("https://sdkapi.example/agreement.html");

    private static volatile Map<String, List<String>> sBackupDomains = Collections.emptyMap();

    /**
     * @param domains backup base urls (for example https://sdkapi2.example) keyed by the host
     *                they stand in for
     */
    public static void setBackupDomains(Map<String, List<String>> domains) {
        sBackupDomains = domains == null ? Collections.<String, List<String>>emptyMap()
                : new HashMap<String, List<String>>(domains);
    }

    /**
     * The backup base urls, in order, for the host of requestUrl; empty when it has none. Each
     * goes through the same server rewrite as the requests themselves.
     */
    public static List<String> getUrlList(String requestUrl) {
        List<String> urls = new ArrayList<String>();
        HttpUrl url = requestUrl == null ? null : HttpUrl.parse(requestUrl);
        List<String> backups = url == null ? null : sBackupDomains.get(url.host());
        if (backups != null) {
            for (String backup : backups) {
                urls.add(NofHttpUtils.toServer(backup));
            }
        }
        return urls;
    }
}
