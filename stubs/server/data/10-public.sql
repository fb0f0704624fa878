-- Stand-in data for the app's web services: the public screens (news of the four kinds, the city's
-- districts, more schools for the school list, its search and the school map).
-- Values hold no comma, '||', '}' or ';' (the replies cannot carry them).

-- 区县 (GetValidCountry): the search dialog's districts
CREATE TABLE county (
	标识 VARCHAR(10) PRIMARY KEY,
	简称 VARCHAR(20)
);
INSERT INTO county VALUES ('320205', '锡山区');
INSERT INTO county VALUES ('320206', '惠山区');
INSERT INTO county VALUES ('320211', '滨湖区');
INSERT INTO county VALUES ('320213', '梁溪区');
INSERT INTO county VALUES ('320214', '新吴区');

-- a school's district, the car types it trains (names of car_type, space-separated) and its page text
CREATE TABLE school_info (
	驾校编号 VARCHAR(20) PRIMARY KEY,
	区县标识 VARCHAR(10),
	培训车型 VARCHAR(50),
	简介 VARCHAR(200)
);

-- more schools, so that the list has a second page; 宏达驾校 has no place on the map (NULL 经度/纬度)
INSERT INTO school (驾校编号, 简称, 全称, 地址, 电话, 经度, 纬度, 短信验证) VALUES
	('JX101', '顺风驾校', '无锡顺风机动车驾驶员培训有限公司', '无锡市梁溪区中山路201号', '0510-82710001', 120.3050, 31.5800, 0),
	('JX102', '诚信驾校', '无锡诚信驾驶培训有限公司', '无锡市梁溪区惠河路88号', '0510-82710002', 120.2700, 31.5750, 0),
	('JX103', '宏达驾校', '无锡宏达机动车驾驶员培训有限公司', '无锡市新吴区长江路15号', '0510-82710003', NULL, NULL, 0),
	('JX104', '锡东驾校', '无锡锡东驾驶培训有限公司', '无锡市锡山区东亭路300号', '0510-82710004', 120.3550, 31.5900, 0),
	('JX105', '太湖驾校', '无锡太湖机动车驾驶员培训有限公司', '无锡市滨湖区梁溪路58号', '0510-82710005', 120.2500, 31.5100, 0),
	('JX106', '惠泉驾校', '无锡惠泉驾驶培训有限公司', '无锡市惠山区惠山大道77号', '0510-82710006', 120.2300, 31.5800, 0),
	('JX107', '新区驾校', '无锡新区机动车驾驶员培训有限公司', '无锡市新吴区旺庄路120号', '0510-82710007', 120.3300, 31.5300, 0),
	('JX108', '安驰驾校', '无锡安驰驾驶培训有限公司', '无锡市锡山区锡沪路66号', '0510-82710008', 120.3800, 31.5600, 0),
	('JX109', '蠡湖驾校', '无锡蠡湖机动车驾驶员培训有限公司', '无锡市滨湖区蠡湖大道9号', '0510-82710009', 120.3000, 31.4800, 0),
	('JX110', '通达驾校', '无锡通达驾驶培训有限公司', '无锡市梁溪区通扬路33号', '0510-82710010', 120.3150, 31.5450, 0);
INSERT INTO school_info VALUES
	('JX001', '320211', 'C1 C2', '滨湖区老牌驾校 训练场紧邻太湖大道'),
	('JX002', '320206', 'C1 C2 B2', '惠山区驾校 可培训大型货车'),
	('JX101', '320213', 'C1', '市中心报名点 周末班'),
	('JX102', '320213', 'C1 C2', '夜间班 学车时间灵活'),
	('JX103', '320214', 'C1 B2', '新训练场建设中'),
	('JX104', '320205', 'C1 C2', '锡山区东亭训练场'),
	('JX105', '320211', 'C1 A1', '可培训大型客车'),
	('JX106', '320206', 'C2', '自动挡专场'),
	('JX107', '320214', 'C1 C2', '新吴区旺庄训练场'),
	('JX108', '320205', 'C1', '锡山区学车首选'),
	('JX109', '320211', 'C1 C2', '蠡湖边的训练场'),
	('JX110', '320213', 'B2 A1', '大车培训基地');

