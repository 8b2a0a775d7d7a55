-- The database of the server (H2 in Oracle mode). Load it with org.h2.tools.RunScript (README).
-- A row is current while version_id <= 999999999 <= next_version_id.

create table tctg_odd_ord_detail
(
    odd_company_id                number(9, 0),
    odd_ord_id                    number(9, 0),
    odd_catalog_id                number(9, 0),
    odd_cat_tree_id               number(9, 0),
    odd_parent_id                 number(9, 0),
    odd_child_id                  number(9, 0),
    odd_type                      varchar2(100),
    odd_version_id                number(9, 0),
    odd_next_version_id           number(9, 0),
    odd_prev_id                   number(9, 0)
);
create index ictg_odd_1 on tctg_odd_ord_detail (odd_ord_id, odd_next_version_id, odd_version_id, odd_parent_id, odd_type, odd_company_id);
create index ictg_odd_2 on tctg_odd_ord_detail (odd_parent_id, odd_next_version_id, odd_version_id, odd_ord_id, odd_type, odd_company_id, odd_child_id);

-- script engine, document store
-- The document store: each company's documents by path; attributes are name=value lines.
create table tdoc_doc_document
(
    doc_company_id                number(9, 0),
    doc_path                      varchar2(1000),
    doc_content                   clob,
    doc_attributes                varchar2(4000),
    primary key (doc_company_id, doc_path)
);

-- catalog content, category ordering
create table tctg_ctg_catalog
(
    ctg_company_id                number(9, 0),
    ctg_id                        number(9, 0),
    ctg_name                      varchar2(100)
);
create table tctg_ctr_category_tree
(
    ctr_company_id                number(9, 0),
    ctr_id                        number(9, 0),
    ctr_name                      varchar2(100)
);
-- the category trees of each catalog
create table tctg_cct_catalog_cat_tree
(
    cct_company_id                number(9, 0),
    cct_catalog_id                number(9, 0),
    cct_cat_tree_id               number(9, 0)
);
create table tctg_itm_item
(
    itm_company_id                number(9, 0),
    itm_id                        number(9, 0),
    itm_catalog_id                number(9, 0),
    itm_primary_key               varchar2(1000),
    itm_collab_info               varchar2(1000),
    itm_version_id                number(9, 0),
    itm_next_version_id           number(9, 0)
);
create sequence sctg_itm_item;
-- cat_parent_id 0: at the top of its tree
create table tctg_cat_category
(
    cat_company_id                number(9, 0),
    cat_id                        number(9, 0),
    cat_cat_tree_id               number(9, 0),
    cat_parent_id                 number(9, 0),
    cat_primary_key               varchar2(1000),
    cat_collab_info               varchar2(1000),
    cat_version_id                number(9, 0),
    cat_next_version_id           number(9, 0)
);
create sequence sctg_cat_category;
-- the categories each item is filed under
create table tctg_icm_item_category_map
(
    icm_company_id                number(9, 0),
    icm_catalog_id                number(9, 0),
    icm_item_id                   number(9, 0),
    icm_cat_tree_id               number(9, 0),
    icm_category_id               number(9, 0)
);
-- attribute values of items (eta_container_type CATALOG) and categories (CATEGORY_TREE)
create table tcnt_eta_entry_attributes
(
    eta_company_id                number(9, 0),
    eta_container_type            varchar2(100),
    eta_entry_id                  number(9, 0),
    eta_attribute_id              number(9, 0),
    eta_value                     varchar2(4000)
);

-- services, locks, scheduler
-- The service JVMs with their last heartbeat, and the master locks their threads hold (times in ms).
create table tcon_jvm_registry
(
    jvm_id                        varchar2(200) primary key,
    jvm_heartbeat                 number(19, 0)
);
create table tcon_lck_lock
(
    lck_object_type               varchar2(50),
    lck_object_id                 number(9, 0),
    lck_jvm_id                    varchar2(200),
    lck_thread_id                 number(19, 0),
    primary key (lck_object_type, lck_object_id)
);
-- Jobs (a script in the document store), their schedules, and one status row per run.
create table tsch_job_job
(
    job_id                        number(9, 0) primary key,
    job_company_id                number(9, 0),
    job_name                      varchar2(200),
    job_type                      varchar2(100),
    job_script_path               varchar2(1000)
);
create sequence ssch_sch_id;
create table tsch_sch_schedule
(
    sch_id                        number(9, 0) primary key,
    sch_company_id                number(9, 0),
    sch_job_id                    number(9, 0),
    sch_name                      varchar2(200),
    sch_type                      varchar2(20)
);
create sequence ssch_sst_id;
create table tsch_sst_schedule_status
(
    sst_id                        number(9, 0) primary key,
    sst_schedule_id               number(9, 0),
    sst_status                    varchar2(1),
    sst_svc_name                  varchar2(200),
    sst_thread_index              number(9, 0),
    sst_start_time                number(19, 0),
    sst_end_time                  number(19, 0)
);

