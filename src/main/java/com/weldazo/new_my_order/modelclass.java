/*
 * Plain holder for three text values, sgname, sgimg and sgno, each with a getter and setter and no
 * checks.
 */
package com.weldazo.new_my_order;

public class modelclass {
	String sgname;
	String sgimg;
	String sgno;

	public String getSgimg() {
		return sgimg;
	}

	public void setSgimg(String sgimg) {
		this.sgimg = sgimg;
	}

	public String getSgname() {
		return sgname;
	}

	public void setSgname(String sgname) {
		this.sgname = sgname;
	}

	public String getSgno() {
		return sgno;
	}

	public void setSgno(String sgno) {
		this.sgno = sgno;
	}
}
