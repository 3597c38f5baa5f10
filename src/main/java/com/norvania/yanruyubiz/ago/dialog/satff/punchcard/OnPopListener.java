/*
 * Abstract callback type whose one method, confirm, receives a single int value.
 */
package com.norvania.yanruyubiz.ago.dialog.satff.punchcard;

public abstract class OnPopListener {

	public abstract void confirm(int info);
}
