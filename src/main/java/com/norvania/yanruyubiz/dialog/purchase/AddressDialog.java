/*
 * Holds no state and has no behaviour; constructing it does nothing.
 */
package com.norvania.yanruyubiz.dialog.purchase;

/**
 * 新建/修改收货地址页持有的地址对话框。页面只创建它，不调用任何成员（所在地区由
 * SelectAreaWheelPopW 选择），所以这里没有别的成员。
 */
public class AddressDialog {

    public AddressDialog() {
    }
}
