/*
 * Holds an item's address-book values and hands them out through getters. Each getter returns one
 * field inherited from Item unchanged, with no parsing, formatting or null check. With no setters
 * and a package-private constructor, only code in com.syterel.pst fills these fields. Related
 * values are kept as separate fields, not derived from each other, such as the combined address
 * strings and their parts, and the three numbered e-mail slots.
 */
package com.syterel.pst;

import java.util.Date;
import java.util.List;

public class Contact extends Item
{
	/**
	 * Package-private and empty, so a new Contact carries only what Item's initialisation gives
	 * its fields until package code fills them.
	 */
	Contact()
	{

	}

	/**
	 * Returns the stored Date itself; Date is mutable, so a caller's setTime on it alters the
	 * value this Contact reports afterwards.
	 */
	public Date getBirthday()
	{
		return birthday;
	}

	/**
	 * Returns the stored list reference with no copy or wrapping, so a change made through it is
	 * visible to later callers.
	 */
	public List<String> getChildrenNames()
	{
		return childrenNames;
	}

	/**
	 * The spelling assistent is shared by this method, getAssistentPhone and their fields;
	 * renaming the methods changes the public API.
	 */
	public String getAssistentName()
	{
		return assistentName;
	}

	public String getAssistentPhone()
	{
		return assistentPhone;
	}

	public String getBusinessPhone()
	{
		return businessPhone;
	}

	public String getBusinessFax()
	{
		return businessFax;
	}

	public String getBusinessHomePage()
	{
		return businessHomePage;
	}

	public String getCallbackPhone()
	{
		return callbackPhone;
	}

	public String getCarPhone()
	{
		return carPhone;
	}

	public String getCellularPhone()
	{
		return cellularPhone;
	}

