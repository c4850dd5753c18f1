/*
 * Pairs an EmmaProgram with a boolean flag; the constructor sets both, and either can be changed
 * later through its setter.
 */
package com.calrenix.ppwhere.entity;

public class AddrSelects {
	private EmmaProgram EmmaProgram;
	private boolean flag;
	public EmmaProgram getEmmaProgram() {
		return EmmaProgram;
	}
	public void setEmmaProgram(EmmaProgram emmaProgram) {
		EmmaProgram = emmaProgram;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public AddrSelects(com.calrenix.ppwhere.entity.EmmaProgram emmaProgram,
			boolean flag) {
		super();
		EmmaProgram = emmaProgram;
		this.flag = flag;
	}
	
}
