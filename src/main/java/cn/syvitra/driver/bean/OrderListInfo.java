/*
 * Declares an empty class with no fields and no methods of its own.
 */
package cn.syvitra.driver.bean;

public class OrderListInfo {
}
