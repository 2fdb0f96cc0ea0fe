package telnera.util.custom;

/**
 * 课表（没有字段被读取）
 */
public class Custom_Inspection_Schedule {
}
