// Stand-in for the school's web services: news, phone book, timetable, today's list, "my college"
// content keys, free classrooms, grades and course progress (KEY/MURPNewsService.asmx).
package standin.school;

import static standin.school.SoapService.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.school.SchoolStore.Grade;
import standin.school.SchoolStore.Lesson;
import standin.school.SchoolStore.News;
import standin.school.SchoolStore.Student;

class SoapCampus {
	static final int PHONE_PAGE = 20;

	static void register(SoapService s) {
		SchoolStore st = s.store;
		s.on(WEB_NEWS, "GetNewsList", p -> {
			int id = num(str(p, "news_id"), 0), top = num(str(p, "topnum"), 0);
			List<News> all = new ArrayList<>(st.news);
			all.sort(Comparator.comparingInt((News n) -> n.id).reversed());
			List<Map<String, Object>> r = new ArrayList<>();
			for (News n : all) {
				boolean take;
				if (id == 0) take = n.id > top && (n.headline == 1 ? r.stream().noneMatch(m -> m.get("Extend2").equals(1)) : count(r, 0) < 10);
				else if (top < 0) take = n.headline == 0 && n.id < id && count(r, 0) < -top;
				else take = n.headline == 0 && n.id > id && n.id < id + top;
				if (take) r.add(map("Id", n.id, "Begintime", n.time, "Kcid", n.category, "Bname", n.title,
						"Occupancy", n.nettime.isEmpty() ? n.time : n.nettime, "Week", n.intime.isEmpty() ? n.time : n.intime,
						"Weeknum", s.base + "news/" + n.id + ".html", "Teacher", n.image ? s.base + "news/img/" + n.id + ".png" : "",
						"Lesson", n.summary, "Extend1", n.extend1, "Extend2", n.headline));
			}
			return rows("MURP_News", r);
		});
		s.on(WEB_NEWS, "GetDeptPhoneByPage_S", p -> {
			List<Map<String, Object>> r = new ArrayList<>();
			if (st.who(str(p, "mcid")) != null)
				for (SchoolStore.Phone ph : page(st.phones, num(str(p, "page"), 1), PHONE_PAGE)) r.add(map("bid", ph.bid, "bname", ph.bname, "intr", ph.intr));
			return rows("MURP_Dept", r);
		});
		s.on(WEB_NEWS, "GetScheduleList", p -> {
			Student u = st.who(str(p, "umcid"));
			if (u == null) return "";
			int now = st.weekOf(LocalDate.now()), week = now + num(str(p, "type"), 0);
			List<Map<String, Object>> r = new ArrayList<>();
			for (int i = 0; i < st.term.periods.size(); i++) r.add(map("XiaoLi_JieCi", i + 1, "XiaoLi_ShiJian", st.term.periods.get(i)));
			// Week is the current teaching week for both weeks: the app compares it with the week it counts from XiaoLi_TermStart
			r.add(map("XiaoLi_JieCi", 0, "XiaoLi_XueNian", st.term.schoolYear, "XiaoLi_Count", st.term.periods.size(), "Week", now,
					"XiaoLi_TermStart", st.term.start));
			for (Lesson l : st.lessonsOf(u)) {
				if (!SchoolStore.runs(l, week)) continue;
				String[] t = st.times(l);
				r.add(map("Lesson", l.name, "Begintime", t[0], "Classroom", l.classroom, "Extend1", l.length, "Kcid", l.kcid,
						"Teacher", l.teacher, "Week", l.day, "Endtime", t[1], "Weeknum", l.weeks, "Bid", l.bid, "Bname", st.group(l.bid).roomName,
						"Occupancy", l.start, "Extend2", l.moved, "Extend3", l.teacherId));
			}
			return rows("MURP_Schedule", r);
		});
		s.on(WEB_NEWS, "GetTodayList", p -> {
			Student u = st.who(str(p, "umcid"));
			if (u == null) return "";
			List<Map<String, Object>> r = new ArrayList<>();
			for (int off = 0; off <= 1; off++) {
				LocalDate day = LocalDate.now().plusDays(off);
				for (Lesson l : st.lessonsOf(u)) {
					if (l.day != day.getDayOfWeek().getValue() || !SchoolStore.runs(l, st.weekOf(day))) continue;
					String[] t = st.times(l);
					r.add(map("Id", off == 0 ? 2 : 3, "Lesson", l.name, "Begintime", t[0], "Endtime", t[1], "Classroom", l.classroom,
							"Occupancy", "第" + l.start + "-" + (l.start + l.length - 1) + "节", "Kcid", l.kcid, "Teacher", l.teacher,
							"Week", l.day, "Weeknum", l.weeks, "Bid", l.bid, "Bname", st.group(l.bid).roomName, "Extend1", l.moved,
							"Extend2", l.reason, "Extend3", l.teacherId));
				}
				for (SchoolStore.Activity a : st.activities) {
					if (!(a.daily ? off == 0 : a.day == off) || !st.inGroup(u, a.bid)) continue;
					r.add(map("Id", a.kind, "Lesson", a.lesson, "Begintime", a.begin, "Endtime", a.end, "Classroom", a.classroom,
							"Occupancy", "", "Kcid", "", "Teacher", a.teacher, "Week", day.getDayOfWeek().getValue(),
							"Weeknum", "第" + st.weekOf(day) + "周", "Bid", a.bid, "Bname", a.bid == 0 ? "" : st.group(a.bid).roomName,
							"Extend1", "", "Extend2", "", "Extend3", 0));
				}
			}
			return rows("MURP_Schedule", r);
		});
		for (String key : new String[] { "StudyState", "NexttermyLesson", "Sec", "Mark", "Exam" })
			s.on(WEB_NEWS, key, p -> {
				Student u = st.who(str(p, "umcid"));
				return u == null ? "" : pairs(content(st, key, u));
			});
		for (String key : new String[] { "ClassroomNextlesoon", "ClassroomMorning", "ClassroomAfternoon", "ClassroomNight", "ClassroomNextday", "ClassroomDay" })
			s.on(WEB_NEWS, key, p -> st.who(str(p, "umcid")) == null ? "" : pairs(freeRooms(st, key, str(p, "jsmc"))));
		s.on(WEB_NEWS, "GetMyGrades", p -> {
			Student u = st.who(str(p, "umcid"));
			List<Map<String, Object>> r = new ArrayList<>();
			if (u != null)
				for (Grade g : st.gradesOf(u.umcid))
					r.add(map("Extend1", u.sid, "Extend2", g.kcmc, "Extend3", g.score, "Extend4", g.term, "Extend5", g.xn, "Extend6", g.xq,
							"Extend7", g.kch, "Extend8", g.ywm, "Extend9", g.xz, "Extend10", g.xf, "Extend11", g.bz));
			return rows("MURP_Grade", r);
		});
		s.on(WEB_NEWS, "GetLessonProgressList", p -> {
			List<Map<String, Object>> r = new ArrayList<>();
			for (Lesson l : st.lessons) {
				if (!l.kcid.equals(str(p, "kcid")) || l.progress == null) continue;
				int span = Math.max(1, (l.to - l.from + 1) / l.progress.size());
				for (int i = 0; i < l.progress.size(); i++) {
					int a = l.from + i * span, b = i == l.progress.size() - 1 ? l.to : a + span - 1;
					r.add(map("Kcid", l.kcid, "Occupancy", "第" + a + "-" + b + "周", "Lesson", l.progress.get(i),
							"Endtime", st.termMonday().plusDays(b * 7L - 1).format(SchoolStore.DAY)));
				}
				break;
			}
			return rows("MURP_Progress", r);
		});
	}

