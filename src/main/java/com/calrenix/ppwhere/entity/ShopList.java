/*
 * Declares an empty class with no fields or methods.
 */
package com.calrenix.ppwhere.entity;

public class ShopList {
}
