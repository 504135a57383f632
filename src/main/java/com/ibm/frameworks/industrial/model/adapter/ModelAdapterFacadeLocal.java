package com.ibm.frameworks.industrial.model.adapter;

import com.ibm.frameworks.industrial.model.directory.IIFFileDescriptor;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the ModelAdapterFacade session bean. Status answers are "successful" or a
 * short text saying what failed. A query with a null argument answers all; otherwise it matches
 * every field of the argument that is set.
 */
public interface ModelAdapterFacadeLocal extends EJBLocalObject {

	/**
	 * @param directoriesOnly true leaves plain files out
	 * @return the descriptor of the sub-unit root folder with what is below it
	 */
	public IIFFileDescriptor checkForSubUnitDirectories(boolean directoriesOnly);

	public Collection getSubUnitInformation(SubUnit aSubUnit);

	public String createSubUnit(SubUnit aSubUnit);

	public String updateSubUnit(SubUnit aSubUnit);

	public String deleteSubUnit(SubUnit aSubUnit);

	public String createServerAdapter(ServerAdapter anAdapter);

	public String updateServerAdapter(ServerAdapter anAdapter);

	public String deleteServerAdapter(ServerAdapter anAdapter);

	public Collection getServerAdapterInformation(ServerAdapter anAdapter);

	/**
	 * @param aSubUnit the sub-unit whose owning profile (profile id and adapter id) is to be set
	 */
	public String linkServerAdapterToSubUnit(SubUnit aSubUnit);

	/**
	 * @return the linked sub-units, each with its owning profile
	 */
	public Collection getAllLinkedAdaptersAndSubUnits();

	public String deleteServerAdapterLinkToSubUnit(SubUnit aSubUnit);

	public String createClientAdapter(ClientAdapter anAdapter);

	public String updateClientAdapter(ClientAdapter anAdapter);

	public String deleteClientAdapter(ClientAdapter anAdapter);

	public Collection getClientAdapterInformation(ClientAdapter anAdapter);

	/**
	 * @param anAdapter the client adapter whose linked sub-unit (by id) is to be set
	 */
	public String linkClientAdapterToSubUnit(ClientAdapter anAdapter);

	/**
	 * @param aSubUnitId the sub-unit's id, or -1 for all sub-units
	 * @return the linked client adapters, each with its sub-unit
	 */
	public Collection getLinkedClientAdaptersAndSubUnits(int aSubUnitId);

	public String deleteClientAdapterLinkToSubUnit(ClientAdapter anAdapter);
}
