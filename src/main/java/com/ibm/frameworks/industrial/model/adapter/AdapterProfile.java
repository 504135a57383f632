/*
 * A serializable bean for one server adapter profile; the facade identifies a profile by its
 * adapter id together with its own id.
 */
package com.ibm.frameworks.industrial.model.adapter;

import java.io.Serializable;

/**
 * A profile of a server adapter, known by its adapter's id and its own id.
 */
public class AdapterProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 means not set; when the facade inserts profiles, such a profile gets its 1-based place in
	 * the list, so an unset third profile is stored as 3.
	 */
	private int id = -1;
	private int adapterID = -1;
	private String name;
	private boolean defaultProfile;
	private ServerAdapter parentAdapter;

	public int getId() {
		return id;
	}

	public void setId(int anId) {
		id = anId;
	}

	public int getAdapterID() {
		return adapterID;
	}

	public void setAdapterID(int anAdapterID) {
		adapterID = anAdapterID;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public boolean isDefaultProfile() {
		return defaultProfile;
	}

	public void setDefaultProfile(boolean aDefaultProfile) {
		defaultProfile = aDefaultProfile;
	}

	public void setParentAdapter(ServerAdapter anAdapter) {
		parentAdapter = anAdapter;
	}
}
