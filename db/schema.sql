-- The tables that upgrade.OrgUpdate reads and writes, with only the columns its SQL names.
DROP TABLE IF EXISTS client, department, branch, businessunit, `groups`, jobtitle, employee, orgheads,
	positionbase, positionbasehist, position, depthist, emphistorg, empeval, empreward, empquit;

CREATE TABLE client (
	client_short_name VARCHAR(100)
);

CREATE TABLE department (
	department_no VARCHAR(64) PRIMARY KEY,
	department_name VARCHAR(100),
	department_status INT,
	department_sort_id INT,
	department_parent_id VARCHAR(64),
	department_cate INT,
	department_create_date DATE,
	department_memo VARCHAR(200)
);

CREATE TABLE branch (
	branch_no VARCHAR(64) PRIMARY KEY,
	branch_name VARCHAR(100),
	branch_status INT
);

CREATE TABLE businessunit (
	businessunit_no VARCHAR(64) PRIMARY KEY,
	businessunit_name VARCHAR(100),
	businessunit_status INT
);

CREATE TABLE `groups` (
	group_no VARCHAR(64) PRIMARY KEY,
	group_name VARCHAR(100),
	group_status INT
);

CREATE TABLE jobtitle (
	jobtitle_no VARCHAR(64) PRIMARY KEY,
	jobtitle_name VARCHAR(100),
	jobtitle_desc VARCHAR(200),
	jobtitle_status INT,
	jobtitle_need_gm_approve INT,
	jobtitle_sort_id INT
);

CREATE TABLE employee (
	emp_no VARCHAR(64) PRIMARY KEY,
	emp_name VARCHAR(100),
	emp_branch_no VARCHAR(64),
	emp_dept_no VARCHAR(64),
	emp_bu_no VARCHAR(64),
	emp_group VARCHAR(64),
	emp_pb_no VARCHAR(64),
	emp_job_title VARCHAR(64),
	emp_status INT,
	emp_machine_no INT
);

CREATE TABLE orgheads (
	orgheads_emp_no VARCHAR(64),
	orgheads_org_no VARCHAR(64),
	orgheads_responsibility VARCHAR(100)
);

CREATE TABLE positionbase (
	pb_id VARCHAR(64) PRIMARY KEY,
	pb_job_title VARCHAR(64),
	pb_name VARCHAR(100),
	pb_dept_id VARCHAR(64),
	pb_in_charge INT,
	pb_max_exceed INT,
	pb_max_employee INT,
	pb_status INT,
	pb_sort_id INT,
	pb_sup_id VARCHAR(64)
);

CREATE TABLE positionbasehist (
	pbhi_id VARCHAR(64) PRIMARY KEY,
	pbhi_pb_id VARCHAR(64),
	pbhi_dept_id VARCHAR(64),
	pbhi_in_charge INT,
	pbhi_max_employee INT,
	pbhi_pb_status INT,
	pbhi_valid_from DATE,
	pbhi_valid_to DATE
);

CREATE TABLE position (
	position_id VARCHAR(64) PRIMARY KEY,
	position_pb_id VARCHAR(64),
	position_parent_id VARCHAR(64),
	position_take_num INT,
	position_emp_no VARCHAR(64)
);

CREATE TABLE depthist (
	dhi_id VARCHAR(64) PRIMARY KEY,
	dhi_dept_no VARCHAR(64),
	dhi_dept_name VARCHAR(100),
	dhi_dept_status INT,
	dhi_dept_sup_id VARCHAR(64),
	dhi_valid_from DATE,
	dhi_valid_to DATE
);

CREATE TABLE emphistorg (
	eho_id VARCHAR(64) PRIMARY KEY,
	eho_emp_no VARCHAR(64),
	eho_dept_no VARCHAR(64),
	eho_pb_no VARCHAR(64),
	eho_valid_from DATE,
	eho_valid_to DATE,
	eho_is_latest INT
);

CREATE TABLE empeval (
	ee_emp_no VARCHAR(64),
	ee_pb_no VARCHAR(64)
);

CREATE TABLE empreward (
	er_emp_no VARCHAR(64),
	er_pb_no VARCHAR(64)
);

CREATE TABLE empquit (
	eq_emp_no VARCHAR(64),
	eq_dept_no VARCHAR(64),
	eq_pb_no VARCHAR(64)
);
