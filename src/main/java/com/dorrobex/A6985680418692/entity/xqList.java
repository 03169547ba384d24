/*
 * Holds the parsed answer of a community list call: code and msg, then extra, with one entry per
 * community. Each entry carries its id, name and district, plus the building, house and status of
 * a resident's house.
 */
package com.dorrobex.A6985680418692.entity;

import java.util.List;

/**
 * A list of communities: the resident's houses with their status (1 verified, 0 pending), or all
 * communities, where building and house stay empty.
 */
public class xqList {
    private int code;
    private String msg;
    /**
     * add_authorization builds its list rows from this list in order, so list positions index into
     * it directly.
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

    public static class ExtraBean {
        /**
         * xqid is the id sent back to the server when a community is chosen.
         */
        private int xqid;
        private String name;
        private String district;
        private String bdname;
        private String housename;
        /**
         * This is an int, so a missing status parses as 0, the same value as a pending house.
         */
        private int status;

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getBdname() {
            return bdname;
        }

        public void setBdname(String bdname) {
            this.bdname = bdname;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
