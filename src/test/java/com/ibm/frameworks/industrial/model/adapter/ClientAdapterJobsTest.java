/*
 * Exercises the client adapter operations end to end by passing request strings to call and
 * checking the status texts and ClientAdapter collections that come back. Each test names its
 * adapters with prefix, so counts and link listings consider only its own rows among whatever else
 * the store holds. createAdapter makes one adapter and reads its generated id back by name, and
 * links flattens a link listing into comparable text. The tests cover lookup by each field, update
 * and delete, per-sub-unit and full link listings, clearing a link when its sub-unit is deleted,
 * and the texts reported for unknown or non-numeric targets.
 */
package com.ibm.frameworks.industrial.model.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

public class ClientAdapterJobsTest extends WebAppTestBase {

	/**
	 * @return the id of the new adapter, named prefix + aName, at endpoint prefix + aName + "ep"
	 */
	private int createAdapter(String aName) throws Exception {
		assertEquals("successful", call("createClientAdapter&name=" + prefix + aName + "&endpoint=" + prefix + aName + "ep"));
		// The create request answers only a status, not the generated id, so the id is read back
		// through a lookup by the prefixed name.
		return ((ClientAdapter) only(call("getClientAdapterByName&name=" + prefix + aName))).getId();
	}

	/**
	 * @return "adapter:sub-unit," for each of the test's adapters in the answer
	 */
	private String links(Object anAnswer) {
		StringBuffer rslt = new StringBuffer();
		for (Iterator it = ((Collection) anAnswer).iterator(); it.hasNext();) {
			ClientAdapter ca = (ClientAdapter) it.next();
			// Rows from other tests lack the prefix and are skipped; every kept adapter must be
			// linked, since its linked sub-unit is dereferenced on the next line.
			if (ca.getName().startsWith(prefix)) {
				rslt.append(ca.getId() + ":" + ca.getLinkedSU().getId() + ",");
			}
		}
		return rslt.toString();
	}

	@Test
	public void createdAdaptersAreFoundByEveryField() throws Exception {
		int a = createAdapter("a");
		int b = createAdapter("b");
		int found = 0;
		for (Iterator it = ((Collection) call("getAllClientAdapters")).iterator(); it.hasNext();) {
			// Only this test's rows are counted, so adapters left by other tests don't change the
			// expected 2.
			found += ((ClientAdapter) it.next()).getName().startsWith(prefix) ? 1 : 0;
		}
		assertEquals(2, found);
		ClientAdapter ca = (ClientAdapter) only(call("getClientAdapterById&id=" + a));
		assertEquals(prefix + "a", ca.getName());
		assertEquals(prefix + "aep", ca.getEndpoint());
		assertEquals(b, ((ClientAdapter) only(call("getClientAdapterByEndpoint&endpoint=" + prefix + "bep"))).getId());
	}

	@Test
	public void updatedAdapterIsReadBackAndDeletedOneIsGone() throws Exception {
		int a = createAdapter("a");
		int b = createAdapter("b");
		assertEquals("successful", call("updateClientAdapter&id=" + a + "&name=" + prefix + "a2&endpoint=e2"));
		ClientAdapter ca = (ClientAdapter) only(call("getClientAdapterById&id=" + a));
		assertEquals(prefix + "a2", ca.getName());
		assertEquals("e2", ca.getEndpoint());
		assertEquals("successful", call("deleteClientAdapter&id=" + a));
		// A deleted id gives an empty collection rather than a status text.
		assertTrue(((Collection) call("getClientAdapterById&id=" + a)).isEmpty());
		only(call("getClientAdapterById&id=" + b));
		// An update whose id matches no row answers the facade's not-found text instead of
		// successful.
		assertEquals("Client adapter " + a + " not found", call("updateClientAdapter&id=" + a + "&name=n&endpoint=e"));
	}

	@Test
	public void linksAreListedPerSubUnitAndDeletedOneByOne() throws Exception {
		int a = createAdapter("a");
		int b = createAdapter("b");
		int su1 = createSubUnit(prefix + "1");
		int su2 = createSubUnit(prefix + "2");
		assertEquals("successful", call("linkClientAdapterToSubUnit&id=" + a + "&subUnitId=" + su1));
		assertEquals("successful", call("linkClientAdapterToSubUnit&id=" + b + "&subUnitId=" + su2));
		ClientAdapter ca = (ClientAdapter) only(call("getLinkedClientAdaptersToSubUnits&subUnitId=" + su1));
		assertEquals(a, ca.getId());
		assertEquals(prefix + "1", ca.getLinkedSU().getName());
		// The facade orders rows by ID and a was created before b, so with ids a=7, b=8, su1=3,
		// su2=4 the text is "7:3,8:4,".
		assertEquals(a + ":" + su1 + "," + b + ":" + su2 + ",", links(call("getAllLinkedClientAdaptersToSubUnits")));
		assertEquals("successful", call("deleteClientAdapterLinkToSubUnit&id=" + a + "&subUnitId=" + su1));
		assertEquals(b + ":" + su2 + ",", links(call("getAllLinkedClientAdaptersToSubUnits")));
		// Both the adapter id and the sub-unit id must match, so deleting the same link a second
		// time matches no row and gives the not-linked text.
		assertEquals("Client adapter " + a + " is not linked to sub-unit " + su1, call("deleteClientAdapterLinkToSubUnit&id=" + a + "&subUnitId=" + su1));
	}

	@Test
	public void deletingALinkedSubUnitClearsTheLink() throws Exception {
		int a = createAdapter("a");
		int su = createSubUnit(prefix);
		assertEquals("successful", call("linkClientAdapterToSubUnit&id=" + a + "&subUnitId=" + su));
		// Deleting the sub-unit also sets the adapter's sub-unit link to null, so the adapter
		// remains but has no linked sub-unit.
		assertEquals("successful", call("deleteSubUnitById&id=" + su));
		assertNull(((ClientAdapter) only(call("getClientAdapterById&id=" + a))).getLinkedSU());
		assertTrue(((Collection) call("getLinkedClientAdaptersToSubUnits&subUnitId=" + su)).isEmpty());
	}

	@Test
	public void unknownOrNonNumericLinkTargetsAreReported() throws Exception {
		int a = createAdapter("a");
		// The sub-unit's existence is checked before the adapter is updated, so a missing sub-unit
		// is the failure that is reported.
		assertEquals("Sub-unit 999999 not found", call("linkClientAdapterToSubUnit&id=" + a + "&subUnitId=999999"));
		assertTrue(((String) call("getLinkedClientAdaptersToSubUnits&subUnitId=x")).startsWith("getLinkedClientAdaptersToSubUnitsRequest id is invalid. Error: java.lang.NumberFormatException"));
	}

	/**
	 * The helper is expected to answer with an exception text rather than throw.
	 */
	@Test
	public void linkDeleteWithoutTheFacadeIsNotReportedSuccessful() throws Exception {
		// Called outside the web app, java:comp/env/ejb/ModelAdapterFacade cannot be looked up.
		assertTrue(ServerAdapterHelper.getDefault().deleteClientAdapterLinkToSubUnit(1, 1).startsWith("Exception caught is ServerAdapterHelper.deleteClientAdapterLinkToSubUnit"));
	}
}
