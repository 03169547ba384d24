/*
 * Holds one boolean, fixed at construction, with no setter to change it.
 */
package com.dorrobex.A6985680418692.entity;

public class up_ui {
    private boolean flag;
    public up_ui(boolean flag){
        this.flag=flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
