/*
 * Busy-status constants returned by Appointment.getBusyStatus; NONE has ordinal 4.
 */
package com.syterel.pst;

public enum BusyStatus
{
	FREE, TENTATIVE, BUSY, OUT_OF_OFFICE, NONE
}
