// Stand-in for JPush's TagAliasCallback: a plain replacement; code 0 means the alias/tags were set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
