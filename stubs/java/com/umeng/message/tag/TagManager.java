// Stand-in for the Umeng push SDK (not served in a version that fits these calls): tags are kept in memory and need a registration.
package com.umeng.message.tag;

import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

	private final PushAgent agent;
	private final Set<String> tags = new LinkedHashSet<String>();

	public TagManager(PushAgent agent) {
		this.agent = agent;
	}

	public synchronized Result add(String... tags) throws Exception {
		if (!agent.isRegistered()) {
			return new Result("fail");
		}
		this.tags.addAll(Arrays.asList(tags));
		return new Result("ok");
	}

	public static class Result {
		public final String status;

		Result(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "status:" + status;
		}
	}
}