-- events, queue, mail
-- the event queue: events raised (que_event_id: the index of the type in EventXML), oldest first
create table tevt_que_queue
(
    que_id                        number(9, 0) generated by default as identity primary key,
    que_event_id                  number(9, 0),
    que_company_id                number(9, 0),
    que_user_id                   number(9, 0),
    que_time                      timestamp,
    que_message                   varchar2(4000),
    que_params                    varchar2(4000)
);
create table taud_alo_audit_log
(
    alo_id                        number(9, 0) generated by default as identity primary key,
    alo_event_name                varchar2(100),
    alo_company_id                number(9, 0),
    alo_user_id                   number(9, 0),
    alo_time                      timestamp,
    alo_message                   varchar2(4000)
);
create table tusg_usg_usage_event
(
    usg_company_id                number(9, 0),
    usg_event_name                varchar2(100),
    usg_count                     number(9, 0)
);
-- alerts: ald_enabled holds an AlertEnum db name
create table tevt_ald_alert_description
(
    ald_id                        number(9, 0) generated by default as identity primary key,
    ald_company_id                number(9, 0),
    ald_event_name                varchar2(100),
    ald_enabled                   varchar2(20),
    ald_email                     varchar2(300),
    ald_condition                 varchar2(4000)
);
-- queued messages: msg_status holds a MsgStatusEnum db name, msg_processable TRUE or FALSE
create table tque_msg_message
(
    msg_id                        number(9, 0) generated by default as identity primary key,
    msg_queue_id                  number(9, 0),
    msg_company_id                number(9, 0),
    msg_status                    varchar2(30),
    msg_processable               varchar2(5),
    msg_send_pickup_time          timestamp,
    msg_to                        varchar2(300),
    msg_subject                   varchar2(1000),
    msg_body                      clob,
    msg_error                     varchar2(4000)
);

-- users, companies, login
-- Companies, their users (password as an EncryptionUtil digest; active and LDAP flags Y/N), roles,
-- the roles of each user, and each user's settings by name and instance.
create table tsec_cmp_company
(
    cmp_company_id                number(9, 0) primary key,
    cmp_company_name              varchar2(255),
    cmp_company_code              varchar2(100) unique,
    cmp_company_dir               varchar2(255)
);
create table tsec_scu_user
(
    scu_user_id                   number(9, 0) primary key,
    scu_active                    varchar2(1),
    scu_username                  varchar2(100),
    scu_password                  varchar2(100),
    scu_first_name                varchar2(100),
    scu_last_name                 varchar2(100),
    scu_company_id                number(9, 0),
    scu_user_phone                varchar2(100),
    scu_user_address              varchar2(1000),
    scu_user_email                varchar2(255),
    scu_user_title                varchar2(100),
    scu_user_fax                  varchar2(100),
    scu_log_flag                  number(9, 0),
    scu_ldap_flag                 varchar2(1),
    scu_notify_email              varchar2(255)
);
create sequence sscu_user_id start with 1000;
create table tsec_rol_role
(
    rol_role_id                   number(9, 0) primary key,
    rol_company_id                number(9, 0),
    rol_role_name                 varchar2(100)
);
create table tsec_urm_user_role_map
(
    urm_user_id                   number(9, 0),
    urm_role_id                   number(9, 0)
);
create table tsec_ust_user_setting
(
    ust_user_id                   number(9, 0),
    ust_name                      varchar2(100),
    ust_instance                  varchar2(100),
    ust_value                     varchar2(1000)
);
-- Maps from one entry to another, such as a user (source) to his organization category (type UOM).
create table tcnt_eem_entry_entry_map
(
    eem_company_id                number(9, 0),
    eem_src_entry_id              number(9, 0),
    eem_src_container_id          number(9, 0),
    eem_dst_container_id          number(9, 0),
    eem_dst_entry_id              number(9, 0),
    eem_version_id                number(9, 0),
    eem_next_version_id           number(9, 0),
    eem_type                      varchar2(20)
);
-- The system company, its organization hierarchy and its user trigo_root (password: trigo).
insert into tsec_cmp_company values (1, 'Trigo', 'trigo', 'trigo');
insert into tsec_scu_user values (1, 'Y', 'trigo_root', 'b5a0e46a51a9ee558d927d5e05214d0caa576a8ae190be9fda51f3f2c2522139',
    'Root', 'Trigo', 1, null, null, null, null, null, 0, 'N', null);
