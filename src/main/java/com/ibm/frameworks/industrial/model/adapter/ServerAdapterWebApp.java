/*
 * Serves sub-unit, server adapter and client adapter operations over HTTP and returns each result
 * as a Java-serialized object in the response body. GET and POST both go to handleRequest, which
 * reads the "rqstType" parameter and passes it to handleObjectRequest. handleObjectRequest picks a
 * branch by request type, reads and parses that branch's parameters, and calls the matching method
 * on ServerAdapterHelper.getDefault(). Parse or call failures become a String message that is
 * serialized in place of the result, and an unmatched request type yields null.
 */
package com.ibm.frameworks.industrial.model.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that handles sub-unit, server adapter and client adapter requests
 * and writes the result back as a serialized Java object.
 */
public class ServerAdapterWebApp extends HttpServlet {
	
	private static final long serialVersionUID = 1L;

    /**
     * @see HttpServlet#HttpServlet()
     */
    public ServerAdapterWebApp() {
        super();
    }

	/**
	 * @see Servlet#init(ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET and POST share one path, so parameters may arrive in the query string or in a form
		// body.
		handleRequest(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	/**
	 * Serializes the whole result into memory before touching the response, so if writeObject
	 * fails (for example on a non-serializable result) the IOException reaches the container
	 * before any byte has been written; no content type is set here.
	 */
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String requestType = request.getParameter("rqstType");
		Object obj = handleObjectRequest(requestType, request);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();  
        // Closing the ObjectOutputStream also closes the wrapped ByteArrayOutputStream; closing a
        // ByteArrayOutputStream has no effect, so toByteArray below still returns the full buffer.
        oos.close();
        baos.close();
        ServletOutputStream sos= response.getOutputStream();
        // The body is raw Java serialization and is only readable by an ObjectInputStream; a null
        // result is written as the serialized null marker rather than as an empty body.
        sos.write(baos.toByteArray());
		sos.flush(); 
	}
	
	/**
	 * Compares the request type case-insensitively, so "GETALLSUBUNITS" and "getAllSubUnits" take
	 * the same branch, and the first matching branch wins. The returned object is the helper's
	 * result, a String error message, or null when no branch matches, so the response type varies
	 * with the outcome.
	 */
	private Object handleObjectRequest(String requestType, HttpServletRequest request) {
		Object obj = null;
		try {
			// A missing "rqstType" makes requestType null, so this first comparison throws
			// NullPointerException, which the outer catch turns into a message containing "null".
			if (requestType.equalsIgnoreCase("getAllSubUnits")) {
				obj = ServerAdapterHelper.getDefault().getAllSubUnits();
			} else if (requestType.equalsIgnoreCase("getSubUnitByName")) {
				String name = request.getParameter("name");
				obj = ServerAdapterHelper.getDefault().getSubUnitByName(name);
			} else if (requestType.equalsIgnoreCase("getSubUnitByConversionEndpoint")) {
				String conversionEndPoint = request.getParameter("conversionEndPoint");
				obj = ServerAdapterHelper.getDefault().getSubUnitByConversionEndpoint(conversionEndPoint);
			} else if (requestType.equalsIgnoreCase("getSubUnitById")) {
				String id = request.getParameter("id");
				try {
					// Integer.parseInt throws NumberFormatException for a missing or non-numeric
					// id, such as null or "12a", and the helper is then not called. An exception
					// thrown by the helper call inside the same try also produces this same
					// message.
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().getSubUnitByID(idInt);
				} catch (Exception e) {
					obj = "getSubUnitByIdRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("deleteSubUnitById")) {
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().deleteSubUnitByID(idInt);
				} catch (Exception e) {
					obj = "deleteSubUnitByIdRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("createSubUnit")) {
				String name = request.getParameter("name");
				String subDirectory = request.getParameter("subDirectory");
				String attachPoint = request.getParameter("attachPoint");
				String conversionEndPoint = request.getParameter("conversionEndPoint");
				String incrementalFiles = request.getParameter("incrementalFiles");
				String bypassApproval = request.getParameter("bypassApproval");
				try {
					// Both values must parse before createSubUnit runs; with incrementalFiles "3"
					// and bypassApproval "x" the second parse fails and this branch's single error
					// message is returned.
					int incrementalFilesInt = Integer.parseInt(incrementalFiles);
					int bypassApprovalInt = Integer.parseInt(bypassApproval);
					obj = ServerAdapterHelper.getDefault().createSubUnit(name, subDirectory, attachPoint, conversionEndPoint, incrementalFilesInt, bypassApprovalInt);
				} catch (Exception e) {
					obj = "createSubUnitRequest incrementalFiles is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("updateSubUnit")) {
				String name = request.getParameter("name");
				String subDirectory = request.getParameter("subDirectory");
				String attachPoint = request.getParameter("attachPoint");
				String conversionEndPoint = request.getParameter("conversionEndPoint");
				String id = request.getParameter("id");
				String incrementalFiles = request.getParameter("incrementalFiles");
				String bypassApproval = request.getParameter("bypassApproval");
				try {
					// All three integers are parsed first. In the helper call the id sits between
					// attachPoint and conversionEndPoint, so this argument order differs from
					// createSubUnit.
					int idInt = Integer.parseInt(id);
					int incrementalFilesInt = Integer.parseInt(incrementalFiles);
					int bypassApprovalInt = Integer.parseInt(bypassApproval);
					obj = ServerAdapterHelper.getDefault().updateSubUnit(name, subDirectory, attachPoint, idInt, conversionEndPoint, incrementalFilesInt, bypassApprovalInt);
				} catch (Exception e) {
					obj = "updateSubUnitByIdRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getSubUnitDirectories")) {
				// This request type takes no parameters.
				obj = ServerAdapterHelper.getDefault().getSubUnitDirectories();
			
			} else if (requestType.equalsIgnoreCase("createServerAdapter")) {
				String name = request.getParameter("name");
				String endpoint = request.getParameter("endpoint");
				String type = request.getParameter("type");
				String profileNames = request.getParameter("profileNames");
				// The string parameters are passed as read, with null for any that are absent;
				// with no local try, any exception from this call is reported by the outer catch.
				obj = ServerAdapterHelper.getDefault().createServerAdapter(name, endpoint, type, profileNames);
			} else if (requestType.equalsIgnoreCase("updateServerAdapter")) {
				String name = request.getParameter("name");
				String endpoint = request.getParameter("endpoint");
				String type = request.getParameter("type");
				String profileNames = request.getParameter("profileNames");
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					// Here idInt comes before profileNames, unlike createServerAdapter, where
					// profileNames is the last argument after type.
					obj = ServerAdapterHelper.getDefault().updateServerAdapter(name, endpoint, type, idInt, profileNames);
				} catch (Exception e) {
					obj = "updateServerAdapterRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("deleteServerAdapter")) {
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().deleteServerAdapterByID(idInt);
				} catch (Exception e) {
					obj = "deleteServerAdapterRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getAllServerAdapters")) {
				obj = ServerAdapterHelper.getDefault().getAllServerAdapters();
			} else if (requestType.equalsIgnoreCase("getServerAdapterByName")) {
				String name = request.getParameter("name");
				obj = ServerAdapterHelper.getDefault().getServerAdapterByName(name);
			} else if (requestType.equalsIgnoreCase("getServerAdapterById")) {
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().getServerAdapterByID(idInt);
				} catch (Exception e) {
					obj = "getServerAdapterByIdRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getServerAdapterByEndpoint")) {
				String endpoint = request.getParameter("endpoint");
				obj = ServerAdapterHelper.getDefault().getServerAdapterByEndPoint(endpoint);
			} else if (requestType.equalsIgnoreCase("getServerAdapterByType")) {
				String type = request.getParameter("type");
				obj = ServerAdapterHelper.getDefault().getServerAdapterByType(type);
			} else if (requestType.equalsIgnoreCase("linkServerAdapterToSubUnit")) {
				String id = request.getParameter("id");
				String profileID = request.getParameter("profileID");
				String subUnitId = request.getParameter("subUnitId");
				try {
					int idInt = Integer.parseInt(id);
					int profileIdInt = Integer.parseInt(profileID);
					int subUnitIdInt = Integer.parseInt(subUnitId);
					// A link needs three integers, for example id=4, profileID=2, subUnitId=7;
					// failure of any one of these parses skips the helper call.
					obj = ServerAdapterHelper.getDefault().linkServerAdapterToSubUnit(idInt, profileIdInt, subUnitIdInt);
				} catch (Exception e) {
					obj = "linkServerAdapterToSubUnitRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getAllLinkedServerAdaptersToSubUnits")) {
				// This request type takes no sub-unit id, unlike
				// getLinkedClientAdaptersToSubUnits, which filters by subUnitId.
				obj = ServerAdapterHelper.getDefault().getLinkedServerAdaptersToSubUnits();
			} else if (requestType.equalsIgnoreCase("deleteServerAdapterLinkToSubUnit")) {
				String id = request.getParameter("id");
				String profileID = request.getParameter("profileID");
				String subUnitId = request.getParameter("subUnitId");
				try {
					int idInt = Integer.parseInt(id);
					int profileIdInt = Integer.parseInt(profileID);
					int subUnitIdInt = Integer.parseInt(subUnitId);
					obj = ServerAdapterHelper.getDefault().deleteServerAdapterLinkToSubUnit(idInt, profileIdInt, subUnitIdInt);
				} catch (Exception e) {
					obj = "deleteServerAdapterLinkToSubUnitRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
				
			} else if (requestType.equalsIgnoreCase("createClientAdapter")) {
				String name = request.getParameter("name");
				String endpoint = request.getParameter("endpoint");
				// Only name and endpoint are read; there is no type or profile parameter for
				// client adapters.
				obj = ServerAdapterHelper.getDefault().createClientAdapter(name, endpoint);
			} else if (requestType.equalsIgnoreCase("updateClientAdapter")) {
				String name = request.getParameter("name");
				String endpoint = request.getParameter("endpoint");
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					// updateClientAdapter takes the parsed id as its last argument.
					obj = ServerAdapterHelper.getDefault().updateClientAdapter(name, endpoint, idInt);
				} catch (Exception e) {
					obj = "updateClientAdapterRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("deleteClientAdapter")) {
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().deleteClientAdapterByID(idInt);
				} catch (Exception e) {
					obj = "deleteClientAdapterRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getAllClientAdapters")) {
				obj = ServerAdapterHelper.getDefault().getAllClientAdapters();
			} else if (requestType.equalsIgnoreCase("getClientAdapterByName")) {
				String name = request.getParameter("name");
				obj = ServerAdapterHelper.getDefault().getClientAdapterByName(name);
			} else if (requestType.equalsIgnoreCase("getClientAdapterById")) {
				String id = request.getParameter("id");
				try {
					int idInt = Integer.parseInt(id);
					obj = ServerAdapterHelper.getDefault().getClientAdapterByID(idInt);
				} catch (Exception e) {
					obj = "getClientAdapterByIdRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getClientAdapterByEndpoint")) {
				String endpoint = request.getParameter("endpoint");
				obj = ServerAdapterHelper.getDefault().getClientAdapterByEndPoint(endpoint);
			} else if (requestType.equalsIgnoreCase("linkClientAdapterToSubUnit")) {
				String id = request.getParameter("id");
				String subUnitId = request.getParameter("subUnitId");
				try {
					int idInt = Integer.parseInt(id);
					int subUnitIdInt = Integer.parseInt(subUnitId);
					// Client adapter links use only the adapter id and the sub-unit id, with no
					// profile id.
					obj = ServerAdapterHelper.getDefault().linkClientAdapterToSubUnit(idInt, subUnitIdInt);
				} catch (Exception e) {
					obj = "linkClientAdapterToSubUnitRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("deleteClientAdapterLinkToSubUnit")) {
				String id = request.getParameter("id");
				String subUnitId = request.getParameter("subUnitId");
				try {
					int idInt = Integer.parseInt(id);
					int subUnitIdInt = Integer.parseInt(subUnitId);
					obj = ServerAdapterHelper.getDefault().deleteClientAdapterLinkToSubUnit(idInt, subUnitIdInt);
				} catch (Exception e) {
					obj = "deleteClientAdapterLinkToSubUnitRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			} else if (requestType.equalsIgnoreCase("getLinkedClientAdaptersToSubUnits")) {
				String subUnitId = request.getParameter("subUnitId");
				try {
					int subUnitIdInt = Integer.parseInt(subUnitId);
					// This request needs a numeric subUnitId;
					// "getAllLinkedClientAdaptersToSubUnits" below returns links without that
					// filter.
					obj = ServerAdapterHelper.getDefault().getLinkedClientAdaptersToSubUnits(subUnitIdInt);
				} catch (Exception e) {
					obj = "getLinkedClientAdaptersToSubUnitsRequest id is invalid. Error: " + e.toString();
					System.out.println(obj);
				}
			}  else if (requestType.equalsIgnoreCase("getAllLinkedClientAdaptersToSubUnits")) {
				obj = ServerAdapterHelper.getDefault().getAllLinkedClientAdaptersToSubUnits();
			}
			
			
		} catch (Exception e) {
			// Catches failures from branches without a local try, and the NullPointerException
			// from a missing request type; for example, a helper exception on "getAllSubUnits"
			// yields "Exception handling ServerAdapter request: getAllSubUnits Exception==>"
			// followed by the exception text.
			obj = "Exception handling ServerAdapter request: " + requestType + " Exception==>" + e.toString();
			System.out.println(obj);
		}
		// Still null when requestType matched none of the branches, and the client then receives a
		// serialized null.
		return obj;
	}
}
