package oracle.cluster.wlm.dbruntime;

import java.io.Serializable;

/* RsrcMetrics contains usage and wait time values for a particular db resource
 * (e.g. CPU, GC, IO). These are average values for a request across all
 * instances for a service partition slice.
 *
 */
public class RsrcMetrics implements Serializable {

  /**
   * Changing this value makes instances serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  private final String m_RsrcName;
  private       double m_Usage;         // Average usage for the request
  private       double m_Wait;          // Average wait for the request

  /**
   * Constructor. Usage and wait time start at 0.
   *
   * @param rsrcName Name of the resource.
   */
  RsrcMetrics(String rsrcName) {
    // Only this package can create a metric with zeroed values that it later fills through the
    // setters below.
    m_RsrcName = rsrcName;
    m_Usage = 0.0;
    m_Wait = 0.0;
  }

  /**
   * Constructor.
   *
   * @param rsrcName Name of the resource.
   * @param usage Average usage time for the resource for the request.
   * @param wait Average wait time for the resource for the request.
   */
  public RsrcMetrics(String rsrcName, double usage, double wait) {
    m_RsrcName = rsrcName;
    m_Usage = usage;
    m_Wait = wait;
  }

  /**
   * Copies the three values, so later setter calls on either object do not affect the other.
   */
  public RsrcMetrics(RsrcMetrics rsrc) {
    m_RsrcName = rsrc.getRsrcName();
    m_Usage = rsrc.getUsage();
    m_Wait = rsrc.getWait();
  }

  /**
   * The setters are package-private, so only classes in this package can change the values after
   * construction.
   */
  void setUsage(double usage) {
    m_Usage = usage;
  }

  void setWait(double wait) {
    m_Wait = wait;
  }

  /**
   * Returns the name of the resource (e.g. CPU, GC, IO).
   */
  public String getRsrcName() {
    return m_RsrcName;
  }

  /**
   * Returns the average usage time for the resource for the request.
   */
  public double getUsage() {
    return m_Usage;
  }

  /**
   * Returns the average wait time for the resource for the request.
   */
  public double getWait() {
    return m_Wait;
  }

  @Override
  public String toString() {
    return "RsrcMetrics name: " + m_RsrcName + ", "
        + "Usage: " + m_Usage + ", "
        + "Wait: " + m_Wait;
  }
}
