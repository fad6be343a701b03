/*
 * Handles the contact list reply for ContactsActivity. Result "1" shows the user's own phone from
 * "pd" and rebuilds activity.contacts from "varList", "-1" changes nothing, and any other result
 * closes the activity. Both the success and failure paths cancel the activity's timer.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.model.ContactEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsHttpCallback extends AsyncHttpResponseHandler {
    final ContactsActivity activity;
    ContactsHttpCallback(ContactsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("联系人列表:"+content);
        try {
            // Cancelled before parsing, so the timer stops even when the reply is not valid JSON.
            activity.timer.cancel();
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if(result.equals("1")){
                JSONObject jo = json.getJSONObject("pd");
                String phone = jo.getString("PHONE");
                activity.mUserPhone.setText(phone);
                JSONArray jsonArray = json.getJSONArray("varList");
                // Cleared before refilling, so a repeated reply replaces the list instead of
                // appending to it.
                activity.contacts.clear();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject contactJson = jsonArray.getJSONObject(i);
                    ContactEntry contactsDto = new ContactEntry();
                    // This default is replaced two lines later. If NICKNAME is missing, getString
                    // throws, the loop stops with only the entries added so far, and the adapter
                    // is not notified.
                    contactsDto.setNickname("保镖骑卫士");
                    String nickname = contactJson.getString("NICKNAME");
                    contactsDto.setNickname(nickname);
                    contactsDto.setPhone(contactJson.getString("PHONE"));
                    activity.contacts.add(contactsDto);
                }
                activity.adapter.notifyDataSetChanged();
            }else if(result.equals("-1")){

            }else{
                activity.finish();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.timer.cancel();
        Toast.makeText(activity.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }

}
