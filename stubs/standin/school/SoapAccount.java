// Stand-in for the school's web services: the account methods (login, password, version, profile,
// click records, feedback, avatar upload) and the notice replies (surveys, votes, read receipts).
package standin.school;

import static standin.school.SoapService.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.school.SchoolStore.Notice;
import standin.school.SchoolStore.Student;

class SoapAccount {
	/** answerinfo and Subcount: items split by ITEM, each "code" FIELD "text" (Subcount: "code" FIELD count). */
	static final String ITEM = "|", FIELD = ":";

	static void register(SoapService s) {
		SchoolStore st = s.store;
		s.on(WEB_BEIJ, "loginverifystudent_B", p -> {
			Student u = st.studentByName(str(p, "loginname"));
			if (u == null || u.teacher || !u.password.equals(p.get("loginpass"))) return record(map("bid", -2));
			if (u.disabled) return record(map("bid", -3));
			st.logins.add(new String[] { u.umcid, str(p, "tec"), str(p, "logininfo") });
			return record(map("bid", u.mcid, "umcid", u.umcid, "isinformation", u.isinformation, "ismail", u.ismail, "mail", u.mail,
					"username", u.name, "bname", s.base, "intr", u.intr, "sid", u.sid));
		});
		s.on(WEB_BEIJ, "murpverifymod_B", p -> {
			Student u = st.studentByName(str(p, "tgname"));
			if (u == null || !u.password.equals(p.get("tgpass")) || !u.mcid.equals(str(p, "mcid"))) return record(map("bid", -3));
			String name = str(p, "tgnamenew"), pass = p.get("tgpassnew");
			Student other = st.studentByName(name);
			if (pass == null || pass.isEmpty() || name.isEmpty() || (other != null && other != u)) return record(map("bid", -1));
			u.password = pass;
			u.username = name;
			return record(map("bid", u.mcid));
		});
		s.on(WEB_BEIJ, "ververify_B", p -> {
			SchoolStore.Version v = st.version;
			if (num(str(p, "ver"), 0) < v.code)
				return strings(Arrays.asList(v.name, v.info, v.force, v.path.startsWith("http") ? v.path : s.base + v.path, v.size));
			List<String> r = new ArrayList<>();
			r.add(v.name);
			r.addAll(st.tips);
			return strings(r);
		});
		s.on(WEB_BEIJ, "InformationInsert_B", p -> {
			Student u = st.who(str(p, "mid"));
			if (u == null) return text("用户不存在");
			String mail = str(p, "mail"), phone = str(p, "mphone");
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return text("邮箱格式不正确");
			if (!phone.isEmpty() && !phone.matches("1\\d{10}")) return text("手机号码格式不正确");
			u.mail = mail;
			u.ismail = 1;
			u.phone = phone;
			u.qq = str(p, "qq");
			u.isinformation = num(str(p, "isinformation"), 1);
			return text("true");
		});
		s.on(WEB_BEIJ, "InformationMailUpdate_B", p -> {
			Student u = st.who(str(p, "mid"));
			if (u == null) return text("用户不存在");
			if (!u.password.equals(p.get("pass"))) return text("密码错误");
			if (!str(p, "oldmail").isEmpty() && !str(p, "oldmail").equals(u.mail)) return text("原邮箱不正确");
			if (!str(p, "newmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return text("邮箱格式不正确");
			u.mail = str(p, "newmail");
			u.ismail = 1;
			return text("true");
		});
		s.on(WEB_BEIJ, "InformationPhoneUpdate_B", p -> {
			Student u = st.who(str(p, "mid"));
			if (u == null) return text("用户不存在");
			if (!u.password.equals(p.get("pass"))) return text("密码错误");
			if (!str(p, "oldmphone").isEmpty() && !str(p, "oldmphone").equals(u.phone)) return text("原手机号码不正确");
			if (!str(p, "newmphone").matches("1\\d{10}")) return text("手机号码格式不正确");
			u.phone = str(p, "newmphone");
			return text("true");
		});
		s.on(WEB_BEIJ, "insertFunctionrecords_B", p -> {
			Student u = st.who(str(p, "mcid"));
			String[] f = str(p, "str").split("\\|");
			if (u == null || str(p, "str").isEmpty() || f.length % 2 != 0) return text("false");
			for (int i = 0; i < f.length; i += 2) st.clicks.add(new String[] { u.umcid, f[i], f[i + 1], str(p, "type"), str(p, "ver") });
			return text("true");
		});
		s.on(WEB_BEIJ, "AddOpinion_B", p -> {
			Student u = st.who(str(p, "mcid"));
			if (u == null || str(p, "opinioncontent").replace("@", "").isEmpty()) return text("false");
			st.feedback.add(new String[] { u.umcid, p.get("opinioncontent") });
			return text("true");
		});
		s.on(WEB_KEY, "saveFileOfPic", p -> {
			Student u = st.who(str(p, "mcid"));
			byte[] data = Base64.getMimeDecoder().decode(str(p, "binData"));
			if (u == null || data.length == 0) return text("false");
			String name = str(p, "fileName");
			st.avatars.put(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : u.umcid, data);
			return text("true");
		});
		s.on(WEB_KEY, "saveMurpSmsRecv", p -> {
			Notice n = st.notice(num(str(p, "id"), -1));
			Student u = st.who(str(p, "mcid"));
			if (n == null || u == null || !n.to.contains(u.umcid) || !valid(n, str(p, "value")))
				return record(map("Id", str(p, "id"), "Type", 0, "Subcount", ""));
			boolean expired = expired(n);
			if (!expired) n.replies.put(u.umcid, str(p, "value"));
			return record(map("Id", n.conid, "Type", expired ? 2 : 0, "Subcount", subcount(n)));
		});
		s.on(WEB_KEY, "getMurpSmsRecv", p -> {
			Notice n = st.notice(num(str(p, "id"), -1));
			if (n == null) return record(map("Id", str(p, "id"), "Type", 0, "Subcount", ""));
			return record(map("Id", n.conid, "Type", expired(n) ? 1 : 0, "Subcount", subcount(n)));
		});
	}

	static boolean expired(Notice n) {
		return !LocalDateTime.now().isBefore(SchoolStore.at(n.endtime));
	}

	/** The options of a survey or vote: [code, text]. */
	static List<String[]> options(String answerinfo) {
		List<String[]> r = new ArrayList<>();
		for (String item : answerinfo.split(java.util.regex.Pattern.quote(ITEM))) {
			int i = item.indexOf(FIELD);
			if (i > 0) r.add(new String[] { item.substring(0, i), item.substring(i + FIELD.length()) });
		}
		return r;
	}

	/** The codes of a reply: one code for a single choice (multif 0), codes each followed by "#" for several (multif 1). */
	static Set<String> codes(String value) {
		Set<String> r = new HashSet<>();
		for (String c : value.split("#")) if (!c.isEmpty()) r.add(c);
		return r;
	}

	static boolean valid(Notice n, String value) {
		if (n.answerinfo == null || n.answerinfo.isEmpty()) return true;
		Set<String> known = new HashSet<>();
		for (String[] o : options(n.answerinfo)) known.add(o[0]);
		Set<String> picked = codes(value);
		return !picked.isEmpty() && known.containsAll(picked) && (n.multif != 0 || picked.size() == 1);
	}

	/** The replies counted: per option for a survey or vote, else the number of read receipts. */
	static String subcount(Notice n) {
		if (n.answerinfo == null || n.answerinfo.isEmpty()) return "已阅读" + FIELD + n.replies.size();
		StringBuilder b = new StringBuilder();
		for (String[] o : options(n.answerinfo)) {
			int count = 0;
			for (String v : n.replies.values()) if (codes(v).contains(o[0])) count++;
			b.append(b.length() > 0 ? ITEM : "").append(o[0]).append(FIELD).append(count);
		}
		return b.toString();
	}
}
