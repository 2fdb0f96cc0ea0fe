// Stand-in for the school's web services: the online classroom (roll-call and lecture check-ins with
// their auth codes, exams with papers, questions and answers checked against the verify code).
package standin.school;

import static standin.school.SoapService.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import standin.school.SchoolStore.Lesson;
import standin.school.SchoolStore.Paper;
import standin.school.SchoolStore.Question;
import standin.school.SchoolStore.Session;
import standin.school.SchoolStore.Student;

class SoapClassroom {
	static void register(SoapService s) {
		SchoolStore st = s.store;
		s.on(WEB_NEWS, "GetDmScheduList", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (Session x : st.rollCalls) {
					Lesson l = lesson(st, x);
					if (l == null || !st.inGroup(u, l.bid)) continue;
					LocalDate d = SchoolStore.at(x.open).toLocalDate();
					r.add(row(st, l.kcid, l.name, st.weekOf(d), d.getDayOfWeek().getValue(), l.start, l.length, l.bid, st.group(l.bid).roomName,
							l.teacherId, l.teacher, x.open, SchoolStore.isOpen(x.open, x.close) ? x.qdztid : "0", x.done.contains(u.umcid) ? "1" : "0",
							l.classroom));
				}
			return rows("MURP_Schedule", r);
		});
		s.on(WEB_NEWS, "DmStuGetState", p -> {
			for (Session x : st.rollCalls) {
				Lesson l = lesson(st, x);
				LocalDate d = SchoolStore.at(x.open).toLocalDate();
				if (l == null || !l.kcid.equals(str(p, "kcid")) || st.weekOf(d) != num(str(p, "weeknum"), -1)
						|| d.getDayOfWeek().getValue() != num(str(p, "week"), -1) || !st.term.xnxq.equals(str(p, "xnxq"))) continue;
				return text(state(x));
			}
			return text("-1");
		});
		s.on(WEB_NEWS, "Checkin_stu", p -> text(checkIn(st, st.rollCalls, p, true)));
		s.on(WEB_NEWS, "GetJzlb", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (Session x : st.lectures) {
					LocalDate d = SchoolStore.at(x.begin).toLocalDate();
					r.add(row(st, x.jzbh, x.title, st.weekOf(d), d.getDayOfWeek().getValue(), 0, 0, 0, x.title, x.speakerId, x.speaker, x.begin,
							SchoolStore.isOpen(x.open, x.close) ? x.qdztid : "0", x.done.contains(u.umcid) ? "1" : "0", x.place));
				}
			return rows("MURP_Schedule", r);
		});
		s.on(WEB_NEWS, "JzStuGetState", p -> {
			for (Session x : st.lectures) if (x.jzbh.equals(str(p, "jzbh"))) return text(state(x));
			return text("-1");
		});
		s.on(WEB_NEWS, "jz_checkin", p -> text(checkIn(st, st.lectures, p, false)));
		s.on(WEB_NEWS, "GetKsScheduList", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (SchoolStore.Exam e : st.exams) {
					Lesson l = st.lesson(e.kcid);
					int bid = Integer.parseInt(e.jxbcode);
					if (l == null || !st.inGroup(u, bid)) continue;
					LocalDate d = LocalDate.parse(e.begin.substring(0, 10), SchoolStore.DAY);
					r.add(row(st, l.kcid, l.name, st.weekOf(d), d.getDayOfWeek().getValue(), l.start, l.length, bid, st.group(bid).roomName,
							l.teacherId, l.teacher, e.begin, "0", "0", e.classroom));
				}
			return rows("MURP_Schedule", r);
		});
		s.on(WEB_NEWS, "KsStuPaperlist", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null && st.inGroup(u, num(str(p, "jxbcode"), -1)))
				for (Paper x : st.papers) {
					if (!x.jxbcode.equals(str(p, "jxbcode"))) continue;
					String state = x.answers.containsKey(u.umcid) ? "2" : SchoolStore.isOpen(x.open, x.close) ? "1" : "0";
					r.add(map("Id", x.id, "Kcid", kcid(st, x), "Lesson", x.title, "Bid", x.jxbcode, "Extend1", "共" + x.questions.size() + "题",
							"Extend2", x.chapter, "State", state, "TeacherId", x.teacherId, "Begintime", x.begin));
				}
			return rows("MURP_Paper", r);
		});
		s.on(WEB_NEWS, "KsStuSubjectlist", p -> {
			Student u = st.who(str(p, "umcid"));
			Paper x = paper(st, str(p, "paperid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null && x != null && st.inGroup(u, Integer.parseInt(x.jxbcode))
					&& (SchoolStore.isOpen(x.open, x.close) || x.answers.containsKey(u.umcid)))
				for (Question q : x.questions)
					r.add(map("Id", q.id, "Bid", q.no, "TeacherId", x.teacherId, "Kcid", kcid(st, x), "Extend1", x.id, "Extend2", q.type,
							"Extend3", q.text, "Extend4", q.options.get(0), "Extend5", q.options.get(1), "Extend6", q.options.get(2),
							"Extend7", q.options.get(3), "Extend8", q.points + "分", "Extend9", q.label));
			return rows("MURP_Question", r);
		});
		s.on(WEB_NEWS, "KsStuAnswerCommit", p -> {
			Student u = st.who(str(p, "umcid"));
			Paper x = paper(st, str(p, "id"));
			if (x == null) return text("试卷不存在，提交失败");
			if (u == null || !st.inGroup(u, Integer.parseInt(x.jxbcode))) return text("您不在该考试名单中，提交失败");
			if (LocalDateTime.now().isBefore(SchoolStore.at(x.open))) return text("考试尚未开始，提交失败");
			if (!SchoolStore.isOpen(x.open, x.close)) return text("考试已结束，提交失败");
			if (x.answers.containsKey(u.umcid)) return text("您已提交过答案，不能重复提交");
			if (!x.verifycode.equals(str(p, "verifycode"))) return text("验证码错误，提交失败");
			Map<String, String> given = new TreeMap<>();
			for (String part : str(p, "ps").split("\\|")) {
				int dot = part.indexOf('.');
				if (dot <= 0) continue;
				TreeSet<String> picks = new TreeSet<>();
				for (String a : part.substring(dot + 1).split(",")) if (!a.isEmpty()) picks.add(a);
				given.put(part.substring(0, dot), String.join(",", picks));
			}
			int score = 0, total = 0;
			for (Question q : x.questions) {
				total += q.points;
				if (String.join(",", new TreeSet<>(List.of(q.answer.split(",")))).equals(given.get(q.no))) score += q.points;
			}
			x.answers.put(u.umcid, str(p, "ps"));
			x.scores.put(u.umcid, Integer.toString(score));
			return text("提交成功，得分：" + score + "/" + total);
		});
	}

	/** The lesson a roll call belongs to: the one of its kcid held on the day it opens, else the first. */
	static Lesson lesson(SchoolStore st, Session x) {
		int day = SchoolStore.at(x.open).getDayOfWeek().getValue();
		for (Lesson l : st.lessons) if (l.kcid.equals(x.kcid) && l.day == day) return l;
		return st.lesson(x.kcid);
	}

	static String kcid(SchoolStore st, Paper x) {
		for (SchoolStore.Exam e : st.exams) if (e.jxbcode.equals(x.jxbcode)) return e.kcid;
		return "";
	}

	static Paper paper(SchoolStore st, String id) {
		for (Paper x : st.papers) if (x.id.equals(id)) return x;
		return null;
	}

	/** "-1" not started yet, "-2" over, else the check-in id. */
	static String state(Session x) {
		return LocalDateTime.now().isBefore(SchoolStore.at(x.open)) ? "-1" : SchoolStore.isOpen(x.open, x.close) ? x.qdztid : "-2";
	}

	static String checkIn(SchoolStore st, List<Session> list, Map<String, String> p, boolean rollCall) {
		Student u = st.who(str(p, "umcid"));
		Session x = null;
		for (Session y : list) if (y.qdztid.equals(str(p, "qdztid"))) x = y;
		if (x == null || u == null) return "签到信息不存在，签到失败";
		if (rollCall) {
			Lesson l = lesson(st, x);
			if (l == null || !st.inGroup(u, l.bid)) return "您不在该课程名单中，签到失败";
		}
		if (LocalDateTime.now().isBefore(SchoolStore.at(x.open))) return "签到尚未开始";
		if (!SchoolStore.isOpen(x.open, x.close)) return "签到已结束";
		if (x.done.contains(u.umcid)) return "您已签到，请勿重复签到";
		if (!x.authcode.equals(str(p, "authcode"))) return "验证码错误，签到失败";
		x.done.add(u.umcid);
		if (rollCall) x.where.put(u.umcid, str(p, "longitude") + "," + str(p, "latitude"));
		return "签到成功";
	}

	private static Map<String, Object> row(SchoolStore st, String kcid, String lesson, int weeknum, int week, int jieci, int count, int bid,
			String bname, String teacherId, String teacher, String begin, String qdztid, String state, String classroom) {
		return map("Kcid", kcid, "Lesson", lesson, "XiaoLi_XueNian", st.term.xnxq, "Weeknum", weeknum, "Week", week, "XiaoLi_JieCi", jieci,
				"XiaoLi_Count", count, "Bid", bid, "Bname", bname, "TeacherId", teacherId, "Teacher", teacher, "Begintime", begin,
				"Qdztid", qdztid, "State", state, "Classroom", classroom);
	}
}
