/*
 * An attachment's name and URL, made Serializable with a fixed version id.
 */
package com.drabera.hka.so.android.bean;

import java.io.Serializable;

public class BDattachmentInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String url;
}
