/*
 * Translates raw numeric property values into the package's enum constants through chains of
 * exact-equality tests, plus one bitmask decoder that returns a list. The methods keep no state
 * and do not depend on each other, so they can be called in any order. Each single-value method
 * returns a fallback constant, NONE or UNSPECIFIED, for any value it does not list, so callers
 * never get null. A value that carries extra bits beyond a listed constant also falls to the
 * fallback.
 */
package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

final class EnumConverters {

	/**
	 * Exact matches only: 0x01000000 gives FOLDER, but 0x01000001, which combines it with 1,
	 * matches no branch and returns NONE.
	 */
	static DisplayType displayTypeOf(long value) {
		if (value == 0x00000000L) 
			return DisplayType.MAIL_USER;
		else if (value == 0x00000001L) 
			return DisplayType.DISTRIBUTION_LIST;
		else if (value == 0x00000002L) 
			return DisplayType.FORUM;
		else if (value == 0x00000003L) 
			return DisplayType.AGENT;
		else if (value == 0x00000004L) 
			return DisplayType.ORGANIZATION;
		else if (value == 0x00000005L) 
			return DisplayType.PRIVATE_DISTRIBUTION_LIST;
		else if (value == 0x00000006L) 
			return DisplayType.REMOTE_MAIL_USER;
		else if (value == 0x01000000L) 
			return DisplayType.FOLDER;
		else if (value == 0x02000000L) 
			return DisplayType.FOLDER_LINK;
		else if (value == 0x04000000L) 
			return DisplayType.FOLDER_SPECIAL;
		else if (value == 0x00010000L) 
			return DisplayType.MODIFIABLE;
		else if (value == 0x00020000L) 
			return DisplayType.GLOBAL_ADDRESS_BOOK;
		else if (value == 0x00030000L) 
			return DisplayType.LOCAL_ADDRESS_BOOK;
		else if (value == 0x00040000L) 
			return DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK;
		else if (value == 0x00050000L) 
			return DisplayType.NOT_SPECIFIC;

		return DisplayType.NONE;
	}

	/**
	 * 0 is not listed and yields NONE, as does any value combining 0x10000000 with 1 to 3, such as
	 * 0x10000001.
	 */
	static RecipientType recipientTypeOf(long value) {
		if (value == 0x00000001L) 
			return RecipientType.TO;
		else if (value == 0x00000002L) 
			return RecipientType.CC;
		else if (value == 0x00000003L) 
			return RecipientType.BCC;
		else if (value == 0x10000000L) 
			return RecipientType.P1;

		return RecipientType.NONE;
	}

	/**
	 * Takes a byte, so only 1 and 2 map to a type; 0 and every other byte give NONE.
	 */
	static EncryptionType encryptionTypeOf(byte value) {
		if (value == 0x01) 
			return EncryptionType.COMPRESSIBLE;
		else if (value == 0x02) 
			return EncryptionType.HIGH;

		return EncryptionType.NONE;
	}

