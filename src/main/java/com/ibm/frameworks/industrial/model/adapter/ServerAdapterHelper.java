/*
 * Gives the rest of the program one place to manage sub-units, server adapters with their
 * profiles, client adapters, and the links between adapters and sub-units. Callers get the single
 * instance from getDefault and call one method per operation. Each operation method gets the
 * facade home through getModelManagementServerAdapterFacadeHome, creates a facade, and fills a
 * fresh SubUnit, ServerAdapter or ClientAdapter with only the fields that operation needs. The
 * class keeps no state between calls other than the instance itself, so the operations can be
 * called in any order. Server adapter profiles arrive as one comma-separated string, which
 * createServerAdapter and updateServerAdapter parse into AdapterProfile objects, and a static
 * readFile utility loads a whole file into a String.
 */
package com.ibm.frameworks.industrial.model.adapter;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.model.directory.IIFFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Thin wrapper over the ModelAdapterFacade local EJB. Every operation looks up the home, creates a
 * new facade and makes one call. Any exception is printed to the console and replaced by a null
 * result, except in the link and delete-link methods, which return the error text instead.
 */
public class ServerAdapterHelper {

	/**
	 * Created on the first getDefault call, then reused for every later call; nothing ever clears
	 * it.
	 */
	private static ServerAdapterHelper idefault = null;

	/**
	 * Public request-name strings, one per operation. Several differ from the Java method names in
	 * case or wording, for example "getSubUnitById" against getSubUnitByID and
	 * "getAllLinkedServerAdaptersToSubUnits" against getLinkedServerAdaptersToSubUnits, so
	 * anything matching requests must use these exact string values.
	 */
	public final static String getAllSubUnitsRequest = "getAllSubUnits";

	public final static String getSubUnitByNameRequest = "getSubUnitByName";
	public final static String getSubUnitByConversionEndpointRequest = "getSubUnitByConversionEndpoint";
	public final static String getSubUnitByIdRequest = "getSubUnitById";
	
	public final static String deleteSubUnitByIdRequest = "deleteSubUnitById";
	public final static String createSubUnitRequest = "createSubUnit";
	public final static String updateSubUnitRequest = "updateSubUnit";	

	public final static String getSubUnitDirectoriesRequest = "getSubUnitDirectories";	
	
	public final static String createServerAdapterRequest = "createServerAdapter";
	public final static String updateServerAdapterRequest = "updateServerAdapter";
	public final static String deleteServerAdapterRequest = "deleteServerAdapter";
	
	public final static String getAllServerAdaptersRequest = "getAllServerAdapters";	
	public final static String getServerAdapterByNameRequest = "getServerAdapterByName";
	public final static String getServerAdapterByEndpointRequest = "getServerAdapterByEndpoint";
	public final static String getServerAdapterByTypeRequest = "getServerAdapterByType";
	public final static String getServerAdapterByIdRequest = "getServerAdapterById";
	
	public final static String linkServerAdapterToSubUnitRequest = "linkServerAdapterToSubUnit";
	public final static String getAllLinkedServerAdaptersToSubUnitsRequest = "getAllLinkedServerAdaptersToSubUnits";
	public final static String deleteServerAdapterLinkToSubUnitRequest = "deleteServerAdapterLinkToSubUnit";		
	
	public final static String createClientAdapterRequest = "createClientAdapter";
	public final static String updateClientAdapterRequest = "updateClientAdapter";
	public final static String deleteClientAdapterRequest = "deleteClientAdapter";
		
	public final static String getAllClientAdaptersRequest = "getAllClientAdapters";	
	public final static String getClientAdapterByNameRequest = "getClientAdapterByName";
	public final static String getClientAdapterByEndpointRequest = "getClientAdapterByEndpoint";
	public final static String getClientAdapterByIdRequest = "getClientAdapterById";
	
