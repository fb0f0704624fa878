-- Stand-in data for the app's web services: the student's (学员) booking service: training places, what each
-- 班次 costs and teaches, the courses, bookings in the past (to pay and to rate), wallets, discounts, exam
-- plans and exam bookings, the GPS points of the training records, the SMS codes sent, the questionnaires.
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

-- 训练点 of each school, and the place, price and stage of each 班次 (a 班次 without a row here is at the
-- school's first place, costs 100 and teaches 科目二)
CREATE TABLE train_place (
	驾校编号 VARCHAR(20),
	训练点 VARCHAR(20),
	序号 INT
);
INSERT INTO train_place VALUES ('JX001', '东区训练场', 1), ('JX001', '西区训练场', 2), ('JX002', '北区训练场', 1);

CREATE TABLE slot_info (
	班次标识 VARCHAR(20) PRIMARY KEY,
	训练点 VARCHAR(20),
	班次单价 DECIMAL(8,2),
	阶段编号 VARCHAR(4),
	阶段名称 VARCHAR(20)
);
INSERT INTO class_slot (班次标识, 驾校编号, 教练编号, 班次日期, 开始时间, 结束时间, 可约人数) VALUES
	('B1001', 'JX001', 'T0002', CURRENT_DATE + 1, '08:00', '10:00', 2),
	('B1002', 'JX001', 'T0001', CURRENT_DATE + 4, '08:00', '10:00', 1),
	('B1003', 'JX001', 'T0002', CURRENT_DATE + 5, '14:00', '16:00', 4),
	('B1101', 'JX002', 'T0004', CURRENT_DATE + 1, '10:00', '12:00', 4),
	('B1102', 'JX002', 'T0004', CURRENT_DATE + 2, '08:00', '10:00', 4),
	('B0901', 'JX001', 'T0001', CURRENT_DATE - 3, '08:00', '10:00', 4),
	('B0902', 'JX001', 'T0002', CURRENT_DATE - 5, '14:00', '16:00', 4),
	('B0903', 'JX001', 'T0001', CURRENT_DATE - 10, '10:00', '12:00', 4),
	('B0904', 'JX001', 'T0001', CURRENT_DATE - 4, '10:00', '12:00', 4);
INSERT INTO slot_info VALUES
	('B0001', '东区训练场', 100, '2', '科目二'), ('B0002', '东区训练场', 100, '2', '科目二'),
	('B0003', '西区训练场', 120, '3', '科目三'), ('B0004', '东区训练场', 100, '2', '科目二'),
	('B0005', '西区训练场', 120, '3', '科目三'), ('B0006', '西区训练场', 120, '3', '科目三'),
	('B0007', '北区训练场', 110, '2', '科目二'), ('B1001', '东区训练场', 120, '3', '科目三'),
	('B1002', '东区训练场', 100, '2', '科目二'), ('B1003', '西区训练场', 120, '3', '科目三'),
	('B1101', '北区训练场', 110, '2', '科目二'), ('B1102', '北区训练场', 110, '2', '科目二'),
	('B0901', '东区训练场', 100, '2', '科目二'), ('B0902', '西区训练场', 120, '3', '科目三'),
	('B0903', '东区训练场', 100, '2', '科目二'), ('B0904', '东区训练场', 100, '2', '科目二');

-- 课程 (the n-th booking of a student is its n-th course; 加课 repeats a course already booked)
CREATE TABLE course (
	顺序 INT PRIMARY KEY,
	课程序号 VARCHAR(10),
	课程项目 VARCHAR(20),
	课程内容 VARCHAR(100)
);
INSERT INTO course VALUES
	(1, '第1课', '起步停车', '车辆起步前检查</br>起步与停车练习'),
	(2, '第2课', '直线行驶', '方向盘操作</br>直线行驶与换挡'),
	(3, '第3课', '倒车入库', '倒车入库练习</br>定点停车'),
	(4, '第4课', '坡道定点', '坡道定点停车与起步'),
	(5, '第5课', '侧方停车', '侧方停车练习'),
	(6, '第6课', '曲线行驶', '曲线行驶与直角转弯'),
	(7, '第7课', '道路驾驶', '跟车与变更车道'),
	(8, '第8课', '综合练习', '科目二全项目模拟');

-- 预约: the course booked, and whether it was signed in and out, paid and rated (the school's screens read
-- the same columns); past lessons of 李晓明 and 张丽 to pay and to rate
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否签到 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否签退 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 是否缴费 VARCHAR(2) DEFAULT '未';
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 评价分值 INT;
ALTER TABLE booking ADD COLUMN IF NOT EXISTS 预约课程 VARCHAR(10) DEFAULT '';
UPDATE booking SET 预约课程 = '第3课' WHERE 预约标识 = 'O0001';
UPDATE booking SET 预约课程 = '第4课', 是否缴费 = '已' WHERE 预约标识 = 'O0004';
INSERT INTO booking (预约标识, 班次标识, 学员编号, 是否签到, 是否签退, 是否缴费, 评价分值, 预约课程) VALUES
	('O0901', 'B0901', 'S0001', '已', '已', '未', NULL, '第2课'),
	('O0902', 'B0902', 'S0001', '已', '已', '未', NULL, '第1课'),
	('O0903', 'B0903', 'S0001', '未', '未', '已', NULL, '第1课'),
	('O0904', 'B0904', 'S0002', '已', '已', '未', NULL, '第2课');
CREATE SEQUENCE booking_no START WITH 1001;

-- 钱包 (balance paid from), the share of the price paid per school, and discounted prices
CREATE TABLE wallet (
	学员编号 VARCHAR(20) PRIMARY KEY,
	余额 DECIMAL(8,2)
);
INSERT INTO wallet VALUES ('S0001', 500.00), ('S0002', 20.00), ('S0003', 300.00), ('S0007', 200.00);

CREATE TABLE pay_rule (
	驾校编号 VARCHAR(20) PRIMARY KEY,
	支付比例 DECIMAL(3,2)
);
INSERT INTO pay_rule VALUES ('JX001', 0.8), ('JX002', 1.0);

CREATE TABLE discount (
	驾校编号 VARCHAR(20),
	班次单价 DECIMAL(8,2),
	优惠价 DECIMAL(8,2)
);
INSERT INTO discount VALUES ('JX001', 120, 90);

-- 考试计划 (bookable until 截止日期 while 名额 lasts) and who booked which
CREATE TABLE exam_plan (
	标识 VARCHAR(20) PRIMARY KEY,
	驾校编号 VARCHAR(20),
	考试日期 DATE,
	科目 VARCHAR(10),
	时段 VARCHAR(10),
	厂牌型号 VARCHAR(20),
	车型 VARCHAR(10),
	截止日期 DATE,
	名额 INT
);
INSERT INTO exam_plan VALUES
	('P001', 'JX001', CURRENT_DATE + 14, '科目二', '上午', '桑塔纳', 'C1', CURRENT_DATE + 7, 10),
	('P002', 'JX001', CURRENT_DATE + 20, '科目三', '下午', '捷达', 'C1', CURRENT_DATE + 10, 1),
	('P003', 'JX001', CURRENT_DATE + 15, '科目二', '上午', '飞度', 'C2', CURRENT_DATE + 7, 10),
	('P004', 'JX001', CURRENT_DATE + 3, '科目一', '上午', '理论', 'C1', CURRENT_DATE - 1, 10),
	('P005', 'JX001', CURRENT_DATE + 2, '科目二', '下午', '桑塔纳', 'C1', CURRENT_DATE - 2, 10),
	('P006', 'JX002', CURRENT_DATE + 12, '科目二', '上午', '飞度', 'C2', CURRENT_DATE + 6, 10);

CREATE TABLE exam_order (
	计划标识 VARCHAR(20),
	学员编号 VARCHAR(20)
);
INSERT INTO exam_order VALUES ('P004', 'S0001'), ('P002', 'S0003');

-- GPS points of the training records of the cars that carry a GPS (one every 10 minutes)
CREATE TABLE gps_point (
	设备编号 VARCHAR(20),
	时间 TIMESTAMP,
	速度 DECIMAL(5,1),
	方向 INT,
	经度 DOUBLE,
	纬度 DOUBLE
);
INSERT INTO gps_point
	SELECT r.设备编号, DATEADD('MINUTE', 10 * x.X, r.上车时间), 20 + MOD(x.X * 7, 25), MOD(x.X * 40, 360),
		120.2935 + 0.002 * x.X, 31.5512 + 0.001 * MOD(x.X, 5)
	FROM training_record r JOIN SYSTEM_RANGE(0, 11) x ON DATEADD('MINUTE', 10 * x.X, r.上车时间) <= r.下车时间
	WHERE r.设备编号 LIKE 'GPS%';

-- 短信 sent by the SMS service (GetCaptcha_new)
CREATE TABLE sms_outbox (
	标识 INT AUTO_INCREMENT PRIMARY KEY,
	手机 VARCHAR(20),
	验证码 VARCHAR(10),
	内容 VARCHAR(200),
	发送时间 TIMESTAMP
);

-- 问卷调查 (questionnaires), their questions (单选 or 问答, in order), the answers offered, and who answered
-- which (an answer: per question "question,answer,text" joined by ||); text values without spaces (the app
-- drops them)
CREATE TABLE survey (
	标识 VARCHAR(10) PRIMARY KEY,
	名称 VARCHAR(50)
);
INSERT INTO survey VALUES ('1', '驾校服务满意度调查'), ('2', '教练教学质量调查');

CREATE TABLE survey_question (
	标识 VARCHAR(10) PRIMARY KEY,
	问卷标识 VARCHAR(10),
	顺序 INT,
	类型 VARCHAR(4),
	名称 VARCHAR(100)
);
INSERT INTO survey_question VALUES
	('11', '1', 1, '单选', '您对驾校的服务是否满意'),
	('12', '1', 2, '单选', '教练是否准时上课'),
	('13', '1', 3, '问答', '您对驾校的其他建议'),
	('21', '2', 1, '单选', '教练讲解是否清楚'),
	('22', '2', 2, '问答', '您对教练的意见');

CREATE TABLE survey_answer (
	标识 VARCHAR(10) PRIMARY KEY,
	题目标识 VARCHAR(10),
	名称 VARCHAR(50)
);
INSERT INTO survey_answer VALUES
	('101', '11', '满意'), ('102', '11', '一般'), ('103', '11', '不满意'),
	('111', '12', '准时'), ('112', '12', '偶尔迟到'), ('113', '12', '经常迟到'),
	('121', '13', '建议'),
	('201', '21', '清楚'), ('202', '21', '一般'), ('203', '21', '不清楚'),
	('211', '22', '意见');

CREATE TABLE survey_reply (
	问卷标识 VARCHAR(10),
	学员编号 VARCHAR(20),
	答案 VARCHAR(1000),
	提交时间 TIMESTAMP
);
INSERT INTO survey_reply VALUES ('2', 'S0001', '21,201,||22,211,讲解很耐心', CURRENT_TIMESTAMP - 10);

-- each 班次 with its place, price, stage and the number booked
CREATE VIEW slot AS
	SELECT c.班次标识, c.驾校编号, c.教练编号, c.班次日期, c.开始时间, c.结束时间, c.可约人数,
		COALESCE(i.训练点, (SELECT p.训练点 FROM train_place p WHERE p.驾校编号 = c.驾校编号 ORDER BY p.序号 FETCH FIRST 1 ROWS ONLY)) AS 训练点,
		COALESCE(i.班次单价, CAST(100 AS DECIMAL(8,2))) AS 班次单价, COALESCE(i.阶段编号, '2') AS 阶段编号, COALESCE(i.阶段名称, '科目二') AS 阶段名称,
		(SELECT COUNT(*) FROM booking b WHERE b.班次标识 = c.班次标识) AS 已约人数
	FROM class_slot c LEFT JOIN slot_info i ON i.班次标识 = c.班次标识;
