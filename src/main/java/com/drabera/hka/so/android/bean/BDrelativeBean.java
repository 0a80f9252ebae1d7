/*
 * A relative's gender, nationality, name, birthday, relationship and nomination year.
 */
package com.drabera.hka.so.android.bean;

public class BDrelativeBean {
	public String gender;
	public String nationality;
	public String name;
	public String birthday;
	public String relationship;
	public String nominationYear;
}