	public final static String linkClientAdapterToSubUnitRequest = "linkClientAdapterToSubUnit";
	public final static String getLinkedClientAdaptersToSubUnitsRequest = "getLinkedClientAdaptersToSubUnits";
	/**
	 * Client links have two query names: this one for the unfiltered query and
	 * getLinkedClientAdaptersToSubUnitsRequest for the query filtered by sub-unit id.
	 */
	public final static String getAllLinkedClientAdaptersToSubUnitsRequest = "getAllLinkedClientAdaptersToSubUnits";
	public final static String deleteClientAdapterLinkToSubUnitRequest = "deleteClientAdapterLinkToSubUnit";	
	
	// ctor
	private ServerAdapterHelper() {

	}

	/**
	 * The constructor is private, so this is the only way to obtain an instance; the first call
	 * builds it and later calls return that same object.
	 */
	public static ServerAdapterHelper getDefault() {
		if (idefault == null) {
			idefault = new ServerAdapterHelper();
		}

		return idefault;
	}
	
	/**
	 * Gets resources for the ModelAdapterFacadeLocalHome
	 */
	private ModelAdapterFacadeLocalHome getModelManagementServerAdapterFacadeHome()
		throws CommandExtendException {

		// The home is not cached: every operation method calls this, so each call builds a new
		// InitialContext and does a full JNDI lookup.
		ModelAdapterFacadeLocalHome facadeHome = null;

		try {

			InitialContext initCtx = new InitialContext();
			// The name is in the component environment (java:comp/env), so it must be bound as an
			// EJB reference for the calling component, otherwise the lookup throws
			// NamingException.
			Object o = initCtx.lookup("java:comp/env/ejb/ModelAdapterFacade");
			// narrow checks the looked-up object against the local home interface and casts it. A
			// wrong type surfaces as ClassCastException, which this catch does not handle but
			// every caller's catch (Exception) does.
			facadeHome =
				(ModelAdapterFacadeLocalHome) PortableRemoteObject.narrow(
					o,
					ModelAdapterFacadeLocalHome.class);

		} catch (NamingException ne) {
			// The failure is printed here and then wrapped, so a lookup failure shows up twice on
			// the console: once here and once in the calling method's catch block.
			System.out.println("Naming exception getting ModelAdapterFacadeLocalHome." + ne.toString());
			// The JNDI name is the single substitution argument for the formatted text of message
			// CDIIC103.
			String str =
				MessageHelper.getFormattedMessage(
					MessageHelper.serverSideFacade,
					"CDIIC103",
					new String[] { "java:comp/env/ejb/ModelAdapterFacade" });
			// The NamingException is kept as the cause, together with its message, the message id
			// and the formatted text.
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", str, ne);

		}

		// Reached only when both the lookup and narrow completed without throwing.
		return facadeHome;
	}

	/**
	 * Searches the sub-units directories 
	 * @return a file descriptor for the sub-unit dir 
	 */	
	public IIFFileDescriptor getSubUnitDirectories() {
		IIFFileDescriptor rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// The true argument goes to the facade unchanged; what it selects is decided inside
			// the facade.
			rslt = facade.checkForSubUnitDirectories(true);
		} catch (Exception e1) {
			// The exception is printed rather than rethrown, so callers see only a null result.
			// The message is built from the method name and the localized text of whatever was
			// thrown, followed by a fixed trailing marker, and the same pattern repeats in every
			// facade method.
			String str = "Exception caught is ServerAdapterHelper.getSubUnitDirectories()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		// Null when the lookup, the create, or the facade call threw.
		return rslt;
	}

	/**
	 * Returns all sub-units
	 * @return a collection of all subunits
	 */	
	public Collection getAllSubUnits() {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Null is passed instead of a probe SubUnit. The by-name, by-endpoint and by-id
			// lookups below call the same facade method, but with a probe that has one field set.
			rslt = facade.getSubUnitInformation(null);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getAllSubUnits()()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}
	/**
	 * Search for subunits by name
	 * @param SubUnit name
	 * @return Collection of SubUnits with the aSubUnitName  
	 */	
	public Collection getSubUnitByName(String aSubUnitName) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// The probe carries only the name. Every other field keeps whatever a new SubUnit
			// starts with, and how the facade treats those defaults is decided there.
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setName(aSubUnitName);
			rslt = facade.getSubUnitInformation(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getSubUnitByName()()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}
	
