/*
 * Represents one item read from a PST store and converts it into a com.syterel.msg.Message that
 * can be written out as a message file. The fields have no setters and the constructor is
 * package-private, so only code in com.syterel.pst fills an Item; outside callers read it through
 * getters, save and getMessageFile. Every save overload and both getMessageFile overloads end in
 * toMessageFile. That method builds a fresh Message on each call by copying the scalar fields and
 * translating each pst-side enum to its msg-side counterpart. It then converts extended
 * properties, recipients and attachments, recursing into embedded items. The encoding field
 * supplies the default whenever a caller passes no encoding, and the list getters hand out the
 * item's own list objects rather than copies.
 */
package com.syterel.pst;

import com.syterel.msg.Encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the item's properties as flat fields grouped by kind: header and body data, the four
 * address groups, contact, appointment, task, note, journal and email-slot fields, plus lists of
 * recipients, attachments and extended properties. Fields that package code never assigns keep
 * their declared initial values and are copied to the message as such.
 */
public class Item
{
	PstFile pstFile;
	/**
	 * Exposed only through getId and getParentId; toMessageFile copies neither value into the
	 * message.
	 */
	long id;
	long parentId;
	/**
	 * Returned as is by getTable; the conversion to a message does not read it.
	 */
	Table table;

	String messageClass;
	String subject;
	String subjectPrefix;
	String conversationTopic;
	String displayBcc;
	String displayCc;
	String displayTo;
	String normalizedSubject;
	String body;
	/**
	 * The HTML body is kept as raw bytes. getBodyHtml returns this array itself, while
	 * getBodyHtmlText decodes it as UTF-8 without consulting codePage or internetCodePage.
	 */
	byte[] bodyHtml;
	/**
	 * Kept in compressed form and copied compressed into the message; getBodyRtf decompresses it
	 * on every call and keeps no cached result.
	 */
	byte[] rtfCompressed;
	byte[] searchKey;
	byte[] entryId;
	Date creationTime;
	Date lastModificationTime;
	Date messageDeliveryTime;
	Date clientSubmitTime;
	String creatorName;
	String lastModifierName;
	String internetMessageId;
	/**
	 * Passed to the message through setMessageCodePage, while internetCodePage goes through
	 * setInternetCodePage; neither value affects how getBodyHtmlText decodes the HTML bytes.
	 */
	int codePage;
	int iconIndex;
	int size;
	int internetCodePage;
	byte[] conversationIndex;
	
	boolean hidden;
	boolean readOnly;
	boolean system;
	boolean disableFullFidelity;
	boolean hasAttachment;
	boolean rtfInSync;
	
	/**
	 * Every enum-typed field starts at NONE, so an item whose field is never assigned converts to
	 * the msg-side NONE value.
	 */
	Sensitivity sensitivity = Sensitivity.NONE;
	Importance importance = Importance.NONE;
	Priority priority = Priority.NONE;
	FlagIcon flagIcon = FlagIcon.NONE;
	FlagStatus flagStatus = FlagStatus.NONE;
	ObjectType objectType = ObjectType.NONE;	
	
	String receivedRepresentingAddressType;
	String receivedRepresentingEmailAddress;
	byte[] receivedRepresentingEntryId;
	String receivedRepresentingName;
	byte[] receivedRepresentingSearchKey;
	
	String receivedByAddressType;
	String receivedByEmailAddress;
	byte[] receivedByEntryId;
	String receivedByName;
	byte[] receivedBySearchKey;
	
	String senderAddressType;
	String senderEmailAddress;
	byte[] senderEntryId;
	String senderName;
	byte[] senderSearchKey;
	
	String sentRepresentingAddressType;
	String sentRepresentingEmailAddress;
	byte[] sentRepresentingEntryId;
	String sentRepresentingName;
	byte[] sentRepresentingSearchKey;
	
	String transportMessageHeaders;
	
	Date lastVerbExecutionTime;
	
	LastVerbExecuted lastVerbExecuted = LastVerbExecuted.NONE;
	
	List<MessageFlag> messageFlags = new ArrayList<MessageFlag>();
	
	Date birthday;
	/**
	 * Copied into the message by appending to the list that getChildrenNames returns, not through
	 * a setter.
	 */
	List<String> childrenNames = new ArrayList<String>();
	
	String assistentName;
	String assistentPhone;
	String businessPhone;
	String businessPhone2;
	String businessFax;
	String businessHomePage;
	String callbackPhone;
	String carPhone;
	String cellularPhone;
	String companyMainPhone;
	String companyName;
	String computerNetworkName;
	String customerId;
	String departmentName;
	String displayName;
	String displayNamePrefix;
	String ftpSite;
	String generation;
	String givenName;
	String governmentId;
	String hobbies;
	String homePhone2;
	String homeAddressCity;
	String homeAddressCountry;
	String homeAddressPostalCode;
	String homeAddressPostOfficeBox;
	String homeAddressState;
	String homeAddressStreet;
	String homeFax;
	String homePhone;
	String initials;
	String isdn;
	String managerName;
	String middleName;
	String nickname;
	String officeLocation;
	String otherAddressCity;
	String otherAddressCountry;
	String otherAddressPostalCode;
	String otherAddressState;
	String otherAddressStreet;
	String otherPhone;
	String pager;
	String personalHomePage;
	String postalAddress;
	String businessAddressCountry;
	String businessAddressCity;
	String businessAddressPostalCode;
	String businessAddressPostOfficeBox;
	String businessAddressState;
	String businessAddressStreet;
	String primaryFax;
	String primaryPhone;
	String profession;
	String radioPhone;
	String spouseName;
	String surname;
	String telex;
	String title;
	String ttyTddPhone;
	Date weddingAnniversary;
	
	String outlookVersion;
	/**
	 * Stored as an int but returned as a long by getOutlookInternalVersion, which widens the value
	 * without changing it.
	 */
	int outlookInternalVersion;
	
	Date commonStartTime;
	Date commonEndTime;
	Date flagDueBy;
	boolean recurring;
	Date reminderTime;
	int reminderMinutesBeforeStart;
	
	/**
	 * Both lists are appended into the message's own lists. keywords is also the exact list object
	 * that getCategories returns.
	 */
	List<String> companies = new ArrayList<String>();
	List<String> keywords = new ArrayList<String>();	
	
	String billingInformation;
	String mileage;

	
	String reminderSoundFile;
	boolean privateItem;
	boolean reminderSet;
	boolean reminderOverrideDefault;
	boolean reminderPlaySound;	
	
