/*
 * Kinds of MAPI object a table can describe, plus NONE.
 */
package com.syterel.pst;

public enum ObjectType 
{
	ADDRESS_BOOK_CONTAINER,
	ADDRESS_BOOK,
	ATTACHMENT,
	DISTRIBUTION_LIST,
	FOLDER,
	FORM,
	MAIL_USER,
	MESSAGE,
	PROFILE_SELECTION,
	SESSION,
	STATUS,
	MESSAGE_STORE,
	NONE
}
