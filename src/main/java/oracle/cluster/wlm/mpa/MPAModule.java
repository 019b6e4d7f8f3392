/*
 * Source of memory-metric samples, reporting whether MPA is enabled and data available.
 */
package oracle.cluster.wlm.mpa;

import oracle.wlm.rulefacts.MemoryMetrics;

public interface MPAModule {
	public MemoryMetrics getSample();

    boolean isMPAEnabled();

    boolean isMPADataAvailable();
}
