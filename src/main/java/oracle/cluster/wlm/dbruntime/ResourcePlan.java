package oracle.cluster.wlm.dbruntime;

import java.util.Iterator;
import java.util.Set;

/**
 * Holds the PC-to-CG mappings and a version that counts changes. All access to mutable state is
 * synchronized.
 */
class ResourcePlan {

    private ResourceSettings m_OcrResourceSettings;
    private int m_pcToCgVer;

    private static final int MIN_CG_VAL = 0;
    private static final int MAX_CG_VAL = 7;
    
    ResourcePlan() {    
        m_pcToCgVer = 0;
        m_OcrResourceSettings = new ResourceSettings();
    }
    
    /**
     * The version goes back to 0 and is set to 1 again when the next read rebuilds the defaults.
     */
    synchronized void deleteResourceSettings() {
        m_OcrResourceSettings.clear();
        m_pcToCgVer = 0;
    }

    /** This method returns the CG mappings. This method returns a clone
     * of the internal copy to ensure concurrency.
     */
    synchronized ResourceSettings getOcrResourceSettings(Set<String> pcNames) {

        /* 
        On first access every PC gets the default mapping "2".
        */
        if (m_OcrResourceSettings.size() == 0) {
           
            Iterator<String> perfIter = pcNames.iterator();
            while (perfIter.hasNext()) {
                String pc = perfIter.next(); 
                m_OcrResourceSettings.addMapping(pc, "2");
            }
            m_pcToCgVer = 1;
        }
        // A clone is returned, so callers never hold the synchronized internal map.
        return (ResourceSettings) m_OcrResourceSettings.clone();
    }
    
    /**
     * This method updates the CG mappings. It implicitly upserts the
     * mappings.
     * 
     * @param diffSettings mappings to upsert
     */
    synchronized void updateOcrResourceSettings (ResourceSettings diffSettings) {
        
        m_OcrResourceSettings.putAll(diffSettings);
        // Each update raises the version by one, e.g. 1 after the defaults, then 2 after the first
        // update.
        m_pcToCgVer++;
    }
    
    synchronized int getPcToCgVersion() {
        return m_pcToCgVer;
    }

    /**
     * Returns a new array {0, 7} on each call, so callers may modify it. It is not synchronized
     * because it reads only constants.
     */
    int[] getMinMaxCG() {

        int cgs[] = new int[2];

        cgs[0] = MIN_CG_VAL;
        cgs[1] = MAX_CG_VAL;

        return cgs;
    }
  
}
