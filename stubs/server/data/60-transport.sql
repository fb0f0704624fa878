-- Stand-in data for the app's web services: the transport authority's (运管) screens: a third school
-- with its coaches and students, the students' detailed states, exam bookings, review batches and their
-- students, stopped cars and coaches, the hours of each car type and the trainees per car type.
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

INSERT INTO school (驾校编号, 简称, 全称, 地址, 电话, 经度, 纬度, 短信验证) VALUES ('JX003', '惠民驾校', '无锡惠民机动车驾驶员培训有限公司', '无锡市新吴区长江路18号', '0510-85201888', 120.3561, 31.4902, 0);

-- 学员: the state the authority queries by (学员状态 since 状态日期), the application type, the exam scores
-- and the drop-out date (状态名称 '退学')
ALTER TABLE student ADD COLUMN IF NOT EXISTS 申请类型 VARCHAR(10) DEFAULT '初领';
ALTER TABLE student ADD COLUMN IF NOT EXISTS 学员状态 VARCHAR(20);
ALTER TABLE student ADD COLUMN IF NOT EXISTS 状态日期 DATE;
ALTER TABLE student ADD COLUMN IF NOT EXISTS 科一成绩 VARCHAR(5) DEFAULT '';
ALTER TABLE student ADD COLUMN IF NOT EXISTS 科二成绩 VARCHAR(5) DEFAULT '';
ALTER TABLE student ADD COLUMN IF NOT EXISTS 科三成绩 VARCHAR(5) DEFAULT '';
ALTER TABLE student ADD COLUMN IF NOT EXISTS 科三理论成绩 VARCHAR(5) DEFAULT '';
ALTER TABLE student ADD COLUMN IF NOT EXISTS 退学日期 DATE;
UPDATE student SET 学员状态 = '待科二学时审核', 状态日期 = CURRENT_DATE - 2, 科一成绩 = '95' WHERE 学员编号 = 'S0001';
UPDATE student SET 学员状态 = '待科二成绩反馈', 状态日期 = CURRENT_DATE - 1, 科一成绩 = '90' WHERE 学员编号 = 'S0002';
UPDATE student SET 学员状态 = '待科三学时审核', 状态日期 = CURRENT_DATE - 3, 科一成绩 = '92', 科二成绩 = '100', 申请类型 = '增驾' WHERE 学员编号 = 'S0003';
UPDATE student SET 学员状态 = '结业', 状态日期 = CURRENT_DATE - 100, 科一成绩 = '98', 科二成绩 = '90', 科三成绩 = '96', 科三理论成绩 = '94' WHERE 学员编号 = 'S0004';
UPDATE student SET 学员状态 = '已报名', 状态日期 = CURRENT_DATE - 3 WHERE 学员编号 IN ('S0005', 'S0006');
UPDATE student SET 学员状态 = '待科二成绩反馈', 状态日期 = CURRENT_DATE - 4, 科一成绩 = '88' WHERE 学员编号 = 'S0007';

