/*
 * Flags telling whether a listed document may be withdrawn or deleted, kept as raw strings.
 */
package com.drabera.hka.so.android.bean;

public class BLOptionBean {
	public String canWithdraw;
	public String canDelete;
}
