/*
 * Abstract callback that passes an array of date strings to confirm.
 */
package com.norvania.yanruyubiz.ago.listener.paiban;

public abstract class OnTimeListener {

    public abstract void confirm(String[] strDate);

}