INSERT INTO coach (UserID, 教练编号, 姓名, 身份证号, 手机, 驾校编号, 教练类型, 教练照片, 准教车型, 密码, 已激活) VALUES
	('6201', 'T6001', '钱文斌', '320211197602101213', '13961120001', 'JX003', '教练员', 'photo/T6001.jpg', 'C1', '123456', TRUE),
	('6202', 'T6002', '冯国栋', '320211197704111233', '13961120002', 'JX003', '教练员', 'photo/T6002.jpg', 'C1', '123456', TRUE),
	('6203', 'T6003', '褚建华', '320211197805121253', '13961120003', 'JX003', '教练员', 'photo/T6003.jpg', 'C2', '123456', TRUE),
	('6204', 'T6004', '卫东升', '320211197906131273', '13961120004', 'JX003', '教练员', 'photo/T6004.jpg', 'C1', '123456', TRUE),
	('6205', 'T6005', '蒋志明', '320211198007141293', '13961120005', 'JX003', '教练员', 'photo/T6005.jpg', 'B2', '123456', TRUE),
	('6206', 'T6006', '沈海波', '320211198108151313', '13961120006', 'JX003', '教练员', 'photo/T6006.jpg', 'C1', '123456', TRUE),
	('6207', 'T6007', '韩立新', '320211198209161333', '13961120007', 'JX003', '教练员', 'photo/T6007.jpg', 'C1', '123456', TRUE),
	('6208', 'T6008', '杨春雷', '320211198310171353', '13961120008', 'JX003', '教练员', 'photo/T6008.jpg', 'C2', '123456', TRUE),
	('6209', 'T6009', '朱晓峰', '320211198411181373', '13961120009', 'JX003', '教练员', 'photo/T6009.jpg', 'C1', '123456', TRUE),
	('6210', 'T6010', '秦永刚', '320211198512191393', '13961120010', 'JX003', '教练员', 'photo/T6010.jpg', 'C1', '123456', TRUE);

-- 惠民驾校's students: twelve waiting for the 科二 result this week, three drop-outs
INSERT INTO student (UserID, 学员编号, 姓名, 身份证号, 手机, 驾校编号, 教练编号, 申请车型, 状态代码, 状态名称, 学员照片, 报名日期, 密码, 已激活, 学员状态, 状态日期, 科一成绩) VALUES
	('6101', 'S6001', '孙佳怡', '320211199801011020', '13861110001', 'JX003', 'T6001', 'C1', '02', '在训', 'photo/S6001.jpg', CURRENT_DATE - 60, '011020', TRUE, '待科二成绩反馈', CURRENT_DATE - 1, '90'),
	('6102', 'S6002', '李浩然', '320211199802021031', '13861110002', 'JX003', 'T6001', 'C1', '02', '在训', 'photo/S6002.jpg', CURRENT_DATE - 61, '021031', TRUE, '待科二成绩反馈', CURRENT_DATE - 1, '86'),
	('6103', 'S6003', '周子涵', '320211199803031042', '13861110003', 'JX003', 'T6002', 'C1', '02', '在训', 'photo/S6003.jpg', CURRENT_DATE - 62, '031042', TRUE, '待科二成绩反馈', CURRENT_DATE - 2, '92'),
	('6104', 'S6004', '吴宇航', '320211199804041053', '13861110004', 'JX003', 'T6002', 'C2', '02', '在训', 'photo/S6004.jpg', CURRENT_DATE - 63, '041053', TRUE, '待科二成绩反馈', CURRENT_DATE - 2, '94'),
	('6105', 'S6005', '郑雨欣', '320211199805051064', '13861110005', 'JX003', 'T6003', 'C1', '02', '在训', 'photo/S6005.jpg', CURRENT_DATE - 64, '051064', TRUE, '待科二成绩反馈', CURRENT_DATE - 3, '96'),
	('6106', 'S6006', '王俊杰', '320211199806061075', '13861110006', 'JX003', 'T6003', 'C1', '02', '在训', 'photo/S6006.jpg', CURRENT_DATE - 65, '061075', TRUE, '待科二成绩反馈', CURRENT_DATE - 3, '88'),
	('6107', 'S6007', '冯思琪', '320211199807071086', '13861110007', 'JX003', 'T6004', 'C1', '02', '在训', 'photo/S6007.jpg', CURRENT_DATE - 66, '071086', TRUE, '待科二成绩反馈', CURRENT_DATE - 4, '90'),
	('6108', 'S6008', '陈志强', '320211199808081097', '13861110008', 'JX003', 'T6004', 'C2', '02', '在训', 'photo/S6008.jpg', CURRENT_DATE - 67, '081097', TRUE, '待科二成绩反馈', CURRENT_DATE - 4, '92'),
	('6109', 'S6009', '褚梦瑶', '320211199809091108', '13861110009', 'JX003', 'T6005', 'C1', '02', '在训', 'photo/S6009.jpg', CURRENT_DATE - 68, '091108', TRUE, '待科二成绩反馈', CURRENT_DATE - 5, '84'),
	('6110', 'S6010', '卫子豪', '320211199810101119', '13861110010', 'JX003', 'T6005', 'C1', '02', '在训', 'photo/S6010.jpg', CURRENT_DATE - 69, '101119', TRUE, '待科二成绩反馈', CURRENT_DATE - 5, '98'),
	('6111', 'S6011', '蒋欣怡', '320211199811111120', '13861110011', 'JX003', 'T6006', 'C1', '02', '在训', 'photo/S6011.jpg', CURRENT_DATE - 70, '111120', TRUE, '待科二成绩反馈', CURRENT_DATE - 6, '90'),
	('6112', 'S6012', '沈博文', '320211199812121131', '13861110012', 'JX003', 'T6006', 'C1', '02', '在训', 'photo/S6012.jpg', CURRENT_DATE - 71, '121131', TRUE, '待科二成绩反馈', CURRENT_DATE - 6, '86');