	public String getCompanyMainPhone()
	{
		return companyMainPhone;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public String getComputerNetworkName()
	{
		return computerNetworkName;
	}

	public String getBusinessAddressCountry()
	{
		return businessAddressCountry;
	}

	public String getCustomerId()
	{
		return customerId;
	}

	public String getDepartmentName()
	{
		return departmentName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getDisplayNamePrefix()
	{
		return displayNamePrefix;
	}

	public String getFtpSite()
	{
		return ftpSite;
	}

	public String getGeneration()
	{
		return generation;
	}

	public String getGivenName()
	{
		return givenName;
	}

	public String getGovernmentId()
	{
		return governmentId;
	}

	public String getHobbies()
	{
		return hobbies;
	}

	/**
	 * A separate field from homePhone; neither getter falls back to the other when its own value
	 * is empty.
	 */
	public String getHomePhone2()
	{
		return homePhone2;
	}

	public String getHomeAddressCity()
	{
		return homeAddressCity;
	}

	public String getHomeAddressCountry()
	{
		return homeAddressCountry;
	}

	public String getHomeAddressPostalCode()
	{
		return homeAddressPostalCode;
	}

	public String getHomeAddressPostOfficeBox()
	{
		return homeAddressPostOfficeBox;
	}

	public String getHomeAddressState()
	{
		return homeAddressState;
	}

	public String getHomeAddressStreet()
	{
		return homeAddressStreet;
	}

	public String getHomeFax()
	{
		return homeFax;
	}

	public String getHomePhone()
	{
		return homePhone;
	}

	public String getInitials()
	{
		return initials;
	}

	public String getIsdn()
	{
		return isdn;
	}

	public String getBusinessAddressCity()
	{
		return businessAddressCity;
	}

	public String getManagerName()
	{
		return managerName;
	}

	public String getMiddleName()
	{
		return middleName;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getOfficeLocation()
	{
		return officeLocation;
	}

	public String getBusinessPhone2()
	{
		return businessPhone2;
	}

	public String getOtherAddressCity()
	{
		return otherAddressCity;
	}

	public String getOtherAddressCountry()
	{
		return otherAddressCountry;
	}

	public String getOtherAddressPostalCode()
	{
		return otherAddressPostalCode;
	}

	public String getOtherAddressState()
	{
		return otherAddressState;
	}

	public String getOtherAddressStreet()
	{
		return otherAddressStreet;
	}

	public String getOtherPhone()
	{
		return otherPhone;
	}

	public String getPager()
	{
		return pager;
	}

	public String getPersonalHomePage()
	{
		return personalHomePage;
	}

	public String getPostalAddress()
	{
		return postalAddress;
	}

	public String getBusinessAddressPostalCode()
	{
		return businessAddressPostalCode;
	}

	public String getBusinessAddressPostOfficeBox()
	{
		return businessAddressPostOfficeBox;
	}

	public String getBusinessAddressState()
	{
		return businessAddressState;
	}

	public String getBusinessAddressStreet()
	{
		return businessAddressStreet;
	}

	public String getPrimaryFax()
	{
		return primaryFax;
	}

	public String getPrimaryPhone()
	{
		return primaryPhone;
	}

	public String getProfession()
	{
		return profession;
	}

	public String getRadioPhone()
	{
		return radioPhone;
	}

	public String getSpouseName()
	{
		return spouseName;
	}

	public String getSurname()
	{
		return surname;
	}

	public String getTelex()
	{
		return telex;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTtyTddPhone()
	{
		return ttyTddPhone;
	}

	/**
	 * Like getBirthday, hands back the mutable Date object without copying it.
	 */
	public Date getWeddingAnniversary()
	{
		return weddingAnniversary;
	}
	
	/**
	 * No mapping happens here, so the constant is whatever package code assigned to the field.
	 */
	public SelectedMailingAddress getSelectedMailingAddress()
	{
		return selectedMailingAddress;
	}
	
	/**
	 * Boolean getter named getHasPicture rather than isHasPicture; it reads the field
	 * contactHasPicture.
	 */
	public boolean getHasPicture()
	{
		return contactHasPicture;
	}
	
	public String getFileAs()
	{
		return fileAs;
	}
	
	public String getInstantMessengerAddress()
	{
		return instantMessengerAddress;
	}
	
	public String getInternetFreeBusyAddress()
	{
		return internetFreeBusyAddress;
	}
	
	/**
	 * The combined address string is its own field and is not built from the business street,
	 * city, state or postal code getters, so nothing here keeps them in step.
	 */
	public String getBusinessAddress()
	{
		return businessAddress;
	}
	
	public String getHomeAddress()
	{
		return homeAddress;
	}
	
	public String getOtherAddress()
	{
		return otherAddress;
	}
	
	/**
	 * E-mail slots 1 to 3 each have their own address, display name, display-as, type and entry id
	 * fields, each read independently.
	 */
	public String getEmail1Address()
	{
		return email1Address;
	}
	
	public String getEmail2Address()
	{
		return email2Address;
	}
	
	public String getEmail3Address()
	{
		return email3Address;
	}
	
	public String getEmail1DisplayName()
	{
		return email1DisplayName;
	}
	
	public String getEmail2DisplayName()
	{
		return email2DisplayName;
	}
	
	public String getEmail3DisplayName()
	{
		return email3DisplayName;
	}
	
	public String getEmail1DisplayAs()
	{
		return email1DisplayAs;
	}
	
	public String getEmail2DisplayAs()
	{
		return email2DisplayAs;
	}
	
	public String getEmail3DisplayAs()
	{
		return email3DisplayAs;
	}
	
	public String getEmail1Type()
	{
		return email1Type;
	}
	
	public String getEmail2Type()
	{
		return email2Type;
	}
	
	public String getEmail3Type()
	{
		return email3Type;
	}
	
	/**
	 * Entry ids come back as the stored byte arrays themselves, so writing into one changes this
	 * Contact's data.
	 */
	public byte[] getEmail1EntryId()
	{
		return email1EntryId;
	}
	
	public byte[] getEmail2EntryId()
	{
		return email2EntryId;
	}
	
	public byte[] getEmail3EntryId()
	{
		return email3EntryId;
	}

}
