/*
 * Holds one boolean, fixed at construction, with no setter to change it.
 */
package com.dorrobex.A6985680418692.entity;

public class sensor_eb {
    private boolean flag;

    public sensor_eb(boolean flag){
        this.flag=flag;
    }
    public boolean getFlag() {
        return flag;
    }

}
