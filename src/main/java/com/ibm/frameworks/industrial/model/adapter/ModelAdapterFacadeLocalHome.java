package com.ibm.frameworks.industrial.model.adapter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the ModelAdapterFacade session bean.
 */
public interface ModelAdapterFacadeLocalHome extends EJBLocalHome {

	public ModelAdapterFacadeLocal create() throws CreateException;
}
