/*
 * Exercises the web app's server adapter requests end to end through call(), which sends a query
 * string and reads back a serialized answer. Each test first builds its own adapters, and where it
 * needs them sub-units linked to profiles, using the helpers below. It then reads them back by id,
 * name, endpoint or type, or through the list of linked sub-units. Names carry the per-test prefix
 * so that data left by other tests on the same server stays out of the counts and lookups.
 */
package com.ibm.frameworks.industrial.model.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

public class ServerAdapterJobsTest extends WebAppTestBase {

	/**
	 * @return the id of the new adapter, named prefix + aName, at endpoint prefix + aName + "ep", of type prefix + aName + "type"
	 */
	private int createAdapter(String aName, String profileNames) throws Exception {
		String name = prefix + aName;
		// For aName "a" the adapter gets name prefix+"a", endpoint prefix+"aep" and type
		// prefix+"atype"; each profileNames token is a 1/0 default flag followed by the profile
		// name.
		assertEquals("successful", call("createServerAdapter&name=" + name + "&endpoint=" + name + "ep&type=" + name + "type&profileNames=" + profileNames));
		// only() fails unless exactly one adapter has this name, so each aName may be used once
		// per test.
		return ((ServerAdapter) only(call("getServerAdapterByName&name=" + name))).getId();
	}

	private static void assertProfiles(String anExpected, Object anAdapter) {
		StringBuffer profiles = new StringBuffer();
		for (Iterator it = ((ServerAdapter) anAdapter).getProfiles().iterator(); it.hasNext();) {
			AdapterProfile ap = (AdapterProfile) it.next();
			assertEquals(((ServerAdapter) anAdapter).getId(), ap.getAdapterID());
			// Renders each profile as default flag, id, colon, name and a trailing comma, e.g.
			// default profile 1 named Main gives "11:Main,", so order and ids are checked
			// together.
			profiles.append((ap.isDefaultProfile() ? "1" : "0") + ap.getId() + ":" + ap.getName() + ",");
		}
		assertEquals(anExpected, profiles.toString());
	}

	/**
	 * @return the owning profile of the sub-unit in the list of linked sub-units, or null if it is not there
	 */
	private static AdapterProfile owningProfile(int aSubUnitId) throws Exception {
		// A null result means the sub-unit is absent from every link, which the delete tests use
		// to prove a link is gone.
		for (Iterator it = ((Collection) call("getAllLinkedServerAdaptersToSubUnits")).iterator(); it.hasNext();) {
			SubUnit su = (SubUnit) it.next();
			if (su.getId() == aSubUnitId) {
				assertNotNull(su.getOwningProfile());
				return su.getOwningProfile();
			}
		}
		return null;
	}

	/**
	 * @return the id of a new sub-unit linked to the given profile of the adapter
	 */
	private int linkNewSubUnit(int anAdapterId, int aProfileId) throws Exception {
		// The sub-unit is named prefix plus the profile id, so linking two sub-units to the same
		// profile in one test would give duplicate names and createSubUnit's only() check would
		// fail.
		int su = createSubUnit(prefix + aProfileId);
		assertEquals("successful", call("linkServerAdapterToSubUnit&id=" + anAdapterId + "&profileID=" + aProfileId + "&subUnitId=" + su));
		return su;
	}

	@Test
	public void createdAdaptersAreFoundWithTheirProfiles() throws Exception {
		int a = createAdapter("a", "1Main,0Aux");
		int b = createAdapter("b", "0Only");
		// Counts only names with this test's prefix, so adapters from other tests on the shared
		// server do not change the expected 2.
		int found = 0;
		for (Iterator it = ((Collection) call("getAllServerAdapters")).iterator(); it.hasNext();) {
			found += ((ServerAdapter) it.next()).getName().startsWith(prefix) ? 1 : 0;
		}
		assertEquals(2, found);
		ServerAdapter sa = (ServerAdapter) only(call("getServerAdapterById&id=" + a));
		assertEquals(prefix + "a", sa.getName());
		assertEquals(prefix + "aep", sa.getEndpoint());
		assertEquals(prefix + "atype", sa.getType());
		// Profiles created from names are numbered from 1 in list order: "1Main,0Aux" yields
		// default id 1 and non-default id 2.
		assertProfiles("11:Main,02:Aux,", sa);
		assertEquals(b, ((ServerAdapter) only(call("getServerAdapterByEndpoint&endpoint=" + prefix + "bep"))).getId());
		assertProfiles("01:Only,", only(call("getServerAdapterByType&type=" + prefix + "btype")));
	}

