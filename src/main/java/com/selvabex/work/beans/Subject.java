package com.selvabex.work.beans;

/**
 * 科目; name comes from Gson, tick is the list's choice mark.
 */
public class Subject {

	private String name = "";
	private transient boolean tick;

	public String getName() {
		return name;
	}

	public boolean isTick() {
		return tick;
	}

	public void setTick(boolean tick) {
		this.tick = tick;
	}
}
