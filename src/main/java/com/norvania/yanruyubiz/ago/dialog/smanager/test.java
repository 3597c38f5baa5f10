package com.norvania.yanruyubiz.ago.dialog.smanager;

/**
 * Declares no fields or methods; only the default constructor exists.
 */
public class test {
}
