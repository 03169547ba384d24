/*
 * Holds the parsed answer of the banner call: a code, a msg and a list of banner entries, each
 * with an id, a title, an image and a url.
 */
package com.dorrobex.A6985680418692.entity;

import java.util.List;

/**
 * Answer of the banner call: code 1 with the banner images.
 */
public class mainBanner {
    private int code;
    private String msg;
    /**
     * Gson fills this list from the JSON array under extra; it is null when that key is absent.
     */
    private List<ExtraBean> extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ExtraBean> getExtra() {
        return extra;
    }

    public void setExtra(List<ExtraBean> extra) {
        this.extra = extra;
    }

    /**
     * One banner. Field names must match the JSON keys for Gson to fill them, so renaming one
     * leaves it null.
     */
    public static class ExtraBean {
        private int id;
        private String title;
        private String image;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
