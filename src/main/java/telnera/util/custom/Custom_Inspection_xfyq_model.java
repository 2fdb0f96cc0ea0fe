/*
 * Mutable holder of six String fields with plain getters and setters and no logic; unset fields
 * read as null.
 */
package telnera.util.custom;

public class Custom_Inspection_xfyq_model {

    private String xh;
    private String xm;

    /**
     * zxxf, gxxf, yxzxxf and yxgxxf stay as text, so comparing or summing any of them means
     * parsing first and handling null or non-numeric values.
     */
    private String zxxf;
    private String gxxf;
    private String yxzxxf;
    private String yxgxxf;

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

    public String getZxxf() {
        return zxxf;
    }

    public void setZxxf(String zxxf) {
        this.zxxf = zxxf;
    }

    public String getGxxf() {
        return gxxf;
    }

    public void setGxxf(String gxxf) {
        this.gxxf = gxxf;
    }

    public String getYxzxxf() {
        return yxzxxf;
    }

    public void setYxzxxf(String yxzxxf) {
        this.yxzxxf = yxzxxf;
    }

    public String getYxgxxf() {
        return yxgxxf;
    }

    public void setYxgxxf(String yxgxxf) {
        this.yxgxxf = yxgxxf;
    }
}
