/*
 * Holds one boolean, fixed at construction, with no setter to change it.
 */
package com.dorrobex.A6985680418692.entity;

public class up_ui2 {
    private boolean flag;
    public up_ui2(boolean flag){
        this.flag=flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
