/*
 * Declares an empty class with no fields or methods.
 */
package com.weldazo.new_my_order;

public class SgGroup_Adapter {

}
