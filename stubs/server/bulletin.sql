-- Service server stand-in: bulletins and notes, brands, activities and news.
-- bulletin types: 1 business, 2 test, 3 system; times yyyyMMddHHmmss. The seed rows give each time
-- as days before now (activity and news dates too); the UPDATE after each block turns them into times.
CREATE TABLE bulletin (info_id INT PRIMARY KEY, info_type VARCHAR, publisher VARCHAR, title VARCHAR,
  content VARCHAR, org_id VARCHAR, publish_time VARCHAR);
-- who has read which bulletin (the rest are new to the operator)
CREATE TABLE bulletin_read (info_id INT, oper_id VARCHAR);
CREATE TABLE note (note_id INT PRIMARY KEY, sender VARCHAR, receiver VARCHAR, content VARCHAR,
  send_time VARCHAR, read_flag VARCHAR);
CREATE TABLE brand (brand_id VARCHAR PRIMARY KEY, brand_name VARCHAR);
-- dates yyyyMMdd
CREATE TABLE activity (act_id INT PRIMARY KEY, brand_id VARCHAR, city_id VARCHAR, name VARCHAR, url VARCHAR,
  start_date VARCHAR, end_date VARCHAR);
-- pub_date yyyy-MM-dd
CREATE TABLE brand_news (news_id INT PRIMARY KEY, brand_id VARCHAR, title VARCHAR, source VARCHAR, url VARCHAR,
  pub_date VARCHAR);
-- a brand's business functions (sysfunc rows) by category
CREATE TABLE brand_func (brand_id VARCHAR, func_id VARCHAR, cat_id VARCHAR, cat_name VARCHAR, seq INT);

-- eight business bulletins in the window and one not yet published; a test bulletin too old for it
INSERT INTO bulletin VALUES
  (101, '1', '业务支撑中心', '全球通资费调整通知', '全球通资费自下月起调整。', '100', '0'),
  (102, '1', '业务支撑中心', '动感地带音乐套餐上线,请各营业厅做好宣传和受理准备工作', '即日起受理。', '100', '1'),
  (103, '1', '业务支撑中心', '积分兑换规则变更', '详见附件。', '100', '2'),
  (104, '1', '业务支撑中心', '国际漫游优惠活动', '活动期间漫游五折。', '100', '5'),
  (105, '1', '业务支撑中心', '停机保号业务说明', '按月收取保号费。', '100', '9'),
  (106, '1', '业务支撑中心', '携号转网受理口径', '按口径解释。', '100', '30'),
  (107, '1', '业务支撑中心', '宽带续费提醒', '到期前一月提醒。', '100', '90'),
  (108, '1', '业务支撑中心', '家庭网业务培训', '周五下午培训。', '100', '700'),
  (109, '1', '业务支撑中心', '春节值班安排', '尚未发布。', '100', '-3'),
  (201, '2', '系统运维部', '新计费系统联调测试', '测试号码见附件。', '100', '3'),
  (202, '2', '系统运维部', '受理界面压力测试', '周末进行。', '100', '20'),
  (203, '2', '系统运维部', '旧系统割接演练', '已过期。', '100', '730'),
  (301, '3', '系统运维部', '系统升级公告', '今晚零点升级。', '100', '0'),
  (302, '3', '系统运维部', '密码策略调整', '九十天修改一次密码。', '100', '40');
INSERT INTO bulletin_read SELECT info_id, 'kf001' FROM bulletin WHERE info_id IN (103, 104, 105, 202, 302);
INSERT INTO bulletin_read SELECT info_id, 'kf003' FROM bulletin;

-- kf001: two unread notes in the window, one read, one unread but too old
INSERT INTO note VALUES
  (1, 'kf003', 'kf001', '请回电客户13900000009', '1', 'N'),
  (2, 'kf003', 'kf001', '明天早班', '10', 'N'),
  (3, 'kf003', 'kf001', '会议改期', '12', 'Y'),
  (4, 'kf003', 'kf001', '旧便笺', '800', 'N'),
  (5, 'kf001', 'kf003', '收到', '1', 'Y');

UPDATE bulletin SET publish_time = FORMATDATETIME(DATEADD('DAY', -CAST(publish_time AS INT), CURRENT_TIMESTAMP),
  'yyyyMMddHHmmss');
UPDATE note SET send_time = FORMATDATETIME(DATEADD('DAY', -CAST(send_time AS INT), CURRENT_TIMESTAMP), 'yyyyMMddHHmmss');

