package oracle.cluster.wlm.dbruntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.util.MetricHelper;

/**
 *   Class to hold all metrics corresponding to a PC.
 *   The class implements <code>Serializable</code> for instances 
 *   to be passed to external modules.
 *   Hence this class cannot have fields of type that do not
 *   implement <code>Serializable</code>.
 */
public class PCMetrics implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String m_PCName;
    private List<SPSliceMetrics> m_SPSlices;
    /**
     * Sentinel for "not yet calculated". calculatePSM computes only while m_PSM still equals this
     * value.
     */
    private static final int PSM_NOT_CALCULATED = 2;
    private double m_PSM;
    private int m_PSMPeriod;
    private String m_PSMValues;

    /** Constructor to return an instance for a PC.
     *  @param pcName Name of PC.
     *  @param slices Metrics slices for pcName.
     */    
    public PCMetrics(String pcName, SPSliceMetrics... slices) {        
        m_PCName = pcName;
        m_PSM = PSM_NOT_CALCULATED;
        m_PSMPeriod = 0;
        m_PSMValues = new String();
        m_SPSlices = new ArrayList<SPSliceMetrics>();
        // Each slice is copied, so the caller's slices are not shared. Passing no slices gives an
        // empty list.
        for (SPSliceMetrics slice : slices)
            m_SPSlices.add(new SPSliceMetrics(slice));
    }

    /** Copy constructor to return a deep-copy.
     *  @param metrics Object whose deep-copy is to be returned.
     */    
    PCMetrics(PCMetrics metrics) {        
        m_PCName = metrics.getPCName();
        m_PSM = metrics.getPSM();
        m_PSMPeriod = metrics.getPSMPeriod();
        m_PSMValues = metrics.getPSMValues();
        m_SPSlices = new ArrayList<SPSliceMetrics>();
        for (SPSliceMetrics slice : metrics.getSPSlices())
            m_SPSlices.add(new SPSliceMetrics(slice));
    }
    
    /** Returns PC name associated with the instance
     *  @return PC name.
     */        
    public String getPCName () {
        return m_PCName;
    }
        
    /** Returns metrics slices of the PC
     *  @return List of slices.
     */        
    public List<SPSliceMetrics> getSPSlices() {
        // Returns the internal list itself, not a copy.
        return m_SPSlices;
    }
    
    /** Returns total SUCCESS request rate across all slices
     *  @return Request rate.
     */            
    public double getAllSpReqRateSucc() {

        double allReqRateSuccess = 0.0;

        for (SPSliceMetrics slice : m_SPSlices)
            allReqRateSuccess += slice.getReqRateSuccess();

        return allReqRateSuccess;
    }
    
    /** Returns total other request rate across all slices
     *  @return Request rate.
     */            
    public double getAllSpReqRateOther() {

        double allReqRateOther = 0.0;

        for (SPSliceMetrics slice : m_SPSlices)
            allReqRateOther += slice.getReqRateOther();

        return allReqRateOther;
    }
    
    /** Returns avg SUCCESS request resp. time across all slices,
     *  weighted by the success request rate
     *  @return Request time.
     */            
    public double getAllSpAvgValue() {

        double allAvgValueSum = 0.0;

        for (SPSliceMetrics slice : m_SPSlices) {
            double sliceAvgDemand = slice.getReqRateSuccess();
            if (sliceAvgDemand > 0.0 || Double.isNaN(sliceAvgDemand)) {
                allAvgValueSum += slice.getRespTime() * slice.getReqRateSuccess();
            }  
        }
        
        return allAvgValueSum/getAllSpReqRateSucc();
    }            
    
    /** Returns the performance surplus metric (PSM).
     *  @return PSM value.
     */        
    public double getPSM() {
        return m_PSM;
    }

    /** Calculate the perf surplus metric - indicates performance surplus vs a predicted value.
     *  This function updates m_PSM only if it has not been calculated yet.
     *  @param obj PerfObj containing the predicted value OR target value.
     */   
    void calculatePSM(PerfObj obj) {
        // Later calls do nothing once a value has been stored, so the first PerfObj passed in
        // decides the PSM.
        if ( m_PSM == PSM_NOT_CALCULATED )
            m_PSM = MetricHelper.calculatePSM(obj.getPoType().getMeasureOnly(),
                                              obj.getValue(), getAllSpAvgValue());
    }
    
    /** Sets the PSM interval that PSM belongs to.
     *  @param psmPeriod   PSM interval 
     */
    void setPSMPeriod(int psmPeriod) {
        m_PSMPeriod = psmPeriod;
    }

    /** Gets the PSM interval that PSM belongs to.
     *  @return PSM interval 
     */
    public int getPSMPeriod() {
        return m_PSMPeriod;
    }
    
    /** Sets all the values of PC that are used to calc PSM
     *  @param values    All values used in calc. of PSM 
     */
    void setPSMValues(String values ) {
        m_PSMValues = values;
    }

    /** Gets all the values of PC that are used to calc PSM
     *  @return values     All values used in calc. of PSM 
     */
    public String getPSMValues() {
        return m_PSMValues;
    }
        
    /** Helper method to return metrics for all SPs managed by a PC
     *  @return list of SP metrics.
     */   
    public List<SPMetrics> getAllSpMetrics() {
        
        // Groups slices by SP name into one SPMetrics per SP. Because a HashMap is used, the order
        // of the returned list does not follow the slice order.
        Map<String, List<SPSliceMetrics>> mapOfSpSlices = new HashMap<String, List<SPSliceMetrics>>();
        //slice is basically slice of SP metrics
        for (SPSliceMetrics slice : m_SPSlices) {
        
            String spName = slice.getSPName();
            if (mapOfSpSlices.get (spName) == null) {
                mapOfSpSlices.put(spName, new ArrayList<SPSliceMetrics>());
            }
            
            mapOfSpSlices.get(spName).add(slice);
        }
            
        List<SPMetrics> spList = new ArrayList<SPMetrics>();
        for (String spName : mapOfSpSlices.keySet()) {
            spList.add (new SPMetrics(spName, mapOfSpSlices.get(spName)));
        }

        return spList;
    }

    /** Used for debugging - simple string representation of the PC's metrics.
     *  @return string representation of PC metrics.
     */       
    @Override
    public String toString() {

        StringBuilder metricsStr = new StringBuilder();
        metricsStr.append("PCMetrics name: ");
        metricsStr.append(m_PCName);
        metricsStr.append(" [ ");

        for(SPSliceMetrics metrics : m_SPSlices) {
            
            metricsStr.append("\n" + metrics);
        }

        metricsStr.append(" ]");

        return metricsStr.toString();
    }
}
