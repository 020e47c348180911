package com.zalbenia.model;

/**
 * Holds the logged-in user's id, name and email as Strings. CommonClass stores the string "null"
 * in each field when no user is logged in.
 */
public class UserDetail {

	public String user_id, username, email;

	public UserDetail(String user_id, String username, String email) {
		super();
		this.user_id = user_id;
		this.username = username;
		this.email = email;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

}
