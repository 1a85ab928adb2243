/*
 * Holds an ad configuration payload as plain serializable beans. An AdConfig wraps one Data, which
 * carries a list of Ad entries and two lists of Site entries, and each Site may hold one Attr of
 * display and tracking values. The types contain no logic: every member is a field with a setter
 * and getter that store and return it unchanged, so any validation or interpretation happens
 * wherever the lists are read. Field and accessor names share the same snake_case spelling, so
 * renaming a field means renaming its accessors too. Until set, every object or list field is null
 * and every int field is 0.
 */
package com.teldetro.adv.realize.bean;

import com.teldetro.gamesdk.net.model.BaseDataV2;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data field to BaseDataV2. Because this class is Serializable, every object
 * reachable through its fields must be serializable too, which is why each nested type implements
 * Serializable. A field of a non-serializable type added anywhere below would make Java
 * serialization of an AdConfig throw NotSerializableException.
 */
public class AdConfig extends BaseDataV2 implements Serializable {
    /**
     * Null until setData is called, so a reader of getData().getAd_list() must check both levels
     * for null.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Groups three lists that are independent of each other. Each may be null, empty or filled,
     * since the setters accept whatever they are given.
     */
    public static class Data implements Serializable{
        private List<Ad> ad_list;
        /**
         * floor_site_list and site_list use the same Site type, and nothing in these classes tells
         * their entries apart except which field holds them.
         */
        private List<Site> floor_site_list;
        private List<Site> site_list;

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * through the getters. The same holds for the other two list setters.
         */
        public void setAd_list(List<Ad> ad_list) {
            this.ad_list = ad_list;
        }

        public void setSite_list(List<Site> site_list) {
            this.site_list = site_list;
        }

        public void setFloor_site_list(List<Site> floor_site_list) {
            this.floor_site_list = floor_site_list;
        }

        public List<Ad> getAd_list() {
            return ad_list;
        }

        public List<Site> getFloor_site_list() {
            return floor_site_list;
        }

        public List<Site> getSite_list() {
            return site_list;
        }

        /**
         * Shares ad_appid, ad_params and ad_type with Ad, and adds placement fields and an
         * optional Attr. ad_config_id and had_reward are ints that read 0 when never set, which
         * cannot be told apart from an explicit 0.
         */
        public static class Site implements Serializable {

            private String ad_appid;
            private int ad_config_id;
            private String ad_params;
            private String ad_type;
            /**
             * Null when a Site carries no attribute block, so callers of getAttr must check before
             * reading it.
             */
            private Attr attr;
            private String code_id;
            private int had_reward;
            private String site_id;
            private String video_type;

