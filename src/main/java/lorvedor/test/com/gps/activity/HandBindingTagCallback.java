/*
 * JPush tag callback set by HandBindingQueryBindingCallback; gotResult only prints the response
 * code, the alias and the tags.
 */
package lorvedor.test.com.gps.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Only logs the JPush result after binding; failed tag updates are not retried.
 */
class HandBindingTagCallback implements TagAliasCallback {
    final HandBindingActivity activity;

    HandBindingTagCallback(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        System.out.println("JPush status:" + responseCode + "   " + alias + "    " + tags);
    }
}
