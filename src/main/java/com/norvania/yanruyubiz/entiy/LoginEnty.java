/*
 * Nests the login result under data, which holds the token, two phone numbers and a Login record.
 * That record carries the account's id, role type, display name, own name and image. Callers reach
 * role details through getData().getLogin(). All fields are read-only here and null until
 * populated.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 登录、体验账号登录返回的数据
 */
public class LoginEnty {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 登录凭证
        private String token;
        // 商家的电话号码
        private String tel;
        // 登录的手机号
        private String phone;
        /**
         * Login is declared as a nested class of LoginEnty, not of Data, though the only path to
         * it is through Data.
         */
        private Login login;

        public String getToken() {
            return token;
        }

        public String getTel() {
            return tel;
        }

        public String getPhone() {
            return phone;
        }

        public Login getLogin() {
            return login;
        }
    }

    public static class Login {
        // 老板：品牌id，店长：门店id，美容师：美容师id
        private String id;
        // 0：老板、1：店长、2：员工
        private String type;
        // 品牌名或门店名
        private String name;
        // 账号本人的姓名
        private String manageName;
        /**
         * Image address for the account, held as text. It may be null like every other field.
         */
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getManageName() {
            return manageName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