            public void setAd_appid(String ad_appid) {
                this.ad_appid = ad_appid;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public void setSite_id(String site_id) {
                this.site_id = site_id;
            }

            public void setCode_id(String code_id) {
                this.code_id = code_id;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public void setHad_reward(int had_reward) {
                this.had_reward = had_reward;
            }

            public void setAd_params(String ad_params) {
                this.ad_params = ad_params;
            }

            public void setAd_config_id(int ad_config_id) {
                this.ad_config_id = ad_config_id;
            }

            public void setAttr(Attr attr) {
                this.attr = attr;
            }

            public String getAd_appid() {
                return this.ad_appid;
            }

            public int getAd_config_id() {
                return this.ad_config_id;
            }

            public String getAd_params() {
                return this.ad_params;
            }

            public String getAd_type() {
                return this.ad_type;
            }

            public Attr getAttr() {
                return this.attr;
            }

            public String getCode_id() {
                return this.code_id;
            }

            public int getHad_reward() {
                return this.had_reward;
            }

            public String getSite_id() {
                return this.site_id;
            }

            public String getVideo_type() {
                return this.video_type;
            }
            /**
             * Keeps all display values as strings, including video_height, video_width and
             * video_min_show_second. Any arithmetic on these needs parsing first, and only
             * video_size is an int.
             */
            public static class Attr implements Serializable{

                private String card_button_name;
                private String card_describe;
                private String card_icon_url;
                private String card_title;
                private String check_url;
                private String click_url;
                private String md5_check_url;
                private String monitor_type;
                private String sub_icon_url;
                private String video_hash;
                private String video_height;
                private String video_min_show_second;
                /**
                 * The single numeric field in Attr, which defaults to 0 when unset.
                 */
                private int video_size;
                private String video_url;
                private String video_width;

                public void setClick_url(String click_url) {
                    this.click_url = click_url;
                }

                public void setCheck_url(String check_url) {
                    this.check_url = check_url;
                }

                public void setCard_icon_url(String card_icon_url) {
                    this.card_icon_url = card_icon_url;
                }

                public void setCard_title(String card_title) {
                    this.card_title = card_title;
                }

                public void setCard_describe(String card_describe) {
                    this.card_describe = card_describe;
                }

                public void setCard_button_name(String card_button_name) {
                    this.card_button_name = card_button_name;
                }

                public void setVideo_url(String video_url) {
                    this.video_url = video_url;
                }

                public void setVideo_hash(String video_hash) {
                    this.video_hash = video_hash;
                }

                public void setVideo_min_show_second(String video_min_show_second) {
                    this.video_min_show_second = video_min_show_second;
                }

                public void setVideo_width(String video_width) {
                    this.video_width = video_width;
                }

                public void setVideo_height(String video_height) {
                    this.video_height = video_height;
                }

                public void setMonitor_type(String monitor_type) {
                    this.monitor_type = monitor_type;
                }

                public void setSub_icon_url(String sub_icon_url) {
                    this.sub_icon_url = sub_icon_url;
                }

                public void setMd5_check_url(String md5_check_url) {
                    this.md5_check_url = md5_check_url;
                }

                public void setVideo_size(int video_size) {
                    this.video_size = video_size;
                }


                public String getCard_button_name() {
                    return this.card_button_name;
                }

                public String getCard_describe() {
                    return this.card_describe;
                }

                public String getCard_icon_url() {
                    return this.card_icon_url;
                }

                public String getCard_title() {
                    return this.card_title;
                }

                public String getCheck_url() {
                    return this.check_url;
                }

                public String getClick_url() {
                    return this.click_url;
                }

                public String getMd5_check_url() {
                    return this.md5_check_url;
                }

                public String getMonitor_type() {
                    return this.monitor_type;
                }

                public String getSub_icon_url() {
                    return this.sub_icon_url;
                }

                public String getVideo_hash() {
                    return this.video_hash;
                }

                public String getVideo_height() {
                    return this.video_height;
                }

                public String getVideo_min_show_second() {
                    return this.video_min_show_second;
                }

                public int getVideo_size() {
                    return this.video_size;
                }

                public String getVideo_url() {
                    return this.video_url;
                }

                public String getVideo_width() {
                    return this.video_width;
                }
            }
        }

        /**
         * A flat entry of ad_list. appid is an int while ad_appid is a String; they are separate
         * fields, and no link between them is enforced here.
         */
        public static class Ad implements Serializable{
            private String ad_app_name;
            private String ad_appid;
            private String ad_params;
            private String ad_type;
            private int appid;
            /**
             * Reads 0 when unset, and nothing in this class orders or filters Ad entries by it.
             */
            private int top;

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public void setAd_app_name(String ad_app_name) {
                this.ad_app_name = ad_app_name;
            }

            public void setAd_appid(String ad_appid) {
                this.ad_appid = ad_appid;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setAd_params(String ad_params) {
                this.ad_params = ad_params;
            }

            public String getAd_app_name() {
                return this.ad_app_name;
            }

            public String getAd_appid() {
                return this.ad_appid;
            }

            public String getAd_params() {
                return this.ad_params;
            }

            public String getAd_type() {
                return this.ad_type;
            }

            public int getAppid() {
                return this.appid;
            }

            public int getTop() {
                return this.top;
            }
        }

    }
}
