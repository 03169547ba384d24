/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.dorrobex.A6985680418692.entity;

public class toOrderList {
}
