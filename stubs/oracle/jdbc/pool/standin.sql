-- Stand-in for the database server's objects the program reads and writes (run by
-- OracleDataSource on the first connection to a database). Metrics are the rows a user inserts
-- into v$wlm_pcmetric; nothing else fills it.
CREATE TABLE v$wlm_pcmetric (PC_NAME VARCHAR(128), CALLSPERSEC DOUBLE PRECISION,
  ERRCALLSPERSEC DOUBLE PRECISION, RESPONSETIMEPERCALL DOUBLE PRECISION, CPUPERCALL DOUBLE PRECISION,
  CPUWAITPERCALL DOUBLE PRECISION, IOPERCALL DOUBLE PRECISION, IOWAITPERCALL DOUBLE PRECISION,
  GCPERCALL DOUBLE PRECISION, GCWAITPERCALL DOUBLE PRECISION);
CREATE ALIAS NUM_CPUS FOR 'oracle.jdbc.pool.DbmsRoutines.numCpus';
CREATE TABLE v$osstat (STAT_NAME VARCHAR(64), VALUE NUMBER);
INSERT INTO v$osstat VALUES ('NUM_CPUS', NUM_CPUS());
CREATE TABLE v$license (CPU_COUNT_CURRENT NUMBER);
INSERT INTO v$license VALUES (NUM_CPUS());
CREATE TABLE WLM_METRICS_STREAM (TIME_STAMP TIMESTAMP, PC_NAME VARCHAR(128), NEG_PSM_INTERVAL BIGINT);

-- Resource manager: consumer groups ORA$APPQOS_0 .. 7 and the mappings of values to them.
CREATE TABLE DBA_RSRC_CONSUMER_GROUPS (CONSUMER_GROUP VARCHAR(128) PRIMARY KEY);
INSERT INTO DBA_RSRC_CONSUMER_GROUPS SELECT 'ORA$APPQOS_' || X FROM SYSTEM_RANGE(0, 7);
CREATE TABLE DBA_RSRC_GROUP_MAPPINGS (ATTRIBUTE VARCHAR(30), VALUE VARCHAR(128),
  CONSUMER_GROUP VARCHAR(128) REFERENCES DBA_RSRC_CONSUMER_GROUPS, STATUS VARCHAR(30));
-- The resource manager plan checksum check_rm_plan answers; the program accepts this value.
CREATE TABLE wlm_rm_plan_checksum (CHECKSUM BIGINT);
INSERT INTO wlm_rm_plan_checksum VALUES (2279419690);

-- Classifier plan: rows of a plan being built have SUBMITTED = FALSE.
CREATE TABLE wlm_classifier_rows (PLAN_ID INT, CLASSIFIER VARCHAR(4000), PC_NO INT, SUBMITTED BOOLEAN);
CREATE VIEW wlm_classifier_plan AS SELECT PLAN_ID, CLASSIFIER, PC_NO FROM wlm_classifier_rows WHERE SUBMITTED;
CREATE TABLE wlm_pc_wrc_rows (NUM_PCS INT, WRC VARCHAR(4000), SUBMITTED BOOLEAN);

-- Users, from H2's own.
CREATE VIEW ALL_USERS AS SELECT USER_NAME USERNAME FROM INFORMATION_SCHEMA.USERS;

-- Routines.
CREATE SCHEMA dbms_wlm;
CREATE ALIAS dbms_wlm.create_wlmplan FOR 'oracle.jdbc.pool.DbmsRoutines.createWlmPlan';
CREATE ALIAS dbms_wlm.add_wlmclassifiers FOR 'oracle.jdbc.pool.DbmsRoutines.addWlmClassifiers';
CREATE ALIAS dbms_wlm.submit_wlmpcs FOR 'oracle.jdbc.pool.DbmsRoutines.submitWlmPcs';
CREATE ALIAS dbms_wlm.submit_wlmplan FOR 'oracle.jdbc.pool.DbmsRoutines.submitWlmPlan';
CREATE ALIAS dbms_wlm.delete_wlmplan FOR 'oracle.jdbc.pool.DbmsRoutines.deleteWlmPlan';
CREATE ALIAS dbms_wlm.abort_wlmplan FOR 'oracle.jdbc.pool.DbmsRoutines.abortWlmPlan';
CREATE ALIAS dbms_wlm.check_rm_plan FOR 'oracle.jdbc.pool.DbmsRoutines.checkRmPlan';
CREATE SCHEMA dbms_rmin;
CREATE ALIAS dbms_rmin.upcgm_table_type FOR 'oracle.jdbc.pool.DbmsRoutines.upcgmTableType';
CREATE ALIAS dbms_rmin.rm$_up_consumer_group_mappings FOR 'oracle.jdbc.pool.DbmsRoutines.upConsumerGroupMappings';
CREATE SCHEMA dbms_resource_manager;
CREATE CONSTANT dbms_resource_manager.performance_class VALUE 'PERFORMANCE_CLASS';
