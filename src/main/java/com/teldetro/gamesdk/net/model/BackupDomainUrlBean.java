package com.teldetro.gamesdk.net.model;

import java.util.List;
import java.util.Map;

/**
 * The /v2022/backup_domain answer: data.domains maps a host to its backup base urls, in the order
 * they are tried.
 */
public class BackupDomainUrlBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Map<String, List<String>> domains;

        public Map<String, List<String>> getDomains() {
            return domains;
        }
    }
}
