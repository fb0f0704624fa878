-- Stand-in data for the app's web services: the core tables (schools, the four kinds of account,
-- car types, training records, lesson slots and bookings) that every area's methods read.
-- Loaded first into a fresh in-memory H2 database at each server start. Dates are relative to
-- today so the home screens' week/month counts and the "next days" bookings always show numbers.
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

-- 驾校
CREATE TABLE school (
	驾校编号 VARCHAR(20) PRIMARY KEY,
	简称 VARCHAR(50),
	全称 VARCHAR(100),
	地址 VARCHAR(100),
	电话 VARCHAR(30),
	经度 DOUBLE,
	纬度 DOUBLE,
	短信验证 INT          -- openorclose: 0 = booking needs no SMS code
);
INSERT INTO school VALUES ('JX001', '阳光驾校', '无锡阳光机动车驾驶员培训有限公司', '无锡市滨湖区太湖大道1088号', '0510-85512345', 120.2935, 31.5512, 0);
INSERT INTO school VALUES ('JX002', '安达驾校', '无锡安达汽车驾驶培训有限公司', '无锡市惠山区钱桥大街66号', '0510-83398765', 120.2268, 31.6187, 1);

-- 驾校账号 (login with 用户名 + 密码)
CREATE TABLE school_user (
	UserID VARCHAR(20) PRIMARY KEY,
	用户名 VARCHAR(30) UNIQUE,
	密码 VARCHAR(50),
	驾校编号 VARCHAR(20)
);
INSERT INTO school_user VALUES ('3001', 'jxadmin', '123456', 'JX001');
INSERT INTO school_user VALUES ('3002', 'adadmin', '123456', 'JX002');

-- 运管账号 (login with 用户名 + 密码)
CREATE TABLE transport_user (
	UserID VARCHAR(20) PRIMARY KEY,
	用户名 VARCHAR(30) UNIQUE,
	密码 VARCHAR(50),
	单位全称 VARCHAR(100),
	姓名 VARCHAR(20),      -- the officer, sent back as reviewer (shy / XM)
	地址 VARCHAR(100),
	电话 VARCHAR(30)
);
INSERT INTO transport_user VALUES ('4001', 'ygadmin', '123456', '无锡市交通运输管理处', '钱志远', '无锡市梁溪区运河东路555号', '0510-82701234');

-- 教练 (login with 教练编号 + 姓名 + 密码; 已激活 FALSE answers -2 until ActivateCoach)
CREATE TABLE coach (
	UserID VARCHAR(20) PRIMARY KEY,
	教练编号 VARCHAR(20) UNIQUE,
	姓名 VARCHAR(20),
	身份证号 VARCHAR(18),
	手机 VARCHAR(20),
	驾校编号 VARCHAR(20),
	教练类型 VARCHAR(20),
	教练照片 VARCHAR(100),
	准教车型 VARCHAR(10),
	密码 VARCHAR(50),
	已激活 BOOLEAN
);
INSERT INTO coach VALUES ('2001', 'T0001', '王建国', '320202197805061234', '13912345601', 'JX001', '教练员', 'photo/T0001.jpg', 'C1', '123456', TRUE);
INSERT INTO coach VALUES ('2002', 'T0002', '孙立平', '320203198202143317', '13912345602', 'JX001', '教练员', 'photo/T0002.jpg', 'C1', '', TRUE);
INSERT INTO coach VALUES ('2003', 'T0003', '吴海涛', '320204198511207715', NULL, 'JX001', '教练员', 'photo/T0003.jpg', 'C2', '', FALSE);
INSERT INTO coach VALUES ('2004', 'T0004', '郑志刚', '320281198003031016', '13912345604', 'JX002', '教练员', 'photo/T0004.jpg', 'C1', '123456', TRUE);

