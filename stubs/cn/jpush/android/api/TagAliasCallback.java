package cn.jpush.android.api;

import java.util.Set;

// Stand-in for the JPush SDK's TagAliasCallback (no registry serves the Android SDK): the answer to
// JPushInterface.setTags; code 0 is success.
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
