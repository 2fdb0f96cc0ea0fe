/*
 * Mutable holder of five Strings, a Custom_Inspection_ResHea object and a list of
 * Custom_Inspection_Evalindex objects, with plain accessors and no logic.
 */
package telnera.util.custom;

import java.util.List;

public class Custom_Inspection_one {

    /**
     * Fields start with capitals, but bean property names come from the accessors, so getSch
     * yields property sch.
     */
    private String Murpuser;
    private String Xskblb;
    private String Sch;
    private String Tkzb;
    private Custom_Inspection_ResHea ResHea;
    private List<Custom_Inspection_Evalindex> Evalindex;

    public String getSch() {
        return Sch;
    }

    public void setSch(String sch) {
        Sch = sch;
    }

    public String getJplb() {
        return Jplb;
    }

    public void setJplb(String jplb) {
        Jplb = jplb;
    }

    private String Jplb;

    public Custom_Inspection_ResHea getResHea() {
        return ResHea;
    }

    public void setCreationDate(Custom_Inspection_ResHea resHea) {
        ResHea = resHea;
    }

    public List<Custom_Inspection_Evalindex> getEvalindex() {
        return Evalindex;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list, or to the one getEvalindex
     * returns, show up in this object.
     */
    public void setEvalindex(List<Custom_Inspection_Evalindex> evalindex) {
        Evalindex = evalindex;
    }

    public String getTkzb() {
        return Tkzb;
    }

    public void setTkzb(String tkzb) {
        Tkzb = tkzb;
    }

    public String getMurpuser() {
        return Murpuser;
    }

    public void setMurpuser(String murpuser) {
        Murpuser = murpuser;
    }

    public String getXskblb() {
        return Xskblb;
    }

    public void setXskblb(String xskblb) {
        Xskblb = xskblb;
    }
}
