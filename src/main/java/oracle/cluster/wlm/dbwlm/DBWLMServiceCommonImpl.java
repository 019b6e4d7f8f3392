/*
 * Turns workload-management API calls into work for a WLMMediator and returns the results as XML
 * documents. Each public operation is synchronized, first calls gateOperation on the shared
 * WLMCommonInstance, and sends any exception to that instance's handleException. Every public
 * operation except exchangeAPIVersionInfo and enablePCMetricsCollection calls
 * verifyExchangeVersion, so a client must negotiate a version before anything else. Output
 * documents are built as schema objects, checked with WLMValidator and turned into text by
 * WLMSchemaHelper. makeItSo records at most one running action in m_inProgAct, and
 * fetchRecommendations reads that record to decide what it reports.
 */
package oracle.cluster.wlm.dbwlm;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.framework.WLMUncheckedClientErrorException;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbruntime.PCMetrics;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.cluster.wlm.dbruntime.RsrcMetrics;
import oracle.cluster.wlm.dbruntime.SPMetrics;
import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;
import oracle.cluster.wlm.event.EventHelper;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.helpers.StatusDoc;
import oracle.wlm.schemas.histdata.MetricsDataType;
import oracle.wlm.schemas.histdata.PCRefType;
import oracle.wlm.schemas.histdata.WLMHistData;
import oracle.wlm.schemas.metrics.PCMetricsType;
import oracle.wlm.schemas.metrics.PSMTrendType;
import oracle.wlm.schemas.metrics.PerfDetailType;
import oracle.wlm.schemas.metrics.SPMetricType;
import oracle.wlm.schemas.metrics.WLMMetrics;
import oracle.wlm.schemas.policyset.CRSClusterType;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.GeneratedType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.SvrPoolType;
import oracle.wlm.schemas.policyset.SysStructureType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.UpdatedType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.recommendations.WLMRecommendationsType;
import oracle.wlm.schemas.resallocationset.RescAllocSet;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;
import oracle.wlm.schemas.wlmcommon.RsrcMetricType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.schemas.wlmcommon.SysMetricsType;
import oracle.wlm.util.RoundingHelper;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

/**
 * All public entry points lock this instance, so m_versionExchanged and m_inProgAct are read and
 * written under one monitor. The private helpers that assert Thread.holdsLock depend on that lock.
 */
