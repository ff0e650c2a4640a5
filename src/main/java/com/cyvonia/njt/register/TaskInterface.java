/*
 * Callback contract with one hook for when a task finishes and one for when it executes, each
 * taking any number of typed results.
 */
package com.cyvonia.njt.register;

public interface TaskInterface {
	public<T> void taskFinishReturn(T... result);
	public<T> void taskExecuteReturn(T... result);
}
