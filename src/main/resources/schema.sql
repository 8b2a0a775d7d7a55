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

-- ===== script engine, document store (issue 3) =====

-- ===== catalog content, category ordering (issue 4) =====

-- ===== services, locks, scheduler (issue 5) =====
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

-- ===== events, queue, mail (issue 6) =====

-- ===== users, companies, login (issue 7) =====

-- ===== collaboration areas, workflow (issues 8, 9) =====
