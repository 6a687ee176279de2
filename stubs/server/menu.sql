-- Service server stand-in: the desk's functions (menus, module trees, buttons), rights and My Menu.
-- func_id, func_name, shortcut, service_name (frame), hint, dll_path (URL), menu_type, menu_index,
-- super_id, bizparam ('BOP': ccmsNoFrame checks the right through BSM_CheckPrivilege), portalfunid
INSERT INTO sysfunc VALUES
  ('10100000', '客户服务', '', '', '', '', 'floder', 1, '10000000', '', ''),
  ('10101000', '业务受理', '', 'ccms_operate_iframe', '', 'ccmsModule.jsf', 'floder', 1, '10100000', '', ''),
  ('10101100', '受理业务', '', '', '', '', 'floder', 1, '10101000', '', ''),
  ('10009997', '受理评价', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf', 'item', 1, '10101100', '', 'P01'),
  ('61400001', '订单受理', '', 'ccms_operate_iframe', '', 'acceptInfo.jsf', 'item', 2, '10101100', 'BOP', 'P02'),
  ('10104000', '资料查询', '', '', '', '', 'floder', 3, '10101100', '', ''),
  ('10104001', '用户资料', '', 'ccms_operate_iframe', '', 'userInfo.jsf', 'item', 1, '10104000', '', 'P03'),
  ('10102000', '客户资料', '', 'ccms_operate_iframe', '', 'userInfo.jsf', 'item', 2, '10100000', '', ''),
  ('10200000', '品牌专区', '', '', '', '', 'floder', 2, '10000000', '', ''),
  ('10201000', '全球通', '', 'ccms_operate_iframe', '', 'brandIndex.jsf?brandId=1&brandName=%E5%85%A8%E7%90%83%E9%80%9A', 'item', 1, '10200000', '', ''),
  ('10202000', '动感地带', '', 'ccms_operate_iframe', '', 'brandIndex.jsf?brandId=2&brandName=%E5%8A%A8%E6%84%9F%E5%9C%B0%E5%B8%A6', 'item', 2, '10200000', '', ''),
  ('10300000', '系统管理', '', '', '', '', 'floder', 3, '10000000', '', ''),
  ('10301000', '系统维护', '', 'ccms_operate_iframe', '', 'ccmsModule.jsf', 'floder', 1, '10300000', '', ''),
  ('10301100', '系统维护', '', '', '', '', 'floder', 1, '10301000', '', ''),
  ('10301101', '日志配置', '', 'ccms_operate_iframe', '', 'debugLogger.jsf', 'item', 1, '10301100', '', 'P04'),
  ('10301102', '修改密码', '', 'ccms_operate_iframe', '', 'changePwd.jsf', 'item', 2, '10301100', '', 'P05'),
  ('10004001', '公告板', '', 'ccms_operate_iframe', '', 'ccmsIndex.jsf', 'item', 2, '10300000', '', ''),
  ('1000999701', '查询', 'Q', '', '查询待评价受理', 'doQuery', 'button', 1, '10009997', '', ''),
  ('1000999702', '评价', 'E', '', '记录客户评价', 'doEvaluate', 'button', 2, '10009997', '', '');

-- kf001 and kf002 hold every function; kf003 lacks 受理评价 (10009997) and 订单受理 (61400001)
INSERT INTO oper_priv SELECT 'kf001', func_id FROM sysfunc;
INSERT INTO oper_priv SELECT 'kf002', func_id FROM sysfunc;
INSERT INTO oper_priv SELECT 'kf003', func_id FROM sysfunc
  WHERE func_id NOT IN ('10009997', '61400001', '1000999701', '1000999702');

-- related functions (the relation bar of a module or function page), in order; 系统维护 has none
CREATE TABLE sysfunc_rela (func_id VARCHAR, rela_id VARCHAR, seq INT);
INSERT INTO sysfunc_rela VALUES ('10101000', '10102000', 1), ('10101000', '10201000', 2),
  ('10009997', '10104001', 1), ('10009997', '61400001', 2), ('61400001', '10009997', 1),
  ('10104001', '10009997', 1), ('10104001', '61400001', 2), ('10102000', '10009997', 1);

INSERT INTO oper_fav VALUES ('kf001', '10009997', '受理评价', '20301230000000', 1),
  ('kf001', '10301101', '日志配置', '20301230000000', 2);
