package com.dorrobex.A6985680418692.entity;

/**
 * EventBus message carrying the name of the chosen community for the main screen's label.
 */
public class text {
    /**
     * This stays null until setName is called, so receivers should allow for null.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