-- 新闻 (GetNewsList; the article page shows 正文): 类型 is the app's GUID of 网站公告, 学车指南, 政策法规 or 行业动态
CREATE TABLE news (
	标识 INT PRIMARY KEY,
	类型 VARCHAR(36),
	标题 VARCHAR(100),
	发布日期 DATE,
	描述 VARCHAR(200),
	正文 VARCHAR(1000),
	首页图片 VARCHAR(100)
);
INSERT INTO news VALUES
	(101, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '平台系统升级公告', CURRENT_DATE - 1, '本周六凌晨系统维护', '本周六凌晨零点至六点平台进行系统升级 期间暂停预约服务。', 'news/101.jpg'),
	(102, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '春节期间培训安排', CURRENT_DATE - 3, '春节期间暂停培训', '春节期间各驾校暂停培训 节后第一个工作日恢复。', 'news/102.jpg'),
	(103, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '科目二考场调整通知', CURRENT_DATE - 5, '考场地址变更', '科目二考场迁至新吴区 请学员按新地址参考。', 'news/103.jpg'),
	(104, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '学时查询功能上线', CURRENT_DATE - 7, '新增学时查询', '学员可在手机上查询各科目学时。', 'news/104.jpg'),
	(105, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '预约培训功能开通', CURRENT_DATE - 9, '可在线预约', '学员可在线预约教练和训练时段。', 'news/105.jpg'),
	(106, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '关于规范收费的通知', CURRENT_DATE - 11, '收费公示', '各驾校须公示收费标准 不得额外收费。', 'news/106.jpg'),
	(107, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '教练员星级评定结果', CURRENT_DATE - 13, '星级评定', '本年度教练员星级评定结果已公布。', 'news/107.jpg'),
	(108, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '夏季训练时间调整', CURRENT_DATE - 15, '避开高温时段', '夏季训练时间调整为早六点至十一点和下午四点至八点。', 'news/108.jpg'),
	(109, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '驾校服务质量投诉渠道', CURRENT_DATE - 17, '投诉电话公布', '对驾校服务不满意可拨打运管处电话投诉。', 'news/109.jpg'),
	(110, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '手机客户端使用说明', CURRENT_DATE - 19, '客户端说明', '客户端支持学员 教练 驾校和运管四类用户登录。', 'news/110.jpg'),
	(111, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '计时培训全面推行', CURRENT_DATE - 21, '计时培训', '全市驾校全面推行计时培训 按学时收费。', 'news/111.jpg'),
	(112, '3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B', '平台试运行公告', CURRENT_DATE - 23, '平台试运行', '驾培服务平台开始试运行 欢迎提出意见。', 'news/112.jpg'),
	(201, 'D93B8E84-0579-4870-9C28-60E75DAFF051', '报名学车需要哪些材料', CURRENT_DATE - 2, '报名材料', '报名需身份证和体检表 外地户口需居住证。', 'news/201.jpg'),
	(202, 'D93B8E84-0579-4870-9C28-60E75DAFF051', '科目二五项必考技巧', CURRENT_DATE - 6, '科目二技巧', '倒车入库要看准点位 坡道起步注意离合。', 'news/202.jpg'),
	(203, 'D93B8E84-0579-4870-9C28-60E75DAFF051', '科目三夜间灯光操作', CURRENT_DATE - 10, '灯光操作', '夜间行驶和会车要正确使用远近光灯。', 'news/203.jpg'),
	(301, '22269021-C0A1-47A5-93FA-1A15362EFAAD', '机动车驾驶证申领和使用规定', CURRENT_DATE - 4, '驾驶证规定', '新规定对学习驾驶证明的有效期作了调整。', 'news/301.jpg'),
	(302, '22269021-C0A1-47A5-93FA-1A15362EFAAD', '驾驶培训机构管理办法', CURRENT_DATE - 12, '培训机构管理', '培训机构应当按照教学大纲组织培训。', 'news/302.jpg'),
	(401, '2D75B420-8B7A-45DA-9C07-F136CB59D344', '全市驾培行业工作会议召开', CURRENT_DATE - 8, '行业会议', '会议总结了去年工作并部署今年重点任务。', 'news/401.jpg'),
	(402, '2D75B420-8B7A-45DA-9C07-F136CB59D344', '新能源教练车投入使用', CURRENT_DATE - 14, '新能源教练车', '首批新能源教练车在三家驾校投入使用。', 'news/402.jpg'),
	(403, '2D75B420-8B7A-45DA-9C07-F136CB59D344', '驾校教学质量考核结果', CURRENT_DATE - 20, '质量考核', '考核结果已在平台公布 供学员选择驾校参考。', 'news/403.jpg');
