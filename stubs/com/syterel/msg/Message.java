// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.EntryUtils;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * An Outlook message that saves itself as a .msg file, an OLE compound file laid out as MS-OXMSG
 * describes. Each setter stores its value under the property the PST reader takes that field from,
 * named properties under their property set and LID. Null, NONE, 0 and false are not written: they
 * are what a missing property reads as.
 */
public class Message
{
	// A named property key is its property set number shifted left 32 bits, or'ed with its LID.
	private static final long COMMON = 1L << 32;
	private static final long ADDRESS = 2L << 32;
	private static final long APPOINTMENT = 3L << 32;
	private static final long TASK = 4L << 32;
	private static final long NOTE = 5L << 32;
	private static final long LOG = 6L << 32;
	private static final long MEETING = 7L << 32;

	private static final byte[][] SETS = {
		guid("{00062008-0000-0000-C000-000000000046}"),
		guid("{00062004-0000-0000-C000-000000000046}"),
		guid("{00062002-0000-0000-C000-000000000046}"),
		guid("{00062003-0000-0000-C000-000000000046}"),
		guid("{0006200E-0000-0000-C000-000000000046}"),
		guid("{0006200A-0000-0000-C000-000000000046}"),
		guid("{6ED8DA90-450B-101B-98DA-00AA003F1305}")
	};
	private static final byte[] PS_MAPI = guid("{00020328-0000-0000-C000-000000000046}");
	private static final byte[] PS_PUBLIC_STRINGS = guid("{00020329-0000-0000-C000-000000000046}");
	private static final ClassID MESSAGE_CLSID = new ClassID("{00020D0B-0000-0000-C000-000000000046}");

	private final Map<Long, Object> properties = new LinkedHashMap<Long, Object>();
	private final List<Recipient> recipients = new ArrayList<Recipient>();
	private final List<Attachment> attachments = new ArrayList<Attachment>();
	private final List<ExtendedProperty> extendedProperties = new ArrayList<ExtendedProperty>();
	private final List<String> childrenNames = new ArrayList<String>();
	private final List<String> companies = new ArrayList<String>();
	private final List<String> keywords = new ArrayList<String>();
	private Encoding encoding = Encoding.UTF8;

	// Filled while the top message saves, for __nameid_version1.0: named property keys to ids, the
	// GUID list, the entry and string streams, and the name-to-id streams by stream number.
	private Map<String, Integer> namedIds;
	private List<byte[]> guids;
	private ByteArrayOutputStream entries;
	private ByteArrayOutputStream names;
	private Map<Integer, ByteArrayOutputStream> buckets;

	public List<Recipient> getRecipients()
	{
		return recipients;
	}

	public List<Attachment> getAttachments()
	{
		return attachments;
	}

	public List<ExtendedProperty> getExtendedProperties()
	{
		return extendedProperties;
	}

	public List<String> getChildrenNames()
	{
		return childrenNames;
	}

	public List<String> getCompanies()
	{
		return companies;
	}

	public List<String> getKeywords()
	{
		return keywords;
	}

	public void setEncoding(Encoding encoding)
	{
		this.encoding = encoding;
	}

	private void put(long key, Object value)
	{
		properties.put(key, value);
	}

