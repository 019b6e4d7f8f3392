/*
 * Pairs a what-if request with its result analysis under one generated id, so the two can be
 * matched. Both halves are built together in the constructor from the same base time.
 */
package oracle.wlm.rulefacts;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * A what-if request and its result, under one id.
 */
public class WhatIfObj extends Fact
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance. incrementAndGet keeps ids distinct within one class loading even
     * when objects are built on several threads; the first three ids are W1, W2 and W3.
     */
    private static final AtomicLong s_LastID = new AtomicLong();
    private final ModWhatIf m_ModWhatIf;
    private final WhatIfOutAnalysis m_OutWhatIf;

    public WhatIfObj(Integer baseTime, Logger logger)
    {
        String id = "W" + s_LastID.incrementAndGet();
        m_ModWhatIf = new ModWhatIf(id, baseTime);
        m_OutWhatIf = new WhatIfOutAnalysis(id, baseTime, logger);
    }

    public ModWhatIf getModWhatIf()
    {
        return m_ModWhatIf;
    }

    public WhatIfOutAnalysis getOutWhatIf()
    {
        return m_OutWhatIf;
    }
}
