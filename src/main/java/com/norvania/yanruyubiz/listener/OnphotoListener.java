/*
 * Concrete listener whose confirm(int) has an empty body, so an instance that doesn't override it
 * ignores the call.
 */
package com.norvania.yanruyubiz.listener;

public class OnphotoListener {
    public   void confirm(int type){

    }
}
