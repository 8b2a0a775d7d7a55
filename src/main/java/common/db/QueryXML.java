package common.db;

/**
 * Holds one numeric id per named query, as public static ints. In this listing the values run from
 * 259 to 504 in steps of one, with no gaps and no repeats: 504 - 259 + 1 gives 246 ids.
 */
public class QueryXML {

	/**
	 * These fields are not final, so they are not compile-time constants. Callers read the current
	 * value at run time, and none of these names can be used as a case label in a switch
	 * statement. Any class can also assign to them, and that changes the id every later reader
	 * sees.
	 */
	static public int LEFT_NAV_LOCK_USER_MODULES = 259; 
	static public int LEFT_NAV_LOCK_CMP_MODULES = 260; 
	/**
	 * An id is only an int, so two names given the same number could not be told apart by value.
	 * Every new name needs a number that no other name in this class uses.
	 */
	static public int GET_ACTIONABLES_FOR_USER = 261; 
	static public int GET_ACTIONABLES_FOR_USER_BY_GROUP = 262; 
	static public int GET_ORDERED_ACTIONABLES_FOR_COMPANY_NON_QUEUE = 263; 
	static public int GET_ORDERED_ACTIONABLES_FOR_COMPANY_QUEUE = 264; 
	static public int GET_ORDERED_ACTIONABLES_FOR_COMPANY_QUEUE_EXTERNAL = 265; 
	static public int GET_EVENT_GROUPS = 266; 
	static public int GET_EVENT_GROUPS_FOR_QUEUE = 267; 
	static public int GET_ALL_REPORTS = 268; 
	static public int GET_REPORTS_BY_TYPE = 269; 
	/**
	 * Each value is written out by hand rather than derived from its position. Moving a line or
	 * inserting a name between two others leaves every other value as it is, so the new name still
	 * needs its own unused number.
	 */
	static public int GET_FILE_NEXT_SEQ = 270; 
	static public int GET_DOC_STORE_SUBTREE = 271; 
	static public int GET_DOC_STORE_SUBTREE_WITH_ATTRIB = 272; 
	static public int GET_DOC_STORE_SELECTED_SUBTREE = 273; 
	static public int GET_DOC_STORE_FILES_IN_DIR = 274; 
	static public int GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV = 275; 
	static public int GET_DOC_STORE_DIRS_IN_DIR = 276; 
	static public int GET_DOC_STORE_REAL_FILES = 277; 
	static public int GET_ATTR_GROUP_IDS_FOR_SPEC = 278; 
	static public int GET_ATTR_GROUP_IDS_FOR_SPEC_NODE = 279; 
	static public int GET_ATTR_GROUP_IDS_FOR_DYNAMIC_SPEC_NODE = 280; 
	static public int UPDATE_AGN_NEXT_VERSION = 281; 
	static public int UPDATE_AGD_NEXT_VERSION = 282; 
	static public int GET_VIEWS_USING_ATTR_GROUP = 283; 
	static public int GET_CAPS_USING_ATTR_GROUP = 284; 
	static public int GET_INHERITANCE_RULES_USING_ATTR_GROUP = 285; 
	static public int GET_ATTR_GROUP_DATA_SOURCE = 286; 
	static public int GET_DYNAMIC_SPEC_IDS_FOR_ATTR_GROUP = 287; 
	static public int GET_INCLUDED_SPEC_NODE_IDS_FOR_ATTR_GROUP = 288; 
	/**
	 * The spec, node and hierarchy ids from 289 to 301 form one unbroken run of thirteen numbers.
	 * Any new id for this area has to come from outside that run.
	 */
	static public int GET_SPEC_ATTRIB_BY_SPEC_ID_VERSION = 289; 
	static public int GET_NODE_ATTRIB_BY_SPEC_ID_VERSION = 290; 
	static public int GET_NODES_BY_SPEC_ID_VERSION = 291; 
	static public int GET_NODE_HIERARCHY_BY_SPEC_ID_VERSION = 292; 
	static public int GET_SPECS_BY_COMPANY_AND_TYPE = 293; 
	static public int GET_SPECS_BY_COMPANY_TYPE_AND_ALPHA = 294; 
	static public int GET_SPECS_BY_COMPANY_TYPE_AND_OTHER = 295; 
	static public int UPDATE_SPA_NEXT_VERSION = 296; 
	static public int UPDATE_NOD_NEXT_VERSION = 297; 
	static public int UPDATE_NOA_NEXT_VERSION = 298; 
	static public int UPDATE_NOH_PARENT_NEXT_VERSION = 299; 
	static public int UPDATE_NOH_CHILD_NEXT_VERSION = 300; 
	static public int UPDATE_NOH_NEXT_VERSION = 301; 
	static public int GET_SPEC_USE_COUNT_IN_CSA = 302; 
	static public int GET_SPEC_USE_COUNT_IN_CSM = 303; 
	static public int GET_SPEC_USE_COUNT_IN_CAA = 304; 
	static public int GET_SPEC_USE_COUNT_IN_CTA = 305; 
	static public int GET_SPEC_USE_COUNT_IN_FEE = 306; 
	static public int GET_SPEC_USE_COUNT_IN_SYN = 307; 
	static public int GET_SPEC_USE_COUNT_IN_DOA = 308; 
	static public int GET_SPEC_USE_COUNT_IN_OBM = 309; 
	static public int GET_SPEC_USE_COUNT_IN_AGN = 310; 
	static public int GET_SUB_SPEC_USE_COUNT = 311; 
	static public int GET_SUB_SPEC_PKEY_USE_COUNT = 312; 
	static public int GET_MAX_NOH_VERSION_BY_SPEC_ID = 313; 
	static public int GET_OWNING_SPEC_ID_FOR_NODE_ID = 314; 
	static public int GET_ALL_CHILDREN_FOR_NODE_ID = 315; 
	static public int GET_ROOTNODE_ID_FOR_SPEC_ID = 316; 
	static public int GET_SPEC_NODE_NAME_FOR_NODE_ID = 317; 
	/**
	 * Ids 318 to 322 keep the spelling UPD and DEL rather than UPDATE and DELETE. Code refers to
	 * them by these exact names, so renaming one means changing every place that reads it.
	 */
	static public int UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE = 318; 
	static public int DEL_EEM_BY_SRC_ENTRY = 319; 
	static public int UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID = 320; 
	static public int GET_DST_ENTRIES_FOR_SRC_ENTRY = 321; 
	static public int EEM_EXISTS = 322; 
	static public int GET_SELECTED_ENTRY_ATTRIBUTES_BY_VERSION = 323; 
	static public int GET_ORGS_FOR_COMPANY = 324; 
	static public int GET_USERS_FOR_ORGANIZATION = 325; 
	static public int GET_PERF_PROFILE_LIST = 326; 
	static public int DEL_PERF_PROFILES = 327; 
	static public int PURGE_PERF_PROFILES = 328; 
	static public int GET_PERF_PROFILE = 329; 
	static public int GET_PERF_PROFILE_BY_SCHEDULE_INDEX = 330; 
	static public int GET_PERF_PROFILE_SUMMARY = 331; 
	static public int GET_PERF_PAGE_LIST = 332; 
	static public int GET_PERF_CMP_LIST = 333; 
	static public int GET_SCH_DETAIL_BY_SCH_INDEX = 334; 
	static public int GET_SCH_PROGRESS_AVG_BY_JOB_ID = 335; 
	static public int GET_SCH_PROGRESS_AVG_BY_SCH_ID = 336; 
	static public int GET_SCH_PROGRESS_BY_JOB_ID = 337; 
	static public int GET_SCH_PROGRESS_BY_SCH_ID = 338; 
	static public int GET_SCH_PROGRESS_BY_SCH_INDEX = 339; 
	static public int GET_NEXT_RUNNABLE_SCHEDULE = 340; 
	static public int GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK = 341; 
	static public int GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK = 342; 
	static public int GET_SCHEDULE_BY_ID_FOR_UPDATE = 343; 
	static public int COUNT_SCHEDULE_STATUS = 344; 
	static public int GET_RUNNING_SCHEDULE_INFO = 345; 
	static public int UPD_SCHEDULE_WITH_PARAMS = 346; 
	static public int GET_RUNNING_BY_USERCMP = 347; 
	static public int GET_LAST_RUN_FOR_JOB = 348; 
	static public int GET_LAST_RUN_FOR_SCHEDULE = 349; 
	static public int GET_CURRENT_RUN_FOR_JOB = 350; 
	static public int GET_CURRENT_DB_TIME = 351; 
	/**
	 * The four SCC ids, 352 to 355, come in pairs that differ only by NOSTATUS. The status and
	 * no-status forms sit two numbers apart, as 352 and 354 do.
	 */
	static public int SCC_GET_BY_USER_CMP_ID = 352; 
	static public int SCC_GET_BY_CMP_ID = 353; 
	static public int SCC_GET_BY_USER_CMP_ID_NOSTATUS = 354; 
	static public int SCC_GET_BY_CMP_ID_NOSTATUS = 355; 
	static public int GET_JOB_IDS_BY_EXECUTABLE_AND_PARAM_VALUES = 356; 
	static public int GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_BY_CAID = 357; 
	static public int GET_COL_AREA_ENTRIES_COUNT_IN_STEPS = 358; 
	static public int GET_COL_AREA_NON_EMPTY_ENTRIES_COUNT_IN_STEPS = 359; 
	static public int GET_CA_COMPLETED_STEP_JOBS = 360; 
	static public int GET_CA_ITEMS_IN_STEPS = 361; 
	static public int GET_CA_ITEMS_NOT_IN_STEPS = 362; 
	static public int GET_CA_ENTRY_HISTORY = 363; 
	static public int GET_CA_ENTRY_HISTORY_FOR_STEP = 364; 
	static public int GET_STEP_PERFORMERS = 365; 
	static public int GET_CA_ENTRY_COUNT = 366; 
	static public int GET_CA_STEP_ENTRY_COUNT = 367; 
	static public int GET_CA_HISTORY_BY_DATES = 368; 
	static public int GET_WFL_FULL_STEP_PATHS = 369; 
	static public int GET_WFL_RELATED_FEEDS = 370; 
	static public int GET_RECATEGORIZATION_COUNT = 371; 
	static public int GET_COL_AREA_ENTRY_LOCKED_COUNT = 372; 
	static public int GET_COL_AREA_ENTRY_LOCKED_COUNT_IN_STEP = 373; 
	static public int GET_COL_AREA_ENTRY_LOCK_ID = 374; 
	static public int GET_ALL_RECORDS_IN_STEP = 375; 
	static public int GET_ALL_MY_RECORDS = 376; 
	static public int GET_ALL_RECORDS_NOT_YET_RESERVED = 377; 
	static public int GET_ALL_RECORDS_RESERVED_BY_OTHERS = 378; 
	static public int GET_ALL_RECORDS_IN_STEP_COUNT = 379; 
	static public int GET_ALL_MY_RECORDS_COUNT = 380; 
	static public int GET_ALL_RECORDS_NOT_YET_RESERVED_COUNT = 381; 
	static public int GET_ALL_RECORDS_RESERVED_BY_OTHERS_COUNT = 382; 
	static public int UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET = 383; 
	static public int UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET = 384; 
	static public int UPDATE_AVAILABILITY_FOR_CAE = 385; 
	static public int GET_CAE_ROW_INFO = 386; 
	static public int UPDATE_DATA_FOR_CAE = 387; 
	static public int UPDATE_STEP_PATH_ID_FOR_CAE = 388; 
	static public int UPDATE_INC_DATA_FOR_CAE = 389; 
	static public int IS_CHECKED_OUT_CATEGORY = 390; 
	static public int GET_NEXT_WORKFLOW_EVENT = 391; 
	static public int GET_TIMED_OUT_ENTRIES = 392; 
	static public int GET_WORKFLOW_EVENT_ENTRY = 393; 
	static public int UPDATE_WEE_STATUS = 394; 
	static public int GET_EVENT_AT_STATUS = 395; 
	static public int GET_STEP_TYPE_OF_EVENT = 396; 
	static public int GET_EVENT_ENTRY_MATCHING_SIGNATURE = 397; 
	static public int GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID = 398; 
	static public int IS_CATEGORY_A_PARENT_IN_A_COLLAB_AREA = 399; 
	static public int GDS_GET_LINKED_CHILD_ITEM_IDS = 400; 
	static public int GDS_GET_LINKED_PARENT_ITEM_IDS = 401; 
	static public int GDS_GET_HIERARCHY_PARENT_ITM_IDS = 402; 
	static public int GDS_GET_HIERARCHY_CHILD_ITM_IDS = 403; 
	static public int GDS_GET_CATEGORY_IDS_FROM_SELECTIONS = 404; 
	static public int GET_NTF_COUNT_FOR_TYPE = 405; 
	static public int GET_GDS_TRANSACTION_TIME = 406; 
	static public int GET_GDS_TRANSACTION_ITEM_SEARCH = 407; 
	static public int GET_GDS_TRANSACTION_PUBLISH_SEARCH = 408; 
	static public int GET_GDS_TRANSACTION_LINK_SEARCH = 409; 
	static public int GET_GDS_TRANSACTION_PARTNER_SEARCH = 410; 
	static public int GET_GDS_TRANSACTION_FILTER_SEARCH = 411; 
	static public int GET_GDS_TRANSACTION_SUBSCRIPTION_SEARCH = 412; 
	static public int GET_GDS_TRANSACTION_ID_SEARCH = 413; 
	static public int SUPPLY_REPORTS_LIST_OF_REGISTERED_ITEMS = 414; 
	static public int SUPPLY_REPORTS_USER_ACTIVITY_REPORT = 415; 
	static public int SUPPLY_REPORTS_USER_ACTIVITY_REPORT_ALL_USERS = 416; 
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_DAY = 417; 
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_WEEK = 418; 
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_MONTH = 419; 
	static public int SUPPLY_REPORTS_LIST_OF_ACCEPTED_PUB = 420; 
	static public int SUPPLY_REPORTS_ENRICH_DATE_MONTH = 421; 
	static public int SUPPLY_REPORTS_ENRICH_DATE_DAY = 422; 
	static public int SUPPLY_REPORTS_ENRICH_DATE_WEEK = 423; 
	static public int SUPPLY_REPORTS_ENRICH_INTERNAL_CAT_ID = 424; 
	/**
	 * GLOABL is spelled this way in all four names, 425 to 428. Code that refers to them must use
	 * the same spelling.
	 */
	static public int SUPPLY_REPORTS_GLOABL_ENRICH_DATE_MONTH = 425; 
	static public int SUPPLY_REPORTS_GLOABL_ENRICH_DATE_DAY = 426; 
	static public int SUPPLY_REPORTS_GLOABL_ENRICH_DATE_WEEK = 427; 
	static public int SUPPLY_REPORTS_GLOABL_ENRICH_INTERNAL_CAT_ID = 428; 
	static public int SUPPLY_REPORTS_READY_FOR_REG_DATE_MONTH = 429; 
	static public int SUPPLY_REPORTS_READY_FOR_REG_DATE_DAY = 430; 
	static public int SUPPLY_REPORTS_READY_FOR_REG_DATE_WEEK = 431; 
	static public int SUPPLY_REPORTS_READY_FOR_REG_INTERNAL_CAT_ID = 432; 
	static public int SUPPLY_REPORTS_ITEM_CHANGES_BY_TARGET_MARKET = 433; 
	static public int SUPPLY_REPORTS_ITEM_CHANGES_BY_CAT_ID = 434; 
	static public int SUPPLY_REPORTS_ITEM_CHANGES_BY_DAY = 435; 
	static public int SUPPLY_REPORTS_ITEM_CHANGES_BY_WEEK = 436; 
	static public int SUPPLY_REPORTS_ITEM_CHANGES_BY_MONTH = 437; 
	static public int SUPPLY_REPORTS_ACCEPT_PUBLICATIONS_BY_CATEGORY = 438; 
	static public int SUPPLY_REPORTS_ACCEPT_PUBLICATIONS_BY_DAY = 439; 
	static public int SUPPLY_REPORTS_ACCEPT_PUBLICATIONS_BY_MONTH = 440; 
	static public int SUPPLY_REPORTS_ACCEPT_PUBLICATIONS_BY_WEEK = 441; 
	static public int SUPPLY_REPORTS_ACCEPT_PUBLICATIONS_BY_TRADING_PARTNER = 442; 
	static public int SUPPLY_REPORTS_LIST_OF_PENDING_PUB = 443; 
	static public int SUPPLY_REPORTS_NO_OF_PUB_DAY = 444; 
	static public int SUPPLY_REPORTS_NO_OF_PUB_WEEK = 445; 
	static public int SUPPLY_REPORTS_NO_OF_PUB_MONTH = 446; 
	static public int SUPPLY_REPORTS_NO_OF_PUB_INTERNAL_CAT_ID = 447; 
	static public int SUPPLY_REPORTS_NO_OF_PUB_TP = 448; 
	/**
	 * The _NEW forms, 449 to 451, are separate ids from 417 to 419. Choosing the old or the new
	 * form changes the number passed along.
	 */
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_DAY_NEW = 449; 
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_WEEK_NEW = 450; 
	static public int SUPPLY_REPORTS_TRADING_PARTNER_CHANGES_BY_MONTH_NEW = 451; 
	static public int EVT_GET_NEW_USER_ALERTS = 452; 
	static public int EVT_GET_SINGLE_ROW = 453; 
	static public int COUNT_ALERTS_FOR_DESC_ID = 454; 
	/**
	 * From here on, each GEN_ name carries its group as a prefix and its operation as a suffix.
	 * Each group takes the next block of numbers, for example the audit log group holds 464 to
	 * 468.
	 */
	static public int GEN_APP_REQ_REQUEST_INSERT = 455; 
	static public int GEN_APP_REQ_REQUEST_GETSEQUENCE = 456; 
	static public int GEN_APP_REQ_REQUEST_INSERTALL = 457; 
	static public int GEN_APP_REQ_REQUEST_GETBYCMP = 458; 
	static public int GEN_APP_REQ_REQUEST_GETBYID = 459; 
	static public int GEN_APP_REQ_REQUEST_GETBYAPPROVER = 460; 
	static public int GEN_APP_REQ_REQUEST_GETBYREQUESTER = 461; 
	static public int GEN_APP_REQ_REQUEST_UPDATEINFO = 462; 
	static public int GEN_APP_REQ_REQUEST_UPDATEALL = 463; 
	static public int GEN_AUD_ALO_AUDIT_LOG_INSERT = 464; 
	static public int GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE = 465; 
	static public int GEN_AUD_ALO_AUDIT_LOG_INSERTALL = 466; 
	static public int GEN_AUD_ALO_AUDIT_LOG_GETBYEVENTNAMETIMESTAMP = 467; 
	static public int GEN_AUD_ALO_AUDIT_LOG_GETBYID = 468; 
	static public int GEN_BIL_BIL_BILLING_INFO_INSERT = 469; 
	static public int GEN_BIL_BIL_BILLING_INFO_GETBYCMPID = 470; 
	static public int GEN_BIL_BIL_BILLING_INFO_GETBYUSAGE = 471; 
	static public int GEN_BIL_BIL_BILLING_INFO_UPDATE = 472; 
	static public int GEN_BIL_BIL_BILLING_INFO_DELBYCOMPANYIDANDUSAGE = 473; 
	static public int GEN_CNT_SEN_SELECTED_ENTRY_INSERT = 474; 
	static public int GEN_CNT_SEN_SELECTED_ENTRY_DELBYSELECTION = 475; 
	static public int GEN_CNT_SEN_SELECTED_ENTRY_DELBYCATALOGID = 476; 
	static public int GEN_CNT_SEN_SELECTED_ENTRY_GETBYSELECTION = 477; 
	static public int GEN_CNT_CNT_CONTAINER_INSERT = 478; 
	static public int GEN_CNT_CNT_CONTAINER_GETSEQUENCE = 479; 
	static public int GEN_CNT_CNT_CONTAINER_INSERTALL = 480; 
	static public int GEN_CNT_CNT_CONTAINER_DELBYID = 481; 
	static public int GEN_CNT_CNT_CONTAINER_UPDBYID = 482; 
	static public int GEN_CNT_CNT_CONTAINER_UPDCTGNAMEOBGBYID = 483; 
	static public int GEN_CNT_CNT_CONTAINER_GETBYID = 484; 
	static public int GEN_CNT_CNT_CONTAINER_GETBYNAME = 485; 
	static public int GEN_CNT_CNT_CONTAINER_GETBYTYPE = 486; 
	static public int GEN_CNT_CNT_CONTAINER_GETBYCOMPANY = 487; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_INSERT = 488; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_DELBYCONTAINERID = 489; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_DELBYCONTAINERVERSION = 490; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_DELBYNAMEVALUE = 491; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_GETBYCONTAINERVERSION = 492; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_GETBYNAMEVALUEVERSION = 493; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_GETBYIDNAME = 494; 
	static public int GEN_CNT_CNA_CONTAINER_ATTRIBUTES_GETBYALL = 495; 
	static public int GEN_CNT_ENT_ENTRY_INSERT = 496; 
	static public int GEN_CNT_ENT_ENTRY_GETSEQUENCE = 497; 
	static public int GEN_CNT_ENT_ENTRY_INSERTALL = 498; 
	static public int GEN_CNT_ENT_ENTRY_DELBYCONTAINERID = 499; 
	static public int GEN_CNT_ENT_ENTRY_DELBYIDVERSION = 500; 
	static public int GEN_CNT_ENT_ENTRY_DELBYID = 501; 
	static public int GEN_CNT_ENT_ENTRY_DELBYCONTAINERIDVERSIONID = 502; 
	static public int GEN_CNT_ENT_ENTRY_GETBYIDVERSION = 503; 
	/**
	 * 504 is the highest id in this listing, so 505 is the next number that none of these names
	 * uses.
	 */
	static public int GEN_CNT_ENT_ENTRY_GETBYIDCTGVERSION = 504; 

}
