/*
 * Models the pre-init answer as one data object with three parts: a list of permission groups, the
 * user agreement notice and the account deletion notice. Each part carries its own winSwitch int.
 * A permission group also nests a dialog with a second winSwitch, so the two switches are read
 * separately. Lists are returned as held and are null when their key is absent, so callers must
 * check before iterating.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * The /v2022/init_before answer: the agreement text, the permission dialogs and the account
 * deletion notice. Cached as JSON under "initbeforebean数据".
 */
public class InitBeforeBean extends BaseDataV2 {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * One entry per permission group, holding the permission names and the dialog text shown
         * for them.
         */
        private List<Permissions> permissions;
        private UserOnceDetailDTO userOnceDetail;
        private LogOutDetailDTO logoutDetail;

        public List<Permissions> getPermissions() {
            return permissions;
        }

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        public LogOutDetailDTO getLogoutDetail() {
            return logoutDetail;
        }

        public static class Permissions {
            private int winSwitch;
            private List<String> permission;
            private Dialog dialog;

            public int getWinSwitch() {
                return winSwitch;
            }

            public List<String> getPermission() {
                return permission;
            }

            public Dialog getDialog() {
                return dialog;
            }

            public static class Dialog {
                private String title;
                private String text;
                /**
                 * Separate from the winSwitch of the enclosing group one level up.
                 */
                private int winSwitch;

                public String getTitle() {
                    return title;
                }

                public String getText() {
                    return text;
                }

                public int getWinSwitch() {
                    return winSwitch;
                }
            }
        }

        public static class UserOnceDetailDTO {
            private int winSwitch;
            /**
             * Kept as the string the server sends; no date parsing happens here.
             */
            private String updateDate;
            private String gameTitle;
            private String gameText;
            private String gameText2;
            /**
             * Name and url pairs that belong to this notice; null when the answer omits them.
             */
            private List<Keyword> keyword;

            public int getWinSwitch() {
                return winSwitch;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameText2() {
                return gameText2;
            }

            /**
             * Returns the held list itself, so changes made through it alter the parsed model.
             */
            public List<Keyword> getKeyword() {
                return keyword;
            }

            public static class Keyword {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class LogOutDetailDTO {
            private int winSwitch;
            private String gameTitle;
            private String gameText;
            private String commitText;
            /**
             * Int kind of the deletion notice; zero when the answer omits it.
             */
            private int type;

            public int getWinSwitch() {
                return winSwitch;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public String getGameText() {
                return gameText;
            }

            public String getCommitText() {
                return commitText;
            }

            public int getType() {
                return type;
            }
        }
    }
}
