package com.zalbenia.model;

/**
 * Opening hours for one day. The times are kept as the Strings received.
 */
public class WeekDay {

	public String day_name, from, to;

	public WeekDay(String day_name, String from, String to) {
		super();
		this.day_name = day_name;
		this.from = from;
		this.to = to;
	}

	public String getDay_name() {
		return day_name;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

}
