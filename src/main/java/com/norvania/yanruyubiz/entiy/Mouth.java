package com.norvania.yanruyubiz.entiy;

/**
 * boss版模拟的分析界面切换数据
 */
public class Mouth {
}
