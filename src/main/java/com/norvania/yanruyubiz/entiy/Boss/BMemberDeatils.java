/*
 * Carries a member's detail record: contact and profile text, three card and cash amounts, and the
 * member's list of cards. All fields are read through getters only, so each stays null unless
 * populated outside this class.
 */
package com.norvania.yanruyubiz.entiy.Boss;

import com.norvania.yanruyubiz.entiy.MemberCard;
import java.util.List;

/**
 * 会员详情
 */
public class BMemberDeatils {

    private String name;
    private String phone;
    private String imgPath;
    private String birthday;
    private String address;
    private String hobby;
    private String skin;
    private String size;
    /**
     * The amounts are strings; convert them before summing or comparing.
     */
    private String cardValue;
    private String cardPrice;
    private String cashPrice;
    /**
     * Can be null rather than empty, so check it before iterating.
     */
    private List<MemberCard> cards;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getHobby() {
        return hobby;
    }

    public String getSkin() {
        return skin;
    }

    public String getSize() {
        return size;
    }

    public String getCardValue() {
        return cardValue;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public List<MemberCard> getCards() {
        return cards;
    }
}