	/**
	 * Search for subunits by conversion endpoint
	 * @param SubUnit conversion endpoint
	 * @return Collection of SubUnits a ce
	 */		
	public Collection getSubUnitByConversionEndpoint(String conversionEndpoint) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			SubUnit aSubUnit = new SubUnit();
			// Same probe approach as getSubUnitByName, with only the conversion endpoint set.
			aSubUnit.setConversionEndPoint(conversionEndpoint);
			rslt = facade.getSubUnitInformation(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getSubUnitByConversionEndpoint()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}	
	
	/**
	 * Search for subunits by id
	 * @param SubUnit id
	 * @return Collection of SubUnits with the specified id
	 */	
	public Collection getSubUnitByID(int aSubUnitId) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			SubUnit aSubUnit = new SubUnit();
			// The result is still a Collection even for an id lookup, so a caller that wants one
			// sub-unit must check for null and then check the size.
			aSubUnit.setId(aSubUnitId);
			rslt = facade.getSubUnitInformation(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getSubUnitByID()()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}

	/**
	 * Delete a subunit 
	 * @param SubUnit id
	 * @return String for status 
	 */	
	public String deleteSubUnitByID(int aSubUnitId) {
		String rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setId(aSubUnitId);
			// The status String is whatever the facade returns. Null also comes back when any step
			// threw, so a null result alone does not show which of the two happened.
			rslt = facade.deleteSubUnit(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.deleteSubUnitByID()()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}	
	
	/**
	 * Create a subunit 
	 * @param name,subDirectory,attachPoint,conversionEndPoint,
		incrementalFiles,BypassApproval
	 * @return String for status 
	 */		
	public String createSubUnit(String aName,String aSubDirectory,String attachPoint,String conversionEndPoint,Integer incrementalFiles,Integer bypassApproval) {
		String rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// The two flag arguments are boxed Integer values here and are handed to the setters
			// unchanged; updateSubUnit takes plain int values for the same fields.
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setAttachPoint(attachPoint);
			aSubUnit.setName(aName);
			aSubUnit.setSubDirectory(aSubDirectory);	
			aSubUnit.setConversionEndPoint(conversionEndPoint);
			aSubUnit.setIncrementalFiles(incrementalFiles);
			aSubUnit.setBypassApproval(bypassApproval);
			rslt = facade.createSubUnit(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.createSubUnit()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}	
	
	/**
	 * Update a subunit 
	 * @param name,subDirectory,attachPoint,id,conversionEndPoint,
				incrementalFiles,BypassApproval
	 * @return String for status 
	 */		
	public String updateSubUnit(String aName,String aSubDirectory,String attachPoint,int aSubUnitId,String conversionEndPoint,int incrementalFiles,int bypassApproval) {
		 
		// Every field is set from the arguments, including fields the caller may not mean to
		// change; the helper does not read the stored sub-unit first.
		String rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setAttachPoint(attachPoint);
			aSubUnit.setName(aName);
			aSubUnit.setSubDirectory(aSubDirectory);	
			// aSubUnitId is the id of the sub-unit to update. It is the one field this method sets
			// that createSubUnit does not.
			aSubUnit.setId(aSubUnitId);
			aSubUnit.setConversionEndPoint(conversionEndPoint);
			aSubUnit.setIncrementalFiles(incrementalFiles);
			aSubUnit.setBypassApproval(bypassApproval);
			rslt = facade.updateSubUnit(aSubUnit);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.updateSubUnit()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}			
	
	/**
	 * Create a ServerAdapter 
	 * @param name, endpoint, type, profileNames
	 * @return String for status 
	 */			
	public String createServerAdapter(String aAdapterName, String anEndpoint,String aType,String profileNames) {
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			anAdapter.setEndpoint(anEndpoint);
			anAdapter.setType(aType);
			anAdapter.setName(aAdapterName);
			// When profileNames is null, the adapter's profile list is never set. An empty string
			// still installs an empty list, because the tokenizer then yields no tokens.
			if(profileNames!=null) {
				anAdapter.setProfiles(new ArrayList());
				// Tokens are split on commas only. StringTokenizer skips empty tokens, so "1a,,0b"
				// yields two profiles, and any spaces stay part of the token.
				StringTokenizer st = new StringTokenizer(profileNames,",");
				while(st.hasMoreTokens()) {
				   String str = st.nextToken();
				   AdapterProfile ap = new AdapterProfile();
				   // The profile is added to the list before its fields are filled. The list holds
				   // the same object, so the setters that follow still reach the stored entry.
				   anAdapter.getProfiles().add(ap);
					 // The first character is a default flag: only a leading 1 marks a default
					 // profile, and any other first character is simply dropped. For
					 // "1main,0backup" this creates main as default and backup as not default, and
					 // a one-character token such as "1" gives an empty name. Nothing here limits
					 // how many profiles can be marked default.
					 ap.setDefaultProfile(str.startsWith("1"));
				   ap.setName(str.substring(1));
				   // Each profile points back to its adapter, so the facade receives the adapter
				   // and its profiles as one linked object graph.
				   ap.setParentAdapter(anAdapter);
				} 
			}
			rslt = facade.createServerAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.createServerAdapter()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}				

	/**
	 * Update a ServerAdapter 
	 * @param name, endpoint, type, id, profileNames
	 * @return String for status 
	 */				
	public String updateServerAdapter(String aName, String anEndpoint,String aType,int adapterID,String profileNames) {
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			anAdapter.setEndpoint(anEndpoint);
			anAdapter.setType(aType);
			anAdapter.setName(aName);
			anAdapter.setId(adapterID);
			// Tokens here also carry a profile id, in the form flag character, then id, a colon,
			// then the name.
			if(profileNames!=null) {
				anAdapter.setProfiles(new ArrayList());
				StringTokenizer st = new StringTokenizer(profileNames,",");
				while(st.hasMoreTokens()) {
				   String str = st.nextToken();
				   AdapterProfile ap = new AdapterProfile();
				   ap.setDefaultProfile(str.startsWith("1"));
				   // Trace for "112:main": the flag gives default true, str becomes "12:main",
				   // colon is 2, the name is "main" and the id is 12.
				   str = str.substring(1);
				   int colon = str.indexOf(":");
				   // Tokens without a colon are dropped without any message, so every profile that
				   // reaches the facade carries an explicit numeric id.
				   if(colon<0)continue;
				   // indexOf finds the first colon, so a name may itself contain colons: "03:a:b"
				   // gives id 3 and name "a:b".
				   ap.setName(str.substring(colon+1));
				   try {
				   	// An empty or non-numeric id, as in "0:x" or "0ab:x", makes parseInt throw.
				   	// Only that token is skipped; the loop goes on with the next token instead of
				   	// failing the whole update.
				   	ap.setId(Integer.parseInt(str.substring(0,colon)));
				   }catch(Exception e1) { 
				   	continue;
				   }
				   // Each kept profile carries the adapter id; createServerAdapter does not set
				   // this field.
				   ap.setAdapterID(adapterID);
				   ap.setParentAdapter(anAdapter);
				   // The profile is added only after every check has passed, unlike in
				   // createServerAdapter, so a skipped token leaves no half-filled profile in the
				   // list.
				   anAdapter.getProfiles().add(ap);
				} 
			}
			rslt = facade.updateServerAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.updateServerAdapter()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}					
									
	/**
	 * Delete a ServerAdapter for the id
	 * @param id
	 * @return String for status 
	 */		
	public String deleteServerAdapterByID(int anID){
		String rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			// Only the id is set; the facade receives an otherwise empty adapter.
			anAdapter.setId(anID);	
			rslt = facade.deleteServerAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.deleteServerAdapterByID()()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}
	
	/**
	 * Get ALL ServerAdapters 
	 * @param N.A.
	 * @return Collection of ServerAdapters
	 */		
	public Collection getAllServerAdapters() {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Null criteria, in the same way as getAllSubUnits.
			rslt = facade.getServerAdapterInformation(null);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getAllServerAdapters()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}

	/**
	 * Get ServerAdapter by name 
	 * @param name
	 * @return Collection of ServerAdapters for the given name
	 */		
	public Collection getServerAdapterByName(String aAdapterName) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			// The probe has only the name set; endpoint, type and id keep the defaults of a new
			// ServerAdapter.
			anAdapter.setName(aAdapterName);	
			rslt = facade.getServerAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getServerAdapterByName(String name)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}	
	
	/**
	 * Get ServerAdapter by endpoint 
	 * @param endpoint
	 * @return Collection of ServerAdapter for the given endpoint
	 */		
	public Collection getServerAdapterByEndPoint(String anEndpoint) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			// The probe has only the endpoint set.
			anAdapter.setEndpoint(anEndpoint);	
			rslt = facade.getServerAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getServerAdapterByEndPoint(String endpoint)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}		
	