	Date appointmentStartTime;
	Date appointmentEndTime;
	boolean allDayEvent;
	String location;
	BusyStatus busyStatus = BusyStatus.NONE;
	MeetingStatus meetingStatus = MeetingStatus.NONE;
	ResponseStatus responseStatus = ResponseStatus.NONE;
	RecurrenceType recurrenceType = RecurrenceType.NONE;
	String appointmentMessageClass;
	String timeZone;
	String recurrencePattern;
	byte[] guid;
	/**
	 * Starts at -1 rather than 0 and is handed to setLabel unchanged, so an item whose label is
	 * never assigned sends -1 to the message.
	 */
	int label = -1;
	int duration;
	
	Date taskStartDate;
	Date taskDueDate;
	String owner;
	String delegator;
	/**
	 * Kept as a double and passed through setPercentComplete with no scaling or range check.
	 */
	double percentComplete;
	int actualWork;
	int totalWork;
	boolean teamTask;
	boolean complete;
	Date dateCompleted;
	TaskStatus taskStatus = TaskStatus.NONE;
	TaskOwnership taskOwnership = TaskOwnership.NONE;
	TaskDelegationState taskDelegationState = TaskDelegationState.NONE;	
	
	int noteWidth;
	int noteHeight;
	int noteLeft;
	int noteTop;
	NoteColor noteColor = NoteColor.NONE;
	
	Date journalStartTime;
	Date journalEndTime;
	String journalType;
	String journalTypeDescription;
	int journalDuration;
	
	SelectedMailingAddress selectedMailingAddress = SelectedMailingAddress.NONE;
	boolean contactHasPicture;
	String fileAs;
	String instantMessengerAddress;
	String internetFreeBusyAddress;
	String businessAddress;
	String homeAddress;
	String otherAddress;
	String email1Address;
	String email2Address;
	String email3Address;
	String email1DisplayName;
	String email2DisplayName;
	String email3DisplayName;
	String email1DisplayAs;
	String email2DisplayAs;
	String email3DisplayAs;
	String email1Type;
	String email2Type;
	String email3Type;
	byte[] email1EntryId;
	byte[] email2EntryId;
	byte[] email3EntryId;
	
	/**
	 * Default used by save(String), save(String, boolean), save(OutputStream) and
	 * getMessageFile(). The overloads that take an Encoding ignore this field, both for the
	 * top-level message and for any embedded items converted under it.
	 */
	Encoding encoding = Encoding.UTF8;
	/**
	 * Reported by isEmbedded. toMessageFile does not consult it, not even when this item is
	 * converted as an attachment's embedded message.
	 */
	boolean embedded;
	
	/**
	 * toMessageFile walks both lists by index from the start, so the message receives recipients
	 * and attachments in the same order as here.
	 */
	List<Recipient> recipients = new ArrayList<Recipient>();
	List<Attachment> attachments = new ArrayList<Attachment>();
	/**
	 * Private unlike the other fields, yet getExtendedProperties returns this same list, so
	 * callers can still add or remove entries that the next conversion will see.
	 */
	private List<ExtendedProperty> extendedProperties = new ArrayList<ExtendedProperty>();
	
	/**
	 * Package-private and empty. The item starts with every field at its declared initializer,
	 * meaning null for references, zero or false for primitives, and NONE or -1 where stated,
	 * until package code assigns it.
	 */
	Item()
	{		
	}
	
	/**
	 * Uses overwrite false and this item's own encoding field.
	 */
	public void save(String path) throws IOException
	{
		save(path, false, encoding);
	}
	
	/**
	 * Like save(String) but with the caller's encoding; overwrite stays false.
	 */
	public void save(String path, Encoding encoding) throws IOException
	{
		save(path, false, encoding);
	}
	
	/**
	 * Uses this item's encoding field together with the caller's overwrite choice.
	 */
	public void save(String path, boolean overwrite) throws IOException
	{
		save(path, overwrite, encoding);
	}
	
	/**
	 * Every path-based overload ends here. The item is converted afresh on each call and the
	 * resulting Message does the writing, so any IOException comes from Message.save and
	 * propagates unchanged.
	 */
	public void save(String path, boolean overwrite, Encoding encoding) throws IOException
	{
		com.syterel.msg.Message message = toMessageFile(encoding);
		message.save(path, overwrite);
	}
	
	/**
	 * Writes to the given stream using this item's encoding field.
	 */
	public void save(OutputStream stream) throws IOException
	{
		save(stream, encoding);
	}
	
	/**
	 * Converts afresh and lets the Message write to the stream; this method does not close the
	 * stream itself.
	 */
	public void save(OutputStream stream, Encoding encoding) throws IOException
	{
		com.syterel.msg.Message message = toMessageFile(encoding);
		message.save(stream);
	}
	
	/**
	 * Returns a newly built Message, using this item's encoding field.
	 */
	public com.syterel.msg.Message getMessageFile()
	{
		return getMessageFile(encoding);
	}
	
	/**
	 * Public wrapper around toMessageFile. Each call constructs a new Message, so two calls return
	 * two distinct objects.
	 */
	public com.syterel.msg.Message getMessageFile(Encoding encoding)
	{
		return toMessageFile(encoding);
	}
	
