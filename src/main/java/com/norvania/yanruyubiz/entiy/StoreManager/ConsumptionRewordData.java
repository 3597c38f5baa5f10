package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 消费记录
 */
public class ConsumptionRewordData {

}
