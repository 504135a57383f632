package com.ibm.frameworks.industrial.model.adapter;

import java.io.Serializable;

/**
 * A sub-unit: a sub-directory with its attach point and conversion endpoint, owned by at most one
 * server adapter profile. A field that is null, or an id that is -1, is not set.
 */
public class SubUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id = -1;
	private String name;
	private String subDirectory;
	private String attachPoint;
	private String conversionEndPoint;
	private Integer incrementalFiles;
	private Integer bypassApproval;
	private AdapterProfile owningProfile;

	public int getId() {
		return id;
	}

	public void setId(int anId) {
		id = anId;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getSubDirectory() {
		return subDirectory;
	}

	public void setSubDirectory(String aSubDirectory) {
		subDirectory = aSubDirectory;
	}

	public String getAttachPoint() {
		return attachPoint;
	}

	public void setAttachPoint(String anAttachPoint) {
		attachPoint = anAttachPoint;
	}

	public String getConversionEndPoint() {
		return conversionEndPoint;
	}

	public void setConversionEndPoint(String aConversionEndPoint) {
		conversionEndPoint = aConversionEndPoint;
	}

	public Integer getIncrementalFiles() {
		return incrementalFiles;
	}

	public void setIncrementalFiles(Integer anIncrementalFiles) {
		incrementalFiles = anIncrementalFiles;
	}

	public Integer getBypassApproval() {
		return bypassApproval;
	}

	public void setBypassApproval(Integer aBypassApproval) {
		bypassApproval = aBypassApproval;
	}

	/**
	 * @return the server adapter profile that owns this sub-unit, or null if it is not linked
	 */
	public AdapterProfile getOwningProfile() {
		return owningProfile;
	}

	public void setOwningProfile(AdapterProfile aProfile) {
		owningProfile = aProfile;
	}
}
