package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * The game_notice answer: one page of the game's announcements ({"total":…,"list":[…]}), each a
 * title and a page to open. getData gives the page's list.
 */
public class AnnouncementListBean extends BaseDataV2 {
    private Page data;

    public List<Data> getData() {
        return data == null ? null : data.list;
    }

    private static class Page {
        private List<Data> list;
    }

    public static class Data {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
