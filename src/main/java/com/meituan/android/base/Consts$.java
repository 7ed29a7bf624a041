/*
 * Empty public class with no fields or methods.
 */
package com.meituan.android.base;

public class Consts$ {
}