-- 学员 (login with 身份证号 or 学员编号 + 密码, default 密码 = last six of 身份证号;
-- 已激活 FALSE answers -2 until ActivateStudent)
CREATE TABLE student (
	UserID VARCHAR(20) PRIMARY KEY,
	学员编号 VARCHAR(20) UNIQUE,
	姓名 VARCHAR(20),
	身份证号 VARCHAR(18) UNIQUE,
	手机 VARCHAR(20),
	驾校编号 VARCHAR(20),
	教练编号 VARCHAR(20),
	申请车型 VARCHAR(10),
	状态代码 VARCHAR(10),
	状态名称 VARCHAR(20),  -- 已报名 / 在训 / 结业
	学员照片 VARCHAR(100),
	报名日期 DATE,
	密码 VARCHAR(50),
	已激活 BOOLEAN
);
INSERT INTO student VALUES ('1001', 'S0001', '李晓明', '320202199503123456', '13812345601', 'JX001', 'T0001', 'C1', '02', '在训', 'photo/S0001.jpg', CURRENT_DATE - 75, '123456', TRUE);
INSERT INTO student VALUES ('1002', 'S0002', '张丽', '320203199608214021', '13812345602', 'JX001', 'T0001', 'C1', '02', '在训', 'photo/S0002.jpg', CURRENT_DATE - 50, '214021', TRUE);
INSERT INTO student VALUES ('1003', 'S0003', '王强', '320204199211305512', '13812345603', 'JX001', 'T0002', 'C2', '02', '在训', 'photo/S0003.jpg', CURRENT_DATE - 80, '305512', TRUE);
INSERT INTO student VALUES ('1004', 'S0004', '陈静', '320205199807150028', '13812345604', 'JX001', 'T0002', 'C1', '09', '结业', 'photo/S0004.jpg', CURRENT_DATE - 240, '150028', TRUE);
INSERT INTO student VALUES ('1005', 'S0005', '刘洋', '320211200001013319', '13812345605', 'JX001', 'T0001', 'C1', '01', '已报名', 'photo/S0005.jpg', CURRENT_DATE - 3, '013319', TRUE);
INSERT INTO student VALUES ('1006', 'S0006', '赵磊', '320206199910102217', NULL, 'JX001', 'T0001', 'C1', '01', '已报名', 'photo/S0006.jpg', CURRENT_DATE - 2, '102217', FALSE);
INSERT INTO student VALUES ('1007', 'S0007', '周敏', '320281199705204046', '13812345607', 'JX002', 'T0004', 'C2', '02', '在训', 'photo/S0007.jpg', CURRENT_DATE - 40, '204046', TRUE);

-- 车型 and the hours each subject needs (CouresHours)
CREATE TABLE car_type (
	序号 INT PRIMARY KEY,
	名称 VARCHAR(10) UNIQUE,
	科一学时 INT,
	科二学时 INT,
	科三学时 INT
);
INSERT INTO car_type VALUES (1, 'C1', 12, 16, 24);
INSERT INTO car_type VALUES (2, 'C2', 12, 14, 22);
INSERT INTO car_type VALUES (3, 'B2', 14, 28, 36);
INSERT INTO car_type VALUES (4, 'A1', 14, 32, 40);