INSERT INTO student (UserID, 学员编号, 姓名, 身份证号, 手机, 驾校编号, 教练编号, 申请车型, 状态代码, 状态名称, 学员照片, 报名日期, 密码, 已激活, 学员状态, 状态日期, 退学日期) VALUES
	('6113', 'S6013', '韩雪', '320211199901131142', '13861110013', 'JX003', 'T6007', 'C1', '10', '退学', 'photo/S6013.jpg', CURRENT_DATE - 90, '131142', TRUE, '退学', CURRENT_DATE, CURRENT_DATE),
	('6114', 'S6014', '杨帆', '320211199902141153', '13861110014', 'JX003', 'T6007', 'C2', '10', '退学', 'photo/S6014.jpg', CURRENT_DATE - 91, '141153', TRUE, '退学', CURRENT_DATE, CURRENT_DATE),
	('6115', 'S6015', '朱丽娟', '320211199903151164', '13861110015', 'JX003', 'T6008', 'C1', '10', '退学', 'photo/S6015.jpg', CURRENT_DATE - 120, '151164', TRUE, '退学', DATEADD('MONTH', -1, CURRENT_DATE), DATEADD('MONTH', -1, CURRENT_DATE));

-- 约考 (exam bookings): 待约考, 约考成功, or 已反馈 once the result of 科目 came back
CREATE TABLE transport_exam (
	学员编号 VARCHAR(20),
	科目 VARCHAR(4),
	状态 VARCHAR(10)
);
INSERT INTO transport_exam VALUES ('S0001', '2', '约考成功'), ('S0002', '2', '已反馈'), ('S0003', '3', '约考成功'), ('S0005', '1', '待约考'),
	('S0007', '2', '已反馈'), ('S6001', '2', '已反馈'), ('S6002', '2', '约考成功'), ('S6003', '1', '已反馈'), ('S6004', '2', '待约考'),
	('S6005', '3', '已反馈'), ('S6006', '2', '待约考');

