package com.ibm.frameworks.industrial.model.directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Describes a folder on disk: its name, its path and the descriptors of what it holds.
 */
public class IIFFileDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private Collection children = new ArrayList();

	public IIFFileDescriptor(String aName, String aPath) {
		name = aName;
		path = aPath;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the descriptors of the entries this folder holds
	 */
	public Collection getChildren() {
		return children;
	}
}