-- 训练记录 (教学科目 is the subject code '1' '2' '3' the screens compare)
CREATE TABLE training_record (
	标识 INT AUTO_INCREMENT PRIMARY KEY,
	设备编号 VARCHAR(20),
	车牌号 VARCHAR(20),
	教练编号 VARCHAR(20),
	学员编号 VARCHAR(20),
	教学科目 VARCHAR(4),
	上车时间 TIMESTAMP,
	下车时间 TIMESTAMP,
	训练时长 DECIMAL(4,1),
	学习里程 DECIMAL(6,1)
);
INSERT INTO training_record (设备编号, 车牌号, 教练编号, 学员编号, 教学科目, 上车时间, 下车时间, 训练时长, 学习里程) VALUES
	('JS001', '理论教室', 'T0001', 'S0001', '1', CURRENT_DATE - 60 + TIME '08:00:00', CURRENT_DATE - 60 + TIME '12:00:00', 4.0, 0.0),
	('JS001', '理论教室', 'T0001', 'S0001', '1', CURRENT_DATE - 58 + TIME '08:00:00', CURRENT_DATE - 58 + TIME '12:00:00', 4.0, 0.0),
	('GPS001', '苏B1234学', 'T0001', 'S0001', '2', CURRENT_DATE - 20 + TIME '08:00:00', CURRENT_DATE - 20 + TIME '10:00:00', 2.0, 18.5),
	('GPS001', '苏B1234学', 'T0001', 'S0001', '2', CURRENT_DATE - 12 + TIME '14:00:00', CURRENT_DATE - 12 + TIME '16:00:00', 2.0, 21.0),
	('GPS001', '苏B1234学', 'T0001', 'S0001', '2', CURRENT_DATE - 5 + TIME '08:00:00', CURRENT_DATE - 5 + TIME '10:00:00', 2.0, 19.2),
	('GPS001', '苏B1234学', 'T0001', 'S0001', '2', CURRENT_DATE - 2 + TIME '10:00:00', CURRENT_DATE - 2 + TIME '12:00:00', 2.0, 20.4),
	('JS001', '理论教室', 'T0001', 'S0002', '1', CURRENT_DATE - 40 + TIME '08:00:00', CURRENT_DATE - 40 + TIME '12:00:00', 4.0, 0.0),
	('GPS001', '苏B1234学', 'T0001', 'S0002', '2', CURRENT_DATE - 6 + TIME '14:00:00', CURRENT_DATE - 6 + TIME '16:00:00', 2.0, 17.8),
	('GPS001', '苏B1234学', 'T0001', 'S0002', '2', CURRENT_DATE - 3 + TIME '08:00:00', CURRENT_DATE - 3 + TIME '10:00:00', 2.0, 22.1),
	('JS001', '理论教室', 'T0002', 'S0003', '1', CURRENT_DATE - 70 + TIME '08:00:00', CURRENT_DATE - 70 + TIME '12:00:00', 4.0, 0.0),
	('GPS002', '苏B5678学', 'T0002', 'S0003', '2', CURRENT_DATE - 25 + TIME '08:00:00', CURRENT_DATE - 25 + TIME '10:00:00', 2.0, 16.0),
	('GPS002', '苏B5678学', 'T0002', 'S0003', '3', CURRENT_DATE - 4 + TIME '14:00:00', CURRENT_DATE - 4 + TIME '16:00:00', 2.0, 35.6),
	('JS001', '理论教室', 'T0002', 'S0004', '1', CURRENT_DATE - 200 + TIME '08:00:00', CURRENT_DATE - 200 + TIME '12:00:00', 4.0, 0.0),
	('GPS002', '苏B5678学', 'T0002', 'S0004', '2', CURRENT_DATE - 150 + TIME '08:00:00', CURRENT_DATE - 150 + TIME '10:00:00', 2.0, 19.9),
	('GPS002', '苏B5678学', 'T0002', 'S0004', '3', CURRENT_DATE - 120 + TIME '08:00:00', CURRENT_DATE - 120 + TIME '10:00:00', 2.0, 41.3),
	('GPS003', '苏B9012学', 'T0004', 'S0007', '2', CURRENT_DATE - 1 + TIME '08:00:00', CURRENT_DATE - 1 + TIME '10:00:00', 2.0, 18.7);

-- 班次 (bookable lessons of a coach) and 预约 (a student's booking of one)
CREATE TABLE class_slot (
	班次标识 VARCHAR(20) PRIMARY KEY,
	驾校编号 VARCHAR(20),
	教练编号 VARCHAR(20),
	班次日期 DATE,
	开始时间 VARCHAR(5),
	结束时间 VARCHAR(5),
	可约人数 INT
);
INSERT INTO class_slot VALUES ('B0001', 'JX001', 'T0001', CURRENT_DATE + 1, '08:00', '10:00', 4);
INSERT INTO class_slot VALUES ('B0002', 'JX001', 'T0001', CURRENT_DATE + 1, '10:00', '12:00', 4);
INSERT INTO class_slot VALUES ('B0003', 'JX001', 'T0002', CURRENT_DATE + 1, '14:00', '16:00', 4);
INSERT INTO class_slot VALUES ('B0004', 'JX001', 'T0001', CURRENT_DATE + 2, '08:00', '10:00', 4);
INSERT INTO class_slot VALUES ('B0005', 'JX001', 'T0002', CURRENT_DATE + 2, '08:00', '10:00', 4);
INSERT INTO class_slot VALUES ('B0006', 'JX001', 'T0002', CURRENT_DATE + 3, '10:00', '12:00', 4);
INSERT INTO class_slot VALUES ('B0007', 'JX002', 'T0004', CURRENT_DATE + 1, '08:00', '10:00', 4);

CREATE TABLE booking (
	预约标识 VARCHAR(20) PRIMARY KEY,
	班次标识 VARCHAR(20),
	学员编号 VARCHAR(20)
);
INSERT INTO booking VALUES ('O0001', 'B0001', 'S0001');
INSERT INTO booking VALUES ('O0002', 'B0001', 'S0002');
INSERT INTO booking VALUES ('O0003', 'B0003', 'S0003');
INSERT INTO booking VALUES ('O0004', 'B0004', 'S0001');
INSERT INTO booking VALUES ('O0005', 'B0007', 'S0007');

-- Install counter (CountInstaller)
CREATE TABLE installer (
	手机标识 VARCHAR(64) PRIMARY KEY,
	首次时间 TIMESTAMP,
	次数 INT
);