	public void setMessageClass(String messageClass) { put(0x001A, messageClass); }
	public void setSubject(String subject) { put(0x0037, subject); }
	public void setSubjectPrefix(String subjectPrefix) { put(0x003D, subjectPrefix); }
	public void setConversationTopic(String conversationTopic) { put(0x0070, conversationTopic); }
	public void setDisplayBcc(String displayBcc) { put(0x0E02, displayBcc); }
	public void setDisplayCc(String displayCc) { put(0x0E03, displayCc); }
	public void setDisplayTo(String displayTo) { put(0x0E04, displayTo); }
	public void setNormalizedSubject(String normalizedSubject) { put(0x0E1D, normalizedSubject); }
	public void setBody(String body) { put(0x1000, body); }
	public void setBodyHtml(byte[] bodyHtml) { put(0x1013, bodyHtml); }
	public void setRtfCompressed(byte[] rtfCompressed) { put(0x1009, rtfCompressed); }
	public void setSearchKey(byte[] searchKey) { put(0x300B, searchKey); }
	public void setEntryId(byte[] entryId) { put(0x0FFF, entryId); }
	public void setCreationTime(Date creationTime) { put(0x3007, creationTime); }
	public void setLastModificationTime(Date lastModificationTime) { put(0x3008, lastModificationTime); }
	public void setMessageDeliveryTime(Date messageDeliveryTime) { put(0x0E06, messageDeliveryTime); }
	public void setClientSubmitTime(Date clientSubmitTime) { put(0x0039, clientSubmitTime); }
	public void setCreatorName(String creatorName) { put(0x3FF8, creatorName); }
	public void setLastModifierName(String lastModifierName) { put(0x3FFA, lastModifierName); }
	public void setInternetMessageId(String internetMessageId) { put(0x1035, internetMessageId); }
	public void setMessageCodePage(int codePage) { put(0x3FFD, codePage != 0 ? codePage : null); }
	public void setIconIndex(int iconIndex) { put(0x1080, iconIndex != 0 ? iconIndex : null); }
	public void setSize(int size) { put(0x0E08, size != 0 ? size : null); }
	public void setInternetCodePage(int internetCodePage) { put(0x3FDE, internetCodePage != 0 ? internetCodePage : null); }
	public void setConversationIndex(byte[] conversationIndex) { put(0x0071, conversationIndex); }
	public void setHidden(boolean hidden) { put(0x10F4, hidden ? true : null); }
	public void setReadOnly(boolean readOnly) { put(0x10F6, readOnly ? true : null); }
	public void setSystem(boolean system) { put(0x10F5, system ? true : null); }
	public void setDisableFullFidelity(boolean disableFullFidelity) { put(0x10F2, disableFullFidelity ? true : null); }
	public void setHasAttachment(boolean hasAttachment) { put(0x0E1B, hasAttachment ? true : null); }
	public void setRtfInSync(boolean rtfInSync) { put(0x0E1F, rtfInSync ? true : null); }
	public void setSensitivity(Sensitivity value) { put(0x0036, value != null ? value.code : null); }
	public void setImportance(Importance value) { put(0x0017, value != null ? value.code : null); }
	public void setPriority(Priority value) { put(0x0026, value != null ? value.code : null); }
	public void setFlagIcon(FlagIcon value) { put(0x1095, value != null ? value.code : null); }
	public void setFlagStatus(FlagStatus value) { put(0x1090, value != null ? value.code : null); }
	public void setObjectType(ObjectType value) { put(0x0FFE, value != null ? value.code : null); }
	public void setReceivedRepresentingAddressType(String receivedRepresentingAddressType) { put(0x0077, receivedRepresentingAddressType); }
	public void setReceivedRepresentingEmailAddress(String receivedRepresentingEmailAddress) { put(0x0078, receivedRepresentingEmailAddress); }
	public void setReceivedRepresentingEntryId(byte[] receivedRepresentingEntryId) { put(0x0043, receivedRepresentingEntryId); }
	public void setReceivedRepresentingName(String receivedRepresentingName) { put(0x0044, receivedRepresentingName); }
	public void setReceivedRepresentingSearchKey(byte[] receivedRepresentingSearchKey) { put(0x0052, receivedRepresentingSearchKey); }
	public void setReceivedByAddressType(String receivedByAddressType) { put(0x0075, receivedByAddressType); }
	public void setReceivedByEmailAddress(String receivedByEmailAddress) { put(0x0076, receivedByEmailAddress); }
	public void setReceivedByEntryId(byte[] receivedByEntryId) { put(0x003F, receivedByEntryId); }
	public void setReceivedByName(String receivedByName) { put(0x0040, receivedByName); }
	public void setReceivedBySearchKey(byte[] receivedBySearchKey) { put(0x0051, receivedBySearchKey); }
	public void setSenderAddressType(String senderAddressType) { put(0x0C1E, senderAddressType); }
	public void setSenderEmailAddress(String senderEmailAddress) { put(0x0C1F, senderEmailAddress); }
	public void setSenderEntryId(byte[] senderEntryId) { put(0x0C19, senderEntryId); }
	public void setSenderName(String senderName) { put(0x0C1A, senderName); }
	public void setSenderSearchKey(byte[] senderSearchKey) { put(0x0C1D, senderSearchKey); }
	public void setSentRepresentingAddressType(String sentRepresentingAddressType) { put(0x0064, sentRepresentingAddressType); }
	public void setSentRepresentingEmailAddress(String sentRepresentingEmailAddress) { put(0x0065, sentRepresentingEmailAddress); }
	public void setSentRepresentingEntryId(byte[] sentRepresentingEntryId) { put(0x0041, sentRepresentingEntryId); }
	public void setSentRepresentingName(String sentRepresentingName) { put(0x0042, sentRepresentingName); }
	public void setSentRepresentingSearchKey(byte[] sentRepresentingSearchKey) { put(0x003B, sentRepresentingSearchKey); }
	public void setTransportMessageHeaders(String transportMessageHeaders) { put(0x007D, transportMessageHeaders); }
	public void setLastVerbExecutionTime(Date lastVerbExecutionTime) { put(0x1082, lastVerbExecutionTime); }
	public void setLastVerbExecuted(LastVerbExecuted value) { put(0x1081, value != null ? value.code : null); }
	public void setBirthday(Date birthday) { put(0x3A42, birthday); }
	public void setAssistentName(String assistentName) { put(0x3A30, assistentName); }
	public void setAssistentPhone(String assistentPhone) { put(0x3A2E, assistentPhone); }
	public void setBusinessPhone(String businessPhone) { put(0x3A08, businessPhone); }
	public void setBusinessPhone2(String businessPhone2) { put(0x3A1B, businessPhone2); }
	public void setBusinessFax(String businessFax) { put(0x3A24, businessFax); }
	public void setBusinessHomePage(String businessHomePage) { put(0x3A51, businessHomePage); }
	public void setCallbackPhone(String callbackPhone) { put(0x3A02, callbackPhone); }
	public void setCarPhone(String carPhone) { put(0x3A1E, carPhone); }
	public void setCellularPhone(String cellularPhone) { put(0x3A1C, cellularPhone); }
	public void setCompanyMainPhone(String companyMainPhone) { put(0x3A57, companyMainPhone); }
	public void setCompanyName(String companyName) { put(0x3A16, companyName); }
	public void setComputerNetworkName(String computerNetworkName) { put(0x3A49, computerNetworkName); }
	public void setCustomerId(String customerId) { put(0x3A4A, customerId); }
	public void setDepartmentName(String departmentName) { put(0x3A18, departmentName); }
	public void setDisplayName(String displayName) { put(0x3001, displayName); }
	public void setDisplayNamePrefix(String displayNamePrefix) { put(0x3A45, displayNamePrefix); }
	public void setFtpSite(String ftpSite) { put(0x3A4C, ftpSite); }
	public void setGeneration(String generation) { put(0x3A05, generation); }
	public void setGivenName(String givenName) { put(0x3A06, givenName); }
	public void setGovernmentId(String governmentId) { put(0x3A07, governmentId); }
	public void setHobbies(String hobbies) { put(0x3A43, hobbies); }
	public void setHomePhone2(String homePhone2) { put(0x3A2F, homePhone2); }
	public void setHomeAddressCity(String homeAddressCity) { put(0x3A59, homeAddressCity); }
	public void setHomeAddressCountry(String homeAddressCountry) { put(0x3A5A, homeAddressCountry); }
	public void setHomeAddressPostalCode(String homeAddressPostalCode) { put(0x3A5B, homeAddressPostalCode); }
	public void setHomeAddressPostOfficeBox(String homeAddressPostOfficeBox) { put(0x3A5E, homeAddressPostOfficeBox); }
	public void setHomeAddressState(String homeAddressState) { put(0x3A5C, homeAddressState); }
	public void setHomeAddressStreet(String homeAddressStreet) { put(0x3A5D, homeAddressStreet); }
	public void setHomeFax(String homeFax) { put(0x3A25, homeFax); }
	public void setHomePhone(String homePhone) { put(0x3A09, homePhone); }
	public void setInitials(String initials) { put(0x3A0A, initials); }
	public void setIsdn(String isdn) { put(0x3A2D, isdn); }
	public void setManagerName(String managerName) { put(0x3A4E, managerName); }
	public void setMiddleName(String middleName) { put(0x3A44, middleName); }
	public void setNickname(String nickname) { put(0x3A4F, nickname); }
	public void setOfficeLocation(String officeLocation) { put(0x3A19, officeLocation); }
	public void setOtherAddressCity(String otherAddressCity) { put(0x3A5F, otherAddressCity); }
	public void setOtherAddressCountry(String otherAddressCountry) { put(0x3A60, otherAddressCountry); }
	public void setOtherAddressPostalCode(String otherAddressPostalCode) { put(0x3A61, otherAddressPostalCode); }
	public void setOtherAddressState(String otherAddressState) { put(0x3A62, otherAddressState); }
	public void setOtherAddressStreet(String otherAddressStreet) { put(0x3A63, otherAddressStreet); }
	public void setOtherPhone(String otherPhone) { put(0x3A1F, otherPhone); }
	public void setPager(String pager) { put(0x3A21, pager); }
	public void setPersonalHomePage(String personalHomePage) { put(0x3A50, personalHomePage); }
	public void setPostalAddress(String postalAddress) { put(0x3A15, postalAddress); }
	public void setBusinessAddressCountry(String businessAddressCountry) { put(0x3A26, businessAddressCountry); }
	public void setBusinessAddressCity(String businessAddressCity) { put(0x3A27, businessAddressCity); }
	public void setBusinessAddressPostalCode(String businessAddressPostalCode) { put(0x3A2A, businessAddressPostalCode); }
	public void setBusinessAddressPostOfficeBox(String businessAddressPostOfficeBox) { put(0x3A2B, businessAddressPostOfficeBox); }
	public void setBusinessAddressState(String businessAddressState) { put(0x3A28, businessAddressState); }
	public void setBusinessAddressStreet(String businessAddressStreet) { put(0x3A29, businessAddressStreet); }
	public void setPrimaryFax(String primaryFax) { put(0x3A23, primaryFax); }
	public void setPrimaryPhone(String primaryPhone) { put(0x3A1A, primaryPhone); }
	public void setProfession(String profession) { put(0x3A46, profession); }
	public void setRadioPhone(String radioPhone) { put(0x3A1D, radioPhone); }
	public void setSpouseName(String spouseName) { put(0x3A48, spouseName); }
	public void setSurname(String surname) { put(0x3A11, surname); }
	public void setTelex(String telex) { put(0x3A2C, telex); }
	public void setTitle(String title) { put(0x3A17, title); }
	public void setTtyTddPhone(String ttyTddPhone) { put(0x3A4B, ttyTddPhone); }
	public void setWeddingAnniversary(Date weddingAnniversary) { put(0x3A41, weddingAnniversary); }
	public void setOutlookVersion(String outlookVersion) { put(COMMON | 0x8554, outlookVersion); }
	public void setOutlookInternalVersion(int outlookInternalVersion) { put(COMMON | 0x8552, outlookInternalVersion != 0 ? outlookInternalVersion : null); }
	public void setCommonStartTime(Date commonStartTime) { put(COMMON | 0x8516, commonStartTime); }
	public void setCommonEndTime(Date commonEndTime) { put(COMMON | 0x8517, commonEndTime); }
	public void setFlagDueBy(Date flagDueBy) { put(COMMON | 0x8560, flagDueBy); }
	public void setRecurring(boolean recurring) { put(APPOINTMENT | 0x8223, recurring ? true : null); }
	public void setReminderTime(Date reminderTime) { put(COMMON | 0x8502, reminderTime); }
	public void setReminderMinutesBeforeStart(int reminderMinutesBeforeStart) { put(COMMON | 0x8501, reminderMinutesBeforeStart != 0 ? reminderMinutesBeforeStart : null); }
	public void setBillingInformation(String billingInformation) { put(COMMON | 0x8535, billingInformation); }
	public void setMileage(String mileage) { put(COMMON | 0x8534, mileage); }
	public void setReminderSoundFile(String reminderSoundFile) { put(COMMON | 0x851F, reminderSoundFile); }
	public void setPrivate(boolean privateItem) { put(COMMON | 0x8506, privateItem ? true : null); }
	public void setReminderSet(boolean reminderSet) { put(COMMON | 0x8503, reminderSet ? true : null); }
	public void setReminderOverrideDefault(boolean reminderOverrideDefault) { put(COMMON | 0x851C, reminderOverrideDefault ? true : null); }
	public void setReminderPlaySound(boolean reminderPlaySound) { put(COMMON | 0x851E, reminderPlaySound ? true : null); }
	public void setAppointmentStartTime(Date appointmentStartTime) { put(APPOINTMENT | 0x820D, appointmentStartTime); }
	public void setAppointmentEndTime(Date appointmentEndTime) { put(APPOINTMENT | 0x820E, appointmentEndTime); }
	public void setAllDayEvent(boolean allDayEvent) { put(APPOINTMENT | 0x8215, allDayEvent ? true : null); }
	public void setLocation(String location) { put(APPOINTMENT | 0x8208, location); }
	public void setBusyStatus(BusyStatus value) { put(APPOINTMENT | 0x8205, value != null ? value.code : null); }
	public void setMeetingStatus(MeetingStatus value) { put(APPOINTMENT | 0x8217, value != null ? value.code : null); }
	public void setResponseStatus(ResponseStatus value) { put(APPOINTMENT | 0x8218, value != null ? value.code : null); }
	public void setRecurrenceType(RecurrenceType value) { put(APPOINTMENT | 0x8231, value != null ? value.code : null); }
	public void setAppointmentMessageClass(String appointmentMessageClass) { put(MEETING | 0x0024, appointmentMessageClass); }
	public void setTimeZone(String timeZone) { put(APPOINTMENT | 0x8234, timeZone); }
	public void setRecurrencePattern(String recurrencePattern) { put(APPOINTMENT | 0x8232, recurrencePattern); }
	public void setGuid(byte[] guid) { put(MEETING | 0x0003, guid); }
	public void setLabel(int label) { put(APPOINTMENT | 0x8214, label > 0 ? label : null); }
	public void setDuration(int duration) { put(APPOINTMENT | 0x8213, duration != 0 ? duration : null); }
	public void setTaskStartDate(Date taskStartDate) { put(TASK | 0x8104, taskStartDate); }
	public void setTaskDueDate(Date taskDueDate) { put(TASK | 0x8105, taskDueDate); }
	public void setOwner(String owner) { put(TASK | 0x811F, owner); }
	public void setDelegator(String delegator) { put(TASK | 0x8121, delegator); }
	public void setPercentComplete(double percentComplete) { put(TASK | 0x8102, percentComplete != 0 ? percentComplete : null); }
	public void setActualWork(int actualWork) { put(TASK | 0x8110, actualWork != 0 ? actualWork : null); }
	public void setTotalWork(int totalWork) { put(TASK | 0x8111, totalWork != 0 ? totalWork : null); }
	public void setTeamTask(boolean teamTask) { put(TASK | 0x8103, teamTask ? true : null); }
	public void setComplete(boolean complete) { put(TASK | 0x811C, complete ? true : null); }
	public void setDateCompleted(Date dateCompleted) { put(TASK | 0x810F, dateCompleted); }
	public void setTaskStatus(TaskStatus value) { put(TASK | 0x8101, value != null ? value.code : null); }
	public void setTaskOwnership(TaskOwnership value) { put(TASK | 0x8129, value != null ? value.code : null); }
	public void setTaskDelegationState(TaskDelegationState value) { put(TASK | 0x812A, value != null ? value.code : null); }
	public void setNoteWidth(int noteWidth) { put(NOTE | 0x8B02, noteWidth != 0 ? noteWidth : null); }
	public void setNoteHeight(int noteHeight) { put(NOTE | 0x8B03, noteHeight != 0 ? noteHeight : null); }
	public void setNoteLeft(int noteLeft) { put(NOTE | 0x8B04, noteLeft != 0 ? noteLeft : null); }
	public void setNoteTop(int noteTop) { put(NOTE | 0x8B05, noteTop != 0 ? noteTop : null); }
	public void setNoteColor(NoteColor value) { put(NOTE | 0x8B00, value != null ? value.code : null); }
	public void setJournalStartTime(Date journalStartTime) { put(LOG | 0x8706, journalStartTime); }
	public void setJournalEndTime(Date journalEndTime) { put(LOG | 0x8708, journalEndTime); }
	public void setJournalType(String journalType) { put(LOG | 0x8700, journalType); }
	public void setJournalTypeDescription(String journalTypeDescription) { put(LOG | 0x8712, journalTypeDescription); }
	public void setJournalDuration(int journalDuration) { put(LOG | 0x8707, journalDuration != 0 ? journalDuration : null); }
	public void setSelectedMailingAddress(SelectedMailingAddress value) { put(ADDRESS | 0x8022, value != null ? value.code : null); }
	public void setContactHasPicture(boolean contactHasPicture) { put(ADDRESS | 0x8015, contactHasPicture ? true : null); }
	public void setFileAs(String fileAs) { put(ADDRESS | 0x8005, fileAs); }
	public void setInstantMessengerAddress(String instantMessengerAddress) { put(ADDRESS | 0x8062, instantMessengerAddress); }
	public void setInternetFreeBusyAddress(String internetFreeBusyAddress) { put(ADDRESS | 0x80D8, internetFreeBusyAddress); }
	public void setBusinessAddress(String businessAddress) { put(ADDRESS | 0x801B, businessAddress); }
	public void setHomeAddress(String homeAddress) { put(ADDRESS | 0x801A, homeAddress); }
	public void setOtherAddress(String otherAddress) { put(ADDRESS | 0x801C, otherAddress); }
	public void setEmail1Address(String email1Address) { put(ADDRESS | 0x8083, email1Address); }
	public void setEmail2Address(String email2Address) { put(ADDRESS | 0x8093, email2Address); }
	public void setEmail3Address(String email3Address) { put(ADDRESS | 0x80A3, email3Address); }
	public void setEmail1DisplayName(String email1DisplayName) { put(ADDRESS | 0x8084, email1DisplayName); }
	public void setEmail2DisplayName(String email2DisplayName) { put(ADDRESS | 0x8094, email2DisplayName); }
	public void setEmail3DisplayName(String email3DisplayName) { put(ADDRESS | 0x80A4, email3DisplayName); }
	public void setEmail1DisplayAs(String email1DisplayAs) { put(ADDRESS | 0x8080, email1DisplayAs); }
	public void setEmail2DisplayAs(String email2DisplayAs) { put(ADDRESS | 0x8090, email2DisplayAs); }
	public void setEmail3DisplayAs(String email3DisplayAs) { put(ADDRESS | 0x80A0, email3DisplayAs); }
	public void setEmail1Type(String email1Type) { put(ADDRESS | 0x8082, email1Type); }
	public void setEmail2Type(String email2Type) { put(ADDRESS | 0x8092, email2Type); }
	public void setEmail3Type(String email3Type) { put(ADDRESS | 0x80A2, email3Type); }
	public void setEmail1EntryId(byte[] email1EntryId) { put(ADDRESS | 0x8085, email1EntryId); }
	public void setEmail2EntryId(byte[] email2EntryId) { put(ADDRESS | 0x8095, email2EntryId); }
	public void setEmail3EntryId(byte[] email3EntryId) { put(ADDRESS | 0x80A5, email3EntryId); }