	private static long count(List<Map<String, Object>> r, int extend2) {
		return r.stream().filter(m -> m.get("Extend2").equals(extend2)).count();
	}

	private static String pairs(List<String[]> list) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (String[] a : list) r.add(map("Extend1", a[0], "Extend2", a[1]));
		return rows("MURP_Content", r);
	}

	/** The left/right text rows of the "my college" content keys. */
	static List<String[]> content(SchoolStore st, String key, Student u) {
		List<String[]> r = new ArrayList<>();
		List<Grade> grades = st.gradesOf(u.umcid);
		switch (key) {
			case "StudyState": {
				double credits = 0, sum = 0;
				int scored = 0, failed = 0;
				Set<String> courses = new LinkedHashSet<>();
				for (Grade g : grades) {
					if (SchoolStore.failed(g)) failed++;
					else credits += Double.parseDouble(g.xf);
					if (g.score.matches("\\d+(\\.\\d+)?")) {
						sum += Double.parseDouble(g.score);
						scored++;
					}
				}
				for (Lesson l : st.lessonsOf(u)) courses.add(l.kcid);
				r.add(new String[] { "姓名", u.name });
				r.add(new String[] { "学号", u.sid });
				r.add(new String[] { "班级", u.intr });
				r.add(new String[] { "学籍状态", u.status });
				r.add(new String[] { "当前学期", st.term.schoolYear + " 第" + st.weekOf(LocalDate.now()) + "周" });
				r.add(new String[] { "已修课程", grades.size() + "门" });
				r.add(new String[] { "已获学分", SoapSelection.fmt(credits) });
				r.add(new String[] { "平均成绩", scored == 0 ? "无" : String.format("%.1f", sum / scored) });
				r.add(new String[] { "不及格课程", failed + "门" });
				r.add(new String[] { "本学期课程", courses.size() + "门" });
				break;
			}
			case "NexttermyLesson":
				for (SchoolStore.Pair x : st.nextTerm) r.add(new String[] { x.left, x.right });
				break;
			case "Sec":
				for (int i = 0; i < st.term.periods.size(); i++) r.add(new String[] { "第" + (i + 1) + "节", st.term.periods.get(i) });
				break;
			case "Mark":
				if (!grades.isEmpty()) {
					String last = grades.get(grades.size() - 1).term;
					for (Grade g : grades) if (g.term.equals(last)) r.add(new String[] { g.kcmc, g.score });
				}
				break;
			case "Exam":
				for (SchoolStore.Exam e : st.exams) {
					Lesson l = st.lesson(e.kcid);
					if (l != null && st.inGroup(u, Integer.parseInt(e.jxbcode))) r.add(new String[] { l.name, e.begin + " " + e.classroom });
				}
				break;
		}
		return r;
	}

	/** Rooms with no lesson in the asked slot, filtered by name: [room, seats and free periods]. */
	static List<String[]> freeRooms(SchoolStore st, String key, String jsmc) {
		LocalDate day = LocalDate.now();
		int n = st.term.periods.size(), from = 1, to = n;
		switch (key) {
			case "ClassroomMorning": to = 4; break;
			case "ClassroomAfternoon": from = 5; to = 8; break;
			case "ClassroomNight": from = 9; break;
			case "ClassroomNextday": day = day.plusDays(1); break;
			case "ClassroomNextlesoon": {
				LocalTime now = LocalDateTime.now().toLocalTime();
				from = n + 1;
				for (int i = 0; i < n && from > n; i++) if (LocalTime.parse(st.term.periods.get(i).substring(0, 5)).isAfter(now)) from = i + 1;
				if (from > n) {
					day = day.plusDays(1);
					from = 1;
				}
				to = from;
				break;
			}
		}
		int week = st.weekOf(day);
		List<String[]> r = new ArrayList<>();
		for (SchoolStore.Room room : st.rooms) {
			if (!room.name.contains(jsmc)) continue;
			boolean busy = false;
			for (Lesson l : st.lessons)
				busy |= l.classroom.equals(room.name) && l.day == day.getDayOfWeek().getValue() && SchoolStore.runs(l, week)
						&& l.start <= to && l.start + l.length - 1 >= from;
			if (!busy) r.add(new String[] { room.name, room.seats + "座 " + day.format(SchoolStore.DAY) + " 第" + (from == to ? "" + from : from + "-" + to) + "节空闲" });
		}
		return r;
	}
}