	/**
	 * Each array type's code is its scalar code plus 0x1000: INTEGER is 3 and INTEGER_ARRAY is
	 * 4099 (0x1003); STRING is 31 and STRING_ARRAY is 4127. Codes not listed, including 0, return
	 * UNSPECIFIED.
	 */
	static PropertyType propertyTypeOf(int value) {
		if (value == 7) 
			return PropertyType.APPLICATION_TIME;
		else if (value == 4103) 
			return PropertyType.APPLICATION_TIME_ARRAY;
		else if (value == 0x0102) 
			return PropertyType.BINARY;
		else if (value == 0x1102) 
			return PropertyType.BINARY_ARRAY;
		else if (value == 11) 
			return PropertyType.BOOLEAN;
		else if (value == 6) 
			return PropertyType.CURRENCY;
		else if (value == 4102) 
			return PropertyType.CURRENCY_ARRAY;
		else if (value == 5) 
			return PropertyType.DOUBLE;
		else if (value == 4101) 
			return PropertyType.DOUBLE_ARRAY;
		else if (value == 10) 
			return PropertyType.ERROR;
		else if (value == 4) 
			return PropertyType.FLOAT;
		else if (value == 4100) 
			return PropertyType.FLOAT_ARRAY;
		else if (value == 72) 
			return PropertyType.GUID;
		else if (value == 4168) 
			return PropertyType.GUID_ARRAY;
		else if (value == 3) 
			return PropertyType.INTEGER;
		else if (value == 4099) 
			return PropertyType.INTEGER_ARRAY;
		else if (value == 20) 
			return PropertyType.LONG;
		else if (value == 4116) 
			return PropertyType.LONG_ARRAY;
		else if (value == 1) 
			return PropertyType.NULL;
		else if (value == 13) 
			return PropertyType.OBJECT;
		else if (value == 253) 
			return PropertyType.RESTRICTION;
		else if (value == 254) 
			return PropertyType.RULE_ACTION;
		else if (value == 251) 
			return PropertyType.SERVER_ID;
		else if (value == 2) 
			return PropertyType.SHORT;
		else if (value == 4098) 
			return PropertyType.SHORT_ARRAY;
		else if (value == 31) // 31 (0x1F) 
			return PropertyType.STRING;
		else if (value == 30) // 30 (0x1E)
			return PropertyType.STRING8;
		else if (value == 4126) 
			return PropertyType.STRING8_ARRAY;
		else if (value == 4127) 
			return PropertyType.STRING_ARRAY;
		else if (value == 64) 
			return PropertyType.SYSTEM_TIME;
		else if (value == 4160) 
			return PropertyType.SYSTEM_TIME_ARRAY;
		
		return PropertyType.UNSPECIFIED;
	}

	/**
	 * Only 102 to 104 are recognised; 101 or 105 give NONE.
	 */
	static LastVerbExecuted lastVerbOf(long value) {
		if (value == 102) 
			return LastVerbExecuted.REPLY_TO_SENDER;
		else if (value == 103) 
			return LastVerbExecuted.REPLY_TO_ALL;
		else if (value == 104) 
			return LastVerbExecuted.FORWARD;

		return LastVerbExecuted.NONE;
	}

	/**
	 * Consecutive codes 1 through 12; 0, negatives and 13 upward give NONE.
	 */
	static ObjectType objectTypeOf(long value) {
		if (value == 1) 
			return ObjectType.MESSAGE_STORE;
		else if (value == 2) 
			return ObjectType.ADDRESS_BOOK;
		else if (value == 3) 
			return ObjectType.FOLDER;
		else if (value == 4) 
			return ObjectType.ADDRESS_BOOK_CONTAINER;
		else if (value == 5) 
			return ObjectType.MESSAGE;
		else if (value == 6) 
			return ObjectType.MAIL_USER;
		else if (value == 7) 
			return ObjectType.ATTACHMENT;
		else if (value == 8) 
			return ObjectType.DISTRIBUTION_LIST;
		else if (value == 9) 
			return ObjectType.PROFILE_SELECTION;
		else if (value == 10) 
			return ObjectType.STATUS;
		else if (value == 11) 
			return ObjectType.SESSION;
		else if (value == 12) 
			return ObjectType.FORM;

		return ObjectType.NONE;
	}

