/*
 * Models a JSON reply for Gson: an int error code, an error message and a list of DataBean
 * entries. Each DataBean mixes order details (number, id, prices, times, state, contact and
 * address fields) with payment request fields (appid, package, sign, partnerid, prepayid,
 * noncestr, timestamp). There is no logic: Gson or the setters fill the fields, and the getters
 * read them back unchanged.
 */
package com.dorrobex.A6985680418692.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class wxpay{

    /**
     * Reads 0 when the reply omits it, so a missing code and a zero code look the same.
     */
    private int errorcode;
    private String errormsg;
    /**
     * Null when the reply has no data key, because Gson leaves absent fields at their defaults;
     * check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so Gson can create it without an enclosing wxpay instance.
     */
    public static class DataBean {
        /**
         * A long holds values up to 2^63-1; a larger JSON number makes parsing fail rather than
         * wrap around.
         */
        private long orderNumber;
        private int orderId;
        /**
         * The Object-typed fields (strBodyState, strLiveWay, organAddress, liveWay, equipmentSets,
         * serviceArea, employeeId, organName) take whatever Gson reads: null, a String, a Double
         * for any number, a List or a Map. Callers must check the runtime type before casting.
         */
        private Object strBodyState;
        private String typeName;
        private Object strLiveWay;
        private Object organAddress;
        private String memo;
        /**
         * Holds whatever long the reply gives; no unit or time zone is applied here.
         */
        private long currentDate;
        private String wd;
        /**
         * A double, so a value like 0.1 is stored as a binary approximation, while expectPrice
         * keeps the exact text it was sent.
         */
        private double price;
        private Object liveWay;
        private Object equipmentSets;
        private String strCreateTime;
        /**
         * state is an int code and strState holds text; they are filled separately, and nothing
         * keeps them in step.
         */
        private int state;
        private String serviceContact;
        /**
         * Reads 0 when absent.
         */
        private int hours;
        private String servicePhone;
        private Object serviceArea;
        private String strServiceTime;
        private String serviceAddress;
        private String strState;
        private Object employeeId;
        private Object organName;
        private String strServiceEndTime;
        private String expectPrice;
        private int workType;
        private String jd;
        private String appid;
        /**
         * package is a Java keyword, so the field is named packageX, and this annotation makes
         * Gson read and write it under the key package. Without it, Gson would look for a key
         * named packageX and leave the field null.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * sign and the fields after it are kept as strings. If the reply sends timestamp as a JSON
         * number, Gson stores its literal text in this String field.
         */
        private String sign;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;

        public long getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(long orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public Object getStrBodyState() {
            return strBodyState;
        }

        public void setStrBodyState(Object strBodyState) {
            this.strBodyState = strBodyState;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public Object getStrLiveWay() {
            return strLiveWay;
        }

        public void setStrLiveWay(Object strLiveWay) {
            this.strLiveWay = strLiveWay;
        }

        public Object getOrganAddress() {
            return organAddress;
        }

        public void setOrganAddress(Object organAddress) {
            this.organAddress = organAddress;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public long getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(long currentDate) {
            this.currentDate = currentDate;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public Object getLiveWay() {
            return liveWay;
        }

        public void setLiveWay(Object liveWay) {
            this.liveWay = liveWay;
        }

        public Object getEquipmentSets() {
            return equipmentSets;
        }

        public void setEquipmentSets(Object equipmentSets) {
            this.equipmentSets = equipmentSets;
        }

        public String getStrCreateTime() {
            return strCreateTime;
        }

        public void setStrCreateTime(String strCreateTime) {
            this.strCreateTime = strCreateTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getServiceContact() {
            return serviceContact;
        }

        public void setServiceContact(String serviceContact) {
            this.serviceContact = serviceContact;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public Object getServiceArea() {
            return serviceArea;
        }

        public void setServiceArea(Object serviceArea) {
            this.serviceArea = serviceArea;
        }

        public String getStrServiceTime() {
            return strServiceTime;
        }

        public void setStrServiceTime(String strServiceTime) {
            this.strServiceTime = strServiceTime;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public void setServiceAddress(String serviceAddress) {
            this.serviceAddress = serviceAddress;
        }

        public String getStrState() {
            return strState;
        }

        public void setStrState(String strState) {
            this.strState = strState;
        }

        public Object getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(Object employeeId) {
            this.employeeId = employeeId;
        }

        public Object getOrganName() {
            return organName;
        }

        public void setOrganName(Object organName) {
            this.organName = organName;
        }

        public String getStrServiceEndTime() {
            return strServiceEndTime;
        }

        public void setStrServiceEndTime(String strServiceEndTime) {
            this.strServiceEndTime = strServiceEndTime;
        }

        public String getExpectPrice() {
            return expectPrice;
        }

        public void setExpectPrice(String expectPrice) {
            this.expectPrice = expectPrice;
        }

        public int getWorkType() {
            return workType;
        }

        public void setWorkType(int workType) {
            this.workType = workType;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        /**
         * The accessor names follow packageX, so code that needs the package value calls
         * getPackageX.
         */
        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Stores the string as given, with no format check.
         */
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