insert into tctg_ctr_category_tree values (1, 100, 'Default Organization Hierarchy');
insert into tctg_cat_category values (1, sctg_cat_category.nextval, 100, 0, 'Default Organization', null, 1, 999999999);

-- collaboration areas, workflow

-- Workflows of a company; their steps (type, IN/OUT script, nested workflow, timeout in seconds);
-- per step and exit value the next steps (a row with no next step only names the exit value).
create table twfl_wfd_workflow_def
(
    wfd_id                        number(9, 0) primary key,
    wfd_company_id                number(9, 0),
    wfd_name                      varchar2(100)
);
create table twfl_std_step_def
(
    std_id                        number(9, 0) primary key,
    std_wfl_id                    number(9, 0),
    std_name                      varchar2(100),
    std_type                      varchar2(30),
    std_script_path               varchar2(255),
    std_nested_wfl_id             number(9, 0),
    std_can_recategorize          char(1) default 'N',
    std_timeout                   number(9, 0)
);
create table twfl_wfg_workflow_graph
(
    wfg_step_id                   number(9, 0),
    wfg_exit_value                varchar2(100),
    wfg_next_step_id              number(9, 0)
);
-- A step at a path of nested-workflow step names from a root workflow, e.g. Review or Nested/Initial.
create sequence swfl_spt;
create table twfl_spt_step_path
(
    spt_id                        number(9, 0) primary key,
    spt_root_wfl_id               number(9, 0),
    spt_text_path                 varchar2(1000),
    spt_step_id                   number(9, 0)
);
create table twfl_coa_collaboration_area
(
    coa_id                        number(9, 0) primary key,
    coa_company_id                number(9, 0),
    coa_name                      varchar2(100),
    coa_wfl_id                    number(9, 0),
    coa_container_type            varchar2(30),
    coa_container_name            varchar2(100),
    coa_src_container_name        varchar2(100),
    coa_attribute_ids             varchar2(4000),
    coa_is_locked                 char(1) default 'N'
);
-- The entries of an area at its steps, with the step each came from and when it entered.
create table TWFL_CAE_COLL_AREA_ENTRY
(
    CAE_CMP_ID                    number(9, 0),
    CAE_CA_ID                     number(9, 0),
    CAE_STEP_PATH_ID              number(9, 0),
    CAE_ENTRY_ID                  number(9, 0),
    CAE_PRIOR_STEP_PATH_ID        number(9, 0),
    CAE_ENTERED                   timestamp default current_timestamp
);
create table twfl_cem_coll_entry_mapping
(
    cem_cmp_id                    number(9, 0),
    cem_ca_id                     number(9, 0),
    cem_entry_id                  number(9, 0),
    cem_src_entry_id              number(9, 0),
    cem_errors                    varchar2(4000)
);
-- Entries of a step reserved by a user.
create table twfl_cel_coll_entry_lock
(
    cel_ca_id                     number(9, 0),
    cel_step_path_id              number(9, 0),
    cel_entry_id                  number(9, 0),
    cel_user_id                   number(9, 0)
);
create table twfl_ceh_coll_entry_history
(
    ceh_ca_id                     number(9, 0),
    ceh_entry_id                  number(9, 0),
    ceh_event_type                varchar2(30),
    ceh_step_path_id              number(9, 0),
    ceh_attributes                varchar2(4000),
    ceh_user_id                   number(9, 0),
    ceh_time                      timestamp default current_timestamp
);
create sequence swfl_wfe;
create table twfl_wfe_workflow_event
(
    wfe_id                        number(9, 0) primary key,
    wfe_cmp_id                    number(9, 0),
    wfe_event_type                varchar2(30),
    wfe_event_status              varchar2(30),
    wfe_start_time                timestamp,
    wfe_finish_time               timestamp,
    wfe_acquire_lock              char(1),
    wfe_collaboration_area_id     number(9, 0),
    wfe_user_id                   number(9, 0),
    wfe_comment                   varchar2(4000),
    wfe_source_step_path_id       number(9, 0),
    wfe_dest_step_path_ids        varchar2(4000),
    wfe_prior_step_path_id        number(9, 0),
    wfe_exit_value                varchar2(100)
);
create table twfl_wee_workflow_event_entry
(
    wee_event_id                  number(9, 0),
    wee_entry_id                  number(9, 0),
    wee_event_entry_status        varchar2(30)
);
