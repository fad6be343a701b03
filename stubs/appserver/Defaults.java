// Part of the stand-in for the app's server: the plain valid reply of each ApiUrls path.
// "{now}" in a reply is replaced by the current time (yyyy-MM-dd HH:mm:ss) when it is sent.
package appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills REPLIES in the static block with one fixed JSON reply per path, written with single quotes
 * that put() turns into double quotes, so an apostrophe inside a reply text would become a double
 * quote as well; AppServer.reset copies these entries into its own reply table, which handle()
 * then serves.
 */
class Defaults {

    static final Map<String, String> REPLIES = new HashMap<String, String>();

    private static void put(String path, String json) {
        REPLIES.put(path, json.replace('\'', '"'));
    }

    static {
        // Login and the member's devices
        put("appuser/login", "{'result':'1','MEMBER_ID':'m1','SESSION_ID':'s1','varList':[{'IMEI':'860000000000001','ROLE':'1'}]}");
        put("appuser/memberDevice", "{'result':'1','LOCATION':'1','START':'1','POWER':'1','SEAT_LOCK':'1','FORTIFY':'1',"
                + "'SILENT_FORTIFY':'1','USER_NAME':'张三','PLATE_NUMBER':'粤B12345','PHONE':'13800000000','DEVICE_NAME':'小蓝'}");
        put("appuser/memberInfo", "{'result':'1','IS_MASTER':'0'}");
        put("appuser/balance", "{'result':'1','isCar':false}");
        put("appuser/contacts", "{'result':'1','pd':{'PHONE':'13800000000'},'varList':[{'NICKNAME':'李四','PHONE':'13900000000'}]}");
        put("appuser/addContact", "{'result':'1','message':'添加成功'}");

        // Device state and commands
        put("device/checkImei", "{'result':'1','REMAIN_TIME':'365','message':'ok'}");
        put("device/bindImei", "{'result':'1'}");
        put("device/deviceName", "{'result':'1','message':'修改成功'}");
        put("device/deviceInfo", "{'result':'1','voltage':'1','message':'ok'}");
        put("device/deviceStatus", "{'result':'1','locationTime':'{now}','stateTime':'{now}','latitude':'22.543','longitude':'114.057',"
                + "'speed':'0','voltage':'50.5','fortifiState':'1','sportState':'0','electricState':'0','exElectricState':'1',"
                + "'gprsConnect':'1','todayDistance':'1200','localState':'gprs','lockState':'0','automaticProtect':'0'}");
        put("device/instruct", "{'result':'1','CAPACITY':'20','VOLTAGE':'48','message':'ok'}");
        put("device/sendInstruct", "{'result':'1','serialNumber':'1001','message':'ok'}");
        put("device/queryInstructResult", "{'result':'1'}");
        put("device/station", "{'result':'1','latitude':'22.543','longitude':'114.057'}");
        put("device/checkVersion", "{'result':'1','remark':'V2.1','message':'已是最新版本','VERSION_NAME':'V2.0'}");

        // Car settings and binding
        put("car/carSetting", "{'result':'1'}");
        put("car/queryCarSettings", "{'result':'1'}");
        put("car/memberData", "{'result':'1','varList':[{'IMEI':'860000000000001'}],'message':'ok'}");
        put("car/brandList", "{'result':'1','varList':[{'BRAND_ID':'2','BRAND_NAME':'雅迪'},{'BRAND_ID':'1','BRAND_NAME':'爱玛'}],'message':'ok'}");
        put("car/brandModel", "{'result':'1','varList':[{'MODEL_ID':'11','MODEL_NAME':'冠能'}],'message':'ok'}");
        put("car/saveCarSetting", "{'result':'1','message':'保存成功'}");
        put("car/carInfo", "{'result':'1','message':'ok','BRAND_NAME':'雅迪','MODEL_NAME':'冠能','FRAMENUM':'LB123456',"
                + "'VOLTAGE':'48','TIRE_SIZE':'14','COLOR':'红色','BUY_TIME':'2026-01-01','CAPACITY':'20','MOTOR_POWER':'1000',"
                + "'LOCATION':'深圳','DEALER':'车行','DEALER_PHONE':'075500000000'}");
        put("car/carDetail", "{'result':'1','message':'解绑成功'}");
        put("car/modifyCar", "{'result':'1','message':'修改成功'}");
        put("car/bindDevice", "{'result':'1','message':'绑定成功'}");
        put("car/queryBindings", "{'result':'1','varList':[{'IMEI':'860000000000001','ROLE':'1'}]}");

        // Messages, alarms and settings
        put("news/warning", "{'result':'1','time':3}");
        put("news/newsList", "{'result':'1','data':[{'sendtime':'2026-12-15 10:00:00','pushTitle':'震动报警','remindMessage':'车辆发生震动',"
                + "'remindType':'1','status':'1','id':'1','PUSHLIST_ID':'11'}]}");
        put("news/newsByDate", "{'result':'1','data':[]}");
        put("news/updatePushState", "{'result':'1'}");
        put("news/alarmSettings", "{'result':'1','data':{'AlarmSetting':[{'ALARM_PHONE':'0'}]}}");
        put("news/phoneAlarm", "{'result':'1','Message':1}");
        put("news/autoFortification", "{'failure':false,'description':'设置成功'}");

        // Orders and insurance
        put("order/orderList", "{'result':'1','data':[{'CREATED':'2026-12-01','PRICE':'30'}]}");
        put("order/insurance", "{'result':'1','url':'http://127.0.0.1/insurance'}");
    }
}
