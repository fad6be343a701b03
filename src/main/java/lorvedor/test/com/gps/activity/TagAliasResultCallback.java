/*
 * Receives the JPush result of setting tags after login and only prints the response code, alias
 * and tags. The LoginCallback it is given is stored but not read.
 */
package lorvedor.test.com.gps.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    final LoginCallback handler;

    TagAliasResultCallback(LoginCallback handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        System.out.println("JPush status:" + responseCode + "   " + alias + "    " + tags);
    }
}
