/*
 * Holds a heading and one child text, both fixed by the constructor and afterwards only read
 * through the getters.
 */
package de.alrerel.quiz2.ui.vo;

/**
 * One group of the help dialog: its heading and its single child text.
 */
public class GroupEntryVO {

	private String name;
	private String child;

	public GroupEntryVO(String name, String child) {
		this.name = name;
		this.child = child;
	}

	public String getName() {
		return name;
	}

	public String getChild() {
		return child;
	}
}
