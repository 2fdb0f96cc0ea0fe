/*
 * Acts as one container for many kinds of results, each in its own field with its own accessors
 * and no link between fields. Nothing requires any field to be set, so any of them may be null and
 * readers must check. Getters return the stored object itself, so changing a returned list changes
 * the data held here. Several kinds appear twice, once as a single item and once as a list, and
 * the two are kept apart.
 */
package telnera.util.custom;

import java.util.List;

public class Custom_Inspection_TheReturn {
	private List<Custom_Inspection_Murpcustomi> murpuser;
	private List<Custom_Inspection_Evalindex> evalindex;
	private Custom_Inspection_Tktjzb tkzb;
	
	/**
	 * jplb and jplbs are separate: setting the list does not fill the single item, or the reverse.
	 */
	private Custom_Inspection_Jplb jplb;
	private List<Custom_Inspection_Jplb> jplbs;
	/**
	 * str is the only field typed as a single String; nothing here imposes a format on it.
	 */
	private String str;
	
	//公选课
	private List<Custom_Inspection_xfyq_model> xfyqs;
	private List<Custom_Inspection_xkjdlb_model> xkjdlbs;
	private List<Custom_Inspection_kxkc_model> kxkcs;
	private List<Custom_Inspection_yxkc_model> yxkcs;
	private List<Custom_Inspection_kclb_model> kclbs;
	
	//鉴评
	private Custom_Inspection_Jppjzb pjzb;
	private List<Custom_Inspection_Jppjzb> pjzbs;
	
	private Custom_Inspection_Jppjjg pjjg;
	private List<Custom_Inspection_Jppjjg> pjjgs;
	private Custom_Inspection_Jppjjy pjjy;
	
	/**
	 * pjjys and jsjys are public, so code can read or assign them directly as well as through the
	 * accessors.
	 */
	public List<Custom_Inspection_Jppjjy> pjjys;
	
	public List<Custom_Inspection_Pjjsjy> jsjys;
	private List<Custom_Inspection_Hkkc> hkkc;
	private List<Custom_Inspection_Hkzt> hkzt;
	private List<Custom_Inspection_Hkhd> hkhd;
	

	private List<Custom_Inspection_kc_model> kcs;

	/**
	 * xnxqs is a plain list of strings, unlike the typed lists around it.
	 */
	private List<String> xnxqs;
	private List<Custom_Inspection_Schedule> sch;
	/**
	 * resHea is of type Custom_Inspection_ResponsetHeader, a different class from
	 * Custom_Inspection_ResHea.
	 */
	private Custom_Inspection_ResponsetHeader resHea;
	private Custom_Inspection_Jpxsjy xsjy;
	/**
	 * xsjy holds one Custom_Inspection_Jpxsjy and jylbs holds a list of them; the two are set
	 * separately.
	 */
	private List<Custom_Inspection_Jpxsjy> jylbs;
	/**
	 * The accessors below are not in field order; each one still reads or writes only its own
	 * field.
	 */
	public List<Custom_Inspection_Hkkc> getHkkc() {
		return hkkc;
	}
	public void setHkkc(List<Custom_Inspection_Hkkc> hkkc) {
		this.hkkc = hkkc;
	}
	public List<Custom_Inspection_kc_model> getKcs() {
		return kcs;
	}
	public void setKcs(List<Custom_Inspection_kc_model> kcs) {
		this.kcs = kcs;
	}
	public List<Custom_Inspection_Hkhd> getHkhd() {
		return hkhd;
	}
	public void setHkhd(List<Custom_Inspection_Hkhd> hkhd) {
		this.hkhd = hkhd;
	}
	public List<Custom_Inspection_Hkzt> getHkzt() {
		return hkzt;
	}
	public void setHkzt(List<Custom_Inspection_Hkzt> hkzt) {
		this.hkzt = hkzt;
	}
	public Custom_Inspection_Jpxsjy getXsjy() {
		return xsjy;
	}
	public void setXsjy(Custom_Inspection_Jpxsjy xsjy) {
		this.xsjy = xsjy;
	}
	public void setJylbs(List<Custom_Inspection_Jpxsjy> jylbs) {
		this.jylbs = jylbs;
	}
	/**
	 * Both this method and setPjjsjy below write pjjys, so whichever runs last wins.
	 */
	public void setPjjys(List<Custom_Inspection_Jppjjy> pjjys) {
		this.pjjys = pjjys;
	}
	public List<Custom_Inspection_Jpxsjy> getJylbs() {
		return jylbs;
	}
	
