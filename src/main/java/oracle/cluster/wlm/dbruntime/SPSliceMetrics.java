/*
 * Holds the performance figures for one slice of a named pool: success and other request rates,
 * average response and active time per request, usage and wait for each resource, and two
 * counters. SPMetrics reads these through the getters. It weights each slice's times and resource
 * values by its success rate and skips slices whose rate is exactly 0.0. Besides plain
 * construction and setters, instances come from a deep copy, from genMissingMetrics for slices
 * with no data, and from copyZeroArrivals.
 */
package oracle.cluster.wlm.dbruntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/* SPSliceMetrics contains the db perf metrics obtained through RFAC notifications
 * for a particular service, partition and instance.
 *
 */
public class SPSliceMetrics implements Serializable {

  private static final long serialVersionUID = 1L;

  // Attributes
  private final String              m_SPSliceName;
  private final String              m_SPName;
  /**
   * Set to 1 by genMissingMetrics, and copied unchanged by the copy constructor and
   * copyZeroArrivals.
   */
  private       int                 m_NumPCObservers;
  /**
   * genMissingMetrics sets this to 1 only when the rate itself is unknown, and to 0 for a known
   * zero-arrival slice.
   */
  private       int                 m_NumMissing;
  private       double              m_ReqRateSuccess; // Successful Reqs per sec
  private       double              m_ReqRateOther;   // Other Reqs per sec
  private       double              m_RespTime;     // Avg. Response time per req.
  private       double              m_ActiveTime;   // Avg. Active time per req.

  private       List<RsrcMetrics>   m_RsrcMetrics;  // Usage & Wait time per
                                                    // resource per request

  // Supports only CPU, GC and IO
  SPSliceMetrics(String spName, String spSliceName) {
    // The three default resources start with usage and wait of 0.0, in the order cpu, io, gc.
    this(spName, spSliceName, new RsrcMetrics("cpu"),
                              new RsrcMetrics("io"),
                              new RsrcMetrics("gc"));
  }

  public SPSliceMetrics(String spName, String spSliceName, RsrcMetrics... rsrcs) {
    m_NumPCObservers = 0;
    m_SPName = spName;
    m_SPSliceName = spSliceName;
    m_ReqRateSuccess = 0.0;
    m_ReqRateOther = 0.0;
    m_RespTime = 0.0;
    m_ActiveTime = 0.0;
    m_NumMissing = 0;
    // Arrays.asList gives a fixed-size list backed by the varargs array, so adding or removing
    // resources through getRsrcMetrics throws UnsupportedOperationException.
    m_RsrcMetrics = Arrays.asList(rsrcs);
  }
  
  SPSliceMetrics(SPSliceMetrics other) {
    m_NumPCObservers = other.getNumPCObservers();
    m_NumMissing = other.getNumMissing();
    m_SPName = other.getSPName();
    m_SPSliceName = other.getSPSliceName();
    m_ReqRateSuccess = other.getReqRateSuccess();
    m_ReqRateOther = other.getReqRateOther();
    m_RespTime = other.getRespTime();
    m_ActiveTime = other.getActiveTime();
    // Unlike the varargs constructor, this builds a resizable ArrayList and copies each
    // RsrcMetrics, so later changes to one slice's resource entries do not reach the other.
    m_RsrcMetrics = new ArrayList<RsrcMetrics>();
    for (RsrcMetrics rsrc : other.getRsrcMetrics()) {
       m_RsrcMetrics.add(new RsrcMetrics(rsrc));
    }
  }

  public void setNumPCObservers(int numPCObservers) {
    m_NumPCObservers = numPCObservers;
  }

  public void setNumMissing(int numMissing) {
    m_NumMissing = numMissing;
  }

  public void setReqRateSuccess(double count) {
    m_ReqRateSuccess = count;
  }

  public void setReqRateOther(double count) {
    m_ReqRateOther = count;
  }

  public void setRespTime(double time) {
    m_RespTime = time;
  }

  public void setActiveTime(double time) {
    m_ActiveTime = time;
  }

  public String getSPName() {
    return m_SPName;
  }

  public String getSPSliceName() {
    return m_SPSliceName;
  }

