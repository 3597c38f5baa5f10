/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.norvania.yanruyubiz.ago.dialog.satff;

public class test {
}
