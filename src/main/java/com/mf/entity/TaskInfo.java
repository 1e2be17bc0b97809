package com.mf.entity;

public class TaskInfo {

	private String name;
	private String packname;
	private boolean cbchecked;

	public TaskInfo(String name, String packname) {
		this.name = name;
		this.packname = packname;
	}

	public String getName() {
		return name;
	}

	public String getPackname() {
		return packname;
	}

	public boolean isCbchecked() {
		return cbchecked;
	}

	public void setCbchecked(boolean cbchecked) {
		this.cbchecked = cbchecked;
	}
}