	/**
	 * Tests each listed bit independently and appends its flag in the order of the checks below,
	 * not in bit order. Example: 0x31 sets 0x20, 0x10 and 0x01, giving [FROM_ME, HAS_ATTACHMENT,
	 * READ]. Bits not tested are ignored, 0 gives an empty list, and a new list is built on every
	 * call.
	 */
	static List<MessageFlag> messageFlagsOf(long value) {
		List<MessageFlag> flags = new ArrayList<MessageFlag>();

		if ((value & 0x00000040) == 0x00000040) 
			flags.add(MessageFlag.ASSOCIATED);

		if ((value & 0x00000020) == 0x00000020) 
			flags.add(MessageFlag.FROM_ME);

		if ((value & 0x00000010) == 0x00000010) 
			flags.add(MessageFlag.HAS_ATTACHMENT);

		if ((value & 0x00000200) == 0x00000200) 
			flags.add(MessageFlag.NON_READ_REPORT_PENDING);

		if ((value & 0x00002000) == 0x00002000) 
			flags.add(MessageFlag.ORIGIN_INTERNET);

		if ((value & 0x00008000) == 0x00008000) 
			flags.add(MessageFlag.ORIGIN_MISC_EXTERNAL);

		if ((value & 0x00001000) == 0x00001000) 
			flags.add(MessageFlag.ORIGIN_X400);

		if ((value & 0x00000001) == 0x00000001) 
			flags.add(MessageFlag.READ);

		if ((value & 0x00000080) == 0x00000080) 
			flags.add(MessageFlag.RESEND);

		if ((value & 0x00000100) == 0x00000100) 
			flags.add(MessageFlag.READ_REPORT_PENDING);

		if ((value & 0x00000004) == 0x00000004) 
			flags.add(MessageFlag.SUBMIT);

		if ((value & 0x00000002) == 0x00000002) 
			flags.add(MessageFlag.UNMODIFIED);

		if ((value & 0x00000008) == 0x00000008) 
			flags.add(MessageFlag.UNSENT);

		return flags;
	}

	/**
	 * 1 through 6 map to colours; 0 and anything above 6 give NONE.
	 */
	static FlagIcon flagIconOf(long value) {
		if (value == 0x00000001) 
			return FlagIcon.PURPLE;
		else if (value == 0x00000002) 
			return FlagIcon.ORANGE;
		else if (value == 0x00000003) 
			return FlagIcon.GREEN;
		else if (value == 0x00000004) 
			return FlagIcon.YELLOW;
		else if (value == 0x00000005) 
			return FlagIcon.BLUE;
		else if (value == 0x00000006) 
			return FlagIcon.RED;

		return FlagIcon.NONE;
	}

	/**
	 * 1 to 3 only; 0 gives NONE here, not a mailing address.
	 */
	static SelectedMailingAddress selectedMailingAddressOf(long value) {
		if (value == 0x00000001) 
			return SelectedMailingAddress.HOME;
		else if (value == 0x00000002) 
			return SelectedMailingAddress.BUSINESS;
		else if (value == 0x00000003) 
			return SelectedMailingAddress.OTHER;

		return SelectedMailingAddress.NONE;
	}

	/**
	 * Two recognised states; 0 and values from 3 upward return NONE.
	 */
	static FlagStatus flagStatusOf(long value) {
		if (value == 0x00000001) 
			return FlagStatus.COMPLETE;
		else if (value == 0x00000002) 
			return FlagStatus.MARKED;

		return FlagStatus.NONE;
	}

	/**
	 * Unlike most converters here, 0 maps to a real value, BLUE; NONE comes only from negatives
	 * and values above 4.
	 */
	static NoteColor noteColorOf(long value) {
		if (value == 0) 
			return NoteColor.BLUE;
		else if (value == 1) 
			return NoteColor.GREEN;
		else if (value == 2) 
			return NoteColor.PINK;
		else if (value == 3) 
			return NoteColor.YELLOW;
		else if (value == 4) 
			return NoteColor.WHITE;

		return NoteColor.NONE;
	}

	/**
	 * Compares against signed -1, so a 32-bit 0xFFFFFFFF widened without sign extension to
	 * 4294967295 matches nothing and returns NONE. 0 maps to NORMAL, not NONE.
	 */
	static Priority priorityOf(long value) {
		if (value == -1) 
			return Priority.LOW;
		else if (value == 1) 
			return Priority.HIGH;
		else if (value == 0) 
			return Priority.NORMAL;

		return Priority.NONE;
	}

	/**
	 * 0 has no branch and returns NONE, as do values above 3.
	 */
	static Sensitivity sensitivityOf(long value) {
		if (value == 1) 
			return Sensitivity.PERSONAL;
		else if (value == 2) 
			return Sensitivity.PRIVATE;
		else if(value == 3) 
			return Sensitivity.CONFIDENTIAL;
		
		return Sensitivity.NONE;
	}

