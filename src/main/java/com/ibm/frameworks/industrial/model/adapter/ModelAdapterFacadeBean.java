package com.ibm.frameworks.industrial.model.adapter;

import com.ibm.frameworks.industrial.model.directory.IIFFileDescriptor;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Stateless session bean behind ModelAdapterFacadeLocal. It keeps sub-units, server adapters with
 * their profiles, client adapters and their links in the DataSource jdbc/AdapterDB with plain JDBC,
 * and describes the folders under the sub-unit root folder.
 */
public class ModelAdapterFacadeBean implements SessionBean {

	private static final long serialVersionUID = 1L;

	public final static String SUCCESSFUL = "successful";

	/**
	 * The id the model classes start with: the id is not set.
	 */
	private final static int NOT_SET = -1;

	private final static String ALL = "1 = 1";

	private final static Object[] NO_MATCHES = new Object[0];

	/**
	 * Removes the links of sub-units to profiles that no longer exist.
	 */
	private final static String CLEAR_LOST_PROFILE_LINKS =
		"UPDATE SUB_UNIT SET ADAPTER_ID = NULL, PROFILE_ID = NULL WHERE ADAPTER_ID IS NOT NULL AND NOT EXISTS "
			+ "(SELECT ID FROM ADAPTER_PROFILE P WHERE P.ADAPTER_ID = SUB_UNIT.ADAPTER_ID AND P.ID = SUB_UNIT.PROFILE_ID)";

	private SessionContext sessionContext;

	private DataSource dataSource;

	private String subUnitRootFolder;

	public void setSessionContext(SessionContext aContext) {
		sessionContext = aContext;
	}

