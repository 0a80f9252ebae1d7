/*
 * One main page grid cell, built in one step from a resource id, name and count.
 */
package com.drabera.hka.so.android.bean;

public class MainpageGridBean {
	
	public int resouceId;
	public String name;
	public int count;
	
	public MainpageGridBean(int resouceId,String name,int count){
		this.resouceId = resouceId;
		this.name = name;
		this.count = count;
	}

}
