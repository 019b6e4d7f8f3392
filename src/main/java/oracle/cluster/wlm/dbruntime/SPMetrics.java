package oracle.cluster.wlm.dbruntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* SPMetrics contains aggregated RFAC-based metrics for all the db instances at
 * a particular time interval for a (service, partition) pair
 *
 */
public class SPMetrics {

  // Attributes
  private final String              m_SPName;
  private final double              m_ReqRateSuccess; // Successful Reqs per sec
  private final double              m_ReqRateOther;   // Other Reqs per sec
  private final double              m_RespTime;     // Avg. Response time per req.
  private final double              m_ActiveTime;   // Avg. Active time per req.
  private final List<RsrcMetrics>   m_RsrcMetricsList; // Usage & Wait time
                                                       // per res. per req.
  SPMetrics(String spName, List<SPSliceMetrics> sliceList) {
    m_SPName = spName;

    // Sum of arrival rates for all the instances for the partition
    double spReqRateSuccess = 0.0;
    double spReqRateOther = 0.0;

    // Sum of (avg. resp. time * arrival rate) for all instances (for wt. avg.)
    double spRespTimeSum = 0.0;
    // Sum of (avg. active time * arrival rate) for all inst (for wt. avg.)
    double spActTimeSum = 0.0;

    // Map of resources and the metrics for each resource per request
    Map<String, RsrcMetrics> spRsrcsMap = new HashMap<String, RsrcMetrics>();

    // Set of resource names
    Set<String> rsrcNames = new HashSet<String>();

    // Loop through metrics for each instance for the partition to populate the
    // sums for weighted averages
    for (SPSliceMetrics slice : sliceList) {
      spReqRateSuccess += slice.getReqRateSuccess();
      spReqRateOther += slice.getReqRateOther();

      // A slice with zero successful requests adds only to the rate sums. A NaN rate passes this
      // test, so the sums become NaN.
      if (slice.getReqRateSuccess() != 0.0) {
        spRespTimeSum += slice.getRespTime() * slice.getReqRateSuccess();
        spActTimeSum += slice.getActiveTime() * slice.getReqRateSuccess();
      }
      for (RsrcMetrics rsrc : slice.getRsrcMetrics()) {
        String rsrcName = rsrc.getRsrcName();
        rsrcNames.add(rsrcName);
        double usage = 0.0;
        double wait = 0.0;
        // Only sum up usage and wait times for the current resource
        // This is used to calculate the weighted average
        if (slice.getReqRateSuccess() != 0.0) {
          // If this is the first instance which has the metrics for that
          // resource atleast once, assign to the new partition level
          // usage/wait times map. Else add to the entry in the map.
          if (spRsrcsMap.get(rsrcName) == null) {
            // Stores the rate-weighted sum, not the average. The division by the total rate
            // happens when the sorted list is built.
            usage = rsrc.getUsage() * slice.getReqRateSuccess();
            wait = rsrc.getWait() * slice.getReqRateSuccess();
          } else {
            RsrcMetrics rsrcExist = spRsrcsMap.get(rsrcName);
            usage = rsrcExist.getUsage() + rsrc.getUsage() *
                                           slice.getReqRateSuccess();
            wait = rsrcExist.getWait() + rsrc.getWait() *
                                         slice.getReqRateSuccess();
          }
          RsrcMetrics rsrcNew = new RsrcMetrics(rsrcName, usage, wait);
          spRsrcsMap.put(rsrcName, rsrcNew);
        }
      }
    }
    m_ReqRateSuccess = spReqRateSuccess;
    m_ReqRateOther = spReqRateOther;
    // When the total success rate is zero, 0.0 / 0.0 yields NaN rather than an exception.
    m_RespTime = spRespTimeSum / spReqRateSuccess;
    m_ActiveTime = spActTimeSum / spReqRateSuccess;

    // For resources with zero arrivals, set usage and wait time to NaN
    Set<String> rsrcZeroArrival = rsrcNames;
    // This set is rsrcNames itself, so removeAll empties it of every resource that got a weighted
    // sum. What remains are resources seen only in zero-rate slices.
    rsrcZeroArrival.removeAll(spRsrcsMap.keySet());
    for (String rsrcName : rsrcZeroArrival) {
      spRsrcsMap.put(rsrcName, new RsrcMetrics(rsrcName, Double.NaN, Double.NaN));
    }

    // Sorting by name keeps the list order the same whatever order the slices arrived in.
    List<String> sortedRsrcNames = new ArrayList<String>(spRsrcsMap.keySet());
    Collections.sort(sortedRsrcNames);
    List<RsrcMetrics> rsrcList = new ArrayList<RsrcMetrics>();
    for (String name : sortedRsrcNames) {
      RsrcMetrics rsrc = spRsrcsMap.get(name);
      // NaN entries stay NaN after the division.
      rsrcList.add(new RsrcMetrics(name, rsrc.getUsage() / spReqRateSuccess,
                                         rsrc.getWait() / spReqRateSuccess));
    }
    m_RsrcMetricsList = rsrcList;
  }

  public String getSPName() {
    return m_SPName;
  }

  public double getReqRateSuccess() {
    return m_ReqRateSuccess;
  }

  public double getReqRateOther() {
    return m_ReqRateOther;
  }

  public double getRespTime() {
    return m_RespTime;
  }

  public double getActiveTime() {
    return m_ActiveTime;
  }

  public List<RsrcMetrics> getRsrcMetrics() {
    return Collections.unmodifiableList(m_RsrcMetricsList);
  }
}
