/*
 * Declares an empty class with no fields or methods.
 */
package com.norvania.yanruyubiz.ago.adapter.boss;

public class test {
}
