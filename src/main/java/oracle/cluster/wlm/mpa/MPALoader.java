/*
 * Chooses, once at construction, which memory-pressure-analysis module the rest of the program
 * gets from getMPAModule. The real implementation is loaded by class name and built through
 * reflection only when a runtime property enables it and a data-source factory class is on the
 * class path. Otherwise a null implementation is built and told whether the property was on.
 * Reflection failures become unchecked install-problem or internal-error exceptions, so
 * construction either yields a module or throws.
 */
package oracle.cluster.wlm.mpa;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMUncheckedInstallProblemException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbruntime.DBRuntimeProperties;
import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;

public class MPALoader {
    
    private MPAModule m_MPAModule;
    
    private WLMLogger m_logger;
    
    /**
     * The logger must be set before loading, because both checks log through it.
     */
    public MPALoader(WLMMediator mediator, WLMInstanceContext ctx) {
                m_logger = ctx.getLogger();
        
        m_MPAModule = loadMPAModuleImpl(mediator, ctx);
    }
    
    /**
     * Based on the "dbwlm.mpa.enabled" runtime property,
     * which defaults to enabled.
     */
    private boolean isMPAEnabled() {
        
        // Stays false when the properties file is missing or unreadable, so those failures disable
        // MPA; Boolean.valueOf accepts only a case-insensitive true.
        boolean enabled = false;
        
        try { 
            enabled = Boolean.valueOf(DBRuntimeProperties.getInstance().getProperty("dbwlm.mpa.enabled", "true"));
        } catch (ConfigFileNotFoundException cfnfe) {
            m_logger.log(WLMLogger.WLMLogLevel.WARNING, "Properties file could not be found.",cfnfe);
        } catch (IOException ioe) {
            m_logger.log(WLMLogger.WLMLogLevel.WARNING, "IO error on properties file.",ioe);
        }

        m_logger.log(WLMLogger.WLMLogLevel.FINEST, (enabled?"MPA is enabled":"MPA is disabled"));
        
        return enabled;
        
    }
    
    
    private boolean isIPDOSLoadable() {
        
        boolean loadable = false;
        
        try {
            // Only the class's presence is tested; forName also runs its static initializer.
            Class.forName("oracle.evc.client.IPDOSFactoryImpl");
            loadable = true;
        } catch (ClassNotFoundException e) {
            loadable = false;
            m_logger.log(WLMLogger.WLMLogLevel.WARNING, "Memory pressure analysis data is not available, "
                    + " as IPDOSFactory cannot be loaded. MPA will be disabled.");
        }
        
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, (loadable?"IPDOS is loadable":"IPDOS is not loadable"));
        
        return loadable;
        
    }

    /**
     * @return the m_MPAModule
     */
    public MPAModule getMPAModule() {
        // Non-null once the constructor returns, since loading either assigns a module or throws.
        return m_MPAModule;
    }
    
    @SuppressWarnings("unchecked")
    private MPAModule loadMPAModuleImpl(WLMMediator mediator, WLMInstanceContext ctx) {

        // Short-circuit evaluation means the class-path check and its warning happen only when the
        // property enables MPA.
        if (isMPAEnabled() &&
            isIPDOSLoadable()) {
            try {
                  
                Class mpaClass = Class.forName("oracle.cluster.wlm.mpa.MPAModuleImpl");
                // The first entry returned by getConstructors is called with the mediator and
                // context.
                Constructor<MPAModule>[] cons = (Constructor<MPAModule>[])mpaClass.getConstructors();
                
                m_MPAModule = cons[0].newInstance(mediator, ctx);
                
            } catch (ClassNotFoundException cnfe) {
                // A missing implementation class, or an exception thrown inside its constructor,
                // is reported as an install problem; argument, instantiation or access failures
                // are reported as internal errors.
                throw new WLMUncheckedInstallProblemException("Wlmf-3019",cnfe);
            } catch (IllegalArgumentException iae) {
                   throw new WLMUncheckedInternalErrorException("Wlmf-3016",iae);
            } catch (InstantiationException ie) {
                   throw new WLMUncheckedInternalErrorException("Wlmf-3016",ie);
            } catch (IllegalAccessException iae) {
                   throw new WLMUncheckedInternalErrorException("Wlmf-3016",iae);
            } catch (InvocationTargetException ite) {
                    throw new WLMUncheckedInstallProblemException("Wlmf-3019",ite);   
            }
           
   
        } else {
            // The property is read a second time here, so the null module receives true when only
            // the class-path check failed.
            m_MPAModule = new MPAModuleNullImpl(mediator, ctx, isMPAEnabled());
        }
        
        // The result is also stored in the field, and the constructor assigns the same reference
        // again.
        return m_MPAModule;
        
    }
    
    
    
    
}
