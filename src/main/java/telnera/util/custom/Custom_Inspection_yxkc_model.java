package telnera.util.custom;

/**
 * 已选课程（没有字段被读取）
 */
public class Custom_Inspection_yxkc_model {
}
