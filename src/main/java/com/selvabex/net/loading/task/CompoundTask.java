/*
 * Combines two ParamsTask instances into one task. call runs them one after the other on the
 * calling thread and joins their outputs with "@%", or returns ParamsTask.WCF_ERROR if either one
 * returned it. The dialog and indicator come from the first task, falling back to the second.
 */
package com.selvabex.net.loading.task;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

public class CompoundTask implements WcfTask {
	private String name;
	private ParamsTask task1, task2;
	private int id;
	private String result;

	/**
	 * Each constructor sets either the name or the id; the other keeps its default, null or 0.
	 */
	public CompoundTask(String name, ParamsTask task1, ParamsTask task2) {
		this.task1 = task1;
		this.task2 = task2;
		this.name = name;
	}

	public CompoundTask(int id, ParamsTask task1, ParamsTask task2) {
		this.task1 = task1;
		this.task2 = task2;
		this.id = id;
	}

	@Override
	public String call() throws Exception {
		String result1 = task1.call();
		String result2 = task2.call();
		// Both tasks have already run before this check, so an error from the first does not skip
		// the second.
		if (result1.equals(ParamsTask.WCF_ERROR)
				|| result2.equals(ParamsTask.WCF_ERROR)) {
			return ParamsTask.WCF_ERROR;
		}
		result = result1 + "@%" + result2;
		return result;
	}

	@Override
	public Indicator getIndicator() {
		Indicator indicator2, indicator1 = task1.getIndicator();
		indicator2 = task2.getIndicator();
		// Gives task1's indicator when present, else task2's, which may also be null.
		return indicator1 == null ? (indicator2 == null ? indicator1 : indicator2) : indicator1;
	}

	@Override
	public Dialog getDialog() {
		Dialog dialog2, dialog1 = task1.getDialog();
		dialog2 = task2.getDialog();
		return dialog1 == null ? (dialog2 == null ? dialog1 : dialog2) : dialog1;
	}

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object[] getParams() {
		return null;
	}

	/**
	 * Exposes the two sub-tasks, since getParams returns null for this compound.
	 */
	public ParamsTask[] getParamsTasks() {
		return new ParamsTask[] { task1, task2 };
	}

	@Override
	public int getId() {
		return id;
	}
}
