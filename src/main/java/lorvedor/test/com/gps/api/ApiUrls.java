/*
 * Holds every endpoint as a constant made of BASE plus a relative path, the paths grouped by their
 * first segment: appuser, device, car, news and order.
 */
package lorvedor.test.com.gps.api;

/**
 * The app server's interfaces. Every URL is built from one base, read from the setting
 * (system property) "gps.server"; by default the vendor's host.
 */
public class ApiUrls {

    public static final String BASE = System.getProperty("gps.server", "http://www.vendor.example/MVNFHM/");

    // Login and the member's devices
    public static final String LOGIN = BASE + "appuser/login";
    /**
     * Like every URL here, this is not a compile-time constant, since BASE comes from a method
     * call; none is inlined into other classes.
     */
    public static final String MEMBER_DEVICE = BASE + "appuser/memberDevice";
    public static final String MEMBER_INFO = BASE + "appuser/memberInfo";
    public static final String BALANCE = BASE + "appuser/balance";
    public static final String CONTACTS_LIST = BASE + "appuser/contacts";
    public static final String ADD_CONTACT = BASE + "appuser/addContact";

    // Device state and commands
    public static final String CHECK_IMEI = BASE + "device/checkImei";
    public static final String BIND_IMEI = BASE + "device/bindImei";
    public static final String DEVICE_NAME = BASE + "device/deviceName";
    public static final String DEVICE_INFO = BASE + "device/deviceInfo";
    public static final String DEVICE_STATUS = BASE + "device/deviceStatus";
    /**
     * INSTRUCT, SEND_INSTRUCT and QUERY_INSTRUCT_RESULT are three distinct paths; check which one
     * a screen posts to before changing any.
     */
    public static final String INSTRUCT = BASE + "device/instruct";
    public static final String SEND_INSTRUCT = BASE + "device/sendInstruct";
    public static final String QUERY_INSTRUCT_RESULT = BASE + "device/queryInstructResult";
    public static final String STATION = BASE + "device/station";
    public static final String CHECK_VERSION = BASE + "device/checkVersion";

    // Car settings and binding
    public static final String CAR_SETTING = BASE + "car/carSetting";
    public static final String QUERY_CAR_SETTINGS = BASE + "car/queryCarSettings";
    public static final String MEMBER_DATA_URL = BASE + "car/memberData";
    /**
     * SortListActivity posts here with empty parameters.
     */
    public static final String BRAND_LIST = BASE + "car/brandList";
    public static final String BRAND_MODEL_URL = BASE + "car/brandModel";
    /**
     * CAR_SETTING and CAR_SETTING_URL are different paths (car/carSetting and car/saveCarSetting);
     * SubmitCallback answers the second.
     */
    public static final String CAR_SETTING_URL = BASE + "car/saveCarSetting";
    public static final String CAR_INFO_URL = BASE + "car/carInfo";
    public static final String CAR_DETAIL_URL = BASE + "car/carDetail";
    public static final String MODIFY_CAR_URL = BASE + "car/modifyCar";
    public static final String BIND_DEVICE = BASE + "car/bindDevice";
    public static final String QUERY_BINDINGS = BASE + "car/queryBindings";

    // Messages, alarms and settings
    public static final String WARNING = BASE + "news/warning";
    public static final String NEWS_LIST = BASE + "news/newsList";
    public static final String NEWS_BY_DATE = BASE + "news/newsByDate";
    public static final String UPDATE_PUSH_STATE = BASE + "news/updatePushState";
    public static final String PHONE_ALARM = BASE + "news/phoneAlarm";
    public static final String ALARM_SETTINGS = BASE + "news/alarmSettings";
    public static final String AUTO_FORTIFICATION = BASE + "news/autoFortification";

    // Orders and insurance
    public static final String ORDER_LIST = BASE + "order/orderList";
    public static final String INSURANCE_URL = BASE + "order/insurance";
}
