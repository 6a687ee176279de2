-- Service server stand-in: operators, orgs, logins, functions and rights (seed data for the desk).
CREATE TABLE city (city_id VARCHAR PRIMARY KEY, city_name VARCHAR);
CREATE TABLE county (county_id VARCHAR PRIMARY KEY, city_id VARCHAR, county_name VARCHAR);
CREATE TABLE org (org_id VARCHAR PRIMARY KEY, org_name VARCHAR, org_type VARCHAR, city_id VARCHAR,
  county_id VARCHAR, org_home_type VARCHAR);
CREATE TABLE operator (oper_id VARCHAR PRIMARY KEY, pwd VARCHAR, name VARCHAR, alias VARCHAR, org_id VARCHAR,
  level_id VARCHAR, level_name VARCHAR, op_type VARCHAR, op_type_name VARCHAR, msisdn VARCHAR,
  pwd_md_flag VARCHAR, has_pwd_priv VARCHAR, headship VARCHAR, headship_name VARCHAR);
CREATE TABLE login (verify_code VARCHAR PRIMARY KEY, oper_id VARCHAR, login_time VARCHAR, active BOOLEAN);
CREATE TABLE oper_attr (oper_id VARCHAR, attr_id VARCHAR, attr_name VARCHAR);
CREATE TABLE cust_lock (object_type VARCHAR, user_no VARCHAR, oper_id VARCHAR);
-- functions (menus at every level): service_name is the target frame, dll_path the URL,
-- menu_type 'floder' marks a folder
CREATE TABLE sysfunc (func_id VARCHAR PRIMARY KEY, func_name VARCHAR, shortcut VARCHAR, service_name VARCHAR,
  hint VARCHAR, dll_path VARCHAR, menu_type VARCHAR, menu_index INT, super_id VARCHAR, bizparam VARCHAR,
  portalfunid VARCHAR);
CREATE TABLE oper_priv (oper_id VARCHAR, func_id VARCHAR);
-- My Menu: the operator's favourites in order
CREATE TABLE oper_fav (oper_id VARCHAR, func_id VARCHAR, func_name VARCHAR, expire_time VARCHAR,
  seq INT);

INSERT INTO city VALUES ('591', '福州'), ('592', '厦门');
INSERT INTO county VALUES ('59101', '591', '鼓楼区'), ('59201', '592', '思明区');
INSERT INTO org VALUES ('100', '福州客服中心', '1', '591', '59101', '1'),
  ('200', '厦门营业厅', '2', '592', '0', '2');
INSERT INTO operator VALUES
  ('kf001', '111111', '张敏', 'zhangmin', '100', '3', '班长', '1', '客服代表', '13900000001', '0', '1', '01', '班组长'),
  ('kf002', '222222', '李强', 'liqiang', '200', '1', '普通', '1', '客服代表', '13900000002', '2', '1', '02', '话务员'),
  ('kf003', '333333', '王芳', 'wangfang', '100', '1', '普通', '1', '客服代表', '13900000003', '0', '0', '02', '话务员');
INSERT INTO oper_attr VALUES ('kf001', 'A01', '投诉处理'), ('kf001', 'A02', '业务受理'), ('kf003', 'A02', '业务受理');
-- a customer kf001 has locked while serving him (released at check-out)
INSERT INTO cust_lock VALUES ('1', '13800000001', 'kf001');