	/**
	 * Throws IOException, leaving the file as it was, when the file exists and overwrite is false.
	 */
	public void save(String path, boolean overwrite) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		save(buffer);

		if (overwrite)
		{
			Files.write(Paths.get(path), buffer.toByteArray());
		}
		else
		{
			Files.write(Paths.get(path), buffer.toByteArray(), StandardOpenOption.CREATE_NEW);
		}
	}

	/**
	 * Writes the message to the stream and leaves the stream open.
	 */
	public void save(OutputStream stream) throws IOException
	{
		POIFSFileSystem fileSystem = new POIFSFileSystem();

		try
		{
			namedIds = new LinkedHashMap<String, Integer>();
			guids = new ArrayList<byte[]>();
			entries = new ByteArrayOutputStream();
			names = new ByteArrayOutputStream();
			buckets = new TreeMap<Integer, ByteArrayOutputStream>();

			write(fileSystem.getRoot(), this, false);

			ByteArrayOutputStream guidStream = new ByteArrayOutputStream();

			for (int i = 0; i < guids.size(); i++)
			{
				guidStream.writeBytes(guids.get(i));
			}

			DirectoryEntry nameId = fileSystem.getRoot().createDirectory("__nameid_version1.0");
			document(nameId, "__substg1.0_00020102", guidStream.toByteArray());
			document(nameId, "__substg1.0_00030102", entries.toByteArray());
			document(nameId, "__substg1.0_00040102", names.toByteArray());

			for (Map.Entry<Integer, ByteArrayOutputStream> bucket : buckets.entrySet())
			{
				document(nameId, String.format("__substg1.0_%04X0102", bucket.getKey()), bucket.getValue().toByteArray());
			}

			fileSystem.writeFilesystem(stream);
		}
		finally
		{
			fileSystem.close();
		}
	}

	/**
	 * Writes this message into a storage: the root, or an attachment's __substg1.0_3701000D when
	 * embedded. Named properties get their ids from the top message.
	 */
	private void write(DirectoryEntry directory, Message top, boolean embedded) throws IOException
	{
		directory.setStorageClsid(MESSAGE_CLSID);

		Map<Integer, Object> tags = new LinkedHashMap<Integer, Object>();
		resolve(tags, properties, top);

		if (!childrenNames.isEmpty())
		{
			tags.put(0x3A58 << 16 | typeOf(childrenNames), childrenNames);
		}

		if (!companies.isEmpty())
		{
			tags.put(top.namedId(SETS[0], 0x8539, null) << 16 | typeOf(companies), companies);
		}

		if (!keywords.isEmpty())
		{
			tags.put(top.namedId(PS_PUBLIC_STRINGS, 0, "Keywords") << 16 | typeOf(keywords), keywords);
		}

		if (encoding == Encoding.UNICODE)
		{
			// PR_STORE_SUPPORT_MASK with STORE_UNICODE_OK: the string properties are Unicode.
			tags.put(0x340D0003, 0x00040000);
		}

		// Extended properties come last, so a property a setter also set keeps the setter's value.
		for (int i = 0; i < extendedProperties.size(); i++)
		{
			ExtendedPropertyTag tag = extendedProperties.get(i).tag;
			byte[] value = extendedProperties.get(i).value;

			if (tag == null || tag.guid == null || tag.guid.length != 16 || tag.type == null || tag.type == PropertyType.OBJECT || value == null) continue;

			String name = tag instanceof ExtendedPropertyName ? ((ExtendedPropertyName)tag).name : null;
			int lid = tag instanceof ExtendedPropertyId ? ((ExtendedPropertyId)tag).id : 0;

			if (tag instanceof ExtendedPropertyName && name == null) continue;

			int id = top.namedId(tag.guid, lid, name);
			boolean written = false;

			for (Integer key : tags.keySet())
			{
				written = written || key >>> 16 == id;
			}

			if (!written)
			{
				tags.put(id << 16 | tag.type.code, value);
			}
		}

		ByteBuffer header = ByteBuffer.allocate(embedded ? 24 : 32).order(ByteOrder.LITTLE_ENDIAN);
		header.putInt(8, recipients.size()).putInt(12, attachments.size());
		header.putInt(16, recipients.size()).putInt(20, attachments.size());
		writeProperties(directory, tags, header.array(), top);

		for (int i = 0; i < recipients.size(); i++)
		{
			tags = new LinkedHashMap<Integer, Object>();
			// PR_ROWID
			tags.put(0x30000003, i);
			resolve(tags, recipients.get(i).properties, top);
			writeProperties(directory.createDirectory(String.format("__recip_version1.0_#%08X", i)), tags, new byte[8], top);
		}

		for (int i = 0; i < attachments.size(); i++)
		{
			Attachment attachment = attachments.get(i);
			tags = new LinkedHashMap<Integer, Object>();
			// PR_ATTACH_NUM
			tags.put(0x0E210003, i);
			resolve(tags, attachment.properties, top);

			if (attachment.embeddedMessage != null)
			{
				tags.put(0x3701000D, attachment.embeddedMessage);
			}
			else if (attachment.dataObject != null && FileMagic.valueOf(attachment.dataObject) == FileMagic.OLE2)
			{
				tags.put(0x3701000D, attachment.dataObject);
			}

			writeProperties(directory.createDirectory(String.format("__attach_version1.0_#%08X", i)), tags, new byte[8], top);
		}
	}

	/**
	 * Turns the keys of a setter map into property tags, typed by the Java class of each value.
	 */
	private void resolve(Map<Integer, Object> tags, Map<Long, Object> values, Message top)
	{
		for (Map.Entry<Long, Object> entry : values.entrySet())
		{
			if (entry.getValue() == null) continue;

			long key = entry.getKey();
			int id = key >>> 32 == 0 ? (int)key : top.namedId(SETS[(int)(key >>> 32) - 1], (int)key & 0xFFFF, null);

			tags.put(id << 16 | typeOf(entry.getValue()), entry.getValue());
		}
	}

	private int typeOf(Object value)
	{
		int string = encoding == Encoding.UNICODE ? 0x001F : 0x001E;

		if (value instanceof String)
		{
			return string;
		}
		else if (value instanceof List)
		{
			return 0x1000 | string;
		}
		else if (value instanceof byte[])
		{
			return 0x0102;
		}
		else if (value instanceof Date)
		{
			return 0x0040;
		}
		else if (value instanceof Boolean)
		{
			return 0x000B;
		}
		else if (value instanceof Double)
		{
			return 0x0005;
		}

		return 0x0003;
	}

	/**
	 * Gives the id, from 0x8000 up, of a named property, adding it to the __nameid_version1.0
	 * streams the first time (MS-OXMSG 2.2.3).
	 */
	private int namedId(byte[] guid, int lid, String name)
	{
		String key = Arrays.toString(guid) + (name != null ? "/" + name : "#" + lid);
		Integer id = namedIds.get(key);

		if (id == null)
		{
			id = 0x8000 + namedIds.size();
			namedIds.put(key, id);

			// GUID index 1 is PS_MAPI, 2 PS_PUBLIC_STRINGS, and 3 on the GUIDs of the GUID stream.
			int index = Arrays.equals(guid, PS_MAPI) ? 1 : Arrays.equals(guid, PS_PUBLIC_STRINGS) ? 2 : 0;

			for (int i = 0; index == 0 && i < guids.size(); i++)
			{
				if (Arrays.equals(guid, guids.get(i)))
				{
					index = 3 + i;
				}
			}

			if (index == 0)
			{
				guids.add(guid);
				index = 2 + guids.size();
			}

			int kind = name != null ? 1 : 0;
			int indexAndKind = (id - 0x8000) << 16 | index << 1 | kind;
			int hash = lid;

			// The entry holds the LID, or the offset of the name (length, UTF-16LE text, padded to
			// 4 bytes) in the string stream, then the property index, GUID index and kind.
			if (name != null)
			{
				byte[] text = name.getBytes(StandardCharsets.UTF_16LE);
				hash = crc(text);
				entries.writeBytes(intBytes(names.size()));
				names.writeBytes(intBytes(text.length));
				names.writeBytes(text);
				names.writeBytes(new byte[(4 - text.length % 4) % 4]);
			}
			else
			{
				entries.writeBytes(intBytes(lid));
			}

			entries.writeBytes(intBytes(indexAndKind));

			// The name-to-id entry, in stream 0x1000 + (LID or name CRC ^ (GUID index << 1 | kind))
			// mod 0x1F.
			int number = 0x1000 + Integer.remainderUnsigned(hash ^ (index << 1 | kind), 0x1F);
			ByteArrayOutputStream bucket = buckets.computeIfAbsent(number, unused -> new ByteArrayOutputStream());
			bucket.writeBytes(intBytes(hash));
			bucket.writeBytes(intBytes(indexAndKind));
		}

		return id;
	}

	/**
	 * Writes the __properties_version1.0 stream, one 16-byte entry per property after the header,
	 * and a stream or storage for each property that does not fit in 8 bytes.
	 */
	private static void writeProperties(DirectoryEntry directory, Map<Integer, Object> tags, byte[] header, Message top) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.writeBytes(header);

		for (Map.Entry<Integer, Object> entry : tags.entrySet())
		{
			int tag = entry.getKey();
			int type = tag & 0xFFFF;
			Object value = entry.getValue();
			String name = String.format("__substg1.0_%08X", tag);
			// Flags 6: readable and writable.
			ByteBuffer field = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(tag).putInt(6);

			if (type == 0x000D)
			{
				DirectoryEntry storage = directory.createDirectory(name);

				if (value instanceof Message)
				{
					((Message)value).write(storage, top, true);
				}
				else
				{
					EntryUtils.copyNodes(new POIFSFileSystem(new ByteArrayInputStream((byte[])value)).getRoot(), storage);
				}

				field.putInt(0xFFFFFFFF);
			}
			else if (type == 0x101E || type == 0x101F || type == 0x1102)
			{
				// A length stream, then one stream per value named after its index.
				List<byte[]> values = values(value, type);
				ByteArrayOutputStream lengths = new ByteArrayOutputStream();

				for (int i = 0; i < values.size(); i++)
				{
					lengths.writeBytes(intBytes(values.get(i).length));

					if (type == 0x1102)
					{
						lengths.writeBytes(new byte[4]);
					}

					document(directory, name + String.format("-%08X", i), values.get(i));
				}

				document(directory, name, lengths.toByteArray());
				field.putInt(lengths.size());
			}
			else if ((type & 0x1000) != 0 || type == 0x001E || type == 0x001F || type == 0x0102 || type == 0x0048)
			{
				byte[] bytes = bytes(value, type);
				document(directory, name, bytes);
				field.putInt(bytes.length + (type == 0x001F ? 2 : type == 0x001E ? 1 : 0));
			}
			else
			{
				field.put(Arrays.copyOf(bytes(value, type), 8));
			}

			stream.writeBytes(field.array());
		}

		document(directory, "__properties_version1.0", stream.toByteArray());
	}

	/**
	 * Splits a multi-valued string or binary value into the bytes of each value, strings with their
	 * terminating null.
	 */
	private static List<byte[]> values(Object value, int type)
	{
		List<byte[]> values = new ArrayList<byte[]>();
		int terminator = type == 0x101F ? 2 : type == 0x101E ? 1 : 0;

		if (value instanceof List)
		{
			List<?> list = (List<?>)value;

			for (int i = 0; i < list.size(); i++)
			{
				byte[] bytes = bytes(Objects.toString(list.get(i), ""), type);
				values.add(Arrays.copyOf(bytes, bytes.length + terminator));
			}
		}
		else
		{
			// A raw PST value: a count, one offset per value, then the values end to end.
			byte[] raw = (byte[])value;
			ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
			int count = raw.length >= 4 ? buffer.getInt(0) : 0;

			if (count < 0 || 4 + 4L * count > raw.length)
			{
				count = 0;
			}

			for (int i = 0; i < count; i++)
			{
				int start = buffer.getInt(4 + 4 * i);
				int end = i + 1 < count ? buffer.getInt(8 + 4 * i) : raw.length;

				if (start < 0 || end < start || end > raw.length) break;

				values.add(Arrays.copyOf(Arrays.copyOfRange(raw, start, end), end - start + terminator));
			}
		}

		return values;
	}

	private static byte[] bytes(Object value, int type)
	{
		if (value instanceof byte[])
		{
			return (byte[])value;
		}
		else if (value instanceof String)
		{
			return ((String)value).getBytes((type & 0x0FFF) == 0x001F ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
		}

		ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

		if (value instanceof Date)
		{
			// FILETIME: 100-nanosecond ticks since 1601-01-01 UTC.
			buffer.putLong((((Date)value).getTime() + 11644473600000L) * 10000L);
		}
		else if (value instanceof Double)
		{
			buffer.putDouble((Double)value);
		}
		else if (value instanceof Boolean)
		{
			buffer.putInt((Boolean)value ? 1 : 0);
		}
		else
		{
			buffer.putInt((Integer)value);
		}

		return buffer.array();
	}

	/**
	 * The CRC-32 MS-OXMSG takes of a property name: reflected polynomial 0xEDB88320, starting at 0,
	 * with no final inversion.
	 */
	private static int crc(byte[] data)
	{
		int crc = 0;

		for (int i = 0; i < data.length; i++)
		{
			crc ^= data[i] & 0xFF;

			for (int bit = 0; bit < 8; bit++)
			{
				crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xEDB88320 : 0);
			}
		}

		return crc;
	}

	private static byte[] intBytes(int value)
	{
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}

	/**
	 * The 16 bytes of a GUID in file order.
	 */
	private static byte[] guid(String text)
	{
		byte[] guid = new byte[16];
		new ClassID(text).write(guid, 0);

		return guid;
	}

	private static void document(DirectoryEntry directory, String name, byte[] data) throws IOException
	{
		directory.createDocument(name, new ByteArrayInputStream(data));
	}
}
