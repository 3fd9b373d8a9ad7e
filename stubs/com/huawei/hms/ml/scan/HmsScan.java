/*
 * Stand-in (stubs/) for HMS Scan Kit's scan result, which the registry does not serve. It is filled
 * by ZXing's result parsing; as a Parcelable it carries the text and the barcode format and parses
 * them again on the other side.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.Calendar;
import java.util.Date;

public class HmsScan implements Parcelable {
    public static final int OTHER_FORM = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int EAN13_SCAN_TYPE = 2;
    public static final int EAN8_SCAN_TYPE = 3;
    public static final int UPCCODE_A_SCAN_TYPE = 4;
    public static final int UPCCODE_E_SCAN_TYPE = 5;

    public static final int PURE_TEXT_FORM = 101;
    public static final int URL_FORM = 102;
    public static final int TEL_PHONE_NUMBER_FORM = 103;
    public static final int SMS_FORM = 104;
    public static final int EMAIL_CONTENT_FORM = 105;
    public static final int LOCATION_COORDINATE_FORM = 106;
    public static final int WIFI_CONNECT_INFO_FORM = 107;
    public static final int EVENT_INFO_FORM = 108;
    public static final int CONTACT_DETAIL_FORM = 109;
    public static final int DRIVER_INFO_FORM = 110;

    private final String originalValue;
    private final BarcodeFormat format;
    private int scanType = OTHER_FORM;
    private int scanTypeForm = OTHER_FORM;
    private EventInfo eventInfo;
    private ContactDetail contactDetail;
    private EmailContent emailContent;
    private LocationCoordinate locationCoordinate;
    private TelPhoneNumber telPhoneNumber;
    private SmsContent smsContent;
    public WiFiConnectionInfo wifiConnectionInfo;

    private HmsScan(String originalValue, BarcodeFormat format) {
        this.originalValue = originalValue;
        this.format = format;
    }

    /** The scan of a code read by ZXing. */
    public static HmsScan fromResult(String text, BarcodeFormat format) {
        HmsScan scan = new HmsScan(text, format);
        switch (format) {
            case QR_CODE: scan.scanType = QRCODE_SCAN_TYPE; break;
            case EAN_13: scan.scanType = EAN13_SCAN_TYPE; break;
            case EAN_8: scan.scanType = EAN8_SCAN_TYPE; break;
            case UPC_A: scan.scanType = UPCCODE_A_SCAN_TYPE; break;
            case UPC_E: scan.scanType = UPCCODE_E_SCAN_TYPE; break;
            // Every other format, such as Code 128, PDF417 or Data Matrix, stays OTHER_FORM here,
            // while HMS Scan Kit gives each of those formats its own scan type.
            default: break;
        }
        ParsedResult parsed = ResultParser.parseResult(new Result(text, null, null, format));
        switch (parsed.getType()) {
            case URI:
                scan.scanTypeForm = URL_FORM;
                break;
            case TEL:
                scan.scanTypeForm = TEL_PHONE_NUMBER_FORM;
                scan.telPhoneNumber = new TelPhoneNumber(((TelParsedResult) parsed).getNumber(), TelPhoneNumber.OTHER_USE_TYPE);
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                scan.scanTypeForm = SMS_FORM;
                scan.smsContent = new SmsContent(sms.getNumbers()[0], sms.getBody());
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                scan.scanTypeForm = EMAIL_CONTENT_FORM;
                scan.emailContent = new EmailContent(first(email.getTos()), email.getSubject(), email.getBody(), EmailContent.OTHER_USE_TYPE);
                break;
            case GEO:
                GeoParsedResult geo = (GeoParsedResult) parsed;
                scan.scanTypeForm = LOCATION_COORDINATE_FORM;
                scan.locationCoordinate = new LocationCoordinate(geo.getLatitude(), geo.getLongitude());
                break;
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                scan.scanTypeForm = WIFI_CONNECT_INFO_FORM;
                scan.wifiConnectionInfo = new WiFiConnectionInfo(wifi.getSsid(), wifi.getPassword(), wifi.getNetworkEncryption());
                break;
            case CALENDAR:
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                scan.scanTypeForm = EVENT_INFO_FORM;
                scan.eventInfo = new EventInfo(event);
                break;
            case ADDRESSBOOK:
                scan.scanTypeForm = CONTACT_DETAIL_FORM;
                scan.contactDetail = new ContactDetail((AddressBookParsedResult) parsed);
                break;
            default:
                // ISBN and product numbers also land here as plain text, and DRIVER_INFO_FORM is
                // never set. HMS Scan Kit reports those codes as ISBN_NUMBER_FORM,
                // ARTICLE_NUMBER_FORM and DRIVER_INFO_FORM.
                scan.scanTypeForm = PURE_TEXT_FORM;
                break;
        }
        return scan;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public int getScanTypeForm() {
        return scanTypeForm;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public ContactDetail getContactDetail() {
        return contactDetail;
    }

    public EmailContent getEmailContent() {
        return emailContent;
    }

    public LocationCoordinate getLocationCoordinate() {
        return locationCoordinate;
    }

    public TelPhoneNumber getTelPhoneNumber() {
        return telPhoneNumber;
    }

    public SmsContent getSmsContent() {
        return smsContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeString(format.name());
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel source) {
            String text = source.readString();
            return fromResult(text, BarcodeFormat.valueOf(source.readString()));
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };

    public static class EventTime {
        private final Calendar calendar = Calendar.getInstance();

        EventTime(Date date) {
            calendar.setTime(date);
        }

        public int getYear() {
            return calendar.get(Calendar.YEAR);
        }

        public int getMonth() {
            return calendar.get(Calendar.MONTH) + 1;
        }

        public int getDay() {
            return calendar.get(Calendar.DAY_OF_MONTH);
        }

        public int getHours() {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }

        public int getMinutes() {
            return calendar.get(Calendar.MINUTE);
        }

        public int getSeconds() {
            return calendar.get(Calendar.SECOND);
        }
    }

    public static class EventInfo {
        public EventTime beginTime;
        public EventTime closeTime;
        private final CalendarParsedResult event;

        EventInfo(CalendarParsedResult event) {
            this.event = event;
            beginTime = event.getStart() == null ? null : new EventTime(event.getStart());
            closeTime = event.getEnd() == null ? beginTime : new EventTime(event.getEnd());
        }

        public String getTheme() {
            return event.getSummary();
        }

        public String getAbstractInfo() {
            return event.getDescription();
        }

        public String getPlaceInfo() {
            return event.getLocation();
        }

        public String getSponsor() {
            return event.getOrganizer();
        }

        public String getCondition() {
            return null;
        }
    }

    public static class PeopleName {
        private final String fullName;

        PeopleName(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static class AddressInfo {
        public static final int OTHER_USE_TYPE = -1;
        public static final int OFFICE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;
        private final String[] addressDetails;

        AddressInfo(String[] addressDetails) {
            this.addressDetails = addressDetails;
        }

        public String[] getAddressDetails() {
            return addressDetails;
        }

        public int getAddressType() {
            // Always OTHER_USE_TYPE in this stub, whatever label the card gives the address; HMS
            // Scan Kit takes the address type from the code's content.
            return OTHER_USE_TYPE;
        }
    }

    public static class TelPhoneNumber {
        public static final int OTHER_USE_TYPE = -1;
        public static final int FAX_USE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;
        public static final int OFFICE_USE_TYPE = 2;
        public static final int CELLPHONE_NUMBER_USE_TYPE = 3;
        private final String telPhoneNumber;
        private final int useType;

        TelPhoneNumber(String telPhoneNumber, int useType) {
            this.telPhoneNumber = telPhoneNumber;
            this.useType = useType;
        }

        public String getTelPhoneNumber() {
            return telPhoneNumber;
        }

        public int getUseType() {
            return useType;
        }
    }

    public static class EmailContent {
        public static final int OTHER_USE_TYPE = -1;
        public static final int OFFICE_USE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;
        public String addressInfo;
        public String subjectInfo;
        public String bodyInfo;
        private final int addressType;

        EmailContent(String addressInfo, String subjectInfo, String bodyInfo, int addressType) {
            this.addressInfo = addressInfo;
            this.subjectInfo = subjectInfo;
            this.bodyInfo = bodyInfo;
            this.addressType = addressType;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public int getAddressType() {
            return addressType;
        }
    }

    public static class ContactDetail {
        private final AddressBookParsedResult card;

        ContactDetail(AddressBookParsedResult card) {
            this.card = card;
        }

        public PeopleName getPeopleName() {
            return new PeopleName(first(card.getNames()));
        }

        public String getTitle() {
            return card.getTitle();
        }

        public String getCompany() {
            return card.getOrg();
        }

        public AddressInfo[] getAddressesInfos() {
            String[] addresses = card.getAddresses();
            if (addresses == null) {
                return null;
            }
            AddressInfo[] infos = new AddressInfo[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                infos[i] = new AddressInfo(new String[]{addresses[i]});
            }
            return infos;
        }

        public TelPhoneNumber[] getTelPhoneNumbers() {
            String[] numbers = card.getPhoneNumbers();
            if (numbers == null) {
                return null;
            }
            TelPhoneNumber[] phones = new TelPhoneNumber[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                // Every contact number is marked as a cellphone here, whatever label the card
                // gives it, while HMS Scan Kit takes the use type from the card.
                phones[i] = new TelPhoneNumber(numbers[i], TelPhoneNumber.CELLPHONE_NUMBER_USE_TYPE);
            }
            return phones;
        }

        public EmailContent[] getEmailContents() {
            String[] emails = card.getEmails();
            if (emails == null) {
                return null;
            }
            EmailContent[] contents = new EmailContent[emails.length];
            for (int i = 0; i < emails.length; i++) {
                contents[i] = new EmailContent(emails[i], null, null, EmailContent.OTHER_USE_TYPE);
            }
            return contents;
        }

        public String[] getContactLinks() {
            return card.getURLs();
        }
    }

    public static class WiFiConnectionInfo {
        public static final int NO_PASSWORD_MODE_TYPE = 0;
        public static final int WEP_MODE_TYPE = 1;
        public static final int WPA_MODE_TYPE = 2;
        private final String ssidNumber;
        private final String password;
        private final int cipherMode;

        WiFiConnectionInfo(String ssidNumber, String password, String encryption) {
            this.ssidNumber = ssidNumber;
            this.password = password;
            if ("WEP".equalsIgnoreCase(encryption)) {
                cipherMode = WEP_MODE_TYPE;
            } else if (encryption != null && encryption.toUpperCase().startsWith("WPA")) {
                cipherMode = WPA_MODE_TYPE;
            } else {
                cipherMode = NO_PASSWORD_MODE_TYPE;
            }
        }

        public String getSsidNumber() {
            return ssidNumber;
        }

        public String getPassword() {
            return password;
        }

        public int getCipherMode() {
            return cipherMode;
        }
    }

    public static class LocationCoordinate {
        private final double latitude;
        private final double longitude;

        LocationCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class SmsContent {
        private final String destPhoneNumber;
        private final String msgContent;

        SmsContent(String destPhoneNumber, String msgContent) {
            this.destPhoneNumber = destPhoneNumber;
            this.msgContent = msgContent;
        }

        public String getDestPhoneNumber() {
            return destPhoneNumber;
        }

        public String getMsgContent() {
            return msgContent;
        }
    }
}
