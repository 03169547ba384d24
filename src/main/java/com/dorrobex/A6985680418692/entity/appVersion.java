package com.dorrobex.A6985680418692.entity;

/**
 * Answer of the version check: errorcode 0 means data holds the newest version.
 */
public class appVersion {
    private int errorcode;
    private String errormsg;
    /**
     * Read data only when errorcode is 0.
     */
    private DataBean data;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Sent as a string; the welcome screen parses it before comparing.
         */
        private String versionCode;
        /**
         * Path relative to URL2.
         */
        private String downloadUrl;

        /**
         * Parse this before comparing, so "10" ranks above "9". As strings, "10" would sort below
         * "9".
         */
        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * URL2 must be prefixed before downloading, because this value alone is not a full
         * address.
         */
        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
