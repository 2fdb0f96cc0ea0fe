/*
 * Mutable data holder of twenty String fields, each exposed through one getter and setter that
 * store and return the value unchanged. It carries no logic, so instances are filled and read
 * field by field in any order, and unset fields read as null.
 */
package telnera.util.custom;

public class Custom_Inspection_kxkc_model {

    private String xh;
    private String xm;
    /**
     * jx0502id, xs0101id and jx0504id are independent identifier strings; the class neither parses
     * nor relates them, so any combination is accepted as given.
     */
    private String jx0502id;

    private String xs0101id;
    private String jx0504id;
    private String kch;
    private String kcmc;
    private String xbyq;
    private String ksdw;
    private String ktmc;
    private String zxs;
    private String xf;
    /**
     * syrs, xxrs and xzrs are separate strings with no consistency check, so any relation between
     * them must be kept by the code that sets them, and comparing them numerically requires
     * parsing each first.
     */
    private String syrs;
    private String xxrs;
    private String jsxm;
    private String xzrs;
    private String jc;
    //分组码
    private String fzm;
    //授课地点
    private String skdd;
    //所选课程类别
    private String szkclb;

    public String getJx0502id() {
        return jx0502id;
    }

    public void setJx0502id(String jx0502id) {
        this.jx0502id = jx0502id;
    }
    public String getXs0101id() {
        return xs0101id;
    }
    public void setXs0101id(String xs0101id) {
        this.xs0101id = xs0101id;
    }
    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getJx0504id() {
        return jx0504id;
    }

    public void setJx0504id(String jx0504id) {
        this.jx0504id = jx0504id;
    }

    public String getXxrs() {
        return xxrs;
    }

    public void setXxrs(String xxrs) {
        this.xxrs = xxrs;
    }

    public String getKch() {
        return kch;
    }

    public void setKch(String kch) {
        this.kch = kch;
    }

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getXbyq() {
        return xbyq;
    }

    public void setXbyq(String xbyq) {
        this.xbyq = xbyq;
    }

    public String getKsdw() {
        return ksdw;
    }

    public void setKsdw(String ksdw) {
        this.ksdw = ksdw;
    }

    public String getKtmc() {
        return ktmc;
    }

    public void setKtmc(String ktmc) {
        this.ktmc = ktmc;
    }

    public String getZxs() {
        return zxs;
    }

    public void setZxs(String zxs) {
        this.zxs = zxs;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public String getSyrs() {
        return syrs;
    }

    public void setSyrs(String syrs) {
        this.syrs = syrs;
    }

    public String getJsxm() {
        return jsxm;
    }

    public void setJsxm(String jsxm) {
        this.jsxm = jsxm;
    }

    public String getXzrs() {
        return xzrs;
    }

    public void setXzrs(String xzrs) {
        this.xzrs = xzrs;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    public String getFzm() {
        return fzm;
    }

    public void setFzm(String fzm) {
        this.fzm = fzm;
    }

    /**
     * szkclb is returned exactly as set; no mapping to any list of known categories happens here.
     */
    public String getSzkclb() {
        return szkclb;
    }

    public void setSzkclb(String szkclb) {
        this.szkclb = szkclb;
    }

    /**
     * skdd's accessors come last although the field is declared before szkclb; member declaration
     * order has no effect in Java.
     */
    public String getSkdd() {
        return skdd;
    }

    public void setSkdd(String skdd) {
        this.skdd = skdd;
    }
}
