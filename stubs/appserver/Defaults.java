// Part of the stand-in for the app's server: the plain valid reply of each path.
package appserver;

import java.util.HashMap;
import java.util.Map;

class Defaults {

    static final Map<String, String> REPLIES = new HashMap<String, String>();

    static {
        REPLIES.put("appuser/login", "{\"result\":\"1\",\"MEMBER_ID\":\"m1\",\"SESSION_ID\":\"s1\",\"varList\":[{\"IMEI\":\"860000000000001\",\"ROLE\":\"1\"}]}");
    }
}
