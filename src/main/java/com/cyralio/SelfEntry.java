/*
 * Holds one custom number and location pair shown in the custom list.
 */
package com.cyralio;

final class SelfEntry {
	final SelfActivity activity;
	String number;
	String location;

	SelfEntry(SelfActivity sa) {
		activity = sa;
	}

}
