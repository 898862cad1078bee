/*
 * Record of one contact's name and sort key, filled by ContactQueryHandler.
 */
package com.cyralio;

final class ContactEntry
{
	String sortKey;
	String name;
	
	final ContactActivity activity;
	
	ContactEntry(ContactActivity contactActivity)
	{
		this.activity = contactActivity;
	}
}
