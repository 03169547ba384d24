/*
 * Declares an empty class with no fields or methods.
 */
package com.dorrobex.A6985680418692.Uitl;

public class uitl {
}
