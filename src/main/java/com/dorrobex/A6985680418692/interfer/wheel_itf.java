/*
 * Callback that passes a chosen province and city pair to its listener.
 */
package com.dorrobex.A6985680418692.interfer;

public interface wheel_itf {
    void getText(String province, String city);
}
