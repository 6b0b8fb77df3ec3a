/*
 * Collects the string constants the app shares: endpoint URLs formed by appending a path segment
 * to SERVER, and the key, status and tag strings that go with them. SERVER and the seven endpoints
 * built from it are computed once, when the class is first initialized. So grabist.server must be
 * set before any code touches WebService, and later changes to the property have no effect on
 * these values.
 */
package com.misario.utils;

public class WebService {

    /**
     * Every field but SERVER and the endpoints built from it is a compile-time constant, so classes
     * that use one build its value in. Changing a value means recompiling those classes too.
     */
    public static final String packageName = "com.misario.grabist";
    // Register and login server; the system property grabist.server points the app at another one
    public static final String SERVER = System.getProperty("grabist.server", "https://api-host.example/api/v2/");
    /**
     * Unlike the endpoints below, TERMS_URL is not built from SERVER, so grabist.server leaves it
     * unchanged.
     */
    public static final String TERMS_URL = "https://app-site.example/terms";

    /**
     * Each endpoint is SERVER followed directly by a path segment, so SERVER must end in a slash;
     * a property ending in v2 would give v2register here.
     */
    public static final String REGISTER_URL = SERVER + "register";
    public static final String TEST_TOKEN = SERVER + "testtoken";
    public static final String ASK_FOR_UPDATE_URL = SERVER + "checkversion";
    public static final String GIVE_ME_COUPON_URL = SERVER + "givemecoupon";
    public static final String BASIC_OFFER_MAP_LEFT_URL = SERVER + "supermapleft";
    public static final String BASIC_OFFER_MAP_RIGHT_URL = SERVER + "supermapright";
    public static final String CASH_COUPON_URL = SERVER + "cashcoupon";

    public static final String HTML_DATA = "data";
    public static final String HTML_AUTO_INC = "intent_num";

    public static final String AUTHORIZATION_TOKEN = "token_id";
    public static final String AUTHORIZATION_MAIL = "mail";

    /**
     * W_RETURN and ARRAY_RESPONSE share the value return, as SERVER_RESPONSE and
     * BASIC_OFFERJSON_ARRAY share message; editing one field of a pair leaves its twin unchanged.
     */
    public static final String W_RETURN = "return";
    public static final String DEV_ID = "dev_id";
    public static final String CURRENT_TIME = "current_time";

    /**
     * COUPON_ID matches MY_COUPON and CAT_ID matches BASIC_MAP_OFFER_CAT_ID. Each pair is two
     * separate fields, so keeping them equal needs an edit to both.
     */
    public static final String COUPON_ID = "coupon_id";
    public static final String CAT_ID = "cat_id";

    public static final String SUCCESS = "success";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    public static final String VERSION = "version";

    public static final String EPAGGELMATIAS_NAME = "b_title";
    public static final String EPAGGELMATIAS_PHONE = "b_phone";
    public static final String EPAGGELMATIAS_ADDRESS = "b_address";
    public static final String EPAGGELMATIAS_CODE_TK = "b_code";
    public static final String EPAGGELMATIAS_CITY = "b_city";
    public static final String EPAGGELMATIAS_SITE = "b_url";
    public static final String EPAGGELMATIAS_UID = "author_id";
    public static final String EPAGGELMATIAS_NOMOS = "b_nomos";
    public static final String EPAGGELMATIAS_OBJECT = "b_object";
    public static final String EPAGGELMATIAS_LAT = "b_lat";
    public static final String EPAGGELMATIAS_LON = "b_lon";
    public static final String SERVER_RESPONSE = "message";
    public static final String ARRAY_RESPONSE = "return";


    public static final String MY_COUPON = "coupon_id";

    //geofence constants from server
    public static final String GEOFENCE_USER_MAIL = "mailTookIt";
    public static final String GEOFENCE_TITLE = "title";
    public static final String GEOFENCE_SXOLIA = "info";
    public static final String GEOFENCE_COUPON_COUNTER = "winners";
    public static final String GEOFENCE_CASHED = "cashed";
    public static final String GEOFENCE_STATUS = "status";
    public static final String GEOFENCE_ID = "geoID";
    public static final String GEOFENCE_RADIUS = "radius";
    public static final String GEOFENCE_EXP_TIMESTAMP = "exptimestamp";
    public static final String GEOFENCE_PASSWD = "geo_passwd";

    public static final String GCM__MIN_VER = "minver";

    public static final String CAT_TITLE = "category_title";
    public static final String TODO = "todo";

    /**
     * BASIC_MAP_LAT, BASIC_MAP_LON and BASIC_MAP_NAME hold the same strings as EPAGGELMATIAS_LAT,
     * EPAGGELMATIAS_LON and EPAGGELMATIAS_NAME.
     */
    public static final String BASIC_MAP_LAT = "b_lat";
    public static final String BASIC_MAP_LON = "b_lon";
    public static final String BASIC_MAP_NAME = "b_title";
    public static final String BASIC_MAP_OFFER_CAT_ID = "cat_id";
    public static final String BASIC_MAP_OFFER_ID = "id";
    public static final String BASIC_MAP_TITLE = "title";

    public static final String BASIC_OFFERJSON_ARRAY = "message";

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String GCM_TAG = "gcm";
    public static final String GCM_TAG_GEOFENCE = "geofence";
    public static final String GCM__TAG_VERSION = "update";
    public static final String GCM__HEARTBEAT = "heartbeat";
    public static final String GCM__TAG_HTML = "webview";
    public static final String sc = "audience:server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com";


    /**
     * TAG_LAT and TAG_LON use lat and lon, not the b_lat and b_lon of the map fields above, so the
     * two sets of keys are not interchangeable.
     */
    public static final String TAG_LAT = "lat";
    public static final String TAG_LON = "lon";

}