-- 审核: a school's batch waiting for the authority (审核类型 is the ReviewType the menu entry asks for;
-- 开班 batches count 开训人数 and have a 期号, the others count 送审人数), and the students in it
CREATE TABLE transport_review (
	标识 VARCHAR(20) PRIMARY KEY,
	驾校编号 VARCHAR(20),
	审核类型 VARCHAR(20),
	审核日期 DATE,
	期号 VARCHAR(10),
	状态 VARCHAR(10),    -- 待审核 / 已审核 / 已退审
	审核人 VARCHAR(20),
	退审原因 VARCHAR(100)
);
INSERT INTO transport_review VALUES
	('R0001', 'JX001', '开班审核', CURRENT_DATE - 2, '201501', '待审核', NULL, NULL),
	('R0002', 'JX003', '开班审核', CURRENT_DATE - 1, '201502', '待审核', NULL, NULL),
	('R0003', 'JX001', '科一审核', CURRENT_DATE - 3, '', '待审核', NULL, NULL),
	('R0004', 'JX003', '科二审核', CURRENT_DATE - 1, '', '待审核', NULL, NULL),
	('R0005', 'JX002', '科三审核', CURRENT_DATE - 2, '', '待审核', NULL, NULL),
	('R0006', 'JX001', '开班送审', CURRENT_DATE - 2, '201501', '待审核', NULL, NULL),
	('R0007', 'JX003', '科一送审', CURRENT_DATE - 1, '', '待审核', NULL, NULL),
	('R0008', 'JX002', '科二三学时送审', CURRENT_DATE - 1, '', '待审核', NULL, NULL),
	('R0010', 'JX002', '科二三开班送审', CURRENT_DATE - 3, '201503', '待审核', NULL, NULL),
	('R0011', 'JX003', '科二三操作送审', CURRENT_DATE - 2, '', '待审核', NULL, NULL),
	('R0009', 'JX001', '科一审核', CURRENT_DATE - 20, '', '已审核', '钱志远', NULL);
CREATE TABLE transport_review_student (
	标识 VARCHAR(20) PRIMARY KEY,   -- XYBS
	批次标识 VARCHAR(20),
	学员编号 VARCHAR(20),
	状态 VARCHAR(10)                -- 送审 / 已退审
);
INSERT INTO transport_review_student VALUES
	('XY0001', 'R0001', 'S0005', '送审'), ('XY0002', 'R0001', 'S0006', '送审'),
	('XY0003', 'R0002', 'S6001', '送审'), ('XY0004', 'R0002', 'S6002', '送审'), ('XY0005', 'R0002', 'S6003', '送审'),
	('XY0006', 'R0003', 'S0001', '送审'), ('XY0007', 'R0003', 'S0002', '送审'), ('XY0008', 'R0003', 'S0003', '送审'),
	('XY0009', 'R0004', 'S6004', '送审'), ('XY0010', 'R0004', 'S6005', '送审'),
	('XY0011', 'R0005', 'S0007', '送审'),
	('XY0012', 'R0006', 'S0005', '送审'), ('XY0013', 'R0006', 'S0006', '送审'),
	('XY0014', 'R0007', 'S6006', '送审'), ('XY0015', 'R0007', 'S6007', '送审'),
	('XY0016', 'R0008', 'S0007', '送审'),
	('XY0018', 'R0010', 'S0007', '送审'),
	('XY0019', 'R0011', 'S6008', '送审'), ('XY0020', 'R0011', 'S6009', '送审'),
	('XY0017', 'R0009', 'S0004', '送审');

-- 停训车辆 and 停训教练
CREATE TABLE transport_stop_car (
	车牌号 VARCHAR(20),
	驾校编号 VARCHAR(20),
	开始时间 TIMESTAMP,
	结束时间 TIMESTAMP,
	原因 VARCHAR(50)
);
INSERT INTO transport_stop_car VALUES
	('苏B5678学', 'JX001', CURRENT_DATE - 1, CURRENT_DATE + 29, '年检'),
	('苏B2101学', 'JX002', CURRENT_DATE - 2, CURRENT_DATE + 10, '事故维修'),
	('苏B6001学', 'JX003', CURRENT_DATE - 3, CURRENT_DATE + 27, '年检'),
	('苏B6002学', 'JX003', CURRENT_DATE - 4, CURRENT_DATE + 3, '计时设备故障'),
	('苏B6003学', 'JX003', CURRENT_DATE - 5, CURRENT_DATE + 25, '年检'),
	('苏B6004学', 'JX003', CURRENT_DATE - 6, CURRENT_DATE + 9, '违规停训'),
	('苏B6005学', 'JX003', CURRENT_DATE - 7, CURRENT_DATE + 23, '年检'),
	('苏B6006学', 'JX003', CURRENT_DATE - 8, CURRENT_DATE + 7, '事故维修'),
	('苏B6007学', 'JX003', CURRENT_DATE - 9, CURRENT_DATE + 21, '年检'),
	('苏B6008学', 'JX003', CURRENT_DATE - 10, CURRENT_DATE + 5, '计时设备故障'),
	('苏B6009学', 'JX003', CURRENT_DATE - 11, CURRENT_DATE + 19, '年检'),
	('苏B6010学', 'JX003', CURRENT_DATE - 12, CURRENT_DATE + 3, '违规停训');
