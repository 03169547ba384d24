/*
 * Holds a response made of an int code, a message of any type and an ExtraBean payload, which
 * carries two lists: per-resident key records and entrance guard device records. The whole tree is
 * plain mutable state with getters and setters and no logic, so callers fill it through the
 * setters and read it back through the getters. The outer class and both nested bean types
 * implement Serializable, so a filled instance can be written out as one object graph.
 */
package com.dorrobex.A6985680418692.entity;

import java.io.Serializable;
import java.util.List;

public class KeyList implements Serializable {
    /**
     * Fixed at 1, so the outer class keeps the same serialized identity while its members change.
     * The nested beans declare none, so the runtime computes theirs from their members, and any
     * change to those members alters the computed value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared as Object, so any value can be stored. Serializing the instance throws
     * NotSerializableException if that value is not itself Serializable.
     */
    private Object msg;
    /**
     * A primitive, so it reads 0 until set; there is no null state to tell an absent code apart
     * from a zero code.
     */
    private int code;
    /**
     * Null until set, and getExtra returns it as is, so callers must check for null before reading
     * either list.
     */
    private ExtraBean extra;

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * A static nested class, so it needs no enclosing KeyList instance and can be built or
     * serialized on its own.
     */
    public static class ExtraBean implements Serializable{
        /**
         * Both list field names begin with an uppercase letter, so anything that uses field names
         * as keys sees ResidentsKeyList and EntranceGuardList exactly as written.
         */
        private List<ResidentsKeyListBean> ResidentsKeyList;
        private List<EntranceGuardListBean> EntranceGuardList;

        /**
         * Returns the stored list itself rather than a copy, so changes made through the returned
         * list show up in this bean.
         */
        public List<ResidentsKeyListBean> getResidentsKeyList() {
            return ResidentsKeyList;
        }

        /**
         * Stores the given reference as is; null is accepted and is later returned by the getter.
         * Serializing requires the list implementation and every element to be Serializable.
         */
        public void setResidentsKeyList(List<ResidentsKeyListBean> ResidentsKeyList) {
            this.ResidentsKeyList = ResidentsKeyList;
        }

        public List<EntranceGuardListBean> getEntranceGuardList() {
            return EntranceGuardList;
        }

        public void setEntranceGuardList(List<EntranceGuardListBean> EntranceGuardList) {
            this.EntranceGuardList = EntranceGuardList;
        }

        /**
         * One resident key record: int ids, device name, key, serial number and MAC, type code and
         * type name, start and end dates, status and account. Nothing here validates or links
         * these values; each setter just overwrites its own field.
         */
        public static class ResidentsKeyListBean implements Serializable{
            private int id;
            private int xqid;
            private int reid;
            private String devname;
            private String devkey;
            private String devsn;

            public String getDevsn() {
                return devsn;
            }

            public void setDevsn(String devsn) {
                this.devsn = devsn;
            }

            public String getDevkey() {
                return devkey;
            }

            public void setDevkey(String devkey) {
                this.devkey = devkey;
            }

            /**
             * These fields sit between accessor methods; Java lets the methods above use them
             * wherever they are declared.
             */
            private String devmac;
            private int devtype;
            private int egid;
            /**
             * Dates are kept as raw strings with no parsing, so comparing two of them orders text,
             * not time, unless every value uses one fixed-width format.
             */
            private String endDate;

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            /**
             * status, devtype and egid are ints that read 0 until set, so 0 also stands for a
             * missing value.
             */
            private int status;
            private String startDate;
            private String account;
            private String devtypename;
            /**
             * ekey is a separate field from devkey, with its own accessors, so setting one leaves
             * the other unchanged.
             */
            private String ekey;

            public String getDevtypename() {
                return devtypename;
            }

            public void setDevtypename(String devtypename) {
                this.devtypename = devtypename;
            }

            public int getXqid() {
                return xqid;
            }

            public void setXqid(int xqid) {
                this.xqid = xqid;
            }

            public String getDevmac() {
                return devmac;
            }

            public void setDevmac(String devmac) {
                this.devmac = devmac;
            }

            public int getDevtype() {
                return devtype;
            }

            public void setDevtype(int devtype) {
                this.devtype = devtype;
            }

            public int getEgid() {
                return egid;
            }

            public void setEgid(int egid) {
                this.egid = egid;
            }

            public String getEkey() {
                return ekey;
            }

            public void setEkey(String ekey) {
                this.ekey = ekey;
            }

            public String getDevname() {
                return devname;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getReid() {
                return reid;
            }

            public void setReid(int reid) {
                this.reid = reid;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * One entrance guard device record. It has the resident record's device fields plus type,
         * sectorAddress, sectorPassword, ctime, xqname and gateNumber, and it has no reid, egid,
         * account or date range fields.
         */
        public static class EntranceGuardListBean implements Serializable {
            private int id;
            private int type;
            /**
             * sectorAddress is an int and sectorPassword a string; neither setter checks range,
             * length or format, so any value is stored as given.
             */
            private int sectorAddress;
            private String sectorPassword;
            private String devsn;
            private String devname;
            private String devkey;
            private String devmac;
            private int devtype;
            /**
             * ctime is held as raw text, not parsed into a time.
             */
            private String ctime;
            private int status;
            private int xqid;
            private String xqname;
            private String devtypename;
            /**
             * gateNumber reads 0 until set, the same as the other int fields here.
             */
            private int gateNumber;

            public int getGateNumber() {
                return gateNumber;
            }

            public void setGateNumber(int gateNumber) {
                this.gateNumber = gateNumber;
            }

            public int getSectorAddress() {
                return sectorAddress;
            }

            public void setSectorAddress(int sectorAddress) {
                this.sectorAddress = sectorAddress;
            }

            public String getDevtypename() {
                return devtypename;
            }

            public void setDevtypename(String devtypename) {
                this.devtypename = devtypename;
            }

            public int getXqid() {
                return xqid;
            }

            public void setXqid(int xqid) {
                this.xqid = xqid;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDevmac() {
                return devmac;
            }

            public void setDevmac(String devmac) {
                this.devmac = devmac;
            }

            public int getDevtype() {
                return devtype;
            }

            public void setDevtype(int devtype) {
                this.devtype = devtype;
            }

            public String getXqname() {
                return xqname;
            }

            public void setXqname(String xqname) {
                this.xqname = xqname;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getDevname() {
                return devname;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the stored string unchanged; it travels in the serialized form like every
             * other non-static field.
             */
            public String getSectorPassword() {
                return sectorPassword;
            }

            public void setSectorPassword(String sectorPassword) {
                this.sectorPassword = sectorPassword;
            }

            public String getDevsn() {
                return devsn;
            }

            public void setDevsn(String devsn) {
                this.devsn = devsn;
            }

            public String getDevkey() {
                return devkey;
            }

            public void setDevkey(String devkey) {
                this.devkey = devkey;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
