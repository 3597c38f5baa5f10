/*
 * The four input kinds accepted by PasswordView.setPasswordType.
 */
package com.norvania.yanruyubiz.ago.password;

public enum PasswordType {

    NUMBER,

    TEXT,

    TEXTVISIBLE,

    TEXTWEB
}
