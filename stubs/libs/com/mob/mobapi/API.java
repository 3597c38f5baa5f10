/*
 * Stand-in for the MobAPI SDK's API (com.mob.mobapi), which no registry serves: the base of the
 * query services that MobAPI.getAPI hands out.
 */
package com.mob.mobapi;

public abstract class API {

    protected API() {
    }
}
