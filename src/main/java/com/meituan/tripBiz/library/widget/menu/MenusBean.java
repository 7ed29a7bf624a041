/*
 * Holds the parsed menus. Only status has a setter; every other field is read-only here. Every
 * list and object getter can return null when the response lacks that part, which is why
 * IndexActivity.showMenus checks the tab list for null and empty. A tab's url for the business at
 * position i is urls.get(i). Nothing in this class checks that urls and navInfos have the same
 * length.
 */
package com.meituan.tripBiz.library.widget.menu;

import java.util.List;

/**
 * The merchant's menus as the server returns them: the businesses the account may switch
 * between (nav infos) and the bottom tabs, each with its icons and one url per business.
 * The status is the response's top-level status, set after parsing.
 */
public class MenusBean {
    private int status;
    private List<NavInfosEntity> navInfos;
    private List<BottomTabInfosEntity> bottomTabInfos;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<NavInfosEntity> getNavInfos() {
        return navInfos;
    }

    public List<BottomTabInfosEntity> getBottomTabInfos() {
        return bottomTabInfos;
    }

    /**
     * One business of the account; auth is false when the account may not open it.
     */
    public static class NavInfosEntity {
        private int id;
        private String name;
        /**
         * A primitive, so a missing value reads as false, which is the same as not allowed.
         */
        private boolean auth;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isAuth() {
            return auth;
        }
    }

    /**
     * One bottom tab: its title, its icons and the page urls, indexed like the nav infos.
     */
    public static class BottomTabInfosEntity {
        private int id;
        private String name;
        private PicsEntity pics;
        /**
         * For example, the page for the second nav info is urls.get(1). The list can be null or
         * shorter than navInfos, and nothing here stops an out-of-range index.
         */
        private List<String> urls;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public PicsEntity getPics() {
            return pics;
        }

        public List<String> getUrls() {
            return urls;
        }

        /**
         * The tab's icon urls, plain and selected.
         */
        public static class PicsEntity {
            private String pic_org;
            private String pic_selected;

            public String getPic_org() {
                return pic_org;
            }

            public String getPic_selected() {
                return pic_selected;
            }
        }
    }
}