INSERT INTO brand VALUES ('1', '全球通'), ('2', '动感地带');
-- brand 1 in city 591: eleven current activities, one ended (2), one not started (4); one in 592 (6)
INSERT INTO activity VALUES
  (1, '1', '591', '全球通积分兑好礼', 'http://www.fj.10086.cn/act/1.html', '10', '-30'),
  (2, '1', '591', '上月抽奖活动', 'http://www.fj.10086.cn/act/2.html', '60', '1'),
  (3, '1', '591', '全球通VIP机场贵宾厅', 'http://www.fj.10086.cn/act/3.html', '10', '-30'),
  (4, '1', '591', '下月新品预告', 'http://www.fj.10086.cn/act/4.html', '-1', '-30'),
  (5, '1', '591', '商旅套餐优惠', 'http://www.fj.10086.cn/act/5.html', '10', '-30'),
  (6, '1', '592', '厦门鼓浪屿专享', 'http://www.fj.10086.cn/act/6.html', '10', '-30'),
  (7, '1', '591', '国际漫游包', 'http://www.fj.10086.cn/act/7.html', '10', '-30'),
  (8, '1', '591', '预存话费送手机', 'http://www.fj.10086.cn/act/8.html', '10', '-30'),
  (9, '1', '591', '全球通生日关怀', 'http://www.fj.10086.cn/act/9.html', '10', '-30'),
  (10, '1', '591', '高尔夫体验日', 'http://www.fj.10086.cn/act/10.html', '10', '-30'),
  (11, '1', '591', '家庭网入网礼', 'http://www.fj.10086.cn/act/11.html', '10', '-30'),
  (12, '1', '591', '宽带融合优惠', 'http://www.fj.10086.cn/act/12.html', '0', '-30'),
  (13, '1', '591', '流量加油包', 'http://www.fj.10086.cn/act/13.html', '10', '0'),
  (14, '1', '591', '老客户回馈', 'http://www.fj.10086.cn/act/14.html', '10', '-30'),
  (21, '2', '591', '动感地带校园套餐', 'http://www.fj.10086.cn/act/21.html', '10', '-30'),
  (22, '2', '591', '音乐随身听', 'http://www.fj.10086.cn/act/22.html', '10', '-30');
UPDATE activity SET start_date = FORMATDATETIME(DATEADD('DAY', -CAST(start_date AS INT), CURRENT_TIMESTAMP), 'yyyyMMdd'),
  end_date = FORMATDATETIME(DATEADD('DAY', -CAST(end_date AS INT), CURRENT_TIMESTAMP), 'yyyyMMdd');
INSERT INTO brand_news VALUES
  (1, '1', '全球通品牌升级发布会举行', '省公司', 'http://www.fj.10086.cn/news/1.html', '1'),
  (2, '1', '全球通客户满意度再创新高', '省公司', 'http://www.fj.10086.cn/news/2.html', '5'),
  (3, '1', '全球通推出商旅服务', '福州分公司', 'http://www.fj.10086.cn/news/3.html', '8'),
  (4, '1', '全球通积分商城改版', '省公司', 'http://www.fj.10086.cn/news/4.html', '15'),
  (5, '1', '全球通VIP俱乐部成立', '省公司', 'http://www.fj.10086.cn/news/5.html', '40'),
  (21, '2', '动感地带街舞大赛开赛', '省公司', 'http://www.fj.10086.cn/news/21.html', '3');
UPDATE brand_news SET pub_date = FORMATDATETIME(DATEADD('DAY', -CAST(pub_date AS INT), CURRENT_TIMESTAMP), 'yyyy-MM-dd');

-- brand functions: sysfunc rows outside the menu tree (super_id 19000000), held by every operator
-- but kf003, who lacks 19000006
INSERT INTO sysfunc VALUES
  ('19000001', '套餐变更', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=plan', 'item', 1, '19000000', '', ''),
  ('19000002', '积分兑换', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=score', 'item', 2, '19000000', '', ''),
  ('19000003', '国际漫游', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=roam', 'item', 3, '19000000', '', ''),
  ('19000004', '亲情号码', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=family', 'item', 4, '19000000', '', ''),
  ('19000005', '停机保号', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=keep', 'item', 5, '19000000', '', ''),
  ('19000006', '预存送礼', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=gift', 'item', 6, '19000000', '', ''),
  ('19000007', '积分查询', '', 'ccms_operate_iframe', '', '[http]http://www.fj.10086.cn/score.html', 'item', 7, '19000000', '', ''),
  ('19000008', '彩铃订购', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=ring', 'item', 8, '19000000', '', ''),
  ('19000009', '音乐套餐', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf?biz=music', 'item', 9, '19000000', '', '');
INSERT INTO oper_priv SELECT o.oper_id, f.func_id FROM operator o, sysfunc f
  WHERE f.super_id = '19000000' AND NOT (o.oper_id = 'kf003' AND f.func_id = '19000006');
INSERT INTO brand_func VALUES
  ('1', '19000001', '01', '基础业务', 1), ('1', '19000002', '01', '基础业务', 2), ('1', '19000003', '01', '基础业务', 3),
  ('1', '19000004', '01', '基础业务', 4), ('1', '19000005', '01', '基础业务', 5), ('1', '19000006', '01', '基础业务', 6),
  ('1', '19000007', '02', '积分服务', 1), ('1', '19000008', '03', '增值业务', 1),
  ('2', '19000008', '03', '增值业务', 1), ('2', '19000009', '03', '增值业务', 2), ('2', '19000004', '01', '基础业务', 1);
