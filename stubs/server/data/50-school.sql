-- Stand-in data for the app's web services: the driving school's (驾校) screens: the cars with their GPS
-- fix, today's lessons of 阳光驾校 with the state of each booking, and its drop-outs.
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

-- 教练车: the GPS box (设备编号), who drives it now, and its last fix. 当前 is the live fix (NULL: the
-- box sends none now), 最后 the last one it sent (NULL: never). 状态 正常/在线 = online, 离线 = offline.
CREATE TABLE car (
	车牌号 VARCHAR(20) PRIMARY KEY,
	设备编号 VARCHAR(20),
	驾校编号 VARCHAR(20),
	状态 VARCHAR(10),
	教练编号 VARCHAR(20),
	学员编号 VARCHAR(20),
	教学科目 VARCHAR(4),
	航向 DOUBLE,
	航速 DOUBLE,
	时间 TIMESTAMP,
	当前纬度 DOUBLE,
	当前经度 DOUBLE,
	最后纬度 DOUBLE,
	最后经度 DOUBLE
);
INSERT INTO car VALUES
	('苏B1234学', 'GPS001', 'JX001', '在线', 'T0001', 'S0001', '2', 90, 35.5, CURRENT_DATE + TIME '09:12:30', 31.5580, 120.3010, 31.5575, 120.3001),
	('苏B5678学', 'GPS002', 'JX001', '正常', 'T0002', 'S0003', '3', 180, 0, CURRENT_DATE + TIME '09:05:00', 31.5420, 120.2870, 31.5420, 120.2870),
	('苏B2001学', 'GPS011', 'JX001', '在线', 'T0001', 'S0002', '1', 45, 0, CURRENT_DATE + TIME '08:58:10', 31.5490, 120.2950, 31.5490, 120.2950),
	('苏B2002学', 'GPS012', 'JX001', '离线', 'T0002', NULL, '', 0, 0, CURRENT_DATE - 1 + TIME '17:40:00', NULL, NULL, 31.5512, 120.2935),
	('苏B2003学', 'GPS013', 'JX001', '正常', 'T0003', NULL, '', 0, 0, NULL, NULL, NULL, NULL, NULL),
	('苏B2004学', 'GPS014', 'JX001', '在线', 'T0001', 'S0001', '2', 270, 28, CURRENT_DATE + TIME '09:10:00', NULL, NULL, 31.5605, 120.3102),
	('苏B2005学', 'GPS015', 'JX001', '在线', 'T0002', 'S0003', '3', 135, 42, CURRENT_DATE + TIME '09:11:00', 31.5350, 120.2800, 31.5348, 120.2795),
	('苏B2006学', 'GPS016', 'JX001', '离线', 'T0003', NULL, '', 0, 0, CURRENT_DATE - 2 + TIME '16:20:00', NULL, NULL, 31.5509, 120.2938),
	('苏B2007学', 'GPS017', 'JX001', '正常', 'T0001', NULL, '2', 0, 0, CURRENT_DATE + TIME '07:50:00', 31.5511, 120.2930, 31.5511, 120.2930),
	('苏B2008学', 'GPS018', 'JX001', '离线', 'T0002', NULL, '', 0, 0, CURRENT_DATE - 5 + TIME '18:00:00', NULL, NULL, 31.5514, 120.2940),
	('苏B2009学', 'GPS019', 'JX001', '正常', 'T0003', NULL, '3', 0, 0, CURRENT_DATE + TIME '08:30:00', 31.5516, 120.2926, 31.5516, 120.2926),
	('苏B2010学', 'GPS020', 'JX001', '离线', 'T0001', NULL, '', 0, 0, CURRENT_DATE - 9 + TIME '17:00:00', NULL, NULL, 31.5507, 120.2933),
	('苏B9012学', 'GPS003', 'JX002', '在线', 'T0004', 'S0007', '2', 60, 22, CURRENT_DATE + TIME '09:00:00', 31.6150, 120.2300, 31.6149, 120.2298),
	('苏B2101学', 'GPS021', 'JX002', '离线', 'T0004', NULL, '', 0, 0, CURRENT_DATE - 2 + TIME '12:00:00', NULL, NULL, 31.6187, 120.2268);

-- 今天的班次 of 阳光驾校 and their bookings, with what happened at each: signed in and out, paid,
-- rated by the student (评价分值 out of 5, NULL: not yet), the coach's remark.
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否签到 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否签退 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否缴费 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 评价分值 INT;
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 培训模式 VARCHAR(10) DEFAULT '计时培训';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 教练评价 VARCHAR(20);
INSERT INTO class_slot VALUES ('B0101', 'JX001', 'T0001', CURRENT_DATE, '08:00', '10:00', 4);
INSERT INTO class_slot VALUES ('B0102', 'JX001', 'T0001', CURRENT_DATE, '10:00', '12:00', 4);
INSERT INTO class_slot VALUES ('B0103', 'JX001', 'T0002', CURRENT_DATE, '14:00', '16:00', 4);
INSERT INTO booking (预约标识, 班次标识, 学员编号, 是否签到, 是否签退, 是否缴费, 评价分值, 教练评价) VALUES
	('O0101', 'B0101', 'S0001', '已', '已', '已', 5, '认真'),
	('O0102', 'B0101', 'S0002', '已', '已', '未', NULL, NULL),
	('O0103', 'B0102', 'S0001', '已', '未', '未', NULL, NULL),
	('O0104', 'B0103', 'S0003', '未', '未', '未', NULL, NULL);

