-- Stand-in data for the app's web services: the coach's (教练) screens: a coach of 安达驾校 with a page and more
-- of trainees, and the coach's remarks on past lessons (a trainee's booking history).
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

-- 学员状态: the detailed state the coach's trainee list filters by (falls back to 状态名称)
ALTER TABLE student ADD COLUMN IF NOT EXISTS 学员状态 VARCHAR(20);

-- 教练 T4001 of JX002 (log in with T4001 + 马振华 + 123456): twelve trainees, no bookings for tomorrow
INSERT INTO coach VALUES ('2401', 'T4001', '马振华', '320282197907083415', '13912344001', 'JX002', '教练员', 'photo/T4001.jpg', 'C1', '123456', TRUE);
INSERT INTO student (UserID, 学员编号, 姓名, 身份证号, 手机, 驾校编号, 教练编号, 申请车型, 状态代码, 状态名称, 学员照片, 报名日期, 密码, 已激活, 学员状态) VALUES
	('4401', 'S4001', '何家乐', '320282200101014401', '13812344001', 'JX002', 'T4001', 'C1', '01', '已报名', 'photo/S4001.jpg', CURRENT_DATE - 30, '014401', TRUE, '已报名'),
	('4402', 'S4002', '林诗雨', '320282200102024402', '13812344002', 'JX002', 'T4001', 'C1', '01', '已报名', 'photo/S4002.jpg', CURRENT_DATE - 29, '024402', TRUE, '待科一学时送审'),
	('4403', 'S4003', '郭子轩', '320282200103034403', '13812344003', 'JX002', 'T4001', 'C2', '01', '已报名', 'photo/S4003.jpg', CURRENT_DATE - 28, '034403', TRUE, '待科一成绩反馈'),
	('4404', 'S4004', '罗欣然', '320282200104044404', '13812344004', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4004.jpg', CURRENT_DATE - 27, '044404', TRUE, '待科二学时审核'),
	('4405', 'S4005', '梁宇轩', '320282200105054405', '13812344005', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4005.jpg', CURRENT_DATE - 26, '054405', TRUE, '待科二学时审核'),
	('4406', 'S4006', '宋雅婷', '320282200106064406', '13812344006', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4006.jpg', CURRENT_DATE - 25, '064406', TRUE, '待科二成绩反馈'),
	('4407', 'S4007', '唐浩宇', '320282200107074407', '13812344007', 'JX002', 'T4001', 'C2', '02', '在训', 'photo/S4007.jpg', CURRENT_DATE - 24, '074407', TRUE, '待科三学时审核'),
	('4408', 'S4008', '许梦洁', '320282200108084408', '13812344008', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4008.jpg', CURRENT_DATE - 23, '084408', TRUE, '待科三学时送审'),
	('4409', 'S4009', '韩明轩', '320282200109094409', '13812344009', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4009.jpg', CURRENT_DATE - 22, '094409', TRUE, '待科三成绩反馈'),
	('4410', 'S4010', '冯静怡', '320282200110104410', '13812344010', 'JX002', 'T4001', 'C1', '02', '在训', 'photo/S4010.jpg', CURRENT_DATE - 21, '104410', TRUE, '待科三理论成绩反馈'),
	('4411', 'S4011', '曹俊豪', '320282200111114411', '13812344011', 'JX002', 'T4001', 'C1', '01', '已报名', 'photo/S4011.jpg', CURRENT_DATE - 20, '114411', TRUE, '已报名'),
	('4412', 'S4100', '邓佳琪', '320282200112124412', '13812344012', 'JX002', 'T4001', 'C1', '01', '已报名', 'photo/S4100.jpg', CURRENT_DATE - 15, '124412', TRUE, '已报名');

-- 预约: the coach's remark after a lesson (shown in a trainee's booking history)
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 教练评价 VARCHAR(20);
UPDATE booking SET 教练评价 = '倒车入库需多练' WHERE 预约标识 = 'O0903';
UPDATE booking SET 教练评价 = '进步明显' WHERE 预约标识 = 'O0901';
UPDATE booking SET 教练评价 = '表现良好' WHERE 预约标识 = 'O0904';