	public List<Custom_Inspection_Jppjjy> getPjjys() {
		return pjjys;
	}
	/**
	 * Despite its name, this takes a list of Custom_Inspection_Jppjjy and assigns pjjys; jsjys is
	 * set only by setJsjys or by direct assignment.
	 */
	public void setPjjsjy(List<Custom_Inspection_Jppjjy> pjjys) {
		this.pjjys = pjjys;
	}
	public List<Custom_Inspection_Pjjsjy> getJsjys() {
		return jsjys;
	}
	public void setJsjys(List<Custom_Inspection_Pjjsjy> jsjys) {
		this.jsjys = jsjys;
	}
	public List<Custom_Inspection_Schedule> getSch() {
		return sch;
	}
	public void setSch(List<Custom_Inspection_Schedule> sch) {
		this.sch = sch;
	}
	/**
	 * Returns null if setResHea has not been called, so callers reading the header must check for
	 * it.
	 */
	public Custom_Inspection_ResponsetHeader getResHea() {
		return resHea;
	}
	public void setResHea(Custom_Inspection_ResponsetHeader resHea) {
		this.resHea = resHea;
	}
	public List<Custom_Inspection_Evalindex> getEvalindex() {
		return evalindex;
	}
	public void setEvalindex(List<Custom_Inspection_Evalindex> evalindex) {
		this.evalindex = evalindex;
	}
	public Custom_Inspection_Tktjzb getTkzb() {
		return tkzb;
	}
	public void setTkzb(Custom_Inspection_Tktjzb tkzb) {
		this.tkzb = tkzb;
	}
	
	public List<Custom_Inspection_Murpcustomi> getMurpuser() {
		return murpuser;
	}
	public void setMurpuser(List<Custom_Inspection_Murpcustomi> murpuser) {
		this.murpuser = murpuser;
	}
	public Custom_Inspection_Jplb getJplb() {
		return jplb;
	}
	public void setJplb(Custom_Inspection_Jplb jplb) {
		this.jplb = jplb;
	}
	public List<Custom_Inspection_Jplb> getJplbs() {
		return jplbs;
	}
	public void setJplbs(List<Custom_Inspection_Jplb> jplbs) {
		this.jplbs = jplbs;
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public List<Custom_Inspection_xfyq_model> getXfyqs() {
		return xfyqs;
	}
	public void setXfyqs(List<Custom_Inspection_xfyq_model> xfyqs) {
		this.xfyqs = xfyqs;
	}
	public List<Custom_Inspection_xkjdlb_model> getXkjdlbs() {
		return xkjdlbs;
	}
	public void setXkjdlbs(List<Custom_Inspection_xkjdlb_model> xkjdlbs) {
		this.xkjdlbs = xkjdlbs;
	}
	public List<Custom_Inspection_kxkc_model> getKxkcs() {
		return kxkcs;
	}
	public void setKxkcs(List<Custom_Inspection_kxkc_model> kxkcs) {
		this.kxkcs = kxkcs;
	}
	public List<Custom_Inspection_yxkc_model> getYxkcs() {
		return yxkcs;
	}
	public void setYxkcs(List<Custom_Inspection_yxkc_model> yxkcs) {
		this.yxkcs = yxkcs;
	}
	public List<Custom_Inspection_kclb_model> getKclbs() {
		return kclbs;
	}
	public void setKclbs(List<Custom_Inspection_kclb_model> kclbs) {
		this.kclbs = kclbs;
	}
	public Custom_Inspection_Jppjzb getPjzb() {
		return pjzb;
	}
	public void setPjzb(Custom_Inspection_Jppjzb pjzb) {
		this.pjzb = pjzb;
	}
	public List<Custom_Inspection_Jppjzb> getPjzbs() {
		return pjzbs;
	}
	public void setPjzbs(List<Custom_Inspection_Jppjzb> pjzbs) {
		this.pjzbs = pjzbs;
	}
	public Custom_Inspection_Jppjjg getPjjg() {
		return pjjg;
	}
	public void setPjjg(Custom_Inspection_Jppjjg pjjg) {
		this.pjjg = pjjg;
	}
	public List<Custom_Inspection_Jppjjg> getPjjgs() {
		return pjjgs;
	}
	public void setPjjgs(List<Custom_Inspection_Jppjjg> pjjgs) {
		this.pjjgs = pjjgs;
	}
	public Custom_Inspection_Jppjjy getPjjy() {
		return pjjy;
	}
	public void setPjjy(Custom_Inspection_Jppjjy pjjy) {
		this.pjjy = pjjy;
	}
	/**
	 * Returns the stored list itself, which is null until setXnxqs runs.
	 */
	public List<String> getXnxqs() {
		return xnxqs;
	}
	public void setXnxqs(List<String> xnxqs) {
		this.xnxqs = xnxqs;
	}
		
}
