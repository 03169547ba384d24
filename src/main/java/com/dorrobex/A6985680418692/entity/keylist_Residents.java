/*
 * Holds the same response shape as KeyList: an int code, an Object message and an ExtraBean with
 * lists of resident key records and entrance guard device records, whose nested classes have the
 * same field names and types. None of its classes implements Serializable, so unlike KeyList an
 * instance cannot be written with Java serialization. Every member is a mutable field with a plain
 * accessor and no logic, and no code here converts to or from KeyList.
 */
package com.dorrobex.A6985680418692.entity;

import java.util.List;

public class keylist_Residents {

    /**
     * Reads 0 until set, so an absent code cannot be told apart from a zero code.
     */
    private int code;
    /**
     * Null until set; check it before reading either list.
     */
    private ExtraBean extra;
    /**
     * Any value fits, and getMsg returns it untyped, so callers must check its runtime type before
     * casting.
     */
    private Object msg;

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
     * A static nested class, so it can be created without a keylist_Residents instance.
     */
    public static class ExtraBean {
        /**
         * The names begin with an uppercase letter, matching the field names in KeyList.ExtraBean.
         */
        private List<ResidentsKeyListBean> ResidentsKeyList;
        private List<EntranceGuardListBean> EntranceGuardList;

        /**
         * Returns the held list itself, so edits made through it change this bean.
         */
        public List<ResidentsKeyListBean> getResidentsKeyList() {
            return ResidentsKeyList;
        }

        public void setResidentsKeyList(List<ResidentsKeyListBean> ResidentsKeyList) {
            this.ResidentsKeyList = ResidentsKeyList;
        }

        public List<EntranceGuardListBean> getEntranceGuardList() {
            return EntranceGuardList;
        }

        /**
         * Stores the reference as given; passing null clears the list for later reads.
         */
        public void setEntranceGuardList(List<EntranceGuardListBean> EntranceGuardList) {
            this.EntranceGuardList = EntranceGuardList;
        }

        /**
         * Has the same fifteen fields as KeyList's resident record, declared in another order; the
         * order does not change how the accessors behave.
         */
        public static class ResidentsKeyListBean {
            private int id;
            private int xqid;
            private int reid;
            private String devname;
            private String devkey;
            private String devsn;
            /**
             * endDate is an unparsed string; no format or ordering against startDate is enforced.
             */
            private String endDate;
            private String devtypename;
            /**
             * ekey and devkey are separate fields with separate accessors.
             */
            private String ekey;

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getDevtypename() {
                return devtypename;
            }

            public void setDevtypename(String devtypename) {
                this.devtypename = devtypename;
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

            public String getEkey() {
                return ekey;
            }

            public void setEkey(String ekey) {
                this.ekey = ekey;
            }

            /**
             * These fields are declared after some accessors; Java resolves their use in methods
             * regardless of position.
             */
            private String devmac;
            private int devtype;
            private int egid;
            /**
             * status, devtype and egid are ints that read 0 until set.
             */
            private int status;
            private String startDate;
            private String account;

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
         * Has the same fifteen fields as KeyList's entrance guard record, declared in another
         * order.
         */
        public static class EntranceGuardListBean {
            private int id;
            private int type;
            /**
             * sectorAddress and gateNumber read 0 until set, and any int is accepted.
             */
            private int sectorAddress;
            private int gateNumber;

            public int getSectorAddress() {
                return sectorAddress;
            }

            public void setSectorAddress(int sectorAddress) {
                this.sectorAddress = sectorAddress;
            }

            public int getGateNumber() {
                return gateNumber;
            }

            public void setGateNumber(int gateNumber) {
                this.gateNumber = gateNumber;
            }

            private String devsn;
            private String devtypename;
            /**
             * sectorPassword is stored and returned unchanged, with no length or format check.
             */
            private String sectorPassword;

            public String getDevsn() {
                return devsn;
            }

            public void setDevsn(String devsn) {
                this.devsn = devsn;
            }

            public String getDevtypename() {
                return devtypename;
            }

            public void setDevtypename(String devtypename) {
                this.devtypename = devtypename;
            }

            public String getSectorPassword() {
                return sectorPassword;
            }

            public void setSectorPassword(String sectorPassword) {
                this.sectorPassword = sectorPassword;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            private String devname;
            private String devkey;
            private String devmac;
            private int devtype;
            /**
             * ctime is unparsed text.
             */
            private String ctime;
            private int status;
            private String xqname;
            /**
             * xqid and xqname are set independently, so nothing here keeps the id and the name
             * consistent with each other.
             */
            private int xqid;

            public String getDevkey() {
                return devkey;
            }

            public void setDevkey(String devkey) {
                this.devkey = devkey;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
