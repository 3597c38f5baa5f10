package com.norvania.yanruyubiz.ago.view.smanager;

/**
 * 测试类
 */

public class test {

}
