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
-- The document store: each company's documents by path; attributes are name=value lines.
create table tdoc_doc_document
(
    doc_company_id                number(9, 0),
    doc_path                      varchar2(1000),
    doc_content                   clob,
    doc_attributes                varchar2(4000),
    primary key (doc_company_id, doc_path)
);

-- ===== catalog content, category ordering (issue 4) =====

-- ===== services, locks, scheduler (issue 5) =====

-- ===== events, queue, mail (issue 6) =====

-- ===== users, companies, login (issue 7) =====

-- ===== collaboration areas, workflow (issues 8, 9) =====
