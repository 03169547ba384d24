/*
 * Holds the parsed answer of the building and house lookup: code and msg, then one extra object
 * whose bdList pairs each building's name with its list of houses.
 */
package com.dorrobex.A6985680418692.entity;

import java.util.List;

/**
 * The buildings of one community, each with its houses, for the building and house wheels.
 */
public class certificatio {
    /**
     * Gson fills fields by name, so each field name must match its JSON key; an int whose key is
     * missing stays 0.
     */
    private int code;
    /**
     * add_authorization shows msg whenever code is not 1.
     */
    private String msg;
    /**
     * extra is a single object, not a list; the building list sits one level down inside it.
     */
    private ExtraBean extra;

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

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public static class ExtraBean {
        private List<BdListBean> bdList;

        public List<BdListBean> getBdList() {
            return bdList;
        }

        public void setBdList(List<BdListBean> bdList) {
            this.bdList = bdList;
        }

        /**
         * One building: its name and the houses inside it.
         */
        public static class BdListBean {
            private String bdname;
            private List<HousesBean> houses;

            public String getBdname() {
                return bdname;
            }

            public void setBdname(String bdname) {
                this.bdname = bdname;
            }

            public List<HousesBean> getHouses() {
                return houses;
            }

            public void setHouses(List<HousesBean> houses) {
                this.houses = houses;
            }

            /**
             * One house, known only by its name.
             */
            public static class HousesBean {
                private String housename;

                public String getHousename() {
                    return housename;
                }

                public void setHousename(String housename) {
                    this.housename = housename;
                }
            }
        }
    }
}