  /**
   * Joins the pool and slice names with a colon, so pool "p1" and slice "s2" give "p1:s2".
   */
  public String getSliceId() {
    return m_SPName + ":" + m_SPSliceName;
  }

  public int getNumPCObservers() {
    return m_NumPCObservers;
  }

  public int getNumMissing() {
    return m_NumMissing;
  }

  public double getReqRateSuccess() {
    return m_ReqRateSuccess;
  }

  public double getReqRateOther() {
    return m_ReqRateOther;
  }

  public double getRespTime() {
    return m_RespTime; // Already averaged
  }

  public double getActiveTime() {
    return m_ActiveTime; // Already averaged
  }

  /**
   * Returns the internal list itself, so callers can change this slice's entries through it.
   */
  public List<RsrcMetrics> getRsrcMetrics() {
    return m_RsrcMetrics;
  }

  @Override
  public String toString() {
    StringBuilder metricsStr = new StringBuilder();
    metricsStr.append("SPSliceMetrics name: ");
    metricsStr.append(m_SPSliceName);
    metricsStr.append(", SvrPoolName: ");
    metricsStr.append(m_SPName);
    metricsStr.append(", NumPCObservers: ");
    metricsStr.append(m_NumPCObservers);
    metricsStr.append(", numMissing: ");
    metricsStr.append(m_NumMissing);
    metricsStr.append(", ReqRateSucc: ");
    metricsStr.append(m_ReqRateSuccess);
    metricsStr.append(", ReqRateOther: ");
    metricsStr.append(m_ReqRateOther);
    metricsStr.append(", RespTime: ");
    metricsStr.append(m_RespTime);
    metricsStr.append(", ActiveTime: ");
    metricsStr.append(m_ActiveTime);
    for (RsrcMetrics metrics: m_RsrcMetrics) {
      metricsStr.append("\n" + metrics);
    }
    return metricsStr.toString();
  }
  
  /**
   * Every placeholder has NaN usage and wait for cpu, io and gc. If zeroArrivalRate is true, the
   * rates are 0.0, so SPMetrics adds nothing to its sums and skips the NaN times. If it is false,
   * the rates are NaN as well and the slice counts one missing report.
   */
  static SPSliceMetrics genMissingMetrics(String spName, String spSliceName, boolean zeroArrivalRate) {
    SPSliceMetrics spMetrics = new SPSliceMetrics(spName, spSliceName,
                                                  new RsrcMetrics("cpu", Double.NaN, Double.NaN), 
                                                  new RsrcMetrics("io", Double.NaN, Double.NaN), 
                                                  new RsrcMetrics("gc", Double.NaN, Double.NaN));
    spMetrics.setNumPCObservers(1);
    if (zeroArrivalRate) {
      spMetrics.setReqRateSuccess(0.0);      
      spMetrics.setReqRateOther(0.0);
      spMetrics.setRespTime(Double.NaN);
      spMetrics.setActiveTime(Double.NaN);
      spMetrics.setNumMissing(0);
    } else {
      spMetrics.setReqRateSuccess(Double.NaN);      
      spMetrics.setReqRateOther(Double.NaN);
      spMetrics.setRespTime(Double.NaN);
      spMetrics.setActiveTime(Double.NaN);
      spMetrics.setNumMissing(1);
    }
    return spMetrics;
  }
  
  /**
   * Keeps this slice's names and both counters but sets zero rates and NaN times. The resources
   * are always cpu, io and gc with NaN values, whatever this slice held, and this object stays
   * unchanged.
   */
  SPSliceMetrics copyZeroArrivals() {
    SPSliceMetrics spMetrics = new SPSliceMetrics(m_SPName, m_SPSliceName,
                                                  new RsrcMetrics("cpu", Double.NaN, Double.NaN), 
                                                  new RsrcMetrics("io", Double.NaN, Double.NaN), 
                                                  new RsrcMetrics("gc", Double.NaN, Double.NaN));
    spMetrics.setNumPCObservers(m_NumPCObservers);
    spMetrics.setNumMissing(m_NumMissing);
    spMetrics.setReqRateSuccess(0.0);
    spMetrics.setReqRateOther(0.0);
    spMetrics.setRespTime(Double.NaN);
    spMetrics.setActiveTime(Double.NaN);
    return spMetrics;
  }
}
