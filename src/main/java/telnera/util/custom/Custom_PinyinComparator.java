/*
 * Orders maps by the String under key initial, so '@' entries sort ahead of letters and '#'
 * entries behind them.
 */
package telnera.util.custom;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Description :自定义集合比较排序
 */
public class Custom_PinyinComparator implements Comparator<HashMap<String,Object>> {
    @Override
    public int compare(HashMap<String,Object> o1, HashMap<String,Object> o2) {
        int  num = 0;

        try {
//            如果 initial为“@" 或“#”，不比较字符串
            if (o1.get("initial").equals("@") ||o2.get("initial").equals("#")) {
                num = -1;
            } else if (o1.get("initial").equals("#") ||o2.get("initial").equals("@")) {
                // Reached when neither earlier test matched, e.g. o1 "#" against o2 "A" gives 1,
                // so o1 sorts after.
                num = 1;
            } else
                num = ((String) o1.get("initial")).compareTo((String) o2.get("initial"));
        }catch (Exception e){
            // A missing initial or non-String value throws above; such pairs get -1 and are
            // logged.
            num = -1;
            // 捕捉异常，保存
            Custom_String.saveString("Custom_PinyinComparator", "o1 = " + o1.toString() + " o2 = " + o2.toString(), e.toString());
        }
        return num;
    }
}
