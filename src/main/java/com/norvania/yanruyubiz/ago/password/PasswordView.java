/*
 * Contract for a password field: picking its PasswordType, showing, hiding or toggling the
 * characters, clearing, setting and reading the text, and hearing changes through a
 * GridPasswordView listener.
 */
package com.norvania.yanruyubiz.ago.password;

import com.yanruyu.gridepassword.GridPasswordView;

interface PasswordView {
    /**设置密码输入框类型*/
    void setPasswordType(PasswordType type);
    /**设置密码可见或不可见*/
    void setPasswordVisibility(boolean visibility);
    /**切换密码可见及不可见*/
    void togglePasswordVisibility();
    /**设置密码变化监听*/
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
    /**清空密码*/
    void clearPassword();
    String getPassWord();
    /**设置密码*/
    void setPassword(String password);
}