	/**
	 * Get ServerAdapter by type 
	 * @param type string
	 * @return Collection of ServerAdapters
	 */		
	public Collection getServerAdapterByType(String aType) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			// The probe has only the type set.
			anAdapter.setType(aType);	
			rslt = facade.getServerAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getServerAdapterByType(String type)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}
	
	/**
	 * Get ServerAdapter by id 
	 * @param id
	 * @return Collection of ServerAdapter for the given id
	 */		
	public Collection getServerAdapterByID(int anID) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ServerAdapter anAdapter = new ServerAdapter();
			// The probe has only the int id set, but the result is still a Collection.
			anAdapter.setId(anID);	
			rslt = facade.getServerAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getServerAdapterByID(int id)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}	
	/**
	 * Link Server Adapter with profile to a subunit 
	 * @param adapterID, profileId, subUnitId
	 * @return String for status
	 */		
	public String linkServerAdapterToSubUnit(int anAdapterID,int aProfileId,int aSubUnitId){
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// The link is expressed as a SubUnit whose owning profile holds the profile id and the
			// adapter id; no ServerAdapter object is built.
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setId(aSubUnitId);
			aSubUnit.setOwningProfile(new AdapterProfile());
			aSubUnit.getOwningProfile().setId(aProfileId);
			aSubUnit.getOwningProfile().setAdapterID(anAdapterID);
			rslt = facade.linkServerAdapterToSubUnit(aSubUnit);
		} catch (Exception e1) {
			// On failure the error text itself becomes the return value. A caller therefore cannot
			// separate a facade status from an exception by checking for null, and has to inspect
			// the text.
			rslt = "Exception caught is ServerAdapterHelper.linkServerAdapterToSubUnit(int adapterID,int profileId,int subUnitId)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(rslt);
		}
		
		return rslt;
		
	}		
	
	/**
	 * Get all linked Server Adapters to subunits 
	 * @param N.A.
	 * @return Collection of adapter to subunit links
	 */			
	public Collection getLinkedServerAdaptersToSubUnits(){
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// This facade call takes no filter argument, unlike
			// getLinkedClientAdaptersAndSubUnits, which takes a sub-unit id.
			rslt = facade.getAllLinkedAdaptersAndSubUnits();
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getLinkedServerAdaptersToSubUnits()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}		
	
	/**
	 * Delete link Server Adapter with profile to a subunit 
	 * @param adapterID, profileId, subUnitId
	 * @return String for status
	 */		
	public String deleteServerAdapterLinkToSubUnit(int anAdapterID,int aProfileId,int aSubUnitId){
		String rslt ="successful";
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Uses the same SubUnit-with-owning-profile shape as linkServerAdapterToSubUnit, so
			// removing a link needs the same three ids that created it.
			SubUnit aSubUnit = new SubUnit();
			aSubUnit.setId(aSubUnitId);
			aSubUnit.setOwningProfile(new AdapterProfile());
			aSubUnit.getOwningProfile().setId(aProfileId);
			aSubUnit.getOwningProfile().setAdapterID(anAdapterID);
			rslt = facade.deleteServerAdapterLinkToSubUnit(aSubUnit);
		} catch (Exception e1) {
			// As in linkServerAdapterToSubUnit, the error text replaces the status as the return
			// value.
			rslt = "Exception caught is ServerAdapterHelper.deleteServerAdapterLinkToSubUnit(int adapterID,int profileId,int subUnitId)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(rslt);
		}
		
		return rslt;
		
	}		

	/**
	 * Static and independent of the facade, so it can be called without getDefault.
	 */
	public static String readFile(String aFileName) {
		byte[] data;
		// cnt counts the bytes read so far; read holds how many bytes are still wanted on each
		// pass.
		int read;
		int cnt = 0;
		data = new byte[0];

		try {

			File dataFile = new File(aFileName);

			// A missing file returns an empty String after printing a notice, so an empty result
			// can mean either a missing file or an empty one.
			if (!dataFile.exists()) {
				System.out.println("File does not exist!!!");
				return "";
			}
			FileInputStream fis = new FileInputStream(dataFile);
			try {
				// The buffer is sized once from available(), which for a FileInputStream on a
				// regular file reports the bytes left to read; the loop then fills exactly that
				// many bytes.
				int len = fis.available();
				data = new byte[len];

				// A single read may return fewer bytes than asked, so each pass asks for the
				// remaining len - cnt. For a 10-byte file where read returns 4 and then 6, cnt
				// goes 0, 4, 10 and the loop stops.
				while ((read = len - cnt) > 0) {

					cnt += fis.read(data, cnt, read);
				}
			} finally {
				// Closing in finally releases the file handle even when a read throws.
				fis.close();
			}
		} catch (Exception ex) {
			// After an exception the method still returns data. That is an empty array if the
			// failure came before allocation, otherwise the len-byte buffer with zero bytes past
			// the point where reading stopped.
			System.out.println("Exception reading file!!! " + ex.toString());
		}
		
		// The bytes are decoded with the platform default charset.
		return new String(data);
	}
	/**
	 * Create a Client Adapter 
	 * @param name, endpoint
	 * @return String for status 
	 */			
	public String createClientAdapter(String aAdapterName, String anEndpoint) {
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Client adapters get only a name and an endpoint here; there is no type and no
			// profile list, unlike createServerAdapter.
			ClientAdapter anAdapter = new ClientAdapter();
			anAdapter.setEndpoint(anEndpoint);
			anAdapter.setName(aAdapterName);
			rslt = facade.createClientAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.createClientAdapter()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}				

	/**
	 * Update a ClientAdapter 
	 * @param name, endpoint, id
	 * @return String for status 
	 */				
	public String updateClientAdapter(String aName, String anEndpoint,int adapterID) {
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ClientAdapter anAdapter = new ClientAdapter();
			anAdapter.setEndpoint(anEndpoint);
			anAdapter.setName(aName);
			// The id selects the adapter to update, and the name and endpoint are both overwritten
			// from the arguments.
			anAdapter.setId(adapterID);
			rslt = facade.updateClientAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.updateClientAdapter()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}					
									
	/**
	 * Delete a Client Adapter for the id
	 * @param id
	 * @return String for status 
	 */		
	public String deleteClientAdapterByID(int anID){
		String rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ClientAdapter anAdapter = new ClientAdapter();
			// Only the id is set on the adapter passed to the facade.
			anAdapter.setId(anID);	
			rslt = facade.deleteClientAdapter(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.deleteClientAdapterByID()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}
	
	/**
	 * Get ALL Client Adapters 
	 * @param N.A.
	 * @return Collection of ClientAdapters
	 */		
	public Collection getAllClientAdapters() {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Null criteria, in the same way as getAllServerAdapters.
			rslt = facade.getClientAdapterInformation(null);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getAllClientAdapters()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}
	/**
	 * Get ClientAdapter by name 
	 * @param name
	 * @return Collection of ClientAdapters for the given name
	 */		
	public Collection getClientAdapterByName(String aAdapterName) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ClientAdapter anAdapter = new ClientAdapter();
			// The probe has only the name set.
			anAdapter.setName(aAdapterName);	
			rslt = facade.getClientAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getClientAdapterByName(String name)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}	
	
	/**
	 * Get ClientAdapter by endpoint 
	 * @param endpoint
	 * @return Collection of ClientAdapters for the given endpoint
	 */		
	public Collection getClientAdapterByEndPoint(String anEndpoint) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ClientAdapter anAdapter = new ClientAdapter();
			// The probe has only the endpoint set.
			anAdapter.setEndpoint(anEndpoint);	
			rslt = facade.getClientAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getClientAdapterByEndPoint(String endpoint)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}		

	
	/**
	 * Get ClientAdapter by id 
	 * @param id
	 * @return Collection of ClientAdapters for the given id
	 */		
	public Collection getClientAdapterByID(int anID) {
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			ClientAdapter anAdapter = new ClientAdapter();
			// The probe has only the int id set; the result is still a Collection.
			anAdapter.setId(anID);	
			rslt = facade.getClientAdapterInformation(anAdapter);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getClientAdapterByID(int id)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
		
	}	
	/**
	 * Link Client Adapter to a subunit 
	 * @param adapterID, subUnitId
	 * @return String for status
	 */		
	public String linkClientAdapterToSubUnit(int anAdapterID,int aSubUnitId){
		String rslt =null;
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// A client link is the adapter plus a linked SubUnit holding only the sub-unit id; no
			// profile is involved, unlike the server link.
			ClientAdapter aClientAdapter = new ClientAdapter();
			aClientAdapter.setId(anAdapterID);
			aClientAdapter.setLinkedSU(new SubUnit());
			aClientAdapter.getLinkedSU().setId(aSubUnitId);
			rslt = facade.linkClientAdapterToSubUnit(aClientAdapter);
		} catch (Exception e1) {
			// On failure the error text becomes the return value, as in the server link methods.
			rslt = "Exception caught is ServerAdapterHelper.linkClientAdapterToSubUnit(int adapterID,int subUnitId)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(rslt);
		}
		
		return rslt;
		
	}		
	
	/**
	 * Get all linked Client Adapters to subunits 
	 * @param N.A.
	 * @return Collection of adapter to subunit links
	 */			
	public Collection getAllLinkedClientAdaptersToSubUnits(){
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Passes -1, the value the per-sub-unit variant documents as meaning all sub-units, so
			// the two methods differ only in this argument.
			rslt = facade.getLinkedClientAdaptersAndSubUnits(-1);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getAllLinkedClientAdaptersToSubUnits()" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}		
	
	/**
	 * Get linked Client Adapters to subunit for specified subunit
	 * @param int subUnitId (may be -1 for all)
	 * @return Collection of adapter to subunit links
	 */			
	public Collection getLinkedClientAdaptersToSubUnits(int subUnitId){
		Collection rslt =null;

		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// subUnitId is passed straight through, so calling with -1 makes the same facade call
			// as getAllLinkedClientAdaptersToSubUnits.
			rslt = facade.getLinkedClientAdaptersAndSubUnits(subUnitId);
		} catch (Exception e1) {
			String str = "Exception caught is ServerAdapterHelper.getLinkedClientAdaptersToSubUnits(int subUnitId)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(str);
		}
		
		return rslt;
	}			

	
	/**
	 * Delete link Client Adapter with to a subunit 
	 * @param adapterID, subUnitId
	 * @return String for status
	 */		
	public String deleteClientAdapterLinkToSubUnit(int anAdapterID,int aSubUnitId){
		String rslt ="successful";
		
		try {
			ModelAdapterFacadeLocalHome home =
				getModelManagementServerAdapterFacadeHome();
			ModelAdapterFacadeLocal facade = home.create();
			// Uses the same adapter-plus-linked-SubUnit shape as linkClientAdapterToSubUnit, so
			// removing a link takes the same two ids that created it.
			ClientAdapter aClientAdapter = new ClientAdapter();
			aClientAdapter.setId(anAdapterID);
			aClientAdapter.setLinkedSU(new SubUnit());
			aClientAdapter.getLinkedSU().setId(aSubUnitId);
			rslt = facade.deleteClientAdapterLinkToSubUnit(aClientAdapter);
		} catch (Exception e1) {
			// The error text replaces the status as the return value, as in the other link
			// methods.
			rslt = "Exception caught is ServerAdapterHelper.deleteClientAdapterLinkToSubUnit(int adapterID,int subUnitId)" +
										"  " +
										e1.getLocalizedMessage() +
										" " +
										"ll2270";
				System.out.println(rslt);
		}
		
		return rslt;
		
	}			
	
}