	/**
	 * The order differs from priorityOf: 0 is LOW, 1 is NORMAL and 2 is HIGH, while -1 returns
	 * NONE.
	 */
	static Importance importanceOf(long value) {
		if (value == 1) 
			return Importance.NORMAL;
		else if (value == 2) 
			return Importance.HIGH;
		else if (value == 0) 
			return Importance.LOW;

		return Importance.NONE;
	}

	/**
	 * 0 maps to NEW; only values outside 0 to 2 give NONE.
	 */
	static TaskOwnership taskOwnershipOf(long value) {
		if (value == 0) 
			return TaskOwnership.NEW;
		else if (value == 1) 
			return TaskOwnership.DELEGATED;
		else if (value == 2) 
			return TaskOwnership.OWN;

		return TaskOwnership.NONE;
	}

	/**
	 * Five states from 0 to 4, with 0 as OWNED; anything else is NONE.
	 */
	static TaskDelegationState taskDelegationStateOf(long value) {
		if (value == 0) 
			return TaskDelegationState.OWNED;
		else if (value == 1) 
			return TaskDelegationState.OWN_NEW;
		else if (value == 2) 
			return TaskDelegationState.ACCEPTED;
		else if (value == 3) 
			return TaskDelegationState.DECLINED;
		else if (value == 4) 
			return TaskDelegationState.NO_MATCH;

		return TaskDelegationState.NONE;
	}

	/**
	 * 0 to 3 map in order to FREE, TENTATIVE, BUSY and OUT_OF_OFFICE; 4 or more gives NONE.
	 */
	static BusyStatus busyStatusOf(long value) {
		if (value == 0) 
			return BusyStatus.FREE;
		else if (value == 1) 
			return BusyStatus.TENTATIVE;
		else if (value == 2) 
			return BusyStatus.BUSY;
		else if (value == 3) 
			return BusyStatus.OUT_OF_OFFICE;

		return BusyStatus.NONE;
	}

	/**
	 * 4 has no branch and returns NONE, as do negatives and values above 6.
	 */
	static RecurrenceType recurrenceTypeOf(long value) {
		if (value == 0) 
			return RecurrenceType.DAILY;
		else if (value == 1) 
			return RecurrenceType.WEEKLY;
		else if (value == 2) 
			return RecurrenceType.MONTHLY;
		else if (value == 3) 
			return RecurrenceType.MONTH_NTH;
		else if (value == 5) 
			return RecurrenceType.YEARLY;
		else if (value == 6) 
			return RecurrenceType.YEAR_NTH;

		return RecurrenceType.NONE;
	}

	/**
	 * Starts at 1; 0 and values above 5 give NONE.
	 */
	static ResponseStatus responseStatusOf(long value) {
		if (value == 1) 
			return ResponseStatus.ORGANIZED;
		else if (value == 2) 
			return ResponseStatus.TENTATIVE;
		else if (value == 3) 
			return ResponseStatus.ACCEPTED;
		else if (value == 4) 
			return ResponseStatus.DECLINED;
		else if (value == 5) 
			return ResponseStatus.NOT_RESPONDED;

		return ResponseStatus.NONE;
	}

	/**
	 * 2 has no branch and returns NONE, like any value outside 0, 1, 3, 4 and 5.
	 */
	static MeetingStatus meetingStatusOf(long value) {
		if (value == 0) 
			return MeetingStatus.NON_MEETING;
		else if (value == 1) 
			return MeetingStatus.MEETING;
		else if (value == 3) 
			return MeetingStatus.RECEIVED;
		else if (value == 4) 
			return MeetingStatus.CANCELED_ORGANIZER;
		else if (value == 5) 
			return MeetingStatus.CANCELED;

		return MeetingStatus.NONE;
	}

	/**
	 * 0 to 4 cover the five states; anything else returns NONE.
	 */
	static TaskStatus taskStatusOf(long value) {
		if (value == 0) 
			return TaskStatus.NOT_STARTED;
		else if (value == 1) 
			return TaskStatus.IN_PROGRESS;
		else if (value == 2) 
			return TaskStatus.COMPLETED;
		else if (value == 3) 
			return TaskStatus.WAITING_ON_OTHERS;
		else if (value == 4) 
			return TaskStatus.DEFERRED;

		return TaskStatus.NONE;
	}
}
