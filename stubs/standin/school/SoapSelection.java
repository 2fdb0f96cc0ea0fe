// Stand-in for the school's web services: term course selection, resit and level-exam registration
// (JSON), mutual selection and registration (rows), teaching evaluation (JSON) and deferred exams (JSON).
package standin.school;

import static standin.school.SoapService.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.school.SchoolStore.EvalTask;
import standin.school.SchoolStore.Evaluation;
import standin.school.SchoolStore.Grade;
import standin.school.SchoolStore.HkApplication;
import standin.school.SchoolStore.HkCourse;
import standin.school.SchoolStore.Indicator;
import standin.school.SchoolStore.Pick;
import standin.school.SchoolStore.Student;
import standin.school.SchoolStore.XkCourse;
import standin.school.SchoolStore.XkSelection;

class SoapSelection {
	static final int PICK_PAGE = 5;
	static final String SELECT = "9", RESIT = "10", LEVEL = "11";

	static void register(SoapService s) {
		SchoolStore st = s.store;
		// ---- term course selection (KEY2/MurpXkbmService.asmx, JSON) ----
		s.on(WEB_MUTUAL, "Xk_xfyq", p -> {
			Student u = st.who(str(p, "umcid"));
			if (u == null) return json(map("resHea", head(false, "用户不存在"), "xfyqs", List.of()));
			double gx = 0, zx = 0;
			for (XkSelection x : selections(st, u, SELECT)) {
				XkCourse c = course(st, x.courseId);
				if (c.xklb.equals("0")) gx += Double.parseDouble(c.xf);
				else zx += Double.parseDouble(c.xf);
			}
			return json(map("resHea", head(true, "查询成功"), "xfyqs", List.of(map("xh", u.sid, "xm", u.name, "yxzxxf", st.xkRules.get("yxzxxf"),
					"gxxf", fmt(gx), "zxxf", fmt(zx), "yxgxxf", st.xkRules.get("yxgxxf")))));
		});
		s.on(WEB_MUTUAL, "Kxkc", p -> {
			Student u = st.who(str(p, "umcid"));
			String type = str(p, "type");
			if (u == null || !(type.equals(SELECT) || type.equals(RESIT) || type.equals(LEVEL)))
				return json(map("resHea", head(false, "无效的查询"), "kcs", List.of()));
			List<Map<String, Object>> all = new ArrayList<>();
			Set<String> mine = new HashSet<>();
			for (XkSelection x : selections(st, u, type)) mine.add(x.courseId);
			if (type.equals(RESIT)) {
				for (Grade g : st.gradesOf(u.umcid)) if (SchoolStore.failed(g) && !mine.contains(g.kch)) all.add(resit(st, g, u, null));
			} else {
				for (XkCourse c : st.xkCourses)
					if (c.type.equals(type) && (type.equals(LEVEL) || c.xklb.equals(str(p, "xklb"))) && !mine.contains(c.id)) all.add(kc(st, c, u, null));
			}
			List<Map<String, Object>> kcs = page(all, num(str(p, "pagenow"), 1), num(str(p, "pagesize"), 20));
			return json(map("resHea", head(true, kcs.isEmpty() ? "没有更多可选课程了" : "查询成功"), "kcs", kcs));
		});
		s.on(WEB_MUTUAL, "Xk_xktj", p -> {
			Student u = st.who(str(p, "umcid"));
			XkCourse c = course(st, str(p, "kxkcid"));
			if (u == null || c == null || !c.type.equals(SELECT)) return msg("课程不存在，选课失败");
			for (XkSelection x : selections(st, u, SELECT)) if (x.courseId.equals(c.id)) return msg("您已选过该课程");
			if (taken(st, c.id) >= num(c.xxrs, Integer.MAX_VALUE)) return msg("选课人数已满，选课失败");
			select(st, u, c.id, SELECT, "");
			return msg("选课成功：" + c.kcmc);
		});
		s.on(WEB_MUTUAL, "Yxkc", p -> {
			Student u = st.who(str(p, "umcid"));
			if (u == null) return json(map("resHea", head(false, "用户不存在"), "kcs", List.of(), "str", ""));
			List<Map<String, Object>> all = new ArrayList<>();
			for (XkSelection x : selections(st, u, str(p, "type"))) {
				if (x.type.equals(RESIT)) {
					for (Grade g : st.gradesOf(u.umcid)) if (g.kch.equals(x.courseId)) all.add(resit(st, g, u, x));
				} else all.add(kc(st, course(st, x.courseId), u, x));
			}
			List<Map<String, Object>> kcs = page(all, num(str(p, "pagenow"), 1), num(str(p, "pagesize"), 20));
			return json(map("resHea", head(true, kcs.isEmpty() ? "暂无已选课程" : "查询成功"), "kcs", kcs, "str", kcs.isEmpty() ? "没有更多已选课程了" : ""));
		});
		s.on(WEB_MUTUAL, "Xkbm_tx", p -> {
			Student u = st.who(str(p, "umcid"));
			XkSelection sel = null;
			for (XkSelection x : st.xkSelections) if (u != null && x.umcid.equals(u.umcid) && x.selid.equals(str(p, "kcid"))) sel = x;
			if (sel == null) return json(map("resHea", head(false, "未找到该选课记录"), "str", ""));
			XkCourse c = course(st, sel.courseId);
			if (c != null && c.sfkt.equals("0")) return json(map("resHea", head(false, "该课程不允许退选"), "str", ""));
			st.xkSelections.remove(sel);
			return json(map("resHea", head(true, "退选成功"), "str", "退选成功：" + (c != null ? c.kcmc : sel.courseId)));
		});
		s.on(WEB_MUTUAL, "Cxbm_tjxq", p -> {
			Student u = st.who(str(p, "umcid"));
			Grade g = null;
			if (u != null) for (Grade x : st.gradesOf(u.umcid)) if (x.kch.equals(str(p, "id")) && SchoolStore.failed(x)) g = x;
			if (g == null) return msg("该课程无需重修，报名失败");
			for (XkSelection x : selections(st, u, RESIT)) if (x.courseId.equals(g.kch)) return msg("您已报名该课程重修");
			if (!str(p, "bmzt").equals("1")) return msg("报名状态无效，报名失败");
			select(st, u, g.kch, RESIT, "");
			return msg("重修报名成功：" + g.kcmc);
		});
		s.on(WEB_MUTUAL, "kjbm_tjxq", p -> {
			Student u = st.who(str(p, "umcid"));
			XkCourse c = course(st, str(p, "sjid"));
			if (u == null || c == null || !c.type.equals(LEVEL)) return msg("考试不存在，报名失败");
			if (!str(p, "lxdh").matches("1\\d{10}")) return msg("联系电话格式不正确，报名失败");
			for (XkSelection x : selections(st, u, LEVEL)) if (x.courseId.equals(c.id)) return msg("您已报名该考试");
			if (taken(st, c.id) >= num(c.xxrs, Integer.MAX_VALUE)) return msg("报名人数已满，报名失败");
			select(st, u, c.id, LEVEL, str(p, "lxdh"));
			return msg("报名成功：" + c.kcmc + "，报名费" + c.cxfy + "元");
		});
		// ---- mutual selection (service namespace, rows) ----
		s.on(WEB_MUTUAL, "studentXK", p -> {
			Student u = st.who(str(p, "mcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (SchoolStore.MutualCourse c : page(st.mutualCourses, num(str(p, "pagenow"), 1), PICK_PAGE))
					r.add(map("lid", c.lid, "lname", c.lname, "describe", c.describe, "type", c.type,
							"xktype", picked(st.mutualSelections, u, c.lid) ? "-1" : c.xktype));
			return rows("MURP_Mutual", r);
		});
		s.on(WEB_MUTUAL, "studentXKDO", p -> {
			Student u = st.who(str(p, "mcid"));
			if (u == null) throw new IllegalArgumentException("unknown student");
			List<Pick> add = new ArrayList<>();
			for (String item : str(p, "lBox").split("\\\\")) {
				if (item.isEmpty()) continue;
				String lid = item.split(":")[0];
				SchoolStore.MutualCourse c = mutual(st, lid);
				if (c == null) throw new IllegalArgumentException("unknown course " + lid);
				if (picked(st.mutualSelections, u, lid)) continue;
				Pick k = new Pick();
				k.umcid = u.umcid;
				k.id = lid;
				k.type = Integer.toString(c.type);
				add.add(k);
			}
			for (Pick k : add) {
				String limit = mutual(st, k.id).xktype;
				int n = 0;
				for (Pick x : st.mutualSelections) if (x.umcid.equals(u.umcid) && mutual(st, x.id).xktype.equals(limit)) n++;
				for (Pick x : add) if (mutual(st, x.id).xktype.equals(limit)) n++;
				if (num(limit, 0) > 0 && n > num(limit, 0)) throw new IllegalArgumentException("too many picks of kind " + limit);
			}
			st.mutualSelections.addAll(add);
			return text("true");
		});
		s.on(WEB_MUTUAL, "studentXKOK", p -> {
			Student u = st.who(str(p, "mcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (Pick k : st.mutualSelections)
					if (k.umcid.equals(u.umcid)) {
						SchoolStore.MutualCourse c = mutual(st, k.id);
						r.add(map("lid", c.lid, "lname", c.lname, "describe", c.describe, "ch", c.ch));
					}
			return rows("MURP_Mutual", r);
		});
		// ---- registration (Key/MURPBmService.asmx, rows) ----
		s.on(WEB_BM, "studentBMView", p -> {
			Student u = st.who(str(p, "mcid"));
			List<SchoolStore.BmItem> open = new ArrayList<>();
			if (u != null) for (SchoolStore.BmItem b : st.bmItems) if (!picked(st.bmSelections, u, b.lid)) open.add(b);
			List<Map<String, Object>> r = new ArrayList<>();
			for (SchoolStore.BmItem b : page(open, num(str(p, "pagenow"), 1), PICK_PAGE)) r.add(bm(b));
			return rows("MURP_Bm", r);
		});
		s.on(WEB_BM, "studentBMDO", p -> {
			Student u = st.who(str(p, "mcid"));
			if (u == null) throw new IllegalArgumentException("unknown student");
			for (String lid : str(p, "lBox").split("/")) {
				if (lid.isEmpty() || picked(st.bmSelections, u, lid)) continue;
				if (bmItem(st, lid) == null) throw new IllegalArgumentException("unknown item " + lid);
				Pick k = new Pick();
				k.umcid = u.umcid;
				k.id = lid;
				st.bmSelections.add(k);
			}
			return text("true");
		});
		s.on(WEB_BM, "studentBMOK", p -> {
			Student u = st.who(str(p, "mcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null) for (Pick k : st.bmSelections) if (k.umcid.equals(u.umcid)) r.add(bm(bmItem(st, k.id)));
			return rows("MURP_Bm", r);
		});
		// ---- teaching evaluation (KEY2/MURPJxpcService.asmx) ----
		s.on(WEB_EVALUATION, "JxpcXskplb", p -> {
			Student u = st.who(str(p, "umcid"));
			if (u == null) return json(map("resHea", head(false, "用户不存在"), "jplbs", List.of(), "str", ""));
			List<Map<String, Object>> r = new ArrayList<>();
			for (EvalTask t : st.evalTasks) {
				if (!st.inGroup(u, t.bid)) continue;
				Evaluation e = evaluation(st, u.umcid, t.pj09id);
				r.add(map("pj09id", t.pj09id, "pj01id", t.pj01id, "pj0502id", t.pj0502id, "kcmc", t.kcmc, "kch", t.kch, "skjs", t.skjs,
						"zpf", e == null ? "" : Integer.toString(score(st, e)), "pjpcmc", t.pjpcmc, "kssj", t.kssj, "jssj", t.jssj,
						"yp", e == null ? "否" : "是"));
			}
			return json(map("resHea", head(true, r.isEmpty() ? "暂无评价任务" : "查询成功"), "jplbs", r, "str", st.evalPrompt));
		});
		s.on(WEB_EVALUATION, "JxpcPjzblb", p -> {
			List<Map<String, Object>> pjzbs = new ArrayList<>(), pjjys = new ArrayList<>();
			for (Indicator i : st.indicators) {
				if (!i.pj01id.equals(str(p, "pj01id"))) continue;
				List<Map<String, Object>> mx = new ArrayList<>();
				for (SchoolStore.EvalOption o : i.options) mx.add(map("mc", o.mc, "pj0601id", o.pj0601id));
				pjzbs.add(map("xnxq", st.term.xnxq, "pj01id", i.pj01id, "pjzbbh", i.pjzbbh, "pjzbmc", i.pjzbmc, "mxlist", mx));
			}
			for (SchoolStore.Suggestion g : st.suggestions)
				if (g.pj0502id.equals(str(p, "pj0502id"))) pjjys.add(map("xnxq", st.term.xnxq, "jymc", g.jymc, "pj03id", g.pj03id, "pj0502id", g.pj0502id));
			boolean ok = st.who(str(p, "umcid")) != null && !pjzbs.isEmpty() && !pjjys.isEmpty();
			return json(map("resHea", head(ok, ok ? "查询成功" : "评价指标不存在"), "pjzbs", pjzbs, "pjjys", pjjys));
		});
		s.on(WEB_EVALUATION, "JxpcSubmit", p -> json(map("resHea", submit(st, p))));
		s.on(WEB_EVALUATION, "JxpcXsck", p -> {
			Student u = st.who(str(p, "umcid"));
			EvalTask t = task(st, str(p, "pj09id"));
			Evaluation e = u == null || t == null ? null : evaluation(st, u.umcid, t.pj09id);
			if (e == null) return json(map("resHea", head(false, "尚未评价该课程"), "pjzbs", List.of()));
			List<Map<String, Object>> pjzbs = new ArrayList<>();
			for (Indicator i : st.indicators)
				if (i.pj01id.equals(t.pj01id))
					for (SchoolStore.EvalOption o : i.options) if (e.options.contains(o.pj0601id)) pjzbs.add(map("pjzbbh", i.pjzbmc, "pjzbmc", o.mc));
			String jylb = "";
			for (SchoolStore.Suggestion g : st.suggestions) if (g.pj0502id.equals(t.pj0502id)) jylb = g.jymc;
			return json(map("resHea", head(true, "查询成功"), "pjzbs", pjzbs, "xsjy", map("jylb", jylb, "xsjy", e.comment)));
		});
		s.on(WEB_EVALUATION, "App_AlreadyEvaluationTeacherList", p -> {
			List<Map<String, Object>> r = new ArrayList<>();
			for (EvalTask t : st.evalTasks) {
				if (!t.kch.equals(str(p, "lesson_code")) && !t.pj09id.equals(str(p, "lesson_code"))) continue;
				int n = 0, sum = 0;
				for (Evaluation e : st.evaluations)
					if (e.pj09id.equals(t.pj09id)) {
						n++;
						sum += score(st, e);
					}
				r.add(map("teacher_name", t.skjs, "mark", n == 0 ? "暂无" : String.format("%.1f", (double) sum / n)));
			}
			return rows("MURP_Teacher", r);
		});
		// ---- deferred exams (KEY2/MurphksqService.asmx, JSON) ----
		s.on(WEB_HKSQ, "Hksq_hdmcshzt", p -> {
			if (st.who(str(p, "umcid")) == null) return json(map("resHea", head(false, "用户不存在")));
			List<String> terms = new ArrayList<>(st.hkTerms);
			if (terms.remove(str(p, "xnxq"))) terms.add(0, str(p, "xnxq"));
			List<SchoolStore.HkActivity> acts = new ArrayList<>();
			for (SchoolStore.HkActivity a : st.hkActivities) if (a.xnxq.equals(terms.get(0))) acts.add(a);
			if (acts.isEmpty()) acts.addAll(st.hkActivities);
			return json(map("resHea", head(true, "查询成功"), "xnxqs", terms, "hkhd", acts, "hkzt", st.hkStatuses));
		});
		s.on(WEB_HKSQ, "Hkdq_Kclb", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> all = new ArrayList<>();
			// an activity belongs to one term: asked under another term it has no courses
			String term = null;
			for (SchoolStore.HkActivity act : st.hkActivities) if (act.cjid.equals(str(p, "cjid"))) term = act.xnxq;
			if (u != null && (term == null || term.equals(str(p, "xnxq"))))
				for (HkCourse c : st.hkCourses) {
					HkApplication a = application(st, u, c.ksqid);
					String dm = a == null ? "0" : a.status;
					if (!c.cjid.equals(str(p, "cjid")) || !st.inGroup(u, c.bid) || !c.kcmc.contains(str(p, "kcmc"))) continue;
					if (!str(p, "dmmc").isEmpty() && !str(p, "dmmc").equals(statusName(st, dm))) continue;
					all.add(map("kcmc", c.kcmc, "ksfs", c.ksfs, "hkyy", a == null ? "" : a.hkyy, "cjbs", c.cjbs, "ksqid", c.ksqid));
				}
			List<Map<String, Object>> hkkc = page(all, num(str(p, "pagenow"), 1), num(str(p, "pagesize"), 20));
			return json(map("resHea", head(true, !hkkc.isEmpty() ? "查询成功" : all.isEmpty() ? "没有符合条件的课程" : "没有更多课程了"), "hkkc", hkkc));
		});
		s.on(WEB_HKSQ, "Hkdq_Tjsq", p -> {
			Student u = st.who(str(p, "umcid"));
			HkCourse c = null;
			for (HkCourse x : st.hkCourses) if (x.ksqid.equals(str(p, "ksqid"))) c = x;
			if (u == null || c == null || !st.inGroup(u, c.bid)) return msg("该课程不能申请缓考");
			if (str(p, "hkyy").isEmpty()) return msg("请填写缓考原因");
			HkApplication a = application(st, u, c.ksqid);
			if (a != null && (a.status.equals("1") || a.status.equals("2"))) return msg("该课程已提交缓考申请，请勿重复提交");
			if (a == null) {
				a = new HkApplication();
				a.umcid = u.umcid;
				a.ksqid = c.ksqid;
				st.hkApplications.add(a);
			}
			a.hkyy = str(p, "hkyy");
			a.status = "1";
			return msg("缓考申请已提交，请等待审核");
		});
	}

	/** A JSON answer carrying only its message (str). */
	static String msg(String msg) {
		return json(map("str", msg));
	}

	static String fmt(double d) {
		return d == Math.floor(d) ? Long.toString((long) d) : Double.toString(d);
	}

	static XkCourse course(SchoolStore st, String id) {
		for (XkCourse c : st.xkCourses) if (c.id.equals(id)) return c;
		return null;
	}

	static List<XkSelection> selections(SchoolStore st, Student u, String type) {
		List<XkSelection> r = new ArrayList<>();
		for (XkSelection x : st.xkSelections) if (x.umcid.equals(u.umcid) && x.type.equals(type)) r.add(x);
		return r;
	}

	static int taken(SchoolStore st, String courseId) {
		int n = 0;
		for (XkSelection x : st.xkSelections) if (x.courseId.equals(courseId)) n++;
		return n;
	}

	static void select(SchoolStore st, Student u, String courseId, String type, String phone) {
		XkSelection x = new XkSelection();
		x.selid = "S" + ++st.serial;
		x.umcid = u.umcid;
		x.courseId = courseId;
		x.type = type;
		x.phone = phone;
		st.xkSelections.add(x);
	}

	/** One course as Custom_Inspection_kc_model (kcid = the selection id for a course already chosen). */
	static Map<String, Object> kc(SchoolStore st, XkCourse c, Student u, XkSelection sel) {
		return map("id", c.id, "kcmc", c.kcmc, "zxs", c.zxs, "xf", c.xf, "jsxm", c.jsxm, "skdd", c.skdd, "xxrs", c.xxrs,
				"xzrs", Integer.toString(taken(st, c.id)), "sj", c.sj, "xnxq", c.xnxq.isEmpty() ? st.term.xnxq : c.xnxq, "xklb", c.xklb,
				"xkjd", c.xklb, "skdjmc", c.skdjmc, "cxfy", c.cxfy, "xsid", u.umcid, "clfs", c.clfs,
				"sfkt", sel == null ? "" : c.sfkt, "kcid", sel == null ? "" : sel.selid);
	}

	/** A failed course offered for a resit (id = its course code). */
	static Map<String, Object> resit(SchoolStore st, Grade g, Student u, XkSelection sel) {
		return map("id", g.kch, "kch", g.kch, "kcmc", g.kcmc, "zxs", "", "xf", g.xf, "jsxm", "", "skdd", "", "xxrs", "", "xzrs",
				Integer.toString(taken(st, g.kch)), "sj", "", "xnxq", g.term, "xklb", g.xz, "xkjd", "", "skdjmc", "", "cxfy", "", "xsid",
				u.umcid, "clfs", "", "sfkt", sel == null ? "" : "1", "kcid", sel == null ? "" : sel.selid);
	}

	static boolean picked(List<Pick> list, Student u, String id) {
		for (Pick k : list) if (k.umcid.equals(u.umcid) && k.id.equals(id)) return true;
		return false;
	}

	static SchoolStore.MutualCourse mutual(SchoolStore st, String lid) {
		for (SchoolStore.MutualCourse c : st.mutualCourses) if (c.lid.equals(lid)) return c;
		return null;
	}

	static SchoolStore.BmItem bmItem(SchoolStore st, String lid) {
		for (SchoolStore.BmItem b : st.bmItems) if (b.lid.equals(lid)) return b;
		return null;
	}

	static Map<String, Object> bm(SchoolStore.BmItem b) {
		return map("lid", b.lid, "lname", b.lname, "describe", b.describe, "ch", b.ch);
	}

	static EvalTask task(SchoolStore st, String pj09id) {
		for (EvalTask t : st.evalTasks) if (t.pj09id.equals(pj09id)) return t;
		return null;
	}

	static Evaluation evaluation(SchoolStore st, String umcid, String pj09id) {
		for (Evaluation e : st.evaluations) if (e.umcid.equals(umcid) && e.pj09id.equals(pj09id)) return e;
		return null;
	}

	static int score(SchoolStore st, Evaluation e) {
		int sum = 0;
		for (Indicator i : st.indicators) for (SchoolStore.EvalOption o : i.options) if (e.options.contains(o.pj0601id)) sum += o.score;
		return sum;
	}

	/** JxpcSubmit: one option per indicator of the task's set, inside the task's window, once per student. */
	static Map<String, Object> submit(SchoolStore st, Map<String, String> p) {
		Student u = st.who(str(p, "umcid"));
		EvalTask t = task(st, str(p, "pj09id"));
		if (u == null || t == null || !st.inGroup(u, t.bid)) return head(false, "评价任务不存在");
		LocalDate today = LocalDate.now();
		if (today.isBefore(LocalDate.parse(t.kssj, SchoolStore.DAY)) || today.isAfter(LocalDate.parse(t.jssj, SchoolStore.DAY)))
			return head(false, "不在评价时间内");
		if (evaluation(st, u.umcid, t.pj09id) != null) return head(false, "您已评价过该课程");
		List<String> ids = new ArrayList<>();
		for (String id : str(p, "str_pj0601").split("&")) if (!id.isEmpty()) ids.add(id);
		int indicators = 0;
		for (Indicator i : st.indicators) {
			if (!i.pj01id.equals(t.pj01id)) continue;
			indicators++;
			int n = 0;
			for (SchoolStore.EvalOption o : i.options) if (ids.contains(o.pj0601id)) n++;
			if (n != 1) return head(false, "请对每项指标作出一个评价");
		}
		if (ids.size() != indicators) return head(false, "评价选项无效");
		Evaluation e = new Evaluation();
		e.umcid = u.umcid;
		e.pj09id = t.pj09id;
		e.options = ids;
		String c = str(p, "str_pj03");
		e.comment = c.contains("#") ? c.substring(c.indexOf('#') + 1) : "";
		st.evaluations.add(e);
		return head(true, "评价提交成功，总分" + score(st, e));
	}

	static HkApplication application(SchoolStore st, Student u, String ksqid) {
		for (HkApplication a : st.hkApplications) if (a.umcid.equals(u.umcid) && a.ksqid.equals(ksqid)) return a;
		return null;
	}

	static String statusName(SchoolStore st, String dm) {
		for (SchoolStore.HkStatus h : st.hkStatuses) if (h.dm.equals(dm)) return h.dmmc;
		return "";
	}
}
