// Stand-in for the app's web services: the public screens' methods (news, the school list and search, the
// school map) and the web pages their WebViews open (article, school page, portal, 行风投诉 page).
package stubs.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class PublicMethods {
	/** The school columns of the list and the search (GetSchoolAll, GetFindSchoolList). */
	private static final String SCHOOL_ROW = "SELECT s.驾校编号 AS 标识, 简称, 地址, 电话 FROM school s"
			+ " LEFT JOIN school_info i ON i.驾校编号 = s.驾校编号";

	private PublicMethods() {
	}

	static void register(StubServer s) {
		// one page of the news of a type, newest first; 标志 0 is a good row
		s.register("GetNewsList", (p, db) -> {
			DataSet ds = new DataSet();
			for (Map<String, String> n : Core.page(db, "SELECT 标题, 标识, FORMATDATETIME(发布日期, 'yyyy-MM-dd') AS 发布日期,"
					+ " 描述, 首页图片 FROM news WHERE 类型 = ? ORDER BY 发布日期 DESC, 标识 DESC", p.get("PageInt"), p.get("NewsType"))) {
				ds.row("NewList", "标志", "0", "标题", n.get("标题"), "标识", n.get("标识"), "发布日期", n.get("发布日期"),
						"描述", n.get("描述"), "首页图片", n.get("首页图片"));
			}
			return ds;
		});
		s.register("GetSchoolAll", (p, db) -> schools(Core.page(db, SCHOOL_ROW + " ORDER BY s.驾校编号", p.get("PageInt"))));
		// CarTypeID is the car type's name ("" for all), CountryID the district's 标识 ("" for the whole city)
		s.register("GetFindSchoolList", (p, db) -> {
			String carType = p.get("CarTypeID") == null ? "" : p.get("CarTypeID");
			String county = p.get("CountryID") == null ? "" : p.get("CountryID");
			String key = p.get("key") == null ? "" : p.get("key");
			return schools(Core.page(db, SCHOOL_ROW + " WHERE (?1 = '' OR ' ' || 培训车型 || ' ' LIKE '% ' || ?1 || ' %')"
					+ " AND (?2 = '' OR 区县标识 = ?2)"
					+ " AND (?3 = '' OR 简称 LIKE '%' || ?3 || '%' OR 全称 LIKE '%' || ?3 || '%' OR 地址 LIKE '%' || ?3 || '%')"
					+ " ORDER BY s.驾校编号", p.get("PageInt"), carType, county, key));
		});
		s.register("GetValidCountry", (p, db) -> Core.cj("成功", Core.rows(db, "SELECT 简称, 标识 FROM county ORDER BY 标识")));
		s.register("GetAllCarType", (p, db) -> Core.cj("成功", Core.rows(db, "SELECT 序号, 名称 FROM car_type ORDER BY 序号")));
		// a school without a place on the map sends 0 for x and y
		s.register("GetSchoolMarkers", (p, db) -> Core.cj("ds", Core.rows(db, "SELECT COALESCE(纬度, 0) AS \"y\","
				+ " COALESCE(经度, 0) AS \"x\", 简称 AS \"name\", 电话 AS \"tel\", 培训车型 AS \"cx\", s.驾校编号 AS \"bs\""
				+ " FROM school s LEFT JOIN school_info i ON i.驾校编号 = s.驾校编号 ORDER BY s.驾校编号")));
	}

	/** "0" (the app's "没有查询到相关数据") when the page holds no school. */
	private static String schools(List<Map<String, String>> rows) {
		return rows.isEmpty() ? "0||没有查询到相关数据" : Core.cj("成功", rows);
	}

	/** The HTML page of a WebView's address (path in lower case): article, school page, portal or the 行风投诉 page. */
	static String page(Connection db, String path, Map<String, String> q) throws SQLException {
		if (path.endsWith("/newcontent.aspx")) {
			Map<String, String> n = Core.one(db, "SELECT 标题, FORMATDATETIME(发布日期, 'yyyy-MM-dd') AS 日期, 正文 FROM news"
					+ " WHERE CAST(标识 AS VARCHAR) = ?", q.get("id"));
			return n == null ? html("文章不存在", "")
					: html(n.get("标题"), "<p>" + n.get("日期") + "</p><p>" + StubServer.escape(n.get("正文")) + "</p>");
		}
		if (path.endsWith("/schoolcontent.aspx")) {
			Map<String, String> sc = Core.one(db, "SELECT 全称, 地址, 电话, 培训车型, 简介,"
					+ " (SELECT COUNT(*) FROM coach c WHERE c.驾校编号 = s.驾校编号) AS 教练"
					+ " FROM school s LEFT JOIN school_info i ON i.驾校编号 = s.驾校编号 WHERE s.驾校编号 = ?", q.get("bs"));
			return sc == null ? html("驾校不存在", "") : html(sc.get("全称"), "<p>地址：" + StubServer.escape(sc.get("地址"))
					+ "</p><p>电话：" + sc.get("电话") + "</p><p>培训车型：" + sc.get("培训车型") + "</p><p>教练：" + sc.get("教练")
					+ "名</p><p>" + StubServer.escape(sc.get("简介")) + "</p>");
		}
		StringBuilder sb = new StringBuilder("<ul>");
		if (path.endsWith("/home/index")) {
			for (Map<String, String> n : Core.rows(db, "SELECT 标题 FROM news ORDER BY 发布日期 DESC, 标识 DESC FETCH FIRST 5 ROWS ONLY")) {
				sb.append("<li>").append(StubServer.escape(n.get("标题"))).append("</li>");
			}
			return html("驾培服务平台", sb.append("</ul>").toString());
		}
		for (Map<String, String> t : Core.rows(db, "SELECT 单位全称, 地址, 电话 FROM transport_user ORDER BY UserID")) {
			sb.append("<li>").append(StubServer.escape(t.get("单位全称"))).append(" 电话：").append(t.get("电话"))
					.append(" 地址：").append(StubServer.escape(t.get("地址"))).append("</li>");
		}
		return html("行风投诉", "<p>投诉受理单位：</p>" + sb.append("</ul>"));
	}

	private static String html(String title, String body) {
		String t = StubServer.escape(title);
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>"
				+ body + "</body></html>\n";
	}
}
