/*
 * Holds one reminder entry as a name and its count, both kept as strings.
 */
package com.drabera.hka.so.android.bean;

public class WorkReminderBean {
	
	/** 名字 **/
	public String name;
	/** 数量 **/
	public String count;
	
	public WorkReminderBean(String name, String count)
	{
		this.name = name;
		this.count = count;
	}
	public WorkReminderBean(){
		
	}
}
