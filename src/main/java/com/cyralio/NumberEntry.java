/*
 * Holds one title and number pair; the list shows both, and tapping a row dials the number.
 */
package com.cyralio;

final class NumberEntry {
	final NumberActivity activity;
	String title;
	String number;

	NumberEntry(NumberActivity na) {
		activity = na;
	}

}
