/*
 * Turns a contact card decoded by HMS Scan into an ACTION_INSERT intent for the contacts app.
 * Name, job title and company go in as plain extras. Addresses, phones, emails and links are each
 * converted by a helper into ContentValues rows and sent together as the DATA list. The three
 * static maps translate the scan's use-type codes into ContactsContract type constants, and the
 * address, phone and email helpers fall back to TYPE_OTHER for a code not in their map.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;

public class ContactInfoAction {
  /**
   * SparseArray.get returns null for a missing key, which is how the helpers detect unmapped
   * codes.
   */
  private static final SparseArray<Integer> addressMap = new SparseArray<>();
  private static final SparseArray<Integer> phoneMap = new SparseArray<>();
  private static final SparseArray<Integer> emailMap = new SparseArray<>();

  static {
    addressMap.put(HmsScan.AddressInfo.OTHER_USE_TYPE, CommonDataKinds.StructuredPostal.TYPE_OTHER);
    addressMap.put(HmsScan.AddressInfo.OFFICE_TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK);
    addressMap.put(HmsScan.AddressInfo.RESIDENTIAL_USE_TYPE, CommonDataKinds.StructuredPostal.TYPE_HOME);

    phoneMap.put(HmsScan.TelPhoneNumber.OTHER_USE_TYPE, CommonDataKinds.Phone.TYPE_OTHER);
    phoneMap.put(HmsScan.TelPhoneNumber.OFFICE_USE_TYPE, CommonDataKinds.Phone.TYPE_WORK);
    phoneMap.put(HmsScan.TelPhoneNumber.RESIDENTIAL_USE_TYPE, CommonDataKinds.Phone.TYPE_HOME);
    // Fax numbers map to the dedicated other-fax type instead of a general phone type.
    phoneMap.put(HmsScan.TelPhoneNumber.FAX_USE_TYPE, CommonDataKinds.Phone.TYPE_OTHER_FAX);
    phoneMap.put(HmsScan.TelPhoneNumber.CELLPHONE_NUMBER_USE_TYPE, CommonDataKinds.Phone.TYPE_MOBILE);

    emailMap.put(HmsScan.EmailContent.OTHER_USE_TYPE, CommonDataKinds.Email.TYPE_OTHER);
    emailMap.put(HmsScan.EmailContent.OFFICE_USE_TYPE, CommonDataKinds.Email.TYPE_WORK);
    emailMap.put(HmsScan.EmailContent.RESIDENTIAL_USE_TYPE, CommonDataKinds.Email.TYPE_HOME);
  }

  public static Intent getContactInfoIntent(HmsScan.ContactDetail contactDetail) {
    // The intent targets the contacts content URI, so the system opens its new-contact editor
    // prefilled with these extras.
    Intent intent = new Intent(
     Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
    // A null contactDetail throws NullPointerException, which is logged. The intent is still
    // returned with any extras put before the failure. DATA is attached only if all four helpers
    // finish. A card with no name keeps its other fields.
    try {
      if (contactDetail.getPeopleName() != null) {
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactDetail.getPeopleName().getFullName());
      }
      intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contactDetail.getTitle());
      intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contactDetail.getCompany());
      // Rows are collected in a fixed order: addresses, then phones, emails and links. A helper
      // given no entries adds nothing.
      ArrayList<ContentValues> list = new ArrayList<ContentValues>();
      list.addAll(getAddresses(contactDetail));
      list.addAll(getPhones(contactDetail));
      list.addAll(getEmails(contactDetail));
      list.addAll(getUrls(contactDetail));
      intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, list);
    } catch (NullPointerException e) {
      Log.w("getCalendarEventIntent", e);
    }

    return intent;
  }

  /**
   * An address whose details list is null is skipped entirely. Phones and emails, by contrast, get
   * a row even when their value is null.
   */
  private static ArrayList<ContentValues> getAddresses(HmsScan.ContactDetail contactDetail) {
    ArrayList<ContentValues> addressList = new ArrayList<>();
    if (contactDetail.getAddressesInfos() != null) {
      for (HmsScan.AddressInfo addressInfo : contactDetail.getAddressesInfos()) {
        if (addressInfo.getAddressDetails() != null) {
          ContentValues addressRow = new ContentValues();
          addressRow.put(CommonDataKinds.StructuredPostal.MIMETYPE,
              CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
          StringBuilder addressSb = new StringBuilder();
          // Parts are joined with no separator, so ["12 Main St", "Springfield"] becomes "12 Main
          // StSpringfield".
          for (String addressDetail : addressInfo.getAddressDetails()) {
            addressSb.append(addressDetail);
          }
          addressRow.put(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addressSb.toString());
          // For example, an OFFICE_TYPE address becomes TYPE_WORK, and any code outside the three
          // mapped ones becomes TYPE_OTHER.
          Integer entryObj = addressMap.get(addressInfo.getAddressType());
          addressRow.put(CommonDataKinds.StructuredPostal.TYPE,
              entryObj != null ? entryObj : CommonDataKinds.StructuredPostal.TYPE_OTHER);
          addressList.add(addressRow);
        }
      }
    }
    return addressList;
  }

  private static ArrayList<ContentValues> getPhones(HmsScan.ContactDetail contactDetail) {
    ArrayList<ContentValues> phoneList = new ArrayList<>();
    if (contactDetail.getTelPhoneNumbers() != null) {
      for (HmsScan.TelPhoneNumber phoneInfo : contactDetail.getTelPhoneNumbers()) {
        ContentValues phoneRow = new ContentValues();
        phoneRow.put(CommonDataKinds.Phone.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        // The number is stored exactly as scanned, with no formatting.
        phoneRow.put(CommonDataKinds.Phone.NUMBER, phoneInfo.getTelPhoneNumber());
        Integer entryObj = phoneMap.get(phoneInfo.getUseType());
        phoneRow.put(CommonDataKinds.Phone.TYPE,
            entryObj != null ? entryObj : CommonDataKinds.Phone.TYPE_OTHER);
        phoneList.add(phoneRow);
      }
    }
    return phoneList;
  }

  private static ArrayList<ContentValues> getEmails(HmsScan.ContactDetail contactDetail) {
    ArrayList<ContentValues> emailList = new ArrayList<>();
    if (contactDetail.getEmailContents() != null) {
      for (HmsScan.EmailContent emailInfo : contactDetail.getEmailContents()) {
        ContentValues emailRow = new ContentValues();
        emailRow.put(CommonDataKinds.Email.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        // The value from getAddressInfo is stored as the email address itself under Email.ADDRESS.
        emailRow.put(CommonDataKinds.Email.ADDRESS, emailInfo.getAddressInfo());
        Integer entryObj = emailMap.get(emailInfo.getAddressType());
        emailRow.put(CommonDataKinds.Email.TYPE,
            entryObj != null ? entryObj : CommonDataKinds.Email.TYPE_OTHER);
        emailList.add(emailRow);
      }
    }
    return emailList;
  }

  private static ArrayList<ContentValues> getUrls(HmsScan.ContactDetail contactDetail) {
    ArrayList<ContentValues> urlList = new ArrayList<>();
    if (contactDetail.getContactLinks() != null) {
      for (String contactLink : contactDetail.getContactLinks()) {
        ContentValues urlRow = new ContentValues();
        // Each link becomes its own Website row with only the URL set and no website type.
        urlRow.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        urlRow.put(CommonDataKinds.Website.URL, contactLink);
        urlList.add(urlRow);
      }
    }
    return urlList;
  }
}
