/*
 * Mutable data holder whose every field is a String that starts out null and is read and written
 * only through its own getter and setter pair. Nothing validates, converts or derives values, and
 * no accessor depends on another, so callers may fill fields in any order and leave any of them
 * unset. Because equals and hashCode are not overridden, two instances holding identical values
 * are still unequal, and collections treat them as distinct entries.
 */
package telnera.util.custom;

/**
 * 包内
 * 课程信息
 */
public class Custom_Inspection_kc_model {

    /**
     * Every value is kept as raw text, including ones a caller may treat as numbers such as xf or
     * zxs, so arithmetic, sorting or range checks need parsing at the point of use and must handle
     * null or non-numeric content there.
     */
    private String ktmc;
    private String skdd;
    private String skdjmc;
    private String xbyq;
    private String jc;
    private String kch;
    private String kcmc;
    private String xf;
    private String zkzh;
    private String zxs;
    private String jsxm;
    private String sfyxk;
    private String sfbm;
    private String xnxq;
    private String xklb;
    private String shzt;
    /*课程ID*/
    private String kcid;
    /*学号*/
    private String xh;
    /**
     * id sits beside kcid and xh, but the class never links or cross-checks the three, so keeping
     * them consistent is the job of whatever code fills the object.
     */
    private String id;

    /**
     * Accessors are interleaved with field declarations; Java resolves fields wherever they are
     * declared in the class body, so moving these blocks changes nothing at run time.
     */
    public String getZkzh() {
        return zkzh;
    }

    public void setZkzh(String zkzh) {
        this.zkzh = zkzh;
    }

    /**
     * Although the inline note marks this as a fee, it is a String with no enforced format, so
     * null, an empty string and a zero amount are all distinct possible states for callers to tell
     * apart.
     */
    private String cxfy;//重修费用
    private String ksdw;
    private String cjid;
    private String fzm;
    //判断是否需要交费
    private String sfjf;
    private String sfkt;
    private String clfs;
    public String getSfkt() {
        return sfkt;
    }

    public void setSfkt(String sfkt) {
        this.sfkt = sfkt;
    }

    /**
     * sfjf holds its yes-or-no answer as text, not a boolean, so tests on it are string
     * comparisons, and null simply means no setter call has happened yet.
     */
    public String getSfjf() {
        return sfjf;
    }

    public void setSfjf(String sfjf) {
        this.sfjf = sfjf;
    }

    private String cjbs;
    private String shxq;
    private String kcxz;
    private String kkyxsh;
    private String ksxz;
    private String kclb;
    private String xkjd;

    private String sj;

    private String xsid;
    private String xm;
    private String xxrs;
    private String syrs;
    private String xzrs;
    private String oldbmh;
    private String shyj;

    /**
     * Accessor names follow the JavaBean get/set pattern with the field name capitalized, so
     * name-based binding sees shzt as property shzt; renaming only the field or only the accessor
     * breaks that match.
     */
    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getShyj() {
        return shyj;
    }

    public void setShyj(String shyj) {
        this.shyj = shyj;
    }

    public String getXnxq() {
        return xnxq;
    }

    public void setXnxq(String xnxq) {
        this.xnxq = xnxq;
    }

    public String getXkjd() {
        return xkjd;
    }

    public void setXkjd(String xkjd) {
        this.xkjd = xkjd;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getXklb() {
        return xklb;
    }

    public void setXklb(String xklb) {
        this.xklb = xklb;
    }

    private String bmyzm;

    public String getBmyzm() {
        return bmyzm;
    }

    public void setBmyzm(String bmyzm) {
        this.bmyzm = bmyzm;
    }

    public String getXsid() {
        return xsid;
    }

    public void setXsid(String xsid) {
        this.xsid = xsid;
    }
    /*课程ID*/
    public String getKcid() {
        return kcid;
    }
    public void setKcid(String kcid) {
        this.kcid = kcid;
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

    public String getId() {
        return id;
    }

    /**
     * Like every setter here it overwrites without checks: calling it twice keeps only the last
     * value, and passing null clears the field.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getSkdd() {
        return skdd;
    }

    public void setSkdd(String skdd) {
        this.skdd = skdd;
    }

    public String getSfbm() {
        return sfbm;
    }

    public void setSfbm(String sfbm) {
        this.sfbm = sfbm;
    }

    public String getSfyxk() {
        return sfyxk;
    }

    public void setSfyxk(String sfyxk) {
        this.sfyxk = sfyxk;
    }

    public String getKkyxsh() {
        return kkyxsh;
    }

    public void setKkyxsh(String kkyxsh) {
        this.kkyxsh = kkyxsh;
    }

    public String getShxq() {
        return shxq;
    }

    public void setShxq(String shxq) {
        this.shxq = shxq;
    }

    public String getCjbs() {
        return cjbs;
    }

    public void setCjbs(String cjbs) {
        this.cjbs = cjbs;
    }

    public String getCjid() {
        return cjid;
    }

    public void setCjid(String cjid) {
        this.cjid = cjid;
    }

    public String getCxfy() {
        return cxfy;
    }

    public void setCxfy(String cxfy) {
        this.cxfy = cxfy;
    }

    public String getSkdjmc() {
        return skdjmc;
    }

    public void setSkdjmc(String skdjmc) {
        this.skdjmc = skdjmc;
    }

    public String getKsxz() {
        return ksxz;
    }

    public void setKsxz(String ksxz) {
        this.ksxz = ksxz;
    }

    public String getKclb() {
        return kclb;
    }

    public void setKclb(String kclb) {
        this.kclb = kclb;
    }

    public String getKcxz() {

        return kcxz;
    }

    public void setKcxz(String kcxz) {
        this.kcxz = kcxz;
    }

    public String getOldbmh() {
        return oldbmh;
    }

    public void setOldbmh(String oldbmh) {
        this.oldbmh = oldbmh;
    }

    //重修
    private  String tdkcmc;
    /**
     * The td-prefixed fields are separate storage from kch, kcmc, zxs and xf; no accessor copies
     * values between the two groups, so each must be set on its own.
     */
    private String tdkch;
    private  String tdkczxs;
    private  String tdkcxf;

    /**
     * getClfs and setClfs sit among the td accessors, while clfs itself was declared earlier with
     * the other fields; placement has no effect on behavior.
     */
    public String getClfs() {
        return clfs;
    }

    public void setClfs(String clfs) {
        this.clfs = clfs;
    }
	public String getTdkcmc() {
        return tdkcmc;
    }

    public void setTdkcmc(String tdkcmc) {
        this.tdkcmc = tdkcmc;
    }

    public String getTdkch() {
        return tdkch;
    }

    public void setTdkch(String tdkch) {
        this.tdkch = tdkch;
    }

    public String getTdkczxs() {
        return tdkczxs;
    }

    public void setTdkczxs(String tdkczxs) {
        this.tdkczxs = tdkczxs;
    }

    /**
     * Returns the stored reference directly; it stays null until setTdkcxf has been called on this
     * instance.
     */
    public String getTdkcxf() {
        return tdkcxf;
    }

    public void setTdkcxf(String tdkcxf) {
        this.tdkcxf = tdkcxf;
    }
}
