package com.ibm.frameworks.industrial.model.adapter;

import java.io.Serializable;

/**
 * A client adapter, linked to at most one sub-unit. A field that is null, or an id that is -1, is
 * not set.
 */
public class ClientAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id = -1;
	private String name;
	private String endpoint;
	private SubUnit linkedSU;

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

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String anEndpoint) {
		endpoint = anEndpoint;
	}

	/**
	 * @return the sub-unit this adapter is linked to, or null if it is not linked
	 */
	public SubUnit getLinkedSU() {
		return linkedSU;
	}

	public void setLinkedSU(SubUnit aSubUnit) {
		linkedSU = aSubUnit;
	}
}