	@Test
	public void updateReplacesProfilesOnlyWhenAListIsGiven() throws Exception {
		int a = createAdapter("a", "1Main,0Aux");
		int b = createAdapter("b", "1Main");
		// Here the tokens carry explicit ids: "17:Main" is default with id 7, "012:Aux" is
		// non-default with id 12.
		assertEquals("successful", call("updateServerAdapter&id=" + a + "&name=" + prefix + "a2&endpoint=e2&type=t2&profileNames=17:Main,012:Aux"));
		// No profileNames parameter, so b keeps its original profile, as checked below.
		assertEquals("successful", call("updateServerAdapter&id=" + b + "&name=" + prefix + "b2&endpoint=e3&type=t3"));
		ServerAdapter sa = (ServerAdapter) only(call("getServerAdapterById&id=" + a));
		assertEquals(prefix + "a2", sa.getName());
		assertEquals("e2", sa.getEndpoint());
		assertEquals("t2", sa.getType());
		assertProfiles("17:Main,012:Aux,", sa);
		sa = (ServerAdapter) only(call("getServerAdapterById&id=" + b));
		assertEquals(prefix + "b2", sa.getName());
		assertProfiles("11:Main,", sa);
	}

	@Test
	public void deletedAdapterIsGoneWithItsLinks() throws Exception {
		int a = createAdapter("a", "1Main");
		int b = createAdapter("b", "1Main");
		int su = createSubUnit(prefix);
		// Profile 1 is a's Main profile under the numbering from creation.
		assertEquals("successful", call("linkServerAdapterToSubUnit&id=" + a + "&profileID=1&subUnitId=" + su));
		assertEquals("successful", call("deleteServerAdapter&id=" + a));
		assertTrue(((Collection) call("getServerAdapterById&id=" + a)).isEmpty());
		only(call("getServerAdapterById&id=" + b));
		assertNull(owningProfile(su));
		// A second delete of the same id answers with a not-found message instead of "successful".
		assertEquals("Server adapter " + a + " not found", call("deleteServerAdapter&id=" + a));
	}

	@Test
	public void linksAreListedAndDeletedOneByOne() throws Exception {
		int a = createAdapter("a", "1Main,0Aux");
		int su1 = linkNewSubUnit(a, 1);
		int su2 = linkNewSubUnit(a, 2);
		assertEquals("Main", owningProfile(su1).getName());
		// Looking the sub-unit up directly also carries its owning profile, with the adapter id,
		// profile id and name.
		AdapterProfile ap = ((SubUnit) only(call("getSubUnitById&id=" + su2))).getOwningProfile();
		assertEquals(a + ":2:Aux", ap.getAdapterID() + ":" + ap.getId() + ":" + ap.getName());
		assertEquals("successful", call("deleteServerAdapterLinkToSubUnit&id=" + a + "&profileID=1&subUnitId=" + su1));
		assertNull(owningProfile(su1));
		assertEquals(2, owningProfile(su2).getId());
		// Repeating the link delete reports the link as missing rather than succeeding.
		assertEquals("Sub-unit " + su1 + " is not linked to profile 1 of server adapter " + a,
			call("deleteServerAdapterLinkToSubUnit&id=" + a + "&profileID=1&subUnitId=" + su1));
	}

	@Test
	public void updateSkipsBadProfileTokensAndDropsLinksToRemovedProfiles() throws Exception {
		int a = createAdapter("a", "1Main,0Aux");
		int su1 = linkNewSubUnit(a, 1);
		int su2 = linkNewSubUnit(a, 2);
		// "1Main" lacks the id:name form and "1x:Bad" has a non-numeric id; both are expected to
		// be skipped, leaving only id 2, renamed Aux2 and no longer default.
		assertEquals("successful", call("updateServerAdapter&id=" + a + "&name=n&endpoint=e&type=t&profileNames=1Main,1x:Bad,02:Aux2"));
		assertProfiles("02:Aux2,", only(call("getServerAdapterById&id=" + a)));
		// su1 was linked to profile 1, which the update removed, so its link is expected to go;
		// su2 keeps profile 2 under the new name.
		assertNull(owningProfile(su1));
		assertEquals("Aux2", owningProfile(su2).getName());
	}

	@Test
	public void unknownOrNonNumericLinkTargetsAreReported() throws Exception {
		int a = createAdapter("a", "1Main");
		int su = createSubUnit(prefix);
		assertEquals("Profile 9 of server adapter " + a + " not found", call("linkServerAdapterToSubUnit&id=" + a + "&profileID=9&subUnitId=" + su));
		assertEquals("Sub-unit 999999 not found", call("linkServerAdapterToSubUnit&id=" + a + "&profileID=1&subUnitId=999999"));
		// A non-numeric adapter id comes back as a message naming the request and the
		// NumberFormatException, not as a thrown error.
		assertTrue(((String) call("linkServerAdapterToSubUnit&id=x&profileID=1&subUnitId=" + su)).startsWith("linkServerAdapterToSubUnitRequest id is invalid. Error: java.lang.NumberFormatException"));
	}

	/**
	 * The helper is called in the test JVM rather than through the servlet, so the failure
	 * surfaces as a returned message string.
	 */
	@Test
	public void linkDeleteWithoutTheFacadeIsNotReportedSuccessful() throws Exception {
		// Called outside the web app, java:comp/env/ejb/ModelAdapterFacade cannot be looked up.
		assertTrue(ServerAdapterHelper.getDefault().deleteServerAdapterLinkToSubUnit(1, 1, 1).startsWith("Exception caught is ServerAdapterHelper.deleteServerAdapterLinkToSubUnit"));
	}
}
