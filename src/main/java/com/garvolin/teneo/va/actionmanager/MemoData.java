package com.garvolin.teneo.va.actionmanager;

/**
 * One stored note: its position in the stored "notes" array, its text and when it was written.
 */
public class MemoData {

	public int id;
	public String text;
	public long time;

	public MemoData(int id, String text, long time) {
		this.id = id;
		this.text = text;
		this.time = time;
	}

	/**
	 * @return the note's index in the stored notes array
	 */
	public int getID() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * @return when the note was written, in epoch milliseconds
	 */
	public long getTime() {
		return time;
	}
}
