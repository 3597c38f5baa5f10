/*
 * Stand-in for the MobAPI SDK's MobAPI (com.mob.mobapi), which no registry serves: hands out the
 * query service of the given name ("BankCard" is the only one here), or null for another name.
 */
package com.mob.mobapi;

import com.mob.mobapi.apis.BankCard;

public class MobAPI {

    public static API getAPI(String name) {
        if ("BankCard".equals(name)) {
            return new BankCard();
        }
        return null;
    }
}
