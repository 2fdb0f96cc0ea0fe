// Stand-in for the school's web services (and the XMPP service): the in-memory store of the school
// server stand-in, loaded once from school-data.json; what the app submits is kept here too.
package standin.school;

import com.google.gson.Gson;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolStore {
	public static final String DATA = "stubs/standin/school/school-data.json";
	public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	public List<Student> students;
	public List<Group> groups;
	public List<Notice> notices;
	public List<Reply> noticeReplies;
	public Version version;
	public List<String> tips;
	public Term term;
	public List<Lesson> lessons;
	public List<Activity> activities;
	public List<Pair> nextTerm;
	public List<Room> rooms;
	public List<Grade> grades;
	public List<News> news;
	public List<Phone> phones;
	public List<Session> rollCalls, lectures;
	public List<Exam> exams;
	public List<Paper> papers;
	public String evalPrompt;
	public List<EvalTask> evalTasks;
	public List<Indicator> indicators;
	public List<Suggestion> suggestions;
	public List<Evaluation> evaluations;
	public Map<String, String> xkRules;
	public List<XkCourse> xkCourses;
	public List<XkSelection> xkSelections;
	public List<MutualCourse> mutualCourses;
	public List<Pick> mutualSelections, bmSelections;
	public List<BmItem> bmItems;
	public List<String> hkTerms;
	public List<HkActivity> hkActivities;
	public List<HkStatus> hkStatuses;
	public List<HkCourse> hkCourses;
	public List<HkApplication> hkApplications;
	/** Submitted and not in the data file: avatars by id, click records, feedback, device infos. */
	public transient Map<String, byte[]> avatars;
	public transient List<String[]> clicks, feedback, logins;
	/** The last number given to something submitted (selection ids). */
	public transient int serial = 1000;
	/** The day the data's relative dates are counted from. */
	public transient LocalDate today;

	public static class Student {
		public String umcid, mcid, username, password, name, sid = "", mail = "", phone = "", qq = "", intr = "", status = "";
		public int ismail, isinformation;
		public boolean disabled, teacher;
	}

	public static class Group {
		public String roomId, roomName, btype, name;
		public List<String> members;
	}

	public static class Notice {
		public int conid, multif;
		public String spname, mcid, content, msgType, phoneno, sendtime, spno, begintime, endtime,
				classroom, source, host, answerif, answerinfo, title;
		public List<String> to;
		public transient Set<String> delivered;
		public transient Map<String, String> replies;
	}

	public static class Reply { public int conid; public String umcid, value; }
	public static class Version { public int code; public String name, info, force, path, size; }
	public static class Term { public String schoolYear, xnxq, start; public int weeks; public List<String> periods; }

	public static class Lesson {
		public String kcid, name, teacher, teacherId, classroom, weeks, moved = "", reason = "";
		public int bid, day, start, length, from, to, parity;
		public List<String> progress;
	}

	public static class Activity {
		public int kind, bid, day;
		public String lesson, begin, end, classroom = "", teacher = "";
		public boolean daily;
	}

	public static class Pair { public String left, right; }
	public static class Room { public String name; public int seats; }
	public static class Grade { public String umcid, term, xn, xq, kcmc, score, kch, ywm, xz, xf, bz; }

	public static class News {
		public int id, headline;
		public String time, category, title, summary, body, nettime = "", intime = "", extend1 = "";
		public boolean image;
	}

	public static class Phone { public int bid; public String bname, intr; }

	/** A roll call (kcid = lesson) or a lecture (kcid unused, jzbh and the lecture fields set). */
	public static class Session {
		public String qdztid, kcid, authcode, open, close, jzbh, title, speaker, speakerId, place, begin;
		public transient Set<String> done;
		/** Roll calls: where each student checked in from ("longitude,latitude", blank without a fix). */
		public transient Map<String, String> where;
	}

	public static class Exam { public String jxbcode, kcid, begin, classroom; }

	public static class Paper {
		public String id, jxbcode, title, chapter, teacherId, begin, open, close, verifycode;
		public List<Question> questions;
		public transient Map<String, String> answers, scores;
	}

	public static class Question { public String id, no, label, text, answer; public int type, points; public List<String> options; }

	public static class EvalTask { public String pj09id, pj01id, pj0502id, kch, kcmc, skjs, pjpcmc, kssj, jssj; public int bid; }
	public static class Indicator { public String pj01id, pjzbbh, pjzbmc; public List<EvalOption> options; }
	public static class EvalOption { public String pj0601id, mc; public int score; }
	public static class Suggestion { public String pj0502id, pj03id, jymc; }
	public static class Evaluation { public String umcid, pj09id, comment = ""; public List<String> options; }

	public static class XkCourse {
		public String id, type, xklb, kcmc, zxs = "", xf = "", jsxm = "", skdd = "", xxrs = "", sj = "", xnxq = "",
				skdjmc = "", cxfy = "", clfs = "", sfkt = "";
	}

	/** A term course selection (type 9), resit registration (10, courseId = the failed kch) or level exam registration (11). */
	public static class XkSelection { public String selid, umcid, courseId, type, phone = ""; }

	public static class MutualCourse { public String lid, lname, describe, xktype; public int type; public double ch; }
	public static class BmItem { public String lid, lname, describe; public double ch; }
	public static class Pick { public String umcid, id, type = ""; }
	public static class HkActivity { public String xnxq, cjid, hdmc; }
	public static class HkStatus { public String dm, dmmc; }
	public static class HkCourse { public String ksqid, cjid, kcmc, ksfs, cjbs; public int bid; }
	public static class HkApplication { public String umcid, ksqid, hkyy, status; }

	/** Loads the data file: -Dstandin.data, else the classpath resource, else DATA under the working directory. */
	public static SchoolStore load() throws Exception {
		String text;
		String file = System.getProperty("standin.data");
		InputStream in = file == null ? SchoolStore.class.getResourceAsStream("school-data.json") : null;
		if (in != null) {
			try (InputStream i = in) {
				text = new String(i.readAllBytes(), StandardCharsets.UTF_8);
			}
		} else {
			Path p = Paths.get(file != null ? file : DATA);
			text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
		}
		return parse(text, LocalDateTime.now());
	}

	/** Replaces the date tokens ({d+N}, {m+N}, {t+N}) relative to now, then binds the JSON. */
	static SchoolStore parse(String text, LocalDateTime now) {
		LocalDate monday = now.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		Matcher m = Pattern.compile("\\{([dmt])([+-]\\d+)?\\}").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
			String v = m.group(1).equals("d") ? now.toLocalDate().plusDays(n).format(DAY)
					: m.group(1).equals("m") ? monday.plusDays(n).format(DAY)
					: now.plusMinutes(n).format(MINUTE);
			m.appendReplacement(sb, v);
		}
		m.appendTail(sb);
		SchoolStore s = new Gson().fromJson(sb.toString(), SchoolStore.class);
		s.today = now.toLocalDate();
		s.avatars = new HashMap<>();
		s.clicks = new ArrayList<>();
		s.feedback = new ArrayList<>();
		s.logins = new ArrayList<>();
		for (Notice n : s.notices) {
			n.delivered = new HashSet<>();
			n.replies = new HashMap<>();
			if (n.to == null) n.to = new ArrayList<>();
		}
		for (Reply r : s.noticeReplies) s.notice(r.conid).replies.put(r.umcid, r.value);
		for (Session x : s.rollCalls) { x.done = new HashSet<>(); x.where = new HashMap<>(); }
		for (Session x : s.lectures) x.done = new HashSet<>();
		for (Paper p : s.papers) {
			p.answers = new HashMap<>();
			p.scores = new HashMap<>();
		}
		return s;
	}

	public synchronized Student student(String umcid) {
		for (Student s : students) if (s.umcid.equals(umcid)) return s;
		return null;
	}

	public synchronized Student studentByName(String username) {
		for (Student s : students) if (s.username.equals(username)) return s;
		return null;
	}

	/** The student an id in a request names: its umcid, mcid or student number; null when none. */
	public synchronized Student who(String id) {
		if (id == null || id.isEmpty()) return null;
		for (Student s : students) if (id.equals(s.umcid) || id.equals(s.mcid) || id.equals(s.sid)) return s;
		return null;
	}

	public synchronized Notice notice(int conid) {
		for (Notice n : notices) if (n.conid == conid) return n;
		return null;
	}

	public synchronized Group group(int bid) {
		for (Group g : groups) if (g.roomId.equals(Integer.toString(bid))) return g;
		return null;
	}

	/** Whether a student belongs to a course's group (bid 0 = everyone). */
	public synchronized boolean inGroup(Student s, int bid) {
		if (bid == 0) return true;
		Group g = group(bid);
		return g != null && g.members.contains(s.umcid);
	}

	public synchronized List<Lesson> lessonsOf(Student s) {
		List<Lesson> r = new ArrayList<>();
		for (Lesson l : lessons) if (inGroup(s, l.bid)) r.add(l);
		return r;
	}

	public synchronized Lesson lesson(String kcid) {
		for (Lesson l : lessons) if (l.kcid.equals(kcid)) return l;
		return null;
	}

	public LocalDate termMonday() {
		return LocalDate.parse(term.start.substring(0, 10), DAY).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
	}

	/** Teaching week (1-based, Monday to Sunday) of a day. */
	public int weekOf(LocalDate d) {
		return (int) Math.floorDiv(ChronoUnit.DAYS.between(termMonday(), d), 7) + 1;
	}

	public static boolean runs(Lesson l, int week) {
		return week >= l.from && week <= l.to && (l.parity == 0 || week % 2 == l.parity % 2);
	}

	/** "08:00" and "09:35" of a lesson, from its period times. */
	public String[] times(Lesson l) {
		String a = term.periods.get(l.start - 1), b = term.periods.get(Math.min(l.start + l.length - 1, term.periods.size()) - 1);
		return new String[] { a.substring(0, a.indexOf('-')), b.substring(b.indexOf('-') + 1) };
	}

	public static LocalDateTime at(String minute) {
		return LocalDateTime.parse(minute, MINUTE);
	}

	public static boolean isOpen(String open, String close) {
		LocalDateTime now = LocalDateTime.now();
		return !now.isBefore(at(open)) && now.isBefore(at(close));
	}

	public synchronized List<Grade> gradesOf(String umcid) {
		List<Grade> r = new ArrayList<>();
		for (Grade g : grades) if (g.umcid.equals(umcid)) r.add(g);
		Collections.sort(r, (a, b) -> a.term.compareTo(b.term));
		return r;
	}

	public static boolean failed(Grade g) {
		try {
			return Double.parseDouble(g.score) < 60;
		} catch (NumberFormatException e) {
			return g.score.equals("不及格");
		}
	}
}
