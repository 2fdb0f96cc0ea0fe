/*
 * Mutable holder of eight String fields reached through plain getters and setters, with no
 * validation or logic.
 */
package telnera.util.custom;

public class Custom_Inspection_xkjdlb_model {

    /*学年学期ID*/
    private String xnxq01id;
    /*选课类别*/
    private String xklb;
    /*选课阶段*/
    private String xkjd;
    /**
     * jx0502zbid and jx0502id are distinct fields; neither is set from the other.
     */
    private String jx0502zbid;
    private String clfs;
    /*选课开始时间*/
    private String xkkssj;
    /*选课截止时间*/
    private String xkjzsj;
    private String jx0502id;

    public String getJx0502zbid() {
        return jx0502zbid;
    }

    public void setJx0502zbid(String jx0502zbid) {
        this.jx0502zbid = jx0502zbid;
    }

    public String getJx0502id() {
        return jx0502id;
    }

    public void setJx0502id(String jx0502id) {
        this.jx0502id = jx0502id;
    }

    public String getXnxq01id() {
        return xnxq01id;
    }

    public void setXnxq01id(String xnxq01id) {
        this.xnxq01id = xnxq01id;
    }

    public String getXklb() {
        return xklb;
    }

    public void setXklb(String xklb) {
        this.xklb = xklb;
    }

    public String getXkjd() {
        return xkjd;
    }

    public void setXkjd(String xkjd) {
        this.xkjd = xkjd;
    }

    public String getClfs() {
        return clfs;
    }

    public void setClfs(String clfs) {
        this.clfs = clfs;
    }

    /**
     * Both times are plain strings with no enforced format, and nothing checks that the start
     * precedes the end; comparing them as strings orders them correctly only if both share one
     * fixed-width layout, e.g. "9:00" sorts after "10:00" because '9' is greater than '1'.
     */
    public String getXkkssj() {
        return xkkssj;
    }

    public void setXkkssj(String xkkssj) {
        this.xkkssj = xkkssj;
    }

    public String getXkjzsj() {
        return xkjzsj;
    }

    public void setXkjzsj(String xkjzsj) {
        this.xkjzsj = xkjzsj;
    }
}
