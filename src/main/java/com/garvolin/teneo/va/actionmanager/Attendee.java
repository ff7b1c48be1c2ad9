/*
 * Holds one attendee's name and email address as given to the constructor, with plain getters.
 */
package com.garvolin.teneo.va.actionmanager;

public class Attendee{

	public String name;
	public String email;
	
	public Attendee(String name, String e){
		this.name = name;
		this.email = e;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getName(){
		return name;
	}
}
