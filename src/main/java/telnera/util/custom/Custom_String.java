package telnera.util.custom;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.List;

import telnera.Custom_Test;

/**
 * 字符串工具：空值处理、JID/主题拆分、选项拆分、拼音首字母、诊断记录
 */
public class Custom_String {

	/**
	 * null, "null", ksoap2's empty element "anyType{}" and blank text all become ""; anything
	 * else is returned unchanged.
	 */
	public static String NullToString(String s) {
		if (s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase("null") || s.trim().equals("anyType{}"))
			return "";
		return s;
	}

	/**
	 * Numeric text for SQL number columns: the trimmed value when it is a number, else "0".
	 */
	public static String NullToNumber(String s) {
		String v = NullToString(s).trim();
		// Plain decimals only: "1.5" and "-3" pass, while "1.", "+3" and "1e3" become "0".
		return v.matches("-?\\d+(\\.\\d+)?") ? v : "0";
	}

	/**
	 * 保存诊断记录（写入本地日志文件 murp/log/murp.log）
	 */
	public static void saveString(String command, String name, String remark) {
		Custom_Test.Log(command, name + " " + remark, 1);
		Custom_Test.writeFile("murp/log/", "murp.log", "[" + command + "] " + name + " " + remark);
	}

	/**
	 * Splits on "/": a subject "name/packetId", a room JID "room@group.dom/nick/umcid@dom/dataid",
	 * a path whose last part is the file name. Empty parts keep their place.
	 */
	public static String[] splitsname(String s) {
		// Limit -1 keeps trailing empties: "a/b/" gives three parts, and null gives one empty
		// part.
		return (s == null ? "" : s).split("/", -1);
	}

	/**
	 * Splits on "@": part [0] is the node (umcid, or the room of a group JID).
	 */
	public static String[] splitgroupsname(String s) {
		return (s == null ? "" : s).split("@", -1);
	}

	/**
	 * Options "A:label|B:label" (or results "A:12|B:5") to rows {code, text}; null when empty.
	 */
	public static String[][] splitsString(String s) {
		s = NullToString(s);
		// Blank, "null" and "anyType{}" all give null, not an empty array.
		if (s.equals(""))
			return null;
		List<String[]> rows = new ArrayList<String[]>();
		for (String item : s.split("\\|")) {
			item = item.trim();
			if (item.length() == 0)
				continue;
			int i = item.indexOf(':');
			// Split at the first colon, "A:1:2" gives {"A","1:2"}; an item without one is both
			// code and text.
			rows.add(i < 0 ? new String[] { item, item } : new String[] { item.substring(0, i).trim(), item.substring(i + 1).trim() });
		}
		return rows.isEmpty() ? null : rows.toArray(new String[rows.size()][]);
	}

	/**
	 * 汉字取拼音首字母，英文字母取其小写，其他字符为 "#"
	 */
	public static String getFirstSpell(String s) {
		StringBuilder sb = new StringBuilder();
		if (s == null)
			return "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : s.toCharArray()) {
			String[] py = null;
			try {
				// Only characters above 128 are looked up; a failed lookup falls through to '#'.
				if (c > 128)
					py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				saveString("getFirstSpell", String.valueOf(c), e.toString());
			}
			// A character with several readings uses the first; "中a1" gives "za#".
			if (py != null && py.length > 0 && py[0].length() > 0)
				sb.append(py[0].charAt(0));
			else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				sb.append(Character.toLowerCase(c));
			else
				sb.append('#');
		}
		return sb.toString();
	}
}
