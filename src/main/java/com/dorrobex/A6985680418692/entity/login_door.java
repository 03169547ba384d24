/*
 * Holds the parsed answer of the login calls: code and msg, the user's id, avatar and nickname in
 * info, the community in owner, and an untyped xiaoqu value.
 */
package com.dorrobex.A6985680418692.entity;

/**
 * Answer of the login calls: the user's info, and owner (the community of the first verified
 * house) which is null when the user has none.
 */
public class login_door {
    /**
     * Gson matches fields to JSON keys by name; an int key absent from the answer leaves 0.
     */
    private int code;
    private String msg;
    private InfoBean info;
    private OwnerBean owner;
    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives, such as a map, a list or a
     * number, and a caller must check its type before use.
     */
    private Object xiaoqu;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public Object getXiaoqu() {
        return xiaoqu;
    }

    public void setXiaoqu(Object xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    public static class InfoBean {
        private int id;
        private String avatar;
        private String nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    public static class OwnerBean {
        private String xname;
        /**
         * A missing xqid key reads as 0.
         */
        private int xqid;

        public String getXname() {
            return xname;
        }

        public void setXname(String xname) {
            this.xname = xname;
        }

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }
    }
}
