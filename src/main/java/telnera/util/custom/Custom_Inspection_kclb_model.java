/*
 * Mutable data holder of String fields, each reached through one plain getter and setter pair that
 * stores and returns the value unchanged. Many property names match those in
 * Custom_Inspection_kc_model, yet the two types are unrelated, so moving data between them means
 * copying field by field or using a tool that matches property names.
 */
package telnera.util.custom;

/**
 * 包内
 * 课程类别
 */
public class Custom_Inspection_kclb_model {
    /**
     * cj0721id and cj0708id are separate identifier fields; neither is derived from the other or
     * from kcid, and none is checked for null or uniqueness.
     */
    private String cj0721id;
    private String kcid;
    private String kch;
    private String kcmc;
    private String zxs;
    private String xf;
    private String ksxz;
    private String kclb;
    private String kcxz;
    private String cj0708id;
    private String cxfy;
    private  String tdkcmc;

    private String xh;
    private String xm;
    private String cjbs;

    //是否能报名
    private String sfbm;
    /**
     * sfyxk, like sfbm and sfjf, is stored as text rather than a boolean, so callers compare
     * strings and must treat null as never set.
     */
    private String sfyxk;
    //是否能够缴费
    private String sfjf;
    //上课学院审核结果
    private String skyxsh;
    //开课学院审核结果
    private String kkyxsh;
    private String shxq;

    /**
     * tdkch, tdkczxs and tdkcxf sit apart from tdkcmc, declared further up, but form one group
     * with it in the accessors at the end; no accessor fills them from kch or the other plain
     * fields.
     */
    private String tdkch;
    private  String tdkczxs;
    private  String tdkcxf;


    public String getCj0721id() {
        return cj0721id;
    }

    public void setCj0721id(String cj0721id) {
        this.cj0721id = cj0721id;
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

    public String getSfjf() {
        return sfjf;
    }

    public void setSfjf(String sfjf) {
        this.sfjf = sfjf;
    }

    /**
     * skyxsh and kkyxsh hold two separate review results; nothing here combines them, so a
     * decision that needs both must read each one.
     */
    public String getSkyxsh() {
        return skyxsh;
    }

    public void setSkyxsh(String skyxsh) {
        this.skyxsh = skyxsh;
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

    public String getKcid() {
        return kcid;
    }

    public void setKcid(String kcid) {
        this.kcid = kcid;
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

    public String getCjbs() {
        return cjbs;
    }

    public void setCjbs(String cjbs) {
        this.cjbs = cjbs;
    }

    public String getCj0708id() {
        return cj0708id;
    }

    public void setCj0708id(String cj0708id) {
        this.cj0708id = cj0708id;
    }

    public String getCxfy() {
        return cxfy;
    }

    public void setCxfy(String cxfy) {
        this.cxfy = cxfy;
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

    public String getTdkcxf() {
        return tdkcxf;
    }

    /**
     * The last setter, like the others, overwrites any earlier value and accepts null.
     */
    public void setTdkcxf(String tdkcxf) {
        this.tdkcxf = tdkcxf;
    }
}
