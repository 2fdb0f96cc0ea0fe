package telnera.util.custom;

/**
 * 用户信息（没有字段被读取）
 */
public class Custom_Inspection_Murpcustomi {
}
