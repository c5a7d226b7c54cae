// Stand-in for the Umeng push SDK's tag manager: keeps the tags of this device.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
	private final Set<String> tags = new LinkedHashSet<String>();

	public synchronized Result add(String... tags) throws Exception {
		this.tags.addAll(Arrays.asList(tags));
		return new Result(this.tags);
	}

	public synchronized Result delete(String... tags) throws Exception {
		this.tags.removeAll(Arrays.asList(tags));
		return new Result(this.tags);
	}

	public synchronized List<String> list() {
		return new ArrayList<String>(tags);
	}

	/** The answer to a change: the device's tags after it. */
	public static class Result {
		public final String status = "ok";
		public final List<String> tags;

		Result(Set<String> tags) {
			this.tags = new ArrayList<String>(tags);
		}

		@Override
		public String toString() {
			return "Result{status=" + status + ", tags=" + tags + "}";
		}
	}
}