-- 阳光驾校's drop-outs (状态名称 '退学' since 退学日期): one this month, one the month before
ALTER TABLE student ADD COLUMN IF NOT EXISTS 退学日期 DATE;
INSERT INTO student (UserID, 学员编号, 姓名, 身份证号, 手机, 驾校编号, 教练编号, 申请车型, 状态代码, 状态名称, 学员照片, 报名日期, 密码, 已激活, 退学日期) VALUES
	('1008', 'S0008', '黄伟', '320205199602141013', '13812345608', 'JX001', 'T0002', 'C1', '10', '退学', 'photo/S0008.jpg', CURRENT_DATE - 100, '141013', TRUE, CURRENT_DATE),
	('1009', 'S0009', '许娜', '320205199705231027', '13812345609', 'JX001', 'T0001', 'C2', '10', '退学', 'photo/S0009.jpg', CURRENT_DATE - 130, '231027', TRUE, DATEADD('MONTH', -1, CURRENT_DATE));

-- more of 阳光驾校: eight coaches who teach no lessons yet and ten earlier graduates (结业, no coach any more),
-- so that its coach list and its list of graduates run past one page
INSERT INTO coach VALUES
	('2101', 'T0101', '周文涛', '320202198101011011', '13912340101', 'JX001', '教练员', 'photo/T0101.jpg', 'C1', '123456', TRUE),
	('2102', 'T0102', '钱振宇', '320202198202021022', '13912340102', 'JX001', '教练员', 'photo/T0102.jpg', 'C1', '123456', TRUE),
	('2103', 'T0103', '陆志华', '320202198303031033', '13912340103', 'JX001', '教练员', 'photo/T0103.jpg', 'C2', '123456', TRUE),
	('2104', 'T0104', '蔡国平', '320202198404041044', '13912340104', 'JX001', '教练员', 'photo/T0104.jpg', 'C1', '123456', TRUE),
	('2105', 'T0105', '丁建军', '320202198505051055', '13912340105', 'JX001', '教练员', 'photo/T0105.jpg', 'B2', '123456', TRUE),
	('2106', 'T0106', '魏长青', '320202198606061066', '13912340106', 'JX001', '教练员', 'photo/T0106.jpg', 'C1', '123456', TRUE),
	('2107', 'T0107', '程立新', '320202198707071077', '13912340107', 'JX001', '教练员', 'photo/T0107.jpg', 'C2', '123456', TRUE),
	('2108', 'T0108', '袁海峰', '320202198808081088', '13912340108', 'JX001', '教练员', 'photo/T0108.jpg', 'C1', '123456', TRUE);
INSERT INTO student (UserID, 学员编号, 姓名, 身份证号, 手机, 驾校编号, 教练编号, 申请车型, 状态代码, 状态名称, 学员照片, 报名日期, 密码, 已激活) VALUES
	('1101', 'S0101', '马丽萍', '320205199001011021', '13812340101', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0101.jpg', CURRENT_DATE - 400, '011021', TRUE),
	('1102', 'S0102', '沈建华', '320205199002021032', '13812340102', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0102.jpg', CURRENT_DATE - 390, '021032', TRUE),
	('1103', 'S0103', '韦晓东', '320205199003031043', '13812340103', 'JX001', NULL, 'C2', '09', '结业', 'photo/S0103.jpg', CURRENT_DATE - 380, '031043', TRUE),
	('1104', 'S0104', '姜红梅', '320205199004041054', '13812340104', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0104.jpg', CURRENT_DATE - 370, '041054', TRUE),
	('1105', 'S0105', '戴永强', '320205199005051065', '13812340105', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0105.jpg', CURRENT_DATE - 360, '051065', TRUE),
	('1106', 'S0106', '范雪芳', '320205199006061076', '13812340106', 'JX001', NULL, 'C2', '09', '结业', 'photo/S0106.jpg', CURRENT_DATE - 350, '061076', TRUE),
	('1107', 'S0107', '方志勇', '320205199007071087', '13812340107', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0107.jpg', CURRENT_DATE - 340, '071087', TRUE),
	('1108', 'S0108', '石美玲', '320205199008081098', '13812340108', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0108.jpg', CURRENT_DATE - 330, '081098', TRUE),
	('1109', 'S0109', '任国庆', '320205199009091109', '13812340109', 'JX001', NULL, 'C1', '09', '结业', 'photo/S0109.jpg', CURRENT_DATE - 320, '091109', TRUE),
	('1110', 'S0110', '邱晓燕', '320205199010101110', '13812340110', 'JX001', NULL, 'C2', '09', '结业', 'photo/S0110.jpg', CURRENT_DATE - 310, '101110', TRUE);
