package telnera.util.custom;

/**
 * 评价指标（没有字段被读取）
 */
public class Custom_Inspection_Evalindex {
}
