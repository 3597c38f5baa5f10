package com.norvania.yanruyubiz.mvp.model;

/**
 * The account that account/merchant_login and account/merchant_experience_login answer with. No
 * screen of the tree reads its fields (LoginView has no implementer), so it declares none.
 */
public class LoginModel {
}
