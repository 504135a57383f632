package com.ibm.frameworks.industrial.model.adapter;

import java.io.Serializable;
import java.util.Collection;

/**
 * A server adapter with its profiles. A field that is null, or an id that is -1, is not set.
 */
public class ServerAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id = -1;
	private String name;
	private String endpoint;
	private String type;
	private Collection profiles;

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

	public String getType() {
		return type;
	}

	public void setType(String aType) {
		type = aType;
	}

	/**
	 * @return the AdapterProfiles of this adapter, or null if they were never set
	 */
	public Collection getProfiles() {
		return profiles;
	}

	public void setProfiles(Collection aProfiles) {
		profiles = aProfiles;
	}
}