	/**
	 * Builds the Message in a fixed order: header scalars, enum translations, the four address
	 * groups, and contact, calendar, task, note and journal fields. Extended properties,
	 * recipients and attachments come last. Each enum is translated by comparing it against named
	 * constants in turn; a value matching none of them, NONE included, falls to the last branch
	 * and becomes the msg-side NONE. The encoding parameter shadows the field, so the caller's
	 * value is the one set on the message and passed down to embedded items.
	 */
	private com.syterel.msg.Message toMessageFile(Encoding encoding)
	{
		com.syterel.msg.Message message = new com.syterel.msg.Message();
		
		message.setEncoding(encoding);
		message.setMessageClass(messageClass);
		message.setSubject(subject);
		message.setSubjectPrefix(subjectPrefix);
		message.setConversationTopic(conversationTopic);
		message.setDisplayBcc(displayBcc);
		message.setDisplayCc(displayCc);
		message.setDisplayTo(displayTo);
		message.setNormalizedSubject(normalizedSubject);
		message.setBody(body);
		message.setBodyHtml(bodyHtml);
		message.setRtfCompressed(rtfCompressed);
		message.setSearchKey(searchKey);
		message.setEntryId(entryId);
		message.setCreationTime(creationTime);
		message.setLastModificationTime(lastModificationTime);
		message.setMessageDeliveryTime(messageDeliveryTime);
		message.setClientSubmitTime(clientSubmitTime);
		message.setCreatorName(creatorName);
		message.setLastModifierName(lastModifierName);
		message.setInternetMessageId(internetMessageId);
		// The item's codePage goes to the message as its message code page.
		message.setMessageCodePage(codePage);
		message.setIconIndex(iconIndex);
		message.setSize(size);
		message.setInternetCodePage(internetCodePage);
		message.setConversationIndex(conversationIndex);
		message.setHidden(hidden);
		message.setReadOnly(readOnly);
		message.setSystem(system);
		message.setDisableFullFidelity(disableFullFidelity);
		message.setHasAttachment(hasAttachment);
		message.setRtfInSync(rtfInSync);
		
		// Example: CONFIDENTIAL maps to msg CONFIDENTIAL. NONE, or any constant not tested here,
		// reaches the final else and becomes msg NONE.
		if (sensitivity == Sensitivity.CONFIDENTIAL)
		{
			message.setSensitivity(com.syterel.msg.Sensitivity.CONFIDENTIAL);
		}
		else if (sensitivity == Sensitivity.PERSONAL)
		{
			message.setSensitivity(com.syterel.msg.Sensitivity.PERSONAL);
		}
		else if (sensitivity == Sensitivity.PRIVATE)
		{
			message.setSensitivity(com.syterel.msg.Sensitivity.PRIVATE);
		}			
		else
		{
			message.setSensitivity(com.syterel.msg.Sensitivity.NONE);
		}
		
		// Importance and priority each map HIGH, LOW and NORMAL by name; every other value becomes
		// NONE.
		if (importance == Importance.HIGH)
		{
			message.setImportance(com.syterel.msg.Importance.HIGH);
		}
		else if (importance == Importance.LOW)
		{
			message.setImportance(com.syterel.msg.Importance.LOW);
		}
		else if (importance == Importance.NORMAL)
		{
			message.setImportance(com.syterel.msg.Importance.NORMAL);
		}			
		else
		{
			message.setImportance(com.syterel.msg.Importance.NONE);
		}
		
		if (priority == Priority.HIGH)
		{
			message.setPriority(com.syterel.msg.Priority.HIGH);
		}
		else if (priority == Priority.LOW)
		{
			message.setPriority(com.syterel.msg.Priority.LOW);
		}
		else if (priority == Priority.NORMAL)
		{
			message.setPriority(com.syterel.msg.Priority.NORMAL);
		}			
		else
		{
			message.setPriority(com.syterel.msg.Priority.NONE);
		}
		
		// Only the six colours tested below carry over; any other flag icon becomes NONE.
		if (flagIcon == FlagIcon.BLUE)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.BLUE);
		}
		else if (flagIcon == FlagIcon.GREEN)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.GREEN);
		}
		else if (flagIcon == FlagIcon.ORANGE)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.ORANGE);
		}
		else if (flagIcon == FlagIcon.PURPLE)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.PURPLE);
		}
		else if (flagIcon == FlagIcon.RED)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.RED);
		}
		else if (flagIcon == FlagIcon.YELLOW)
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.YELLOW);
		}			
		else
		{
			message.setFlagIcon(com.syterel.msg.FlagIcon.NONE);
		}
		
		// Only COMPLETE and MARKED are carried across; anything else becomes NONE.
		if (flagStatus == FlagStatus.COMPLETE)
		{
			message.setFlagStatus(com.syterel.msg.FlagStatus.COMPLETE);
		}
		else if (flagStatus == FlagStatus.MARKED)
		{
			message.setFlagStatus(com.syterel.msg.FlagStatus.MARKED);
		}
		else
		{
			message.setFlagStatus(com.syterel.msg.FlagStatus.NONE);
		}
		
		// Object type goes through NamedPropertyMap.toMsgObjectType, the same helper later used
		// for each recipient and each attachment, instead of an inline chain.
		message.setObjectType(NamedPropertyMap.toMsgObjectType(objectType));
		
		// The four address groups (received-representing, received-by, sender, sent-representing)
		// each copy the same five values: address type, email address, entry id, name and search
		// key.
		message.setReceivedRepresentingAddressType(receivedRepresentingAddressType);
		message.setReceivedRepresentingEmailAddress(receivedRepresentingEmailAddress);
		message.setReceivedRepresentingEntryId(receivedRepresentingEntryId);
		message.setReceivedRepresentingName(receivedRepresentingName);
		message.setReceivedRepresentingSearchKey(receivedRepresentingSearchKey);
		
		message.setReceivedByAddressType(receivedByAddressType);
		message.setReceivedByEmailAddress(receivedByEmailAddress);
		message.setReceivedByEntryId(receivedByEntryId);
		message.setReceivedByName(receivedByName);
		message.setReceivedBySearchKey(receivedBySearchKey);
		
		message.setSenderAddressType(senderAddressType);
		message.setSenderEmailAddress(senderEmailAddress);
		message.setSenderEntryId(senderEntryId);
		message.setSenderName(senderName);
		message.setSenderSearchKey(senderSearchKey);
		
		message.setSentRepresentingAddressType(sentRepresentingAddressType);
		message.setSentRepresentingEmailAddress(sentRepresentingEmailAddress);
		message.setSentRepresentingEntryId(sentRepresentingEntryId);
		message.setSentRepresentingName(sentRepresentingName);
		message.setSentRepresentingSearchKey(sentRepresentingSearchKey);
		
		// The transport headers travel as one String, not parsed into separate header fields.
		message.setTransportMessageHeaders(transportMessageHeaders);
		message.setLastVerbExecutionTime(lastVerbExecutionTime);
		
		// Only FORWARD, REPLY_TO_ALL and REPLY_TO_SENDER carry over; anything else becomes NONE.
		if (lastVerbExecuted == LastVerbExecuted.FORWARD)
		{
			message.setLastVerbExecuted(com.syterel.msg.LastVerbExecuted.FORWARD);
		}
		else if (lastVerbExecuted == LastVerbExecuted.REPLY_TO_ALL)
		{
			message.setLastVerbExecuted(com.syterel.msg.LastVerbExecuted.REPLY_TO_ALL);
		}
		else if (lastVerbExecuted == LastVerbExecuted.REPLY_TO_SENDER)
		{
			message.setLastVerbExecuted(com.syterel.msg.LastVerbExecuted.REPLY_TO_SENDER);
		}
		else
		{
			message.setLastVerbExecuted(com.syterel.msg.LastVerbExecuted.NONE);
		}
		
		message.setBirthday(birthday);
		
		message.getChildrenNames().addAll(childrenNames);
		
		// Contact fields copy straight across with one setter each and no conversion; null values
		// are passed on as null.
		message.setAssistentName(assistentName);
		message.setAssistentPhone(assistentPhone);
		message.setBusinessPhone(businessPhone);
		message.setBusinessPhone2(businessPhone2);
		message.setBusinessFax(businessFax);
		message.setBusinessHomePage(businessHomePage);
		message.setCallbackPhone(callbackPhone);
		message.setCarPhone(carPhone);
		message.setCellularPhone(cellularPhone);
		message.setCompanyMainPhone(companyMainPhone);
		message.setCompanyName(companyName);
		message.setComputerNetworkName(computerNetworkName);
		message.setCustomerId(customerId);
		message.setDepartmentName(departmentName);
		message.setDisplayName(displayName);
		message.setDisplayNamePrefix(displayNamePrefix);
		message.setFtpSite(ftpSite);
		message.setGeneration(generation);
		message.setGivenName(givenName);
		message.setGovernmentId(governmentId);
		message.setHobbies(hobbies);
		message.setHomePhone2(homePhone2);
		message.setHomeAddressCity(homeAddressCity);
		message.setHomeAddressCountry(homeAddressCountry);
		message.setHomeAddressPostalCode(homeAddressPostalCode);
		message.setHomeAddressPostOfficeBox(homeAddressPostOfficeBox);
		message.setHomeAddressState(homeAddressState);
		message.setHomeAddressStreet(homeAddressStreet);
		message.setHomeFax(homeFax);
		message.setHomePhone(homePhone);
		message.setInitials(initials);
		message.setIsdn(isdn);
		message.setManagerName(managerName);
		message.setMiddleName(middleName);
		message.setNickname(nickname);
		message.setOfficeLocation(officeLocation);
		message.setOtherAddressCity(otherAddressCity);
		message.setOtherAddressCountry(otherAddressCountry);
		message.setOtherAddressPostalCode(otherAddressPostalCode);
		message.setOtherAddressState(otherAddressState);
		message.setOtherAddressStreet(otherAddressStreet);
		message.setOtherPhone(otherPhone);
		message.setPager(pager);
		message.setPersonalHomePage(personalHomePage);
		message.setPostalAddress(postalAddress);
		message.setBusinessAddressCountry(businessAddressCountry);
		message.setBusinessAddressCity(businessAddressCity);
		message.setBusinessAddressPostalCode(businessAddressPostalCode);
		message.setBusinessAddressPostOfficeBox(businessAddressPostOfficeBox);
		message.setBusinessAddressState(businessAddressState);
		message.setBusinessAddressStreet(businessAddressStreet);
		message.setPrimaryFax(primaryFax);
		message.setPrimaryPhone(primaryPhone);
		message.setProfession(profession);
		message.setRadioPhone(radioPhone);
		message.setSpouseName(spouseName);
		message.setSurname(surname);
		message.setTelex(telex);
		message.setTitle(title);
		message.setTtyTddPhone(ttyTddPhone);
		message.setWeddingAnniversary(weddingAnniversary);
		
		message.setOutlookVersion(outlookVersion);
		message.setOutlookInternalVersion(outlookInternalVersion);
		
		message.setCommonStartTime(commonStartTime);
		message.setCommonEndTime(commonEndTime);
		message.setFlagDueBy(flagDueBy);
		message.setRecurring(recurring);
		message.setReminderTime(reminderTime);
		message.setReminderMinutesBeforeStart(reminderMinutesBeforeStart);
		
		// Keywords are copied once. getCategories shares this same list, so categories are not
		// copied a second time.
		message.getCompanies().addAll(companies);
		message.getKeywords().addAll(keywords);
		message.setBillingInformation(billingInformation);
		message.setMileage(mileage);
		
		message.setReminderSoundFile(reminderSoundFile);
		// privateItem reaches the message through setPrivate.
		message.setPrivate(privateItem);
		message.setReminderSet(reminderSet);
		message.setReminderOverrideDefault(reminderOverrideDefault);
		message.setReminderPlaySound(reminderPlaySound);
		
		message.setAppointmentStartTime(appointmentStartTime);
		message.setAppointmentEndTime(appointmentEndTime);
		message.setAllDayEvent(allDayEvent);
		message.setLocation(location);
		
		// Busy status maps BUSY, FREE, OUT_OF_OFFICE and TENTATIVE; any other value becomes NONE.
		if (busyStatus == BusyStatus.BUSY)
		{
			message.setBusyStatus(com.syterel.msg.BusyStatus.BUSY);
		}
		else if (busyStatus == BusyStatus.FREE)
		{
			message.setBusyStatus(com.syterel.msg.BusyStatus.FREE);
		}
		else if (busyStatus == BusyStatus.OUT_OF_OFFICE)
		{
			message.setBusyStatus(com.syterel.msg.BusyStatus.OUT_OF_OFFICE);
		}
		else if (busyStatus == BusyStatus.TENTATIVE)
		{
			message.setBusyStatus(com.syterel.msg.BusyStatus.TENTATIVE);
		}
		else
		{
			message.setBusyStatus(com.syterel.msg.BusyStatus.NONE);
		}
		
		// Meeting status keeps CANCELED_ORGANIZER separate from CANCELED, and maps MEETING,
		// NON_MEETING and RECEIVED by name.
		if (meetingStatus == MeetingStatus.CANCELED)
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.CANCELED);
		}
		else if (meetingStatus == MeetingStatus.CANCELED_ORGANIZER)
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.CANCELED_ORGANIZER);
		}
		else if (meetingStatus == MeetingStatus.MEETING)
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.MEETING);
		}
		else if (meetingStatus == MeetingStatus.NON_MEETING)
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.NON_MEETING);
		}
		else if (meetingStatus == MeetingStatus.RECEIVED)
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.RECEIVED);
		}
		else
		{
			message.setMeetingStatus(com.syterel.msg.MeetingStatus.NONE);
		}
		
		// Response status maps five named states; any other value becomes NONE.
		if (responseStatus == ResponseStatus.ACCEPTED)
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.ACCEPTED);
		}
		else if (responseStatus == ResponseStatus.DECLINED)
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.DECLINED);
		}
		else if (responseStatus == ResponseStatus.NOT_RESPONDED)
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.NOT_RESPONDED);
		}
		else if (responseStatus == ResponseStatus.ORGANIZED)
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.ORGANIZED);
		}
		else if (responseStatus == ResponseStatus.TENTATIVE)
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.TENTATIVE);
		}
		else
		{
			message.setResponseStatus(com.syterel.msg.ResponseStatus.NONE);
		}
		
		// Recurrence type maps six named kinds. The pattern text and time zone that follow are
		// copied as plain strings, not derived from this type.
		if (recurrenceType == RecurrenceType.DAILY)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.DAILY);
		}
		else if (recurrenceType == RecurrenceType.MONTH_NTH)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.MONTH_NTH);
		}
		else if (recurrenceType == RecurrenceType.MONTHLY)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.MONTHLY);
		}
		else if (recurrenceType == RecurrenceType.WEEKLY)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.WEEKLY);
		}
		else if (recurrenceType == RecurrenceType.YEAR_NTH)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.YEAR_NTH);
		}
		else if (recurrenceType == RecurrenceType.YEARLY)
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.YEARLY);
		}
		else
		{
			message.setRecurrenceType(com.syterel.msg.RecurrenceType.NONE);
		}
		
		message.setAppointmentMessageClass(appointmentMessageClass);
		message.setTimeZone(timeZone);
		message.setRecurrencePattern(recurrencePattern);
		message.setGuid(guid);
		// label still holds -1 here if package code never assigned it.
		message.setLabel(label);
		message.setDuration(duration);
		
		message.setTaskStartDate(taskStartDate);
		message.setTaskDueDate(taskDueDate);
		message.setOwner(owner);
		message.setDelegator(delegator);
		message.setPercentComplete(percentComplete);
		message.setActualWork(actualWork);
		message.setTotalWork(totalWork);
		message.setTeamTask(teamTask);
		message.setComplete(complete);
		message.setDateCompleted(dateCompleted);
		
		// Task status maps five named states; ownership and delegation state below follow the same
		// pattern.
		if (taskStatus == TaskStatus.COMPLETED)
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.COMPLETED);
		}
		else if (taskStatus == TaskStatus.DEFERRED)
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.DEFERRED);
		}
		else if (taskStatus == TaskStatus.IN_PROGRESS)
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.IN_PROGRESS);
		}
		else if (taskStatus == TaskStatus.NOT_STARTED)
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.NOT_STARTED);
		}
		else if (taskStatus == TaskStatus.WAITING_ON_OTHERS)
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.WAITING_ON_OTHERS);
		}
		else
		{
			message.setTaskStatus(com.syterel.msg.TaskStatus.NONE);
		}
		
		if (taskOwnership == TaskOwnership.DELEGATED)
		{
			message.setTaskOwnership(com.syterel.msg.TaskOwnership.DELEGATED);
		}
		else if (taskOwnership == TaskOwnership.NEW)
		{
			message.setTaskOwnership(com.syterel.msg.TaskOwnership.NEW);
		}
		else if (taskOwnership == TaskOwnership.OWN)
		{
			message.setTaskOwnership(com.syterel.msg.TaskOwnership.OWN);
		}
		else
		{
			message.setTaskOwnership(com.syterel.msg.TaskOwnership.NONE);
		}
		
		if (taskDelegationState == TaskDelegationState.ACCEPTED)
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.ACCEPTED);
		}
		else if (taskDelegationState == TaskDelegationState.DECLINED)
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.DECLINED);
		}
		else if (taskDelegationState == TaskDelegationState.NO_MATCH)
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.NO_MATCH);
		}
		else if (taskDelegationState == TaskDelegationState.OWN_NEW)
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.OWN_NEW);
		}
		else if (taskDelegationState == TaskDelegationState.OWNED)
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.OWNED);
		}			
		else
		{
			message.setTaskDelegationState(com.syterel.msg.TaskDelegationState.NONE);
		}
		
		// Note geometry is copied as four plain ints with no unit conversion.
		message.setNoteWidth(noteWidth);
		message.setNoteHeight(noteHeight);
		message.setNoteLeft(noteLeft);
		message.setNoteTop(noteTop);			
		
		// Note colour maps five named colours; any other value becomes NONE.
		if (noteColor == NoteColor.BLUE)
		{
			message.setNoteColor(com.syterel.msg.NoteColor.BLUE);
		}
		else if (noteColor == NoteColor.GREEN)
		{
			message.setNoteColor(com.syterel.msg.NoteColor.GREEN);
		}
		else if (noteColor == NoteColor.PINK)
		{
			message.setNoteColor(com.syterel.msg.NoteColor.PINK);
		}
		else if (noteColor == NoteColor.WHITE)
		{
			message.setNoteColor(com.syterel.msg.NoteColor.WHITE);
		}
		else if (noteColor == NoteColor.YELLOW)
		{
			message.setNoteColor(com.syterel.msg.NoteColor.YELLOW);
		}			
		else
		{
			message.setNoteColor(com.syterel.msg.NoteColor.NONE);
		}
		
		message.setJournalStartTime(journalStartTime);
		message.setJournalEndTime(journalEndTime);
		message.setJournalType(journalType);
		message.setJournalTypeDescription(journalTypeDescription);
		message.setJournalDuration(journalDuration);
		
		// BUSINESS, HOME and OTHER carry over; any other selection becomes NONE.
		if (selectedMailingAddress == SelectedMailingAddress.BUSINESS)
		{
			message.setSelectedMailingAddress(com.syterel.msg.SelectedMailingAddress.BUSINESS);
		}
		else if (selectedMailingAddress == SelectedMailingAddress.HOME)
		{
			message.setSelectedMailingAddress(com.syterel.msg.SelectedMailingAddress.HOME);
		}
		else if (selectedMailingAddress == SelectedMailingAddress.OTHER)
		{
			message.setSelectedMailingAddress(com.syterel.msg.SelectedMailingAddress.OTHER);
		}
		else
		{
			message.setSelectedMailingAddress(com.syterel.msg.SelectedMailingAddress.NONE);
		}			
		
		message.setContactHasPicture(contactHasPicture);
		message.setFileAs(fileAs);
		message.setInstantMessengerAddress(instantMessengerAddress);
		message.setInternetFreeBusyAddress(internetFreeBusyAddress);
		message.setBusinessAddress(businessAddress);
		message.setHomeAddress(homeAddress);			
		message.setOtherAddress(otherAddress);
		// The three email slots each copy address, display name, display-as text, type and entry
		// id in turn.
		message.setEmail1Address(email1Address);
		message.setEmail2Address(email2Address);
		message.setEmail3Address(email3Address);
		message.setEmail1DisplayName(email1DisplayName);
		message.setEmail2DisplayName(email2DisplayName);
		message.setEmail3DisplayName(email3DisplayName);
		message.setEmail1DisplayAs(email1DisplayAs);
		message.setEmail2DisplayAs(email2DisplayAs);
		message.setEmail3DisplayAs(email3DisplayAs);
		message.setEmail1Type(email1Type);
		message.setEmail2Type(email2Type);
		message.setEmail3Type(email3Type);
		message.setEmail1EntryId(email1EntryId);
		message.setEmail2EntryId(email2EntryId);
		message.setEmail3EntryId(email3EntryId);
		
		// Each extended property becomes a new msg ExtendedProperty. Its tag is rebuilt on the msg
		// side, given a translated type, and paired with the original value.
		for (int i = 0; i < extendedProperties.size(); i++)
		{
			ExtendedProperty property = extendedProperties.get(i);
			
			// A property with no tag, or whose tag has no guid, is skipped without error and never
			// reaches the message.
			if (property.getTag() == null || property.getTag().getGuid() == null) continue;
			
			com.syterel.msg.ExtendedProperty msgProperty = new com.syterel.msg.ExtendedProperty();
			
			// Id tags keep their numeric id. The else branch requires every other tag to be an
			// ExtendedPropertyName, or the cast throws ClassCastException.
			if (property.getTag() instanceof ExtendedPropertyId)
			{
				ExtendedPropertyId tag = (ExtendedPropertyId)property.getTag();
				
				com.syterel.msg.ExtendedPropertyId msgId = new com.syterel.msg.ExtendedPropertyId();
				msgId.setId(tag.getId());
				msgId.setGuid(tag.getGuid());
				
				msgProperty.setTag(msgId);
			}
			else
			{
				ExtendedPropertyName tag = (ExtendedPropertyName)property.getTag();
				
				com.syterel.msg.ExtendedPropertyName msgName = new com.syterel.msg.ExtendedPropertyName();
				msgName.setName(tag.getName());
				msgName.setGuid(tag.getGuid());					
				
				msgProperty.setTag(msgName);
			} 
			
			// The tag is attached before its type is set, so msgProperty.getTag() here is the
			// msg-side tag just built. Example: a DOUBLE property becomes FLOATING64, and a
			// SHORT_ARRAY becomes MULTIPLE_INTEGER16.
			if (property.getTag().getType() == PropertyType.APPLICATION_TIME)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.TIME);
			}
			else if (property.getTag().getType() == PropertyType.APPLICATION_TIME_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_TIME);
			}
			else if (property.getTag().getType() == PropertyType.BINARY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.BINARY);
			}
			else if (property.getTag().getType() == PropertyType.BINARY_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_BINARY);
			}
			else if (property.getTag().getType() == PropertyType.BOOLEAN)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.BOOLEAN);
			}
			else if (property.getTag().getType() == PropertyType.CURRENCY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.CURRENCY);
			}
			else if (property.getTag().getType() == PropertyType.CURRENCY_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_CURRENCY);
			}
			else if (property.getTag().getType() == PropertyType.DOUBLE)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.FLOATING64);
			}
			else if (property.getTag().getType() == PropertyType.DOUBLE_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_FLOATING64);
			}
			else if (property.getTag().getType() == PropertyType.ERROR)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.ERROR_CODE);
			}
			else if (property.getTag().getType() == PropertyType.FLOAT)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.FLOATING32);
			}
			else if (property.getTag().getType() == PropertyType.FLOAT_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_FLOATING32);
			}
			else if (property.getTag().getType() == PropertyType.GUID)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.GUID);
			}
			else if (property.getTag().getType() == PropertyType.GUID_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_GUID);
			}
			else if (property.getTag().getType() == PropertyType.INTEGER)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER32);
			}
			else if (property.getTag().getType() == PropertyType.INTEGER_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER32);
			}
			else if (property.getTag().getType() == PropertyType.LONG)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER64);
			}
			else if (property.getTag().getType() == PropertyType.LONG_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER64);
			}
			else if (property.getTag().getType() == PropertyType.OBJECT)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.OBJECT);
			}
			else if (property.getTag().getType() == PropertyType.SHORT)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.INTEGER16);
			}
			else if (property.getTag().getType() == PropertyType.SHORT_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_INTEGER16);
			}
			else if (property.getTag().getType() == PropertyType.STRING)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.STRING);
			}
			else if (property.getTag().getType() == PropertyType.STRING_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_STRING);
			}
			else if (property.getTag().getType() == PropertyType.STRING8)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.STRING8);
			}
			else if (property.getTag().getType() == PropertyType.STRING8_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_STRING8);
			}
			else if (property.getTag().getType() == PropertyType.SYSTEM_TIME)
			{
				// SYSTEM_TIME and APPLICATION_TIME both map to TIME, and their array forms both
				// map to MULTIPLE_TIME, so the message does not record which of the two the item
				// used.
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.TIME);
			}
			else if (property.getTag().getType() == PropertyType.SYSTEM_TIME_ARRAY)
			{
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.MULTIPLE_TIME);
			}
			else
			{
				// Any type not listed, including a null type, is written as BINARY; a null type
				// only fails the == comparisons and throws nothing.
				msgProperty.getTag().setType(com.syterel.msg.PropertyType.BINARY);
			}
			
			// The value object is handed over unchanged; only the tag type is translated.
			msgProperty.setValue(property.getValue());
			
			message.getExtendedProperties().add(msgProperty);
		}			
		
		// Recipients keep list order. Each one is built field by field from the pst Recipient
		// fetched by index.
		for (int i = 0; i < recipients.size(); i++)
		{
			com.syterel.msg.Recipient msgRecipient = new com.syterel.msg.Recipient();
			msgRecipient.setAddressType(recipients.get(i).getAddressType());
			msgRecipient.setDisplayName(recipients.get(i).getDisplayName());
			
			// Each display kind tested below maps to the msg constant of the same name; any other
			// value becomes NONE.
			if (recipients.get(i).getDisplayType() == DisplayType.AGENT)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.AGENT);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.DISTRIBUTION_LIST)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.DISTRIBUTION_LIST);					
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.FOLDER)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.FOLDER);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.FOLDER_LINK)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.FOLDER_LINK);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.FOLDER_SPECIAL)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.FOLDER_SPECIAL);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.FORUM)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.FORUM);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.GLOBAL_ADDRESS_BOOK)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.GLOBAL_ADDRESS_BOOK);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.LOCAL_ADDRESS_BOOK)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.LOCAL_ADDRESS_BOOK);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.MAIL_USER)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.MAIL_USER);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.MODIFIABLE)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.MODIFIABLE);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.NOT_SPECIFIC)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.NOT_SPECIFIC);					
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.ORGANIZATION)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.ORGANIZATION);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.PRIVATE_DISTRIBUTION_LIST)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.PRIVATE_DISTRIBUTION_LIST);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.REMOTE_MAIL_USER)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.REMOTE_MAIL_USER);
			}
			else if (recipients.get(i).getDisplayType() == DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK)
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK);
			}			
			else
			{
				msgRecipient.setDisplayType(com.syterel.msg.DisplayType.NONE);
			}			

			msgRecipient.setEmailAddress(recipients.get(i).getEmailAddress());
			msgRecipient.setEntryId(recipients.get(i).getEntryId());
			msgRecipient.setInstanceKey(recipients.get(i).getInstanceKey());
			msgRecipient.setObjectType(NamedPropertyMap.toMsgObjectType(recipients.get(i).getObjectType()));
			
			// P1 is carried as its own type alongside TO, CC and BCC; other values become NONE.
			if (recipients.get(i).getRecipientType() == RecipientType.BCC)
			{
				msgRecipient.setRecipientType(com.syterel.msg.RecipientType.BCC);
			}
			else if (recipients.get(i).getRecipientType() == RecipientType.CC)
			{
				msgRecipient.setRecipientType(com.syterel.msg.RecipientType.CC);
			}
			else if (recipients.get(i).getRecipientType() == RecipientType.P1)
			{
				msgRecipient.setRecipientType(com.syterel.msg.RecipientType.P1);
			}
			else if (recipients.get(i).getRecipientType() == RecipientType.TO)
			{
				msgRecipient.setRecipientType(com.syterel.msg.RecipientType.TO);
			}		
			else
			{
				msgRecipient.setRecipientType(com.syterel.msg.RecipientType.NONE);
			}			

			// The remaining recipient values, originating address fields included, copy straight
			// across.
			msgRecipient.setSearchKey(recipients.get(i).getSearchKey());
			msgRecipient.setResponsibility(recipients.get(i).getResponsibility());
			msgRecipient.setSmtpAddress(recipients.get(i).getSmtpAddress());
			msgRecipient.setDisplayName7Bit(recipients.get(i).getDisplayName7Bit());
			msgRecipient.setTransmitableDisplayName(recipients.get(i).getTransmitableDisplayName());
			msgRecipient.setSendRichInfo(recipients.get(i).getSendRichInfo());
			msgRecipient.setSendInternetEncoding(recipients.get(i).getSendInternetEncoding());
			msgRecipient.setOriginatingAddressType(recipients.get(i).getOriginatingAddressType());
			msgRecipient.setOriginatingEmailAddress(recipients.get(i).getOriginatingEmailAddress());
			
			message.getRecipients().add(msgRecipient);
		}			
		
		// Attachments keep list order. Data and data object are passed on exactly as the
		// attachment getters return them.
		for (int i = 0; i < attachments.size(); i++)
		{
			com.syterel.msg.Attachment msgAttachment = new com.syterel.msg.Attachment();
			msgAttachment.setAdditionalInfo(attachments.get(i).getAdditionalInfo());
			msgAttachment.setContentBase(attachments.get(i).getContentBase());
			msgAttachment.setContentDisposition(attachments.get(i).getContentDisposition());
			msgAttachment.setContentId(attachments.get(i).getContentId());
			msgAttachment.setContentLocation(attachments.get(i).getContentLocation());
			msgAttachment.setData(attachments.get(i).getData());
			msgAttachment.setDataObject(attachments.get(i).getDataObject());
			msgAttachment.setDisplayName(attachments.get(i).getDisplayName());
			msgAttachment.setEncoding(attachments.get(i).getEncoding());
			msgAttachment.setExtension(attachments.get(i).getExtension());
			msgAttachment.setFileName(attachments.get(i).getFileName());
			
			// Flags are compared by equality with single constants, so only a value that is
			// exactly INVISIBLE_IN_HTML or exactly INVISIBLE_IN_RTF carries over; anything else
			// becomes NONE.
			if (attachments.get(i).getFlags() == AttachmentFlags.INVISIBLE_IN_HTML)
			{
				msgAttachment.setFlags(com.syterel.msg.AttachmentFlags.INVISIBLE_IN_HTML);
			}
			else if (attachments.get(i).getFlags() == AttachmentFlags.INVISIBLE_IN_RTF)
			{
				msgAttachment.setFlags(com.syterel.msg.AttachmentFlags.INVISIBLE_IN_RTF);
			}
			else
			{
				msgAttachment.setFlags(com.syterel.msg.AttachmentFlags.NONE);
			}
			
			msgAttachment.setContactPhoto(attachments.get(i).isContactPhoto());
			msgAttachment.setHidden(attachments.get(i).isHidden());
			msgAttachment.setLongFileName(attachments.get(i).getLongFileName());
			msgAttachment.setLongPathName(attachments.get(i).getLongPathName());				
			
			// Seven named attachment methods carry over by name; any other value becomes NONE.
			if (attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE_ONLY)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE_ONLY);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.ATTACH_BY_VALUE)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.ATTACH_BY_VALUE);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.EMBEDDED_MESSAGE)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.EMBEDDED_MESSAGE);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.NO_ATTACHMENT)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.NO_ATTACHMENT);
			}
			else if (attachments.get(i).getMethod() == AttachmentMethod.OLE)
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.OLE);
			}
			else
			{
				msgAttachment.setMethod(com.syterel.msg.AttachmentMethod.NONE);
			}				
			
			msgAttachment.setMimeSequence(attachments.get(i).getMimeSequence());
			msgAttachment.setMimeTag(attachments.get(i).getMimeTag());
			msgAttachment.setObjectType(NamedPropertyMap.toMsgObjectType(attachments.get(i).getObjectType()));
			msgAttachment.setPathName(attachments.get(i).getPathName());
			msgAttachment.setRendering(attachments.get(i).getRendering());
			msgAttachment.setRenderingPosition(attachments.get(i).getRenderingPosition());
			msgAttachment.setSize(attachments.get(i).getSize());
			msgAttachment.setTag(attachments.get(i).getTag());
			msgAttachment.setTransportName(attachments.get(i).getTransportName());
			
			// An embedded item is converted by a recursive toMessageFile call with this call's
			// encoding parameter. Nested embedded items are therefore converted depth first, with
			// recursion as deep as the nesting.
			if (attachments.get(i).getEmbeddedItem() != null)
			{
				msgAttachment.setEmbeddedMessage(attachments.get(i).getEmbeddedItem().toMessageFile(encoding));
			}
			
			message.getAttachments().add(msgAttachment);
		}
		
		return message;
	}
	
	public long getId()
	{
		return id;
	}
	
	public long getParentId()
	{
		return parentId;
	}
	
	public Table getTable()
	{
		return this.table;
	}
	
	public String getMessageClass()
	{
		return messageClass;
	}
	
	public String getSubject()
	{
		return subject;
	}
	
	public String getSubjectPrefix()
	{
		return subjectPrefix;
	}
	
	public String getNormalizedSubject()
	{
		return normalizedSubject;
	}
	
	public String getBody()
	{		
		return body;
	}
	
	public byte[] getBodyHtml()
	{
		return bodyHtml;
	}
	
	/**
	 * Always decodes with UTF-8, whatever the item's code pages say. Charset.decode replaces
	 * malformed byte sequences rather than throwing. Example: bytes 0x48 0x69 give "Hi", an empty
	 * array gives an empty string, and null bytes give null.
	 */
	public String getBodyHtmlText()
	{
		if (bodyHtml != null)
		{
			Charset charset = Charset.forName("UTF-8");
			String value = charset.decode(ByteBuffer.wrap(bodyHtml)).toString();

			return value;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Null and zero-length arrays both return null without calling PstHelper. Otherwise the bytes
	 * are decompressed on every call, so a caller that needs the result repeatedly should keep it.
	 */
	public byte[] getBodyRtf()
	{
		if (rtfCompressed != null && rtfCompressed.length > 0)
		{
			return PstHelper.decompressRtf(rtfCompressed);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the stored compressed bytes themselves, as held in the field.
	 */
	public byte[] getRtfCompressed()
	{
		return rtfCompressed;
	}
	
	public byte[] getSearchKey()
	{
		return searchKey;
	}
	
	public byte[] getEntryId()
	{
		return entryId;
	}
	
	public Date getCreationTime()
	{
		return creationTime;
	}
	
	public Date getLastModificationTime()
	{
		return lastModificationTime;
	}
	
	public String getCreatorName()
	{
		return creatorName;
	}
	
	public String getLastModifierName()
	{
		return lastModifierName;
	}
	
	public int getIconIndex()
	{
		return iconIndex;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public int getInternetCodePage()
	{
		return internetCodePage;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public boolean isSystem()
	{
		return system;
	}
	
	public boolean getDisableFullFidelity()
	{
		return disableFullFidelity;
	}
	
	public boolean hasAttachment()
	{
		return hasAttachment;
	}
	
	public boolean getRtfInSync()
	{
		return rtfInSync;
	}
	
	public Sensitivity getSensitivity()
	{
		return sensitivity;
	}
	
	public FlagStatus getFlagStatus()
	{
		return flagStatus;
	}
	
	public ObjectType getObjectType()
	{
		return objectType;
	}
	
	/**
	 * Returns the item's own list object; toMessageFile does not read it.
	 */
	public List<MessageFlag> getMessageFlags()
	{
		return this.messageFlags;
	}

	public String getOutlookVersion()
	{
		return outlookVersion;
	}

	/**
	 * Widens the stored int to long; the numeric value is unchanged.
	 */
	public long getOutlookInternalVersion()
	{
		return outlookInternalVersion;
	}

	public List<String> getKeywords()
	{
		return this.keywords;
	}
	
	/**
	 * Same list object as getKeywords, so an edit through either getter is visible through the
	 * other and is written to the message as keywords.
	 */
	public List<String> getCategories()
	{
		return this.keywords;
	}

	public String getBillingInformation()
	{
		return billingInformation;
	}

	public String getMileage()
	{
		return mileage;
	}

	/**
	 * Returns the default field, not the encoding last passed to a save overload; those overloads
	 * never store their argument.
	 */
	public Encoding getEncoding()
	{
		return this.encoding;
	}
	
	public boolean isEmbedded()
	{
		return this.embedded;
	}
	
	/**
	 * Live list: recipients added here appear in the next conversion, in list order.
	 */
	public List<Recipient> getRecipients()
	{
		return this.recipients;
	}
	
	/**
	 * Live list: each entry is converted by the attachment loop, including any embedded item it
	 * carries.
	 */
	public List<Attachment> getAttachments()
	{
		return this.attachments;
	}
	
	/**
	 * Entries added here reach the message only if their tag is non-null and has a guid.
	 */
	public List<ExtendedProperty> getExtendedProperties()
	{
		return this.extendedProperties;
	}	
	
	/**
	 * This getter and those for the other address groups return the stored String or byte array
	 * reference directly.
	 */
	public String getReceivedRepresentingAddressType()
	{
		return this.receivedRepresentingAddressType;
	}
	
	public String getReceivedRepresentingEmailAddress()
	{
		return this.receivedRepresentingEmailAddress;
	}
	
	public byte[] getReceivedRepresentingEntryId()
	{
		return this.receivedRepresentingEntryId;
	}
	
	public String getReceivedRepresentingName()
	{
		return this.receivedRepresentingName;
	}
	
	public byte[] getReceivedRepresentingSearchKey()
	{
		return this.receivedRepresentingSearchKey;
	}

	public String getReceivedByAddressType()
	{
		return this.receivedByAddressType;
	}
	
	public String getReceivedByEmailAddress()
	{
		return this.receivedByEmailAddress;
	}
	
	public byte[] getReceivedByEntryId()
	{
		return this.receivedByEntryId;
	}
	
	public String getReceivedByName()
	{
		return this.receivedByName;
	}
	
	public byte[] getReceivedBySearchKey()
	{
		return this.receivedBySearchKey;
	}
	
	public String getSenderAddressType()
	{
		return this.senderAddressType;
	}
	
	public String getSenderEmailAddress()
	{
		return this.senderEmailAddress;
	}
	
	public byte[] getSenderEntryId()
	{
		return this.senderEntryId;
	}
	
	public String getSenderName()
	{
		return this.senderName;
	}
	
	public byte[] getSenderSearchKey()
	{
		return this.senderSearchKey;
	}

	public String getSentRepresentingAddressType()
	{
		return this.sentRepresentingAddressType;
	}
	
	public String getSentRepresentingEmailAddress()
	{
		return this.sentRepresentingEmailAddress;
	}
	
	public byte[] getSentRepresentingEntryId()
	{
		return this.sentRepresentingEntryId;
	}
	
	public String getSentRepresentingName()
	{
		return this.sentRepresentingName;
	}
	
	public byte[] getSentRepresentingSearchKey()
	{
		return this.sentRepresentingSearchKey;
	}

	public String getTransportMessageHeaders()
	{
		return this.transportMessageHeaders;
	}

	public LastVerbExecuted getLastVerbExecuted()
	{
		return lastVerbExecuted;
	}

	public Importance getImportance()
	{
		return this.importance;
	}
	
	public Priority getPriority()
	{
		return this.priority;
	}
	
	public FlagIcon getFlagIcon()
	{
		return this.flagIcon;
	}
	
	public String getConversationTopic()
	{
		return this.conversationTopic;
	}
	
	public String getDisplayBcc()
	{
		return this.displayBcc;
	}
	
	public String getDisplayCc()
	{
		return this.displayCc;
	}
	
	public String getDisplayTo()
	{
		return this.displayTo;
	}
	
	public byte[] getConversationIndex()
	{
		return this.conversationIndex;
	}
	
	public String getInternetMessageId()
	{
		return this.internetMessageId;
	}
	
	/**
	 * Returns the value sent to the message as its message code page, not the internet code page.
	 */
	public int getCodePage()
	{
		return this.codePage;
	}
	
	public Date getMessageDeliveryTime()
	{
		return this.messageDeliveryTime;
	}
	
	public Date getClientSubmitTime()
	{
		return this.clientSubmitTime;
	}
	
	public Date getLastVerbExecutionTime()
	{
		return this.lastVerbExecutionTime;
	}
}