public class DBWLMServiceCommonImpl implements
        WLMServiceCommon
{
   /**
    * Receives nearly every real operation: enabling and starting, policy storage, topology,
    * metrics, recommendations and actions.
    */
   private WLMMediator m_WLMMediator = null;
   private WLMLogger   m_logger = null;
   /**
    * Used only to label log and GOMLoggingHelper messages with the system this service runs for.
    */
   private String      m_SystemID = null;
   /**
    * Resolved once in the constructor and applied to every Calendar placed in an outgoing
    * document, so timestamps are written in UTC whatever the JVM's default zone is.
    */
   private TimeZone    m_utc         = null;

   /**
    * Shared factory for the wlmcommon schema types (pool sizes, allocations, objectives, system
    * and resource metrics) that several builders fill in.
    */
   private ObjectFactory m_objFactoryCommon = new ObjectFactory();
   private static volatile Vector<Subject> s_MBeanExchangeVersion =
                                                   new Vector<Subject>();
   private WLMCommonInstance  m_WLMCommonInstance;

   /**
    * Starts false and is set to true by a successful exchangeAPIVersionInfo. Nothing in this class
    * resets it, so after one successful negotiation every later call gets past
    * verifyExchangeVersion.
    */
   private boolean m_versionExchanged = false; 
   /**
    * The one API version this service supports. It serves as both the lower and the upper bound in
    * negotiation and is reported twice in fetchStatus.
    */
   private final int API_VERSION = 1; 

   /**
    * Holds the one action started through makeItSo until its expected completion time has passed.
    */
   private InprogressAct m_inProgAct; 

   /**
    * Plain holder for the running action: its id, its end time in epoch milliseconds and the
    * ActionType reported while it runs. Null id, end time -1 and null action together mean that no
    * action is recorded.
    */
   private class InprogressAct
   {
     private String m_actID = null; 
     /**
      * The -1 sentinel is what callers test before they compare against the current time in
      * milliseconds.
      */
     private long m_actEndTime = -1; 
     private ActionType m_progAct = null; 

     InprogressAct()
     {
     }

     void setActID (String id)
     {
       m_actID = id; 
     }

     void setEndTime (long t)
     {
       m_actEndTime = t; 
     }

     void setProgAct (ActionType act)
     {
       m_progAct = act; 
     }

     String getActID ()
     {
       return m_actID; 
     }

     long getEndTime()
     {
       return m_actEndTime; 
     }

     ActionType getProgAct ()
     {
       return m_progAct; 
     }

     /**
      * Restores exactly the initial sentinel values, so isClear returns true again and
      * setInProgressAction's assertion holds for the next action.
      */
     void clearInprogAct ()
     {
       m_actID = null; 
       m_actEndTime = -1; 
       m_progAct = null; 
     }

     /**
      * Requires all three fields to be cleared. A holder that has only some fields set does not
      * count as clear.
      */
     boolean isClear ()
     {
       return m_actID == null && m_actEndTime == -1 && m_progAct == null; 
     }
   } 

   /**
    * Fixed values used when generating the default policy set and its classifiers. The default
    * performance class gets NOTINSET on SYS$BACKGROUND, while every service class gets INSET on
    * its own service name.
    */
   public enum policySetConst 
   { 
     PS_VERSION ("1.0"),
     PS_NAME("PolicySet"),
     PP_NAME("DefaultPolicy"),
     PP_DESC("This is the Default Policy"),
     PO_MODE("AvgResp"),
     PO_RANK("Medium"),
     EPS_PNAME("SERVICE_NAME"),
     EPS_OPERATOR("INSET"),
     EPS_OPERATOR_DEFPC ("NOTINSET"),
     EPS_DEFAULT_PCVAL("SYS$BACKGROUND"),
     /**
      * Reserved performance class name. genUniquePcName never gives it to a service class, and
      * genPcToServiceMap appends it as the last entry.
      */
     EPS_DEFAULT_PCNAME("Default_pc")
   ; 

     private String m_policySetConst; 

     policySetConst(String value)
     {
       m_policySetConst = value; 
     }

     public String value()
     {
       return m_policySetConst; 
     }
   }
   
   /**
    * Copies the logger and system id out of the context once. It also creates an empty action
    * holder, so m_inProgAct is never null.
    */
   public DBWLMServiceCommonImpl(WLMMediator mediator,
                              WLMInstanceContext ctx, WLMCommonInstance wlmci)
    {
      m_WLMMediator = mediator;
      m_logger = ctx.getLogger();
      m_SystemID = ctx.getSystemID();
      m_inProgAct = new InprogressAct (); 
      m_utc = TimeZone.getTimeZone("UTC");
      m_WLMCommonInstance = wlmci;
    }

   /**
    * Overlaps the caller's [minVersion, maxVersion] with the supported range [API_VERSION,
    * API_VERSION]. Example: a caller passing (1, 3) overlaps at 1 and gets min(1, 3) = 1; a caller
    * passing (2, 5) has no overlap and gets Wlmf-3006 with the supported bounds. Only a successful
    * overlap sets m_versionExchanged.
    */
   @Override
   public synchronized int exchangeAPIVersionInfo(int minVersion,
                                                     int maxVersion)
         throws WLMException
   {
      // Stays 0 if an exception is thrown and handleException returns normally, so 0 never means
      // that a version was agreed.
      int highestCommonVersion = 0; 
      try
      {
         // The gate flag is true here and in enable, disable, enablePolicySet,
         // generateDefaultPolicySet and fetchStatus; the other operations pass false.
         m_WLMCommonInstance.gateOperation(true);
         // Zero and negative bounds are rejected with code Wlmf-3008, naming the offending
         // parameter and its value.
         if (minVersion <= 0)
           throw new WLMUncheckedClientErrorException ("Wlmf-3008",
                new Object[] {"minVersion", Integer.valueOf (minVersion)});
         if (maxVersion < minVersion)
           throw new WLMUncheckedClientErrorException ("Wlmf-3008",
                new Object[] {"maxVersion", Integer.valueOf (maxVersion)}); 

         // WLMF versioning does not have minimum and maximum, only a single version
         int minAPIVersion = API_VERSION;
         int maxAPIVersion = API_VERSION;
         // Both local bounds equal API_VERSION, so this internal-error check cannot fire while
         // they stay equal.
         if (minAPIVersion > maxAPIVersion)
           throw new WLMUncheckedInternalErrorException ("Wlmf-3016");
         // The ranges are disjoint when the supported maximum lies below the caller's minimum or
         // the supported minimum lies above the caller's maximum.
         if (maxAPIVersion < minVersion || minAPIVersion > maxVersion)
           throw new WLMUncheckedClientErrorException ("Wlmf-3006",
                new Object[] 
                { Integer.valueOf (minAPIVersion), 
                   Integer.valueOf (maxAPIVersion)});
         highestCommonVersion = Math.min (maxAPIVersion, maxVersion); 
         // Set only after every check has passed. A rejected negotiation leaves the flag as it
         // was.
         m_versionExchanged = true; 
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      return highestCommonVersion;
   }

   /**
    * Enabling an already enabled mediator returns at once without events or logging. Otherwise a
    * policy set must be cached and must contain the current policy, the policy's server pool
    * values go to the mediator, the mediator starts with the parsed deployment, and RESET and
    * ENABLED events are posted in that order.
    */
   @Override
   public synchronized void enable (String deploymentStr)
         throws WLMException
   {
      try
      {
         m_WLMCommonInstance.gateOperation(true);
         verifyExchangeVersion ();
         if (m_WLMMediator.isEnabled ())
         {
            return;
         }

         // The deployment string is parsed before the policy-set checks, so a bad string fails
         // before any state is looked at.
         WLMDeployment deployment = WLMDeployment.getDeployment(deploymentStr);
         
         WLMPolicySet policyset = m_WLMMediator.getPolicySetObj();
         
         if (policyset == null)
            throw new WLMUncheckedIncorrectStateException("Wlmf-3007"); 

         // The current policy is matched by exact name against the PerfPolicy entries. A null
         // current policy never equals a name, so it also leads to the Wlmf-3007 client error.
         if (!verifyPolicyInPolicySet(
                                m_WLMMediator.getCurrentPolicy(), policyset) )
            throw new WLMUncheckedClientErrorException("Wlmf-3007"); 
         
         // Server pool values from the policy info are handed over before start, so the mediator
         // starts with the pools already set.
         m_WLMMediator.setServerPools (m_WLMMediator.getPolicyInfo ().
               getServerPoolValues()); 
         m_WLMMediator.start (deployment);

         m_logger.log(WLMLogger.WLMLogLevel.FINE,
               "WLMService successfully enabled WLM with deployment " + deployment);
         // Cleared only after a successful start. A failure above goes to handleException and
         // leaves any earlier disable exception in place.
         m_WLMCommonInstance.resetDisableException();
         GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, 
               "Wlmg-1005", new Object[] {m_SystemID}); 

         // RESET is posted before ENABLED; the two events are always posted as this pair after a
         // successful enable.
         m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(
               EventHelper.WLMState.RESET));
         m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(
               EventHelper.WLMState.ENABLED));
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
   }

   @Override
   public synchronized void disable () throws WLMException
   {
      try
      {
         m_WLMCommonInstance.gateOperation(true);
         verifyExchangeVersion ();

         // Disabling an already disabled service is a no-op: no call to disableService, no log
         // entry and no USER_DISABLED event.
         if (!m_WLMMediator.isEnabled())
         {
            return;
         }
         
         // Disabling goes through the common instance, not straight to the mediator, so the shared
         // instance handles the shutdown.
         m_WLMCommonInstance.disableService();
         GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, 
               "Wlmg-1006", new Object[] {m_SystemID}); 

         m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(
               EventHelper.WLMState.USER_DISABLED));
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
   }
   
   /**
    * Reads the cached policy set object and serializes it. This works whether or not the mediator
    * is enabled, and Wlmf-3007 results when nothing is cached.
    */
   @Override
   public synchronized String fetchPolicySet () throws WLMException
   {
      String policySet = null;
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();
         
         policySet = getCachedPolicySetAsStr();
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      
      return policySet;
   }

   /**
    * @param policySet The given Policy Set Document.
    * @param policyName The name of the policy in the current policy set that is to be activated.
    * @throws WLMException if the policy set storing operation fails
    */
   @Override
   public synchronized void enablePolicySet (String policySet, String policyName)
         throws WLMException
   {
      // The text is schema-checked, parsed and searched for the policy before any mediator state
      // changes, so a bad document or unknown policy leaves the running configuration untouched.
      // When enabled, the mediator is stopped, the new set is stored, pools are reapplied and it
      // restarts; when disabled, the set is only stored.
      try
      { 
         m_WLMCommonInstance.gateOperation(true);
         verifyExchangeVersion ();
         
         validateStringParam (policySet, "policySet"); 
         validateStringParam (policyName, "policyName");

         // Schema and parse failures inside this check become their own errors; a document that is
         // valid but lacks the named policy becomes Wlmf-3008 naming policyName.
         if (!verifyPolicyInPolicySetAndValidate (policyName, policySet) )
            throw new WLMUncheckedClientErrorException ("Wlmf-3008",
                                 new Object[] {"policyName", policyName});

         if (m_WLMMediator.isEnabled ())
         {
            //stop, then start wlm with the same deployment as current
            WLMDeployment deploy = m_WLMMediator.getWLMDeployment (); 
            m_WLMMediator.stop ();
            // Stored while the mediator is stopped. The getPolicyInfo call that follows therefore
            // reads pool values from the newly stored set before start.
            m_WLMMediator.storePolicySetAndPolicy (policySet, policyName);
            
            m_WLMMediator.setServerPools (m_WLMMediator.getPolicyInfo ().
                  getServerPoolValues());
            m_WLMMediator.start (deploy);
            m_logger.log(WLMLogger.WLMLogLevel.FINE, 
               "WLMService successfully restarted WLM with deployment " 
                 + deploy); 

         }
         else
            m_WLMMediator.storePolicySetAndPolicy (policySet, policyName);
            
         // Runs on both paths after the store succeeds, so any disable exception recorded earlier
         // is cleared even when the mediator was not running.
         m_WLMCommonInstance.resetDisableException();
         GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, 
               "Wlmg-1008", new Object[] {policyName}); 
      }
      catch(Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
   }

   /**
    * @param policyName The name of the policy to be activated, must be an existing policy in the current policy set.
    * @throws WLMException if the policy activation operation fails
    */
   @Override
   public synchronized void activatePolicy (String policyName)
         throws WLMException
   {
      // Switches the current policy inside the already cached policy set. It needs loaded policy
      // info and a policy name that exists in the cached set; server pools are pushed only while
      // enabled, and the mediator is then told the policy changed.
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();
         
         validateStringParam (policyName, "policyName"); 

         // Checked before the policy set object is searched. With no policy info, the caller gets
         // Wlmf-3007 instead of a failed lookup.
         if (m_WLMMediator.getPolicyInfo() == null )
            throw new WLMUncheckedClientErrorException ("Wlmf-3007"); 

         if (!verifyPolicyInPolicySet (policyName, 
         		m_WLMMediator.getPolicySetObj()) )
            throw new WLMUncheckedClientErrorException ("Wlmf-3008",
                  new String []{"policyName", policyName}); 
            
         // The current policy is set before getPolicyInfo is read for the server pool values and
         // before updatePolicySetOrPolicy runs.
         m_WLMMediator.setCurrentPolicy (policyName);
         if (m_WLMMediator.isEnabled ())
                m_WLMMediator.setServerPools (m_WLMMediator.getPolicyInfo ().
                          getServerPoolValues());
            
         m_logger.log(WLMLogger.WLMLogLevel.FINE, 
               "Successfully activated the policy <"+policyName+">") ;
            
         m_WLMMediator.updatePolicySetOrPolicy ();
         GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, 
               "Wlmg-1009", new Object[] {policyName}); 
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }

   }

 
   /**
    * 
    * @see WLMMediator#getTopologySnapshot().
    * @see WLMSchemaHelper for converting PolicySet Object to String.
    *
    * @return a default policy set as an XML string.
    * @throws WLMException if the policy set generation fails
    */
   @Override
   public synchronized String generateDefaultPolicySet () throws WLMException
   {
      // Builds a policy set from the live topology. It contains one SvrPool and one SPDirective
      // per server pool found, one PerfPolicy named DefaultPolicy holding a measure-only objective
      // per performance class, and one PerfClass with a single work request class per service,
      // plus Default_pc last. The result is schema-checked before it is returned as text.
      String pstString = null ;
      try
      {
         m_WLMCommonInstance.gateOperation(true);
         verifyExchangeVersion ();
         
         TopologySnapshot topoSnap = m_WLMMediator.getTopologySnapshot();
         m_logger.log(WLMLogger.WLMLogLevel.FINEST,
               "Retrieved the Topology Map object: \n" + topoSnap.toString());
         Set<String> serviceSet = topoSnap.getAllServiceNames();
         
         
         // An empty service set is only logged as a warning. Generation still goes on and yields a
         // set whose only performance class is Default_pc.
         if ( serviceSet.isEmpty())
            m_logger.log(WLMLogger.WLMLogLevel.WARNING,"Service names list for this system <"+m_SystemID+"> is empty in generateDefaultPolicySet.");
        
         // The generated and updated stamps share the same Calendar and the JVM's user.name
         // property, so both record the same time and user.
         String userid = System.getProperty("user.name");
         Calendar now = Calendar.getInstance();         

         String clusterName = topoSnap.getClusterName();
         m_logger.log(WLMLogger.WLMLogLevel.FINE,
               "Retrieved the cluster name <"+clusterName+"> from the service manager.");
         
         // Build the default policy set.
         try
         {
            oracle.wlm.schemas.policyset.ObjectFactory objFactory = 
               new oracle.wlm.schemas.policyset.ObjectFactory();
            
            //Populate required elements
            WLMPolicySet pst = objFactory.createWLMPolicySet();
            pst.setVersion(policySetConst.PS_VERSION.value());
            pst.setName(policySetConst.PS_NAME.value());
            
            GeneratedType gt = objFactory.createGeneratedType();
            gt.setTimeStamp(now);
            gt.setByUser(userid);
            
            pst.setGeneratedType(gt);
            
            UpdatedType ut = objFactory.createUpdatedType();
            ut.setTimeStamp(now);
            ut.setByUser(userid);
            
            pst.setUpdatedType(ut);
            
            List<PerfPolicyType> perfPolicyList = pst.getPerfPolicy();
            
            List<PerfClassType> perfClassList = pst.getPerfClass();
            
            SysStructureType sst = objFactory.createSysStructureType();
            
            // set the cluster name 
            sst.setName(clusterName);
            
            CRSClusterType cct = objFactory.createCRSClusterType();
            
            cct.setName(clusterName);
            
            // The CRS cluster, the system structure and the DB tier all take the cluster name from
            // the snapshot, so the documents refer to one another by that name.
            List<SvrPoolType> svrPoolList = cct.getSvrPool();
            
            List<TierType> tierList = pst.getDBTier();
            TierType dbTier = objFactory.createTierType();
            dbTier.setName(clusterName);
            
            //get all the server pool name and set correspondingly
            Set<oracle.wlm.rulefacts.ServerPoolFound> serverPoolFoundSet = topoSnap.getServerPoolInfo();
            
            List<SPDirectiveType> spDirList =  dbTier.getSPDirective();
            
            // Each pool found yields two entries that share its name: a SvrPool under the cluster
            // and an SPDirective under the tier.
            for (oracle.wlm.rulefacts.ServerPoolFound spFound : serverPoolFoundSet)
            {
               // set the server pool names under svrPoolType 
               String spName = spFound.getSpName();

                  SvrPoolType spt = objFactory.createSvrPoolType();
                  spt.setName(spName);
                  svrPoolList.add(spt);

                  SPDirectiveType spdt = objFactory.createSPDirectiveType();
                  spdt.setSpRef(spName);
                  // A pool named exactly Free gets importance 1000 in place of its discovered
                  // importance; every other pool keeps the value reported by the topology.
                  if (spName.equals("Free")) {
                    spdt.setImportance(BigInteger.valueOf(1000));
                  }
                  else {
                    spdt.setImportance(BigInteger.valueOf(spFound.getImportance()));
                  }
                  spdt.setMaxSize(BigInteger.valueOf(spFound.getMaxSize()));
                  spdt.setMinSize(BigInteger.valueOf(spFound.getMinSize()));

                  spDirList.add(spdt);
               
            }

            tierList.add(dbTier);
            
            // Only one performance policy is generated, and every performance objective built in
            // the loop below is added to it.
            PerfPolicyType ppt = objFactory.createPerfPolicyType();
            ppt.setName(policySetConst.PP_NAME.value());
            ppt.setDescription(policySetConst.PP_DESC.value());
            
            perfPolicyList.add(ppt);
            
            // build pcToService map.
            
            LinkedHashMap<String,String>  pcToServiceMap = 
               genPcToServiceMap (serviceSet);
            // The counter follows the map's iteration order, which is the sorted service classes
            // followed by Default_pc. populateWRCElemForPolicySet turns it into a 1-based
            // classifier order, so with two services the orders are 1, 2 and 3 for Default_pc.
            int i=0;
            for ( String elem : pcToServiceMap.keySet())
            {
               // set up performance objective list
               PerfObjectiveType pot = populatePerfObjElemForPolicySet (elem);
                        
               List<PerfObjectiveType> perfObjectiveList = ppt.getPerfObjective();
               perfObjectiveList.add(pot);
               
               // set up performance class list
               PerfClassType pct = objFactory.createPerfClassType();
               
               pct.setName(elem);
               
               List<WorkReqClassType> workReqList = pct.getWorkReqClass();
               
               perfClassList.add(pct);
               
               // The map value is the full service name for service classes and null for
               // Default_pc, which gets the fixed SYS$BACKGROUND value instead.
               WorkReqClassType wrc = populateWRCElemForPolicySet (
                     elem, pcToServiceMap.get(elem), i, objFactory);
               workReqList.add(wrc);
               i++;
            }
            
            // set the CRS cluster 
            List<CRSClusterType> crsClusterList = sst.getCRSCluster();
            crsClusterList.add(cct);
            
            // set the system structure
            pst.setSysStructure(sst);
            
            // Print PST just for sanity check. Content may be too long.
            m_logger.log(WLMLogger.WLMLogLevel.FINER,
               "generateDefaultPolicySet():  before validation,"+
               "doc is \n" 
                  + WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.POLICYSET, pst)); 

            // Schema validation runs before serialization. Any failure here, or anywhere in this
            // inner block, is rethrown as internal error Wlmf-3016 by the catches below.
            WLMValidator.validate
                  (WLMSchemaHelper.getXMLNode(
                     WLMSchemaHelper.WLMSchemaType.POLICYSET, pst), 
                       WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value(), 
                        WLMSchemaHelper.WLMSchemaType.POLICYSET, (Logger)m_logger);

            pstString = WLMSchemaHelper.toString(
                  WLMSchemaHelper.WLMSchemaType.POLICYSET, pst);
            
         }
         catch (javax.xml.bind.JAXBException jbe)
         {
            // JAXB failures are caught first; the general catch after it also wraps unchecked
            // exceptions raised while building, so callers see a single internal-error code.
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jbe); 
         }
         catch (Exception e)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", e); 
         }
               
      }
      catch (Exception e)
      {
          m_WLMCommonInstance.handleException(e);
      }
      
      return pstString;
   }
   

   
   /**
    * Only passes the operation gate; no metrics collection is changed here.
    * @param pcNames the performance class names
    * @throws WLMException if the operation gate rejects the call
    */
   @Override
   public synchronized void enablePCMetricsCollection (String[] pcNames)
         throws WLMException
   {
      try {
         m_WLMCommonInstance.gateOperation(false);
      }
      catch(Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
   }

   @Override
   public synchronized String fetchResourceAllocationSettings ()
         throws WLMException
   {
      // Needs an enabled mediator. It reports each server pool that is both in the topology and in
      // the policy set, with its limits and current size, plus one consumer-group mapping listing
      // the current resource plan's settings.
      String rsrcAllocStr = null;
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();

         checkEnabled ();

         RescAllocSet wlmSrc = null; 
         ResourceSettings srcPlan = null;

         try
         {
            oracle.wlm.schemas.resallocationset.ObjectFactory objFactory = 
               new oracle.wlm.schemas.resallocationset.ObjectFactory();
            
            wlmSrc = objFactory.createRescAllocSet();
            
            Calendar time = Calendar.getInstance ();
            time.setTimeZone (m_utc); 
            
            wlmSrc.setTimeStamp(time);

            List<SvrPoolSizeType> svrPoolList= wlmSrc.getSvrPoolSize();
            
            TopologySnapshot topoSnap = m_WLMMediator.getTopologySnapshot();
            
            // The intersection is empty when no policy info is loaded, and then no SvrPoolSize
            // entries are written.
            Set<String> commonSPs = getCommonSPNames (topoSnap);
            
            for (String spName : commonSPs)
            {
               ServerPoolFound spFound = topoSnap.getSPFoundForSPName(spName);
               SvrPoolSizeType svrPool = m_objFactoryCommon.createSvrPoolSizeType();

               svrPool.setAppliesTo(spName);
               // Integer sizes become BigInteger limits and Double allocations. Example: a pool
               // with min 1, max 4 and current 2 gets limits 1 and 4 and allocation min 1.0, max
               // 4.0 and setting 2.0.
               svrPool.setMinLimit(new BigInteger((new Integer(spFound.getMinSize())).toString()));
               svrPool.setMaxLimit(new BigInteger((new Integer(spFound.getMaxSize())).toString()));

               AllocationType alloc = m_objFactoryCommon.createAllocationType();

               alloc.setMinSetting(new Double(
                           Integer.toString(spFound.getMinSize())));

               alloc.setMaxSetting(new Double(
                           Integer.toString(spFound.getMaxSize())));
               alloc.setSetting(new Double(
                           Integer.toString(spFound.getCurrSize())));
               
               svrPool.setAllocation(alloc);

               svrPoolList.add(svrPool);
            }
            
            List<CGMappingType> cgList = wlmSrc.getCGMapping();
            srcPlan = m_WLMMediator.getCurrentResourcePlan ();
            CGMappingType cg = m_objFactoryCommon.createCGMappingType();
            
            // The returned array's element 0 is used as the consumer-group minimum limit and
            // element 1 as the maximum.
            int [] limit = m_WLMMediator.getMinMaxCG ();
            cg.setMinLimit(BigInteger.valueOf(limit[0]));
            cg.setMaxLimit(BigInteger.valueOf(limit[1]));
            
            List<AllocationType> allocList = cg.getAllocation();
            
            // Each plan entry is cast to String for both key and value, and the value is parsed as
            // a double. An entry such as ("sales_pc", "0.5") becomes an allocation named sales_pc
            // with setting 0.5. A non-String entry or non-numeric text throws, and the outer catch
            // passes that to handleException.
            Iterator<Map.Entry<Object, Object>> pcCGiter =  
                  srcPlan.entrySet().iterator();  

            while (pcCGiter.hasNext())
           {
              AllocationType allocCG = m_objFactoryCommon.createAllocationType();
              
              Map.Entry<Object, Object>  pcCG = pcCGiter.next();
              allocCG.setSetting(new Double((String)pcCG.getValue()));
              allocCG.setName((String)pcCG.getKey());
              allocList.add(allocCG);
           }
            // A single CGMapping is added, so every plan entry ends up under the same min and max
            // limits.
            cgList.add(cg);
            
            // Print wlmSrc just for sanity check. Content may be too long.
           m_logger.log(WLMLogger.WLMLogLevel.FINE,
                 "fetchResourceAllocationSettings():  before validation, " +
                 "doc is \n" 
                    + WLMSchemaHelper.toString(
                  WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc));

           WLMValidator.validate
                       (WLMSchemaHelper.getXMLNode(
                             WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc), 
                              WLMSchemaHelper.WLMSchemaLocation.RESALLOCATION_SET.value(), 
                              WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, (Logger)m_logger);

           rsrcAllocStr = WLMSchemaHelper.toString(
                 WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc);

         }
         catch (javax.xml.bind.JAXBException jaxbe)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jaxbe); 
         }
         catch (WLMValidationException ve)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", ve); 
         }
           
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      
      return rsrcAllocStr;
   }

   /**
    * @return a string containing &lt;wlm:recommendations&gt; XML fragment (the &lt;wlmcommon:inProgAction&gt; element is only present if a recommendation is still in effect).
    * @throws WLMException if the recommendations fetching operation fails
    */
   @Override
   public synchronized String fetchRecommendations () throws WLMException
   {
      // While a recorded action's end time is still in the future, the result contains only that
      // action and the mediator is not asked. Once the end time has passed, the record is cleared
      // and the mediator's recommendations are returned. Example: an action recorded at t=1000
      // with duration 600000 ends at 601000; a call at 300000 gets the in-progress document, and a
      // call at 700000 clears it.
      String recString = null; 
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();

         checkEnabled ();

         try
         {
           //Single Action at a time: while an action is in progress,
           //only that action is reported
           long start = new Date().getTime ();
           // -1 means no action is recorded, so the time comparison below is skipped and the
           // mediator is asked directly.
           long inProgEnd = m_inProgAct.getEndTime (); 

           if (inProgEnd != -1)
           {
             if (start < inProgEnd)
             {
                oracle.wlm.schemas.recommendations.ObjectFactory objFactory =
                   new oracle.wlm.schemas.recommendations.ObjectFactory();

                WLMRecommendationsType recom = objFactory.createWLMRecommendations();

                Calendar time = Calendar.getInstance ();
                time.setTimeZone (m_utc);

                recom.setTimeStamp(time);
                recom.setResource("oracle.wlm.rules.WLMMessages");
                // Reports the ActionType stored by setInProgressAction, whose completion time was
                // already set to the recorded end time in UTC.
                recom.setInProgAction (m_inProgAct.getProgAct ());

                //print for sanity check before validation
                m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                      "fetchRecommendations():  before validation, doc is \n"
                         + WLMSchemaHelper.toString(
                              WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom));

                WLMValidator.validate
                (WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom), 
                   WLMSchemaHelper.WLMSchemaLocation.RECOMMENDATIONS.value(), 
                   WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, (Logger)m_logger);

                return WLMSchemaHelper.toString(
                         WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom);
             }
             // Reached only when the end time has passed. Clearing here means makeItSo later finds
             // the holder clear.
             m_inProgAct.clearInprogAct ();  //in progress action timeout, clear in prog action
           }

           recString = m_WLMMediator.getRecommendations ();
         }
         catch (javax.xml.bind.JAXBException jbe)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jbe); 
         }
         catch (WLMValidationException wlmve)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", wlmve); 
         }   
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
    
      return recString;
   }

   /**
    * @see WhatIfInput for valid format
    * @param resourceAllocationSettings a string containing an XML document with root element &lt;wlm:resourceAllocationSettings&gt;
    * 
    * @return a string containing the What-If analysis result.
    * @throws WLMException if What-If operation fails
    */
   @Override
   public synchronized String performWhatIf (String resourceAllocationSettings)
         throws WLMException
   {
      // Needs an enabled mediator. The caller's XML is logged, schema-checked against the what-if
      // input schema, parsed into a WhatIfInput, and the mediator computes the result string.
      String whatIfString = null;
      WhatIfInput whatifObj = null;

      try
      {    
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();
         checkEnabled ();

         //Validation and translation
         try
         {
           // Parsing for the debug log happens before schema validation. Input that cannot be
           // unmarshalled therefore comes out through the JAXBException catch as internal error
           // Wlmf-3016, while input that parses but breaks the schema becomes client error
           // Wlmf-3008.
           performWhatIfPrintDebug (resourceAllocationSettings);

           WLMValidator.validate(resourceAllocationSettings, 
                WLMSchemaHelper.WLMSchemaLocation.WHATIF_INPUT.value(),
                   WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, (Logger)m_logger);

           whatifObj = (WhatIfInput) WLMSchemaHelper.toObj(
                    WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT,
                      resourceAllocationSettings);
         }
         catch (javax.xml.bind.JAXBException jaxbe)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jaxbe); 
         }
         catch (WLMValidationException wlmve)
         {
            // Includes the whole submitted document as the offending value, along with the
            // validation exception as cause.
            throw new WLMUncheckedClientErrorException ("Wlmf-3008",
                  new Object[] {"resourceAllocationSettings", 
                  resourceAllocationSettings}, wlmve); 
         }

         //calculation
         whatIfString = m_WLMMediator.getWhatIfAnalysis (whatifObj);
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      
      return whatIfString;
                   
   }

   /**
    * Carries out the cached action with the given id and records it as the
    * action in progress.
    * @param actionID the id of the cached action
    * @throws WLMException if the action cannot be carried out
    */
   @Override
   public synchronized void makeItSo (String actionID) throws WLMException
   {
      // Order matters: look up the cached action, log it, refuse or clear any recorded action,
      // re-check that the action still applies, run it, and only then record it. An unknown id
      // gives Wlmf-3008; a stale action gives Wlmf-3020.
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();
         checkEnabled ();

         validateStringParam (actionID, "actionID"); 
        
         CachedAction action = m_WLMMediator.getAction (actionID);

         if (action == null)
             throw new WLMUncheckedIncorrectStateException(
                   "Wlmf-3008", new Object[] {"actionID", actionID});
            
         // The action line is fetched and formatted only when INFO logging is on.
         if (GOMLoggingHelper.isLoggable(WLMLogger.WLMLogLevel.INFO))
         {
           MsgPart mp = action.getActionLine();
           GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO,
                 "Wlmg-1007", new Object[] {actionID, mp.toString()});
         }
         
         // Throws Wlmf-3015 while another action is still running. An expired record is cleared
         // here, which setInProgressAction's isClear assertion depends on.
         checkIfActionInProgressOrClearAction (); 
            
         //verify action
         if (!action.verifyActionStillValid (m_WLMMediator))
            throw new WLMUncheckedIncorrectStateException("Wlmf-3020"); 

         action.makeItSo (m_WLMMediator);
         // Recorded only after action.makeItSo returns. If execution throws, no in-progress action
         // is left behind and a new makeItSo is not blocked.
         setInProgressAction (actionID, action); 
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      return;
   }

   /**
    * Gets the status of the WLM.
    * @throws WLMException if the status fetching operation fails
    * @return String containing an XML document with root element &lt;oracle.wlm.rules.WLMStatus&gt; 
    */
   @Override
   public synchronized String fetchStatus () throws WLMException
   {
      // Works whether or not the mediator is enabled. When disabled, it builds a ServerPoolStatus
      // from the topology, because the mediator's status covers only the enabled case.
      StatusDoc statusDoc = null;
      try
      {
         m_WLMCommonInstance.gateOperation(true);
         verifyExchangeVersion ();

         ServerPoolStatus sps;
         TopologySnapshot topoSnap = m_WLMMediator.getTopologySnapshot ();

         // isEnabled is read again when StatusDoc is built, so the document and this branch can
         // disagree if the state changes in between.
         if (m_WLMMediator.isEnabled())
            sps = m_WLMMediator.getServerPoolStatus ();
         else // set system pools but not policy pools if not enabled
         {
                 // Every pool in the snapshot is reported as complete, and marked managed when its
                 // name is in both the topology and the policy set. The ServerPoolFound objects
                 // from the snapshot are updated in place.
                 sps = new ServerPoolStatus();
                 Set<ServerPoolFound> systemPools = new HashSet<ServerPoolFound>();
                 Set<ServerPoolFound> knownSPs = topoSnap.getServerPoolInfo ();
                 Set<String> commonSPs = getCommonSPNames(topoSnap);

                 for (ServerPoolFound spFound : knownSPs)
                 {
                         spFound.setManaged(commonSPs.contains (spFound.getSpName()));
                         spFound.setComplete(true);
                         systemPools.add(spFound);
                        }
                 sps.setSystemPools(systemPools);
                 sps.setComplete(true);
         } 

         // The policy name is null when no policy info is loaded; API_VERSION fills both the
         // minimum and the maximum version fields.
         statusDoc = new StatusDoc (topoSnap.getClusterName(),
                 m_WLMMediator.isEnabled(), 
                 m_WLMMediator.getWLMDeployment().name (),
                 API_VERSION, API_VERSION, 
                 m_WLMMediator.getPolicyInfo() == null ? null :
                                 m_WLMMediator.getPolicyInfo ().getPolicyName(), 
                 m_WLMMediator.getEnabledPCNames(), 
                 m_WLMMediator.getUpSince(), sps, m_logger);
      }
      catch (Exception e)
      {  
         m_WLMCommonInstance.handleException(e);
      }
      
      // Null only if handleException returns normally.
      return statusDoc == null ? null : statusDoc.toString(); 
   }

   /**
    * Get the names of the Performance Classes that are enabled (and therefore are collecting metrics and receiving Directives).
    *
    * @return an array of strings containing the names of the enabled Performance Classes
    */
   @Override
   public synchronized String[] getEnabledPCNames()
         throws WLMException
   {
      // Returns the mediator's array as is. A null result is logged as SEVERE and returned as
      // null, not raised as an error.
      String[]  enabledPCNames=null;

      try {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();
         enabledPCNames = m_WLMMediator.getEnabledPCNames();
         if (enabledPCNames != null )
         {
           return enabledPCNames;
         }
         else
         {
           m_logger.log(WLMLogger.WLMLogLevel.SEVERE, "WLMService does not have any enabled PC names");
           return null;
         }
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      
       return enabledPCNames;
   }
   
   /**
    * Get and return the Historical data stored for a time interval.
    * This history data is stored as metrics that includes data at
    * fixed time intervals for a given period and a dummy
    * PC key, this API can be used by a caller to re-construct the
    * graphs.
    *
    * @param startInterval the start time of the interval
    * @param stopInterval the stop time of the interval
    * @param intervalStep the step of the timestamps in minutes
    * @return a string containing the History Data for the given time interval.
    */
   @Override
   public synchronized String fetchHistoricalData(long startInterval,
           long stopInterval, int intervalStep) throws WLMException 
   {
      // Needs an enabled mediator and a start strictly earlier than the stop; equal times are
      // rejected with Wlmf-3008. For each metrics interval the mediator returns, one row per
      // performance class and one row per class-and-pool pair with traffic are written, and each
      // distinct class and pair is declared once as a PCKey.
      String histDataString = null;

      try {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion();
         checkEnabled();

         if (startInterval >= stopInterval)
           throw new WLMUncheckedClientErrorException("Wlmf-3008",
                 new Object[] {"startInterval", Long.valueOf(startInterval)});
         
         // The interval is fixed at 5, so the document start time is taken from the first metrics
         // record and timestamps are used unrounded.
         int interval = 5; //in min.
         long timeRecord = 0;
         // Keyed by a one-entry map from class name to pool name, so each pair gets one stable key
         // across all intervals. Example: class sales_pc on pool Pool1 gets key #sales_pc#Pool1.
         Map<Map<String, String>, String> spKeyMap = new HashMap<Map<String, String>, 
            String>();
         // Class-level keys are the class names themselves, so each class is declared once even
         // when it appears in many intervals.
         Set<String> sysKeySet = new HashSet<String>();
         Calendar startCal = Calendar.getInstance();
         startCal.setTime(new Date(startInterval));

         Calendar stopCal = Calendar.getInstance(); 
         stopCal.setTime(new Date(stopInterval));

         // When the interval is 60, start and stop are cut to the whole minute before the mediator
         // is asked for metrics.
         if(interval == 60)
         {
            //start time and stop time should be rounded to the nearest
            //minute
            startCal.set(Calendar.SECOND, 0); 
            startCal.set(Calendar.MILLISECOND, 0); 
            stopCal.set(Calendar.SECOND, 0); 
            stopCal.set(Calendar.MILLISECOND, 0); 
         }
          

         try {
            oracle.wlm.schemas.histdata.ObjectFactory objFactory = 
               new oracle.wlm.schemas.histdata.ObjectFactory();
            WLMHistData wlmHistData = objFactory.createWLMHistData();
            
            // Start looping, where each iteration represents a time interval...
            for (WLMInternalMetrics wlmMetrics : m_WLMMediator.getMetrics(startCal.getTime(), stopCal.getTime())) {
            
               // Each row's timestamp is the record's end time, expressed in UTC.
               Calendar time = Calendar.getInstance();
               time.setTimeZone(m_utc);
               
               time.setTime (wlmMetrics.getEndTimestamp());
               // timeRecord is 0 only before the first record. Setting it to 1 just marks that the
               // start time has been written.
               if (interval ==5)
               {
                
                  if(timeRecord == 0)
                  {
                     timeRecord = 1;
                     wlmHistData.setStartTime(time);
                  }
               }
               else
               {
                  // In the minute-based branch, a timestamp off the minute is moved to the next
                  // whole minute. Example: 12:00:30.500 plus 60000 ms is 12:01:30.500, and zeroing
                  // seconds and milliseconds gives 12:01:00.000. A record whose rounded time is
                  // not later than the last one kept is skipped.
                  if ( time.getTime().getTime() % (60*1000) !=0)
                  {
                     time.setTimeInMillis(time.getTime().getTime()
                               +60000L);
                     time.set(Calendar.SECOND, 0);
                     time.set(Calendar.MILLISECOND, 0);
                  }

                  long timeCnt = time.getTime().getTime();

                  if( timeRecord ==0)
                     wlmHistData.setStartTime(time);
                  else
                  {
                     if (timeCnt <= timeRecord)
                        continue;
                  }

                  timeRecord = timeCnt;
               }
               
               // Keys and metric rows build up across all intervals in the same two lists of the
               // document.
               List<PCRefType> pcrefList = wlmHistData.getPCKey();
               
               List<MetricsDataType> mdList = wlmHistData.getMD();
               
               // Loop through each PC...
               for (PCMetrics pc : wlmMetrics.getPCMetrics()) {
                  
                  String pcName = pc.getPCName();
                   
                  double spAllReqSucc = pc.getAllSpReqRateSucc();
                  String sysPCRefKey = pcName;
                                    
                  // A class gets its PCKey on the first interval it appears in. Later intervals
                  // only add MD rows that point back to that key.
                  if(!sysKeySet.contains(sysPCRefKey))
                  {
                     sysKeySet.add(sysPCRefKey);
                     PCRefType sysPCRefType = objFactory.createPCRefType();
                     sysPCRefType.setKey(sysPCRefKey);
                     sysPCRefType.setPCN(pcName);
                     sysPCRefType.setEdge(true);
                     pcrefList.add(sysPCRefType);
                  }
                  
                  // Every class gets a class-level row in every interval, even when none of its
                  // pools had successful requests.
                  MetricsDataType perPcMd = objFactory.createMetricsDataType();
                  perPcMd.setTS(time);
                  perPcMd.setKeyRef(sysPCRefKey);
                  
                  perPcMd.setSM (populatePerPcSysMetricsElem (pc));
                  mdList.add(perPcMd);

                  //loop through each service pool hit by pc...
                  for (SPMetrics spMetrics: pc.getAllSpMetrics()) 
                  {
                     String spName = spMetrics.getSPName();
                     
                     String key = null ;

                     // A fresh one-entry map is built for each lookup; HashMap equality compares
                     // contents, so it finds the key stored for the same pair.
                     Map<String,String> pcTosvr = 
                        new HashMap<String,String>();
                     pcTosvr.put(pcName,spName);

                      if (spKeyMap.containsKey(pcTosvr))
                      {
                         key = spKeyMap.get(pcTosvr);
                      }
                      else
                      {
                          key = "#"+pcName+"#"+spName;
                          spKeyMap.put(pcTosvr,key);

                          PCRefType perSpPcRefType = objFactory.createPCRefType ();
                          perSpPcRefType.setKey(key);
                          perSpPcRefType.setSPT("DB");
                          perSpPcRefType.setSPN(spName);
                          perSpPcRefType.setPCN(pcName);
                          perSpPcRefType.setEdge(true);
                          pcrefList.add(perSpPcRefType);
                      }
                      
                      // The pair's key is registered before the zero-traffic test below, so a pair
                      // that is idle in every interval still appears as a PCKey with no MD rows.
                      MetricsDataType perSpMd = objFactory.createMetricsDataType();
                      perSpMd.setTS(time);
                      perSpMd.setKeyRef(key);
                     
                       // if there is no activity on a specific SP, skip that SP
                       if (spMetrics.getReqRateSuccess() == 0.0)
                        continue;
                       
                       // Pool-level rows use the pool's share of the class's successful request
                       // rate as the weight for latency and resource figures.
                       perSpMd.setSM(populatePerSpSysMetricsElem (
                             spMetrics, spAllReqSucc));
                       
                       List<RsrcMetricType> spRsrcList = perSpMd.getRM();

                       // loop through each resource associated with this SP ...
                       populateRsrcMetricList (spRsrcList, spMetrics, spAllReqSucc);
                       mdList.add(perSpMd);
                      
                  }
                  // end of looping through each SP/PC relationship.
                 }
               // end of looping through each PC.
            }
            // end of loop, where each iteration represents a metrics interval.
               
            // Print wlmHistData just for sanity check. Content may be too long.
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                  "fetchHistoricalData():  before validation, doc is \n" 
                     + WLMSchemaHelper.toString(
                              WLMSchemaHelper.WLMSchemaType.HISTDATA, wlmHistData));

            // Checked against the history schema before serialization; schema or JAXB failures
            // become internal error Wlmf-3016.
            WLMValidator.validate(WLMSchemaHelper.getXMLNode(
                  WLMSchemaHelper.WLMSchemaType.HISTDATA, wlmHistData), 
                     WLMSchemaHelper.WLMSchemaLocation.HISTDATA_KEY.value(), 
                        WLMSchemaHelper.WLMSchemaType.HISTDATA, (Logger)m_logger);

            histDataString = WLMSchemaHelper.toString(
                  WLMSchemaHelper.WLMSchemaType.HISTDATA,
                   wlmHistData);
           
         }
         catch (javax.xml.bind.JAXBException jaxbe)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jaxbe); 
         }
         catch (WLMValidationException ve)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", ve); 
         }

      } catch (Exception e) {
         m_WLMCommonInstance.handleException(e);
      }
      
      return histDataString;
   }

   /**
    * @return a string containing metrics data
    * @throws WLMException if the metrics fetching operation fails
    */
   @Override
   public synchronized String fetchMetrics () throws WLMException
   {
      // Needs an enabled mediator. It builds one PCMetrics element per performance class in the
      // current metrics, with PSM trend, the class's objective in the current policy, class totals
      // and per-pool details for pools that had successful requests.
      String metricsString = null;
      try
      {
         m_WLMCommonInstance.gateOperation(false);
         verifyExchangeVersion ();

         checkEnabled ();

         try
         {
            // Gives the interval start and end times and the per-class data; both timestamps are
            // written in UTC.
            WLMInternalMetrics metrics = m_WLMMediator.getCurrentMetrics();
   
            oracle.wlm.schemas.metrics.ObjectFactory objFactory = 
               new oracle.wlm.schemas.metrics.ObjectFactory();
   
            WLMMetrics wlmMetrics = objFactory.createWLMMetrics();
               
            Calendar start = Calendar.getInstance();
            
            start.setTimeZone(m_utc);
            start.setTime(metrics.getStartTimestamp());

            Calendar end = Calendar.getInstance();
            end.setTimeZone (m_utc);
            end.setTime (metrics.getEndTimestamp ());
            
            wlmMetrics.setInvlStart(start);
            wlmMetrics.setInvlStop(end);
            // Taken from getPolicyInfo without a null check. The per-class objective lookup below
            // uses the same policy info.
            wlmMetrics.setCurPolicy (m_WLMMediator.getPolicyInfo().getPolicyName());
            
               List<PCMetricsType> pcList = wlmMetrics.getPCMetrics();
   
               for (PCMetrics pcm : metrics.getPCMetrics()) 
               {
                  // set perf class metrics
                  PCMetricsType pcMetricsElem = objFactory.createPCMetricsType();
               
                  String pcName = pcm.getPCName(); 
                  pcMetricsElem.setName(pcName);
   
                  m_logger.log(WLMLogger.WLMLogLevel.FINE,
                        "fetchMetrics():  pcName is " + pcName); 
                  
                  // The trend carries the stored PSM values and their period. The objective comes
                  // from the policy's objective map by class name; populatePerfObjElem
                  // dereferences it, so a class missing from that map throws, and the outer catch
                  // passes that to handleException.
                  PSMTrendType psmTrend = objFactory.createPSMTrendType();
                  psmTrend.setPSMValues (pcm.getPSMValues());
                  psmTrend.setPSMPeriod(BigInteger.valueOf(pcm.getPSMPeriod()));
                  
                  pcMetricsElem.setPSMTrend(psmTrend);
                  
                  // The objective is looked up by PC name in the current policy's objectives.
                  pcMetricsElem.setPerfObjective(populatePerfObjElem(
                        m_WLMMediator.getPolicyInfo().getPerfObjectives().get(pcName)));
                  
                  // set performance details
                  PerfDetailType perfDetail = objFactory.createPerfDetailType();
                  perfDetail.setName(pcName);
   
                  // Class totals here, unlike the pool figures, are not weighted.
                  perfDetail.setSM(populatePerPcSysMetricsElem (pcm));
   
                  // Every pool's latency and resource figures below are divided by this class-wide
                  // successful request rate.
                  double spAllReqSucc = pcm.getAllSpReqRateSucc();
                  
                  List<SPMetricType> spMetricTypeList = perfDetail.getSPMetric();
                  
                  for (SPMetrics spMetrics : pcm.getAllSpMetrics()) 
                  {
                     String spName = spMetrics.getSPName();
               
                     // if there is no activity on a specific SP, skip that SP
                             if (spMetrics.getReqRateSuccess() == 0.0)
                              continue;
                             
                             // Pools that had successful requests get an element marked as an
                             // edge, with weighted system and resource metrics.
                             SPMetricType spMetric = objFactory.createSPMetricType();
                             spMetric.setName(spName);
                             spMetric.setSM(populatePerSpSysMetricsElem (
                                    spMetrics, spAllReqSucc));
                             spMetric.setEdge(true);
                            
                             populateRsrcMetricList (spMetric.getRM(), spMetrics,
                                    spAllReqSucc);

                             spMetricTypeList.add(spMetric);
                  }
                             
                   pcMetricsElem.setPerfDetail(perfDetail);

                   pcList.add(pcMetricsElem);
               }
           
               // The whole document is serialized into the log message at INFO on every call, in
               // addition to the serialization for the return value.
               m_logger.log(WLMLogger.WLMLogLevel.INFO, 
                     "fetchMetrics():  doc is \n" +
                         WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.METRICS, 
                           wlmMetrics));

               WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.METRICS, wlmMetrics), 
                     WLMSchemaHelper.WLMSchemaLocation.METRICS.value(), 
                     WLMSchemaHelper.WLMSchemaType.METRICS, (Logger)m_logger);
   
               metricsString = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.METRICS, 
                     wlmMetrics);
         }
         catch (javax.xml.bind.JAXBException jaxbe)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jaxbe); 
         }
         catch (WLMValidationException ve)
         {
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", ve); 
         }    
      }
      catch (Exception e)
      {
         m_WLMCommonInstance.handleException(e);
      }
      
      return metricsString;
   }
   
   /**
    * This method should be called by the APIs of WLM that requires a version to 
    * be connected already.
    */
   private void verifyExchangeVersion ()
   {
      // Throws Wlmf-3004 until exchangeAPIVersionInfo has succeeded once. Because the flag is
      // never reset, it never throws after that.
      if (!m_versionExchanged)
         throw new WLMUncheckedClientErrorException ("Wlmf-3004"); 
   }
   
   private void checkEnabled ()
   {
      // Throws incorrect-state error Wlmf-3011 when the mediator is not enabled; only operations
      // that need live data call this.
      if (!m_WLMMediator.isEnabled ())
         throw new WLMUncheckedIncorrectStateException ("Wlmf-3011");
   }
   
   private boolean verifyPolicyInPolicySetAndValidate (String currPolicy, 
   		String policyset)
   {  
      // A document that fails the schema becomes client error Wlmf-3008 naming policyset. A
      // document that passes the schema but cannot be unmarshalled becomes internal error
      // Wlmf-3016. A parsed document returns whether it contains the policy.
      try
      {
         WLMValidator.validate(policyset, 
               WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value(), 
                  WLMSchemaHelper.WLMSchemaType.POLICYSET, (Logger)m_logger);
         
         WLMPolicySet policySetObj = (WLMPolicySet) 
               WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.POLICYSET, 
                           policyset);

         return verifyPolicyInPolicySet (currPolicy, policySetObj); 
      }
      catch (WLMValidationException wlmve)
      {
         throw new WLMUncheckedClientErrorException ("Wlmf-3008",
            new String[]{"policyset", policyset}); 
      }
      catch (javax.xml.bind.JAXBException jbe)
      {
         throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jbe);
      }
    }
   
   private boolean verifyPolicyInPolicySet (String currPolicy, 
   		WLMPolicySet policySetObj)
   {  
      try
      {
         // The policy set is serialized for the FINEST log before searching. A serialization
         // failure here therefore aborts the check as internal error Wlmf-3016.
         m_logger.log(WLMLogger.WLMLogLevel.FINEST,
              "WLMService printing content of policy: " + 
               WLMSchemaHelper.toString(
                 WLMSchemaHelper.WLMSchemaType.POLICYSET, policySetObj));
         
         List<PerfPolicyType> perfPolicyList = policySetObj.getPerfPolicy();

         // Names are compared exactly and case-sensitively, and the search stops at the first
         // match. A null currPolicy matches nothing, so the result is false.
         for (PerfPolicyType ppt: perfPolicyList)
         {
            if (ppt.getName().equals (currPolicy))
               return true;
         }      

         return false;
      }
      catch (javax.xml.bind.JAXBException jbe)
      {
         throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jbe);
      }
   }

   private String getCachedPolicySetAsStr()
   {
      // Fails with incorrect-state error Wlmf-3007 when no policy set is cached. Otherwise it
      // returns the serialized form of the mediator's cached object.
      String policySetStr = null;
      WLMPolicySet policySetObj = null; 

      try
      {
         // Returns the policy set object cached by the mediator
         policySetObj = m_WLMMediator.getPolicySetObj ();

         if (policySetObj == null)
            throw new WLMUncheckedIncorrectStateException("Wlmf-3007"); 
         
         policySetStr = WLMSchemaHelper.toString(
                     WLMSchemaHelper.WLMSchemaType.POLICYSET, policySetObj);

         // The logged length is the String's character count.
         m_logger.log(WLMLogger.WLMLogLevel.FINEST,
               "Retrieved the policy set, length " 
                 + policySetStr.length() + "bytes, for this system <"
                  + m_SystemID + ">.");
      }
      catch (javax.xml.bind.JAXBException jbe)
      {
         throw new WLMUncheckedInternalErrorException ("Wlmf-3016", jbe);
      }
      
      return policySetStr;   
   }

   private void populateRsrcMetricList (List<RsrcMetricType> spRsrcList,
         SPMetrics spMetrics, double spAllReqSucc)
   {
      // Each resource of the pool is scaled by the pool's share of successful requests. Example:
      // pool rate 30 out of a class total of 120 gives weight 0.25, so usage 8 becomes 2.0 and
      // wait 0.4 becomes 0.1, each passed through roundDownTo6.
      for (RsrcMetrics rsrc : spMetrics.getRsrcMetrics())
      {
         RsrcMetricType spRsrcMetric=m_objFactoryCommon.createRsrcMetricType ();
         
         spRsrcMetric.setRN(rsrc.getRsrcName());
         // weight the usage and wait by this SP's share of successful requests
         double weight = spMetrics.getReqRateSuccess()/spAllReqSucc;
         spRsrcMetric.setRU(RoundingHelper.roundDownTo6(weight*rsrc.getUsage())); 
         spRsrcMetric.setRW(RoundingHelper.roundDownTo6(weight*rsrc.getWait()));
         
         spRsrcList.add(spRsrcMetric);
      }
   }

   private PerfObjectiveType populatePerfObjElem (PerfObj storedPerfObj)
   {
      // Copies mode, rank and the measure-only flag from the stored objective; the target value is
      // copied only for objectives that are not measure-only. storedPerfObj must not be null,
      // because its fields are read at once for logging.
      PerfObjectiveType perfObj = m_objFactoryCommon.createPerfObjectiveType ();

      m_logger.log(WLMLogger.WLMLogLevel.FINEST,
            "In populatePerfObjElem:  stored elem contents are:  mode "
               + storedPerfObj.getPoType ().getPoMode ().getPoMode () + 
               ", rank + " + storedPerfObj.getPoRank ().getRank ()); 
      
      perfObj.setMode (storedPerfObj.getPoType ().getPoMode ().getPoMode ());
      perfObj.setRank (storedPerfObj.getPoRank ().getRank ());
      perfObj.setMeasureOnly(storedPerfObj.getPoType ().getMeasureOnly ());

      if (!perfObj.isMeasureOnly ())
      {
         m_logger.log(WLMLogger.WLMLogLevel.FINEST, 
            "In populatePerfObjElem:  stored value is " +
              storedPerfObj.getValue ());
         perfObj.setValue (storedPerfObj.getValue ());
      }

      return perfObj;
   }
   
   private PerfObjectiveType populatePerfObjElemForPolicySet (String elem)
   {
   
      // Generated objectives are all measure-only with mode AvgResp and rank Medium. They get no
      // value, which matches populatePerfObjElem skipping the value when measure-only is set.
      PerfObjectiveType pot = m_objFactoryCommon.createPerfObjectiveType();
      
      pot.setPcRef(elem);
      pot.setMode(policySetConst.PO_MODE.value());
      pot.setMeasureOnly(true);
      pot.setRank(policySetConst.PO_RANK.value());
      
      return pot;
   }
   
   private WorkReqClassType populateWRCElemForPolicySet 
   (String wrcName, String serviceName, int i,
    oracle.wlm.schemas.policyset.ObjectFactory objFactory)
   {
      // Builds one work request class with one DB classifier holding one entry point set on
      // SERVICE_NAME. Example: class sales_pc for service db:sales with i = 0 gets order 1 and the
      // expression SERVICE_NAME INSET {db:sales}.
      WorkReqClassType wrc = objFactory.createWorkReqClassType();
      
      wrc.setName(wrcName);
      
      List<DBClassifierType> dbClassifierList = wrc.getDBClassifier();
      
      DBClassifierType dbct = objFactory.createDBClassifierType();
      // The zero-based loop counter from the caller becomes a 1-based order.
      dbct.setOrder(BigInteger.valueOf(i+1));
      
      EntryPtSetType epst = objFactory.createEntryPtSetType();
      
      m_logger.log(WLMLogger.WLMLogLevel.FINE,
         "WLMService generate default policyset setting entry point set type param name to "+
                 policySetConst.EPS_PNAME.value());
      epst.setParamName(policySetConst.EPS_PNAME.value());

      // Default_pc is told apart from service classes by exact name. It gets the negated operator,
      // so it catches what falls outside the listed value.
      if (!wrcName.equals(policySetConst.EPS_DEFAULT_PCNAME.value()))
      {
              epst.setOperator(policySetConst.EPS_OPERATOR.value());
      }
      else
      {
              epst.setOperator(policySetConst.EPS_OPERATOR_DEFPC.value());
      }
      
      List<String> setList = epst.getParamValue();
      // The same name test picks the value: the full service name for service classes, or the
      // single fixed SYS$BACKGROUND string for Default_pc.
      if(!wrcName.equals(policySetConst.EPS_DEFAULT_PCNAME.value()))
      {
              setList.add(serviceName);
      }
      else
      {
              //This is really an entire string.
              //Treated like a service name of one string.
              setList.add(policySetConst.EPS_DEFAULT_PCVAL.value());
      }
            
      List<EntryPtSetType> dbeList = dbct.getDBExpression();
      dbeList.add(epst);
      dbClassifierList.add(dbct);
      
      return wrc;
   }

   private SysMetricsType populatePerSpSysMetricsElem (SPMetrics spMetrics,
         double spAllReqSucc)
   {  
      // Builds one pool's system metrics: successful and other request rates rounded to six
      // places, response time rounded up, and active time weighted by the pool's share of the
      // class's successful requests.
      SysMetricsType sysMetrics = m_objFactoryCommon.createSysMetricsType(); 
      
      sysMetrics.setRCS(RoundingHelper.roundTo6(spMetrics.getReqRateSuccess ()));
      sysMetrics.setRCO(RoundingHelper.roundTo6(spMetrics.getReqRateOther ()));
      
      sysMetrics.setAV(RoundingHelper.roundUpTo6(
                                spMetrics.getRespTime ()));
      
      // Example: pool rate 30 of a class total 120 gives weight 0.25; an active time of 10 then
      // gives a LAT of 2.5 before rounding up.
      double weight = spMetrics.getReqRateSuccess()/spAllReqSucc; 
      sysMetrics.setLAT(RoundingHelper.roundUpTo6
                     (spMetrics.getActiveTime ()*weight));
      
      return sysMetrics;
   }
   
   private SysMetricsType populatePerPcSysMetricsElem (PCMetrics pcMetrics)
   {
      // Class-level metrics use the totals across all pools and add PSM; unlike the pool version,
      // no LAT is set.
      SysMetricsType pcMetricElem = m_objFactoryCommon.createSysMetricsType();
      pcMetricElem.setRCS(RoundingHelper.roundTo6(
                              pcMetrics.getAllSpReqRateSucc ()));

      pcMetricElem.setAV(RoundingHelper.roundUpTo6(
                              pcMetrics.getAllSpAvgValue())); 

      pcMetricElem.setRCO (RoundingHelper.roundTo6(
                              pcMetrics.getAllSpReqRateOther()));

      pcMetricElem.setPSM (RoundingHelper.roundTo6 (pcMetrics.getPSM()));
      
      return pcMetricElem;
   }
   
   private void performWhatIfPrintDebug (String whatifInput)
                                    throws javax.xml.bind.JAXBException
   {

      // Parses the input and serializes it again only to log it. This runs whatever the log level,
      // and it throws JAXBException on input that cannot be unmarshalled.
      WhatIfInput debugObj = (WhatIfInput) WLMSchemaHelper.toObj(
            WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, whatifInput);

      String debugString =  WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, debugObj);

      m_logger.log(WLMLogger.WLMLogLevel.FINE,
            "WLMService performWhatIf input parameter is <" + debugString);
   }
 
   private void checkIfActionInProgressOrClearAction ()
   {
     // Called only with this object's monitor held, from makeItSo, so the read and clear cannot
     // interleave with another operation.
     assert Thread.holdsLock(this);

     long start = new Date().getTime ();
     long inProgEnd = m_inProgAct.getEndTime (); 

     // With no record (-1) nothing happens. A record still in the future throws Wlmf-3015. A
     // record already past is cleared so the caller can record a new action.
     if (inProgEnd != -1)
     {
       if (start < inProgEnd)
       {
          // The end and current times in the error are formatted with the default date-only style,
          // so both may show the same day.
          DateFormat df = DateFormat.getDateInstance ();
          String date = df.format (new Date(inProgEnd));
          String cur = df.format (new Date());
          throw new WLMUncheckedIncorrectStateException("Wlmf-3015",
                new Object[] {m_inProgAct.getActID (), date, cur});
       }

       m_inProgAct.clearInprogAct ();
     }
   }

   private void  setInProgressAction (String actionID, CachedAction action)
   {
     //Should not be called if there is already an in progress action
     assert Thread.holdsLock(this);

     assert m_inProgAct.isClear();

     // The end time is now plus the action's duration in milliseconds. Example: now = 1000 and
     // duration 600000 give 601000, after which fetchRecommendations and makeItSo treat the action
     // as finished.
     long start = new Date().getTime ();     
     long endTime = start + action.getDuration ();
     m_inProgAct.setActID (actionID);
     m_inProgAct.setEndTime (endTime); 
     Calendar time = Calendar.getInstance (); 
     time.setTimeZone (m_utc); 
     time.setTimeInMillis (m_inProgAct.getEndTime ());
     ActionType act = action.getRcmdAct (); 
     // The UTC end time is stored as the completion time on the ActionType returned by getRcmdAct,
     // and that object is what fetchRecommendations reports.
     act.setCompTime (time);

     m_inProgAct.setProgAct (act);
   }

   private void validateStringParam (String parameter, String name)
   {
      // Null and empty strings are rejected with Wlmf-3008 naming the parameter; whitespace-only
      // strings pass.
      if (parameter == null || parameter.length () == 0)
         throw new WLMUncheckedClientErrorException ("Wlmf-3008",
               new Object[] {name, parameter});
   }

   private String genUniquePcName (Set<String> existingPCs, 
                                        String proposedPcName)
   {
     // The proposed name must end in _pc. A clash is resolved by appending a counter after that
     // suffix and fitting the result to the length limit again.
     assert proposedPcName.endsWith ("_pc");
     String newPcName = chkTruncPcNameSize (proposedPcName); 

     // Example: with sales_pc taken, the loop tries sales_pc1, then sales_pc2, and so on. A
     // service named Default yields Default_pc, which is the reserved name, so it gets
     // Default_pc1.
     int index = 1; 

     // append an increasing number until the name is unique
     while (newPcName.equals (policySetConst.EPS_DEFAULT_PCNAME.value ())
               || existingPCs.contains(newPcName))  
     {
       newPcName = chkTruncPcNameSize (proposedPcName + 
                                        Integer.toString(index));
       index++; 
     }
     return newPcName; 
   }

   // Truncates long PC names from the * middle * of the PC name to make it
   // fit, while immediately * preserving * the "_pc" suffix.
   private String chkTruncPcNameSize (String proposedPcName)
   {
     // A name over 31 characters keeps its first (31 minus suffix length) characters plus
     // everything from the last _pc onward. Example: a 40-character name ending in _pc has suffix
     // length 3, so characters 28 to 36 are deleted, leaving 28 + 3 = 31. For a name ending in
     // _pc1 the suffix length is 4, and 27 leading characters are kept.
     String retName = proposedPcName;
     int MAX_PCNAME_LENGTH = 31; 
     if (retName.length() > MAX_PCNAME_LENGTH) {
       StringBuilder newName = new StringBuilder (retName); 
       // remove characters centrally

       int indexOfSuffix = proposedPcName.lastIndexOf ("_pc"); 
       int suffixLength = newName.length() - indexOfSuffix;
       int indexToKeep = MAX_PCNAME_LENGTH - suffixLength; 
       retName = newName.delete(indexToKeep, indexOfSuffix).toString(); 
     }
     return retName; 
   }

   private LinkedHashMap<String,String> genPcToServiceMap 
   (Set<String> serviceNames)
   {
     // We want the default pc at the end
     SortedMap<String,String> pcToServiceMap =
           new TreeMap<String,String>();
     // A TreeMap keeps service classes in alphabetical order by class name. Copying it into a
     // LinkedHashMap and then adding Default_pc keeps that order with Default_pc last.
     for ( String service : serviceNames)
     {
        // Only the second colon-separated part names the class. Example: db1:sales gives sales_pc,
        // which maps back to the full db1:sales. A name without a colon throws when index 1 is
        // read.
        String [] serviceArray = service.split(":"); 
        assert serviceArray.length == 2;  // ":" only occurs once

        String serviceBaseName = serviceArray[1]; 
        String proposedPcName = serviceBaseName + "_pc"; 

        // Uniqueness is checked against the classes already added. When two services share a base
        // name, the one iterated first gets the plain name and the later one a numbered name.
        String pcName = genUniquePcName (pcToServiceMap.keySet(), 
                                            proposedPcName);

        pcToServiceMap.put(pcName, service);  
     }
     // Default_pc is mapped to null, since its classifier uses a fixed value in place of a service
     // name.
     LinkedHashMap<String,String> retMap = 
        new LinkedHashMap<String, String>(pcToServiceMap); 
     retMap.put (policySetConst.EPS_DEFAULT_PCNAME.value (), null); 
     return retMap; 
   }

   /**
    * @param topoSnap
    * @return Intersection of ServerPool name lists, between those found by
    *       the service manager and those specified in the policy set.
    */
   private Set<String> getCommonSPNames(TopologySnapshot topoSnap)
   {
	   // Returns an empty set when no policy info is loaded, so callers skip every pool rather
	   // than failing.
	   Set<String> commonSet = new HashSet<String>();
	   
	   PolicyInfo policyInfo = m_WLMMediator.getPolicyInfo();
	   
	   if (policyInfo != null) {	   
		   Set<String> policySetSPs = policyInfo.getDbSpNames();
		   Set<String> allSPs = topoSnap.getAllServerPoolNames();
		   
		   // The topology's name set is copied before retainAll. The intersection therefore never
		   // changes the snapshot's own set.
		   Set<String> modifiableAllSps = new HashSet<String>();
		   modifiableAllSps.addAll(allSPs);
		   
		   modifiableAllSps.retainAll(policySetSPs);
		   commonSet = modifiableAllSps;
	   }
	   
	   return commonSet;
   }
   
}
