package com.selvabex.work.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of the get_homework_subject reply {"subject":[{"name":..}]}.
 */
public class JsonRootBean {

	private List<Subject> subject = new ArrayList<Subject>();

	public List<Subject> getSubject() {
		return subject;
	}
}
