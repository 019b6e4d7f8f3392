/*
 * Holds a list of PCMetrics entries, one per name. The list can be built empty, from copies of
 * given entries, from a set of names, or as placeholders for missing data. calculatePSMsForPCs
 * then finds each entry's PerfObj by name and passes it to that entry's calculatePSM.
 */
package oracle.cluster.wlm.dbruntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.rulefacts.PerfObj;

/* WLMPartialMetrics contains aggregated metrics that fall under shared
 * partitions
 *
 */
public class WLMPartialMetrics implements Serializable {

  private static final long serialVersionUID = 1L;

  // Attributes
  private final List<PCMetrics>  m_PCMetricsList;

  public WLMPartialMetrics() {
    m_PCMetricsList = new ArrayList<PCMetrics>();
  }

  /**
   * Each entry is rebuilt with the PCMetrics copy constructor, so this list is separate from the
   * one passed in.
   */
  public WLMPartialMetrics(List<PCMetrics> pcMetricsList) {
    this();
    for (PCMetrics pc : pcMetricsList) {
      m_PCMetricsList.add(new PCMetrics(pc));
    }
  }

  WLMPartialMetrics(Set<String> pcNames) {
    this();
    for (String name : pcNames) {
      PCMetrics pcMetrics = new PCMetrics(name);
      m_PCMetricsList.add(pcMetrics);
    }
  }
  
  WLMPartialMetrics(WLMPartialMetrics metrics) {
    this(metrics.m_PCMetricsList);
  }

  /**
   * Returns the live list, so changes made through it alter this object.
   */
  public List<PCMetrics> getPCMetrics() {
    return m_PCMetricsList;
  }

  @Override
  public String toString() {
    StringBuilder metricsStr = new StringBuilder();
    for (PCMetrics pc : m_PCMetricsList) {
      metricsStr.append("\n" + pc);
    }
    return "WLMMetrics [ " + metricsStr + " ]";
  }
  
  // Populates all utilization related fields in PCMetrics
  void calculatePSMsForPCs(Map<String, PerfObj> perfObjs) {
    for (PCMetrics pc : m_PCMetricsList) {
      // A name absent from perfObjs yields null here, and that null is passed to calculatePSM as
      // is.
      PerfObj obj = perfObjs.get(pc.getPCName());
      pc.calculatePSM(obj);
    }
  }
  
  // Generate metrics for services with missing metrics or zero arrival rate
  static WLMPartialMetrics genMissingMetrics(String svrPoolName, String sliceName, 
      Map<String, Boolean> pcZeroARMap) {
    List<PCMetrics> pcMetricsList = new ArrayList<PCMetrics>();
    // Each map key gets one entry, and its Boolean value chooses a zero-arrival or a missing
    // placeholder. A null value throws NullPointerException when it is unboxed.
    for (String pcName : pcZeroARMap.keySet()) {
      SPSliceMetrics sliceMetrics = SPSliceMetrics.genMissingMetrics(svrPoolName, sliceName, 
                                                               pcZeroARMap.get(pcName));
      PCMetrics pcMetrics = new PCMetrics(pcName, sliceMetrics);
      pcMetricsList.add(pcMetrics);
    }
    // The list constructor copies each entry again, so pcMetricsList itself is not kept.
    WLMPartialMetrics metrics = new WLMPartialMetrics(pcMetricsList);
    return metrics;
  }
}
