// Stand-in for the Baidu push SDK: there is no push server, the device's tags are kept in SharedPreferences.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

	public static void setTags(Context context, List<String> tags) {
		saveTags(context, tags, true);
	}

	public static void delTags(Context context, List<String> tags) {
		saveTags(context, tags, false);
	}

	private static void saveTags(Context context, List<String> tags, boolean add) {
		SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		Set<String> set = new HashSet<String>(sp.getStringSet("tags", new HashSet<String>()));
		if (add) {
			set.addAll(tags);
		} else {
			set.removeAll(tags);
		}
		sp.edit().putStringSet("tags", set).commit();
	}
}