	/**
	 * Looks up the DataSource and the sub-unit root folder, and creates the tables that are missing.
	 * The system property subunit.root, where it is set, names the root folder instead.
	 */
	public void ejbCreate() throws CreateException {
		try {
			InitialContext initCtx = new InitialContext();
			dataSource = (DataSource) initCtx.lookup("java:comp/env/jdbc/AdapterDB");
			subUnitRootFolder = System.getProperty("subunit.root", (String) initCtx.lookup("java:comp/env/subUnitRootFolder"));
			try (Connection conn = dataSource.getConnection();
				Scanner scanner = new Scanner(getClass().getResourceAsStream("schema.sql"), "UTF-8").useDelimiter(";")) {
				Statement stmt = conn.createStatement();
				while (scanner.hasNext()) {
					String sql = scanner.next().trim();
					if (sql.length() > 0) {
						stmt.execute(sql);
					}
				}
			}
		} catch (NamingException | SQLException e) {
			throw new CreateException("ModelAdapterFacadeBean could not be created: " + e);
		}
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	/**
	 * @param directoriesOnly true leaves plain files out
	 * @return the descriptor of the sub-unit root folder with what is below it
	 */
	public IIFFileDescriptor checkForSubUnitDirectories(boolean directoriesOnly) {
		return describe(new File(subUnitRootFolder), directoriesOnly);
	}

	private static IIFFileDescriptor describe(File aFile, boolean directoriesOnly) {
		IIFFileDescriptor rslt = new IIFFileDescriptor(aFile.getName(), aFile.getPath());
		File[] files = aFile.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (!directoriesOnly || files[i].isDirectory()) {
					rslt.getChildren().add(describe(files[i], directoriesOnly));
				}
			}
		}
		return rslt;
	}

	public Collection getSubUnitInformation(SubUnit aSubUnit) {
		return find(conn -> findSubUnits(conn, ALL, aSubUnit == null ? NO_MATCHES : new Object[] {
			"ID", id(aSubUnit.getId()),
			"NAME", aSubUnit.getName(),
			"SUB_DIRECTORY", aSubUnit.getSubDirectory(),
			"ATTACH_POINT", aSubUnit.getAttachPoint(),
			"CONVERSION_END_POINT", aSubUnit.getConversionEndPoint(),
			"INCREMENTAL_FILES", aSubUnit.getIncrementalFiles(),
			"BYPASS_APPROVAL", aSubUnit.getBypassApproval()}));
	}

	public String createSubUnit(SubUnit aSubUnit) {
		return change(conn -> {
			update(conn, "INSERT INTO SUB_UNIT (NAME, SUB_DIRECTORY, ATTACH_POINT, CONVERSION_END_POINT, INCREMENTAL_FILES, BYPASS_APPROVAL) VALUES (?, ?, ?, ?, ?, ?)",
				aSubUnit.getName(), aSubUnit.getSubDirectory(), aSubUnit.getAttachPoint(), aSubUnit.getConversionEndPoint(), aSubUnit.getIncrementalFiles(), aSubUnit.getBypassApproval());
			return SUCCESSFUL;
		});
	}

	public String updateSubUnit(SubUnit aSubUnit) {
		return change(conn -> {
			if (update(conn, "UPDATE SUB_UNIT SET NAME = ?, SUB_DIRECTORY = ?, ATTACH_POINT = ?, CONVERSION_END_POINT = ?, INCREMENTAL_FILES = ?, BYPASS_APPROVAL = ? WHERE ID = ?",
				aSubUnit.getName(), aSubUnit.getSubDirectory(), aSubUnit.getAttachPoint(), aSubUnit.getConversionEndPoint(), aSubUnit.getIncrementalFiles(), aSubUnit.getBypassApproval(), aSubUnit.getId()) == 0) {
				return notFound("Sub-unit", aSubUnit.getId());
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * Deletes the sub-unit by id, and the links of client adapters to it.
	 */
	public String deleteSubUnit(SubUnit aSubUnit) {
		return change(conn -> {
			if (update(conn, "DELETE FROM SUB_UNIT WHERE ID = ?", aSubUnit.getId()) == 0) {
				return notFound("Sub-unit", aSubUnit.getId());
			}
			update(conn, "UPDATE CLIENT_ADAPTER SET SUB_UNIT_ID = NULL WHERE SUB_UNIT_ID = ?", aSubUnit.getId());
			return SUCCESSFUL;
		});
	}

	/**
	 * Stores the adapter and its profiles, numbered 1, 2, ... in the order given.
	 */
	public String createServerAdapter(ServerAdapter anAdapter) {
		return change(conn -> {
			PreparedStatement ps = prepare(conn, "INSERT INTO SERVER_ADAPTER (NAME, ENDPOINT, ADAPTER_TYPE) VALUES (?, ?, ?)",
				new Object[] {anAdapter.getName(), anAdapter.getEndpoint(), anAdapter.getType()});
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			insertProfiles(conn, keys.getInt(1), anAdapter.getProfiles());
			return SUCCESSFUL;
		});
	}

	/**
	 * Updates name, endpoint and type by id. A profile list, even an empty one, becomes the
	 * adapter's profiles, and the links to profiles no longer there are removed; with none the
	 * profiles stay as they are.
	 */
	public String updateServerAdapter(ServerAdapter anAdapter) {
		return change(conn -> {
			if (update(conn, "UPDATE SERVER_ADAPTER SET NAME = ?, ENDPOINT = ?, ADAPTER_TYPE = ? WHERE ID = ?",
				anAdapter.getName(), anAdapter.getEndpoint(), anAdapter.getType(), anAdapter.getId()) == 0) {
				return notFound("Server adapter", anAdapter.getId());
			}
			if (anAdapter.getProfiles() != null) {
				update(conn, "DELETE FROM ADAPTER_PROFILE WHERE ADAPTER_ID = ?", anAdapter.getId());
				insertProfiles(conn, anAdapter.getId(), anAdapter.getProfiles());
				update(conn, CLEAR_LOST_PROFILE_LINKS);
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * Deletes the adapter by id, its profiles and their links to sub-units.
	 */
	public String deleteServerAdapter(ServerAdapter anAdapter) {
		return change(conn -> {
			if (update(conn, "DELETE FROM SERVER_ADAPTER WHERE ID = ?", anAdapter.getId()) == 0) {
				return notFound("Server adapter", anAdapter.getId());
			}
			update(conn, "DELETE FROM ADAPTER_PROFILE WHERE ADAPTER_ID = ?", anAdapter.getId());
			update(conn, CLEAR_LOST_PROFILE_LINKS);
			return SUCCESSFUL;
		});
	}

	/**
	 * @return the matching adapters, each with its profiles
	 */
	public Collection getServerAdapterInformation(ServerAdapter anAdapter) {
		return find(conn -> {
			ResultSet rs = select(conn, "SERVER_ADAPTER", ALL, anAdapter == null ? NO_MATCHES : new Object[] {
				"ID", id(anAdapter.getId()),
				"NAME", anAdapter.getName(),
				"ENDPOINT", anAdapter.getEndpoint(),
				"ADAPTER_TYPE", anAdapter.getType()});
			Collection rslt = new ArrayList();
			while (rs.next()) {
				ServerAdapter sa = new ServerAdapter();
				sa.setId(rs.getInt("ID"));
				sa.setName(rs.getString("NAME"));
				sa.setEndpoint(rs.getString("ENDPOINT"));
				sa.setType(rs.getString("ADAPTER_TYPE"));
				sa.setProfiles(findProfiles(conn, sa.getId(), null));
				rslt.add(sa);
			}
			return rslt;
		});
	}

	/**
	 * Makes the given profile of the given adapter the owning profile of the sub-unit.
	 */
	public String linkServerAdapterToSubUnit(SubUnit aSubUnit) {
		AdapterProfile ap = aSubUnit.getOwningProfile();
		return change(conn -> {
			if (!select(conn, "SERVER_ADAPTER", ALL, new Object[] {"ID", ap.getAdapterID()}).next()) {
				return notFound("Server adapter", ap.getAdapterID());
			}
			if (findProfiles(conn, ap.getAdapterID(), ap.getId()).isEmpty()) {
				return "Profile " + ap.getId() + " of server adapter " + ap.getAdapterID() + " not found";
			}
			if (update(conn, "UPDATE SUB_UNIT SET ADAPTER_ID = ?, PROFILE_ID = ? WHERE ID = ?", ap.getAdapterID(), ap.getId(), aSubUnit.getId()) == 0) {
				return notFound("Sub-unit", aSubUnit.getId());
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * @return the linked sub-units, each with its owning profile
	 */
	public Collection getAllLinkedAdaptersAndSubUnits() {
		return find(conn -> findSubUnits(conn, "ADAPTER_ID IS NOT NULL", NO_MATCHES));
	}

	/**
	 * Clears the sub-unit's owning profile where sub-unit, profile and adapter all match.
	 */
	public String deleteServerAdapterLinkToSubUnit(SubUnit aSubUnit) {
		AdapterProfile ap = aSubUnit.getOwningProfile();
		return change(conn -> {
			if (update(conn, "UPDATE SUB_UNIT SET ADAPTER_ID = NULL, PROFILE_ID = NULL WHERE ID = ? AND ADAPTER_ID = ? AND PROFILE_ID = ?",
				aSubUnit.getId(), ap.getAdapterID(), ap.getId()) == 0) {
				return "Sub-unit " + aSubUnit.getId() + " is not linked to profile " + ap.getId() + " of server adapter " + ap.getAdapterID();
			}
			return SUCCESSFUL;
		});
	}

	public String createClientAdapter(ClientAdapter anAdapter) {
		return change(conn -> {
			update(conn, "INSERT INTO CLIENT_ADAPTER (NAME, ENDPOINT) VALUES (?, ?)", anAdapter.getName(), anAdapter.getEndpoint());
			return SUCCESSFUL;
		});
	}

	public String updateClientAdapter(ClientAdapter anAdapter) {
		return change(conn -> {
			if (update(conn, "UPDATE CLIENT_ADAPTER SET NAME = ?, ENDPOINT = ? WHERE ID = ?", anAdapter.getName(), anAdapter.getEndpoint(), anAdapter.getId()) == 0) {
				return notFound("Client adapter", anAdapter.getId());
			}
			return SUCCESSFUL;
		});
	}

	public String deleteClientAdapter(ClientAdapter anAdapter) {
		return change(conn -> {
			if (update(conn, "DELETE FROM CLIENT_ADAPTER WHERE ID = ?", anAdapter.getId()) == 0) {
				return notFound("Client adapter", anAdapter.getId());
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * @return the matching client adapters, a linked one with its sub-unit
	 */
	public Collection getClientAdapterInformation(ClientAdapter anAdapter) {
		return find(conn -> findClientAdapters(conn, ALL, anAdapter == null ? NO_MATCHES : new Object[] {
			"ID", id(anAdapter.getId()),
			"NAME", anAdapter.getName(),
			"ENDPOINT", anAdapter.getEndpoint()}));
	}

	/**
	 * Makes the given sub-unit the client adapter's linked sub-unit.
	 */
	public String linkClientAdapterToSubUnit(ClientAdapter anAdapter) {
		int subUnitId = anAdapter.getLinkedSU().getId();
		return change(conn -> {
			if (!select(conn, "SUB_UNIT", ALL, new Object[] {"ID", subUnitId}).next()) {
				return notFound("Sub-unit", subUnitId);
			}
			if (update(conn, "UPDATE CLIENT_ADAPTER SET SUB_UNIT_ID = ? WHERE ID = ?", subUnitId, anAdapter.getId()) == 0) {
				return notFound("Client adapter", anAdapter.getId());
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * @param aSubUnitId the sub-unit's id, or -1 for all sub-units
	 * @return the linked client adapters, each with its sub-unit
	 */
	public Collection getLinkedClientAdaptersAndSubUnits(int aSubUnitId) {
		return find(conn -> findClientAdapters(conn, "SUB_UNIT_ID IS NOT NULL", new Object[] {"SUB_UNIT_ID", id(aSubUnitId)}));
	}

	/**
	 * Clears the client adapter's linked sub-unit where adapter and sub-unit both match.
	 */
	public String deleteClientAdapterLinkToSubUnit(ClientAdapter anAdapter) {
		int subUnitId = anAdapter.getLinkedSU().getId();
		return change(conn -> {
			if (update(conn, "UPDATE CLIENT_ADAPTER SET SUB_UNIT_ID = NULL WHERE ID = ? AND SUB_UNIT_ID = ?", anAdapter.getId(), subUnitId) == 0) {
				return "Client adapter " + anAdapter.getId() + " is not linked to sub-unit " + subUnitId;
			}
			return SUCCESSFUL;
		});
	}

	/**
	 * @return the sub-units that meet the condition and the matches, a linked one with its owning profile
	 */
	private static Collection findSubUnits(Connection conn, String aCondition, Object[] aMatches) throws SQLException {
		ResultSet rs = select(conn, "SUB_UNIT", aCondition, aMatches);
		Collection rslt = new ArrayList();
		while (rs.next()) {
			SubUnit su = new SubUnit();
			su.setId(rs.getInt("ID"));
			su.setName(rs.getString("NAME"));
			su.setSubDirectory(rs.getString("SUB_DIRECTORY"));
			su.setAttachPoint(rs.getString("ATTACH_POINT"));
			su.setConversionEndPoint(rs.getString("CONVERSION_END_POINT"));
			su.setIncrementalFiles((Integer) rs.getObject("INCREMENTAL_FILES"));
			su.setBypassApproval((Integer) rs.getObject("BYPASS_APPROVAL"));
			int adapterId = rs.getInt("ADAPTER_ID");
			if (!rs.wasNull()) {
				List profiles = findProfiles(conn, adapterId, Integer.valueOf(rs.getInt("PROFILE_ID")));
				su.setOwningProfile(profiles.isEmpty() ? null : (AdapterProfile) profiles.get(0));
			}
			rslt.add(su);
		}
		return rslt;
	}

	/**
	 * @return the client adapters that meet the condition and the matches, a linked one with its sub-unit
	 */
	private static Collection findClientAdapters(Connection conn, String aCondition, Object[] aMatches) throws SQLException {
		ResultSet rs = select(conn, "CLIENT_ADAPTER", aCondition, aMatches);
		Collection rslt = new ArrayList();
		while (rs.next()) {
			ClientAdapter ca = new ClientAdapter();
			ca.setId(rs.getInt("ID"));
			ca.setName(rs.getString("NAME"));
			ca.setEndpoint(rs.getString("ENDPOINT"));
			int subUnitId = rs.getInt("SUB_UNIT_ID");
			if (!rs.wasNull()) {
				Iterator subUnits = findSubUnits(conn, ALL, new Object[] {"ID", subUnitId}).iterator();
				ca.setLinkedSU(subUnits.hasNext() ? (SubUnit) subUnits.next() : null);
			}
			rslt.add(ca);
		}
		return rslt;
	}

	/**
	 * @param aProfileId the profile's id, or null for all profiles of the adapter
	 */
	private static List findProfiles(Connection conn, int anAdapterId, Integer aProfileId) throws SQLException {
		ResultSet rs = select(conn, "ADAPTER_PROFILE", ALL, new Object[] {"ADAPTER_ID", anAdapterId, "ID", aProfileId});
		List rslt = new ArrayList();
		while (rs.next()) {
			AdapterProfile ap = new AdapterProfile();
			ap.setAdapterID(rs.getInt("ADAPTER_ID"));
			ap.setId(rs.getInt("ID"));
			ap.setName(rs.getString("NAME"));
			ap.setDefaultProfile(rs.getBoolean("DEFAULT_PROFILE"));
			rslt.add(ap);
		}
		return rslt;
	}

	/**
	 * Stores the profiles of the adapter. A profile whose id is not set gets its place in the list,
	 * 1, 2, ...
	 */
	private static void insertProfiles(Connection conn, int anAdapterId, Collection aProfiles) throws SQLException {
		if (aProfiles == null) {
			return;
		}
		int cnt = 0;
		for (Iterator it = aProfiles.iterator(); it.hasNext();) {
			AdapterProfile ap = (AdapterProfile) it.next();
			cnt++;
			update(conn, "INSERT INTO ADAPTER_PROFILE (ADAPTER_ID, ID, NAME, DEFAULT_PROFILE) VALUES (?, ?, ?, ?)",
				anAdapterId, ap.getId() == NOT_SET ? cnt : ap.getId(), ap.getName(), ap.isDefaultProfile());
		}
	}

	/**
	 * Selects the rows of the table that meet the condition and match every column whose value is set.
	 * @param aMatches column names, each followed by its value; a null value is not set
	 */
	private static ResultSet select(Connection conn, String aTable, String aCondition, Object[] aMatches) throws SQLException {
		StringBuffer sql = new StringBuffer("SELECT * FROM " + aTable + " WHERE " + aCondition);
		List params = new ArrayList();
		for (int i = 0; i < aMatches.length; i += 2) {
			if (aMatches[i + 1] != null) {
				sql.append(" AND " + aMatches[i] + " = ?");
				params.add(aMatches[i + 1]);
			}
		}
		return prepare(conn, sql.append(" ORDER BY ID").toString(), params.toArray()).executeQuery();
	}

	private static int update(Connection conn, String aSql, Object... aParams) throws SQLException {
		return prepare(conn, aSql, aParams).executeUpdate();
	}

	private static PreparedStatement prepare(Connection conn, String aSql, Object[] aParams) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(aSql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < aParams.length; i++) {
			ps.setObject(i + 1, aParams[i]);
		}
		return ps;
	}

	/**
	 * @return the id, or null if it is not set
	 */
	private static Integer id(int anId) {
		return anId == NOT_SET ? null : Integer.valueOf(anId);
	}

	private static String notFound(String aKind, int anId) {
		return aKind + " " + anId + " not found";
	}

	/**
	 * Work done with a connection of the DataSource.
	 */
	private interface Work<T> {
		T run(Connection conn) throws SQLException;
	}

	/**
	 * Does work that changes the data. Where it fails, the call's transaction is rolled back.
	 * @return "successful", or the text saying what failed
	 */
	private String change(Work<String> aWork) {
		String rslt;
		try (Connection conn = dataSource.getConnection()) {
			rslt = aWork.run(conn);
		} catch (SQLException e) {
			rslt = e.toString();
		}
		if (!SUCCESSFUL.equals(rslt)) {
			sessionContext.setRollbackOnly();
		}
		return rslt;
	}

	private Collection find(Work<Collection> aWork) {
		try (Connection conn = dataSource.getConnection()) {
			return aWork.run(conn);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}
}
