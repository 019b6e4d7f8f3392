package oracle.cluster.wlm.diagnostics;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.container.log.WLMLogger;

public class StackDump {
	/**
	 * Dump all thread stacks to the logger sorted by ThreadGroup
	 */
	public static void dumpAllThreadStacks(WLMLogger logger) {
		StringBuilder sb = new StringBuilder();

		/* Sort all threads into thread-groups */
		Map<Thread, StackTraceElement[]> threadStacks = Thread.getAllStackTraces();
		// Groups are keyed by name, so distinct groups sharing a name are merged into one entry.
		// Group and thread order follows HashMap iteration and can differ between dumps.
		Map<String, Map<Thread, StackTraceElement[]>> threadsByGroup = new HashMap<String, Map<Thread, StackTraceElement[]>>();
		for (Thread t : threadStacks.keySet()) {
			// A thread that has ended since the snapshot has no group any more.
			ThreadGroup tg = t.getThreadGroup();
			String g = tg == null ? "(terminated)" : tg.getName();
			if (threadsByGroup.get(g) == null) {
				threadsByGroup.put(g, new HashMap<Thread, StackTraceElement[]>());
			}
			threadsByGroup.get(g).put(t, threadStacks.get(t));
		}
		sb.append("\n");
		for (String g : threadsByGroup.keySet()) {
			sb.append("ThreadGroup : " + g + "\n");
			for (Thread t : threadsByGroup.get(g).keySet()) {
				sb.append("    ThreadID: " + t.getId() + " (" + t.getName() + "[Group:" + g + "])\n");
				// Stacks come from the single snapshot taken above, so each listed stack matches
				// the thread's grouping.
				for (StackTraceElement se : threadStacks.get(t)) {
					sb.append("        " + se.toString() + "\n");
				}
			}
		}
		// The whole dump goes out as one SEVERE record, not one record per thread.
		logger.log(WLMLogger.WLMLogLevel.SEVERE, sb.toString());
	}

}