CREATE TABLE transport_stop_coach (
	教练编号 VARCHAR(20),
	开始时间 TIMESTAMP,
	结束时间 TIMESTAMP
);
INSERT INTO transport_stop_coach VALUES
	('T0002', CURRENT_DATE - 1, CURRENT_DATE + 14), ('T6001', CURRENT_DATE - 2, CURRENT_DATE + 13),
	('T6002', CURRENT_DATE - 3, CURRENT_DATE + 12), ('T6003', CURRENT_DATE - 4, CURRENT_DATE + 11),
	('T6004', CURRENT_DATE - 5, CURRENT_DATE + 10), ('T6005', CURRENT_DATE - 6, CURRENT_DATE + 9),
	('T6006', CURRENT_DATE - 7, CURRENT_DATE + 8), ('T6007', CURRENT_DATE - 8, CURRENT_DATE + 7),
	('T6008', CURRENT_DATE - 9, CURRENT_DATE + 6), ('T6009', CURRENT_DATE - 10, CURRENT_DATE + 5),
	('T6010', CURRENT_DATE - 11, CURRENT_DATE + 4);

-- 车型学时: what each car type needs besides the three subjects' hours
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 夜训学时 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 复杂路段学时 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 科一学时显示 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 科二学时显示 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 科三学时显示 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 复杂路段学时显示 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 年龄限制 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 训练人数 VARCHAR(10);
ALTER TABLE car_type ADD COLUMN IF NOT EXISTS 描述 VARCHAR(50);
UPDATE car_type SET 夜训学时 = '4', 复杂路段学时 = '2', 科一学时显示 = '12', 科二学时显示 = '16', 科三学时显示 = '24', 复杂路段学时显示 = '2', 年龄限制 = '18-70', 训练人数 = '4', 描述 = '小型汽车' WHERE 名称 = 'C1';
UPDATE car_type SET 夜训学时 = '4', 复杂路段学时 = '2', 科一学时显示 = '12', 科二学时显示 = '14', 科三学时显示 = '22', 复杂路段学时显示 = '2', 年龄限制 = '18-70', 训练人数 = '4', 描述 = '小型自动挡汽车' WHERE 名称 = 'C2';
UPDATE car_type SET 夜训学时 = '6', 复杂路段学时 = '4', 科一学时显示 = '14', 科二学时显示 = '28', 科三学时显示 = '36', 复杂路段学时显示 = '4', 年龄限制 = '20-50', 训练人数 = '3', 描述 = '大型货车' WHERE 名称 = 'B2';
UPDATE car_type SET 夜训学时 = '6', 复杂路段学时 = '4', 科一学时显示 = '14', 科二学时显示 = '32', 科三学时显示 = '40', 复杂路段学时显示 = '4', 年龄限制 = '26-50', 训练人数 = '3', 描述 = '大型客车' WHERE 名称 = 'A1';

-- 车型人数 (盐城): how many trainees of each car type a school may have; a type not listed has 0
CREATE TABLE transport_car_people (
	驾校编号 VARCHAR(20),
	车型 VARCHAR(4),
	人数 INT,
	PRIMARY KEY (驾校编号, 车型)
);
INSERT INTO transport_car_people VALUES ('JX001', 'C1', 120), ('JX001', 'C2', 30), ('JX001', 'B2', 5),
	('JX002', 'C1', 80), ('JX002', 'C2', 20), ('JX003', 'C1', 60);
