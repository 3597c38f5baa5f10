/*
 * Declares an empty public class that has no fields or methods.
 */
package com.norvania.yanruyubiz.ago.entity.boss;

public class test {
}
