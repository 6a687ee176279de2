-- Service server stand-in: subscribers and accepted business with their evaluations.
-- a subscriber: CM_QueryUserBaseInfo's 19-column row (city name from city)
CREATE TABLE subscriber (msisdn VARCHAR PRIMARY KEY, name VARCHAR, brand VARCHAR, brand_code VARCHAR,
  lev VARCHAR, lev_code VARCHAR, cust_type VARCHAR, cust_type_code VARCHAR, city_id VARCHAR, pid VARCHAR,
  address VARCHAR, sts VARCHAR, sts_code VARCHAR, last_score VARCHAR, passport_type VARCHAR,
  passport_type_code VARCHAR, pay_type VARCHAR, open_date VARCHAR);
CREATE TABLE sub_product (msisdn VARCHAR, prod_id VARCHAR, prod_name VARCHAR, eff_date VARCHAR, exp_date VARCHAR);
-- an accepted business; wait_time is set when it is put up for the customer's evaluation
CREATE TABLE accept (accept_id VARCHAR PRIMARY KEY, oper_id VARCHAR, city_id VARCHAR, org_id VARCHAR,
  func_id VARCHAR, obj_type VARCHAR, obj_id VARCHAR, brand_id VARCHAR, accept_time VARCHAR, wait_time VARCHAR);
CREATE TABLE cust_eval (accept_id VARCHAR PRIMARY KEY, func_id VARCHAR, grade VARCHAR, obj_type VARCHAR,
  obj_id VARCHAR, brand_id VARCHAR, channel VARCHAR, eval_time VARCHAR);

INSERT INTO subscriber VALUES
  ('13800000001', '陈华', '全球通', '1', '金卡', '2', '个人客户', '1', '591', '350102198001011234',
   '福州市鼓楼区五四路100号华林大厦12层', '正常', '1', '1200', '身份证', '1', '后付费', '20050301'),
  ('13800000002', '林小雨', '动感地带', '2', '普通', '0', '个人客户', '1', '592', '350203199505052345',
   '厦门市思明区中山路8号', '正常', '1', '300', '身份证', '1', '预付费', '20120815'),
  ('13800000003', '黄建国', '全球通', '1', '银卡', '1', '集团客户', '2', '591', 'G35010012',
   '福州市台江区', '停机', '4', '800', '营业执照', '3', '后付费', '20080110');
INSERT INTO sub_product VALUES
  ('13800000001', 'P1001', '全球通88套餐', '20050301', '20991231'),
  ('13800000001', 'P2001', '来电显示', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMM') || '01', '20991231'),
  ('13800000002', 'P3001', '动感地带音乐卡', '20120815', '20991231');

-- kf001: SL0001 today, waiting; SL0002 today, evaluated; SL0003 this month, not put up;
-- SL0004 last month, waiting; SL0005 kf003 today, waiting; SL0006 kf002 today, waiting
INSERT INTO accept VALUES
  ('SL0001', 'kf001', '591', '100', '61400001', '1', '13800000001', '1',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000100', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000200'),
  ('SL0002', 'kf001', '591', '100', '61400001', '1', '13800000003', '1',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000300', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000400'),
  ('SL0003', 'kf001', '591', '100', '10009997', '1', '13800000001', '1',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMM') || '01000000', NULL),
  ('SL0004', 'kf001', '591', '100', '61400001', '1', '13800000001', '1',
   FORMATDATETIME(DATEADD('MONTH', -1, CURRENT_TIMESTAMP), 'yyyyMM') || '15093000',
   FORMATDATETIME(DATEADD('MONTH', -1, CURRENT_TIMESTAMP), 'yyyyMM') || '15094000'),
  ('SL0005', 'kf003', '591', '100', '61400001', '1', '13800000003', '1',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000500', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000600'),
  ('SL0006', 'kf002', '592', '200', '61400001', '1', '13800000002', '2',
   FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000700', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000800');
INSERT INTO cust_eval VALUES ('SL0002', '61400001', '3', '1', '13800000003', '1', '1',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') || '000500');
