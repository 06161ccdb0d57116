/*
 * Which mailing address is selected: business, home, other, or NONE.
 */
package com.syterel.pst;

public enum SelectedMailingAddress
{
	BUSINESS,
	HOME,
	OTHER,
	NONE
}
