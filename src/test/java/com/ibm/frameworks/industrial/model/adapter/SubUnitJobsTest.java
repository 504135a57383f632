/*
 * Exercises the web app's sub-unit requests over HTTP through call(), plus two ServerAdapterHelper
 * methods called directly in the test JVM. The HTTP tests create sub-units named with the per-test
 * prefix and read them back by name, id or conversion end point. They also check the directory
 * tree listed under the subunit.root folder and the messages returned for bad or unknown ids.
 * Outside the web app, the helper's facade lookup fails, and the test captures what it prints.
 */
package com.ibm.frameworks.industrial.model.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.frameworks.industrial.model.directory.IIFFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

public class SubUnitJobsTest extends WebAppTestBase {

	@Test
	public void createdSubUnitsAreFoundByEveryField() throws Exception {
		// The two sub-units differ in every field, including the 1/0 flags, so each lookup below
		// can tell them apart.
		assertEquals("successful", call("createSubUnit&name=" + prefix + "a&subDirectory=dirA&attachPoint=apA&conversionEndPoint=" + prefix + "ceA&incrementalFiles=1&bypassApproval=0"));
		assertEquals("successful", call("createSubUnit&name=" + prefix + "b&subDirectory=dirB&attachPoint=apB&conversionEndPoint=" + prefix + "ceB&incrementalFiles=0&bypassApproval=1"));
		int found = 0;
		for (Iterator it = ((Collection) call("getAllSubUnits")).iterator(); it.hasNext();) {
			found += ((SubUnit) it.next()).getName().startsWith(prefix) ? 1 : 0;
		}
		assertEquals(2, found);
		SubUnit a = (SubUnit) only(call("getSubUnitByName&name=" + prefix + "a"));
		assertEquals("dirA", a.getSubDirectory());
		assertEquals("apA", a.getAttachPoint());
		assertEquals(prefix + "ceA", a.getConversionEndPoint());
		// Both flags are read back as Integer objects, so they are compared with Integer.valueOf
		// rather than int literals.
		assertEquals(Integer.valueOf(1), a.getIncrementalFiles());
		assertEquals(Integer.valueOf(0), a.getBypassApproval());
		SubUnit b = (SubUnit) only(call("getSubUnitByConversionEndpoint&conversionEndPoint=" + prefix + "ceB"));
		assertEquals(prefix + "b", b.getName());
		assertEquals(Integer.valueOf(1), b.getBypassApproval());
		assertEquals(prefix + "b", ((SubUnit) only(call("getSubUnitById&id=" + b.getId()))).getName());
	}

	@Test
	public void updatedSubUnitIsReadBack() throws Exception {
		int id = createSubUnit(prefix);
		// The update replaces every field, and each one is asserted below, including the non-flag
		// value 5 for incrementalFiles.
		assertEquals("successful", call("updateSubUnit&id=" + id + "&name=" + prefix + "new&subDirectory=d2&attachPoint=a2&conversionEndPoint=c2&incrementalFiles=5&bypassApproval=1"));
		SubUnit su = (SubUnit) only(call("getSubUnitById&id=" + id));
		assertEquals(prefix + "new", su.getName());
		assertEquals("d2", su.getSubDirectory());
		assertEquals("a2", su.getAttachPoint());
		assertEquals("c2", su.getConversionEndPoint());
		assertEquals(Integer.valueOf(5), su.getIncrementalFiles());
		assertEquals(Integer.valueOf(1), su.getBypassApproval());
	}

	@Test
	public void deletedSubUnitIsGoneAndTheOtherRemains() throws Exception {
		int id = createSubUnit(prefix + "a");
		createSubUnit(prefix + "b");
		assertEquals("successful", call("deleteSubUnitById&id=" + id));
		assertTrue(((Collection) call("getSubUnitById&id=" + id)).isEmpty());
		// only() proves the other sub-unit survived the delete as exactly one match.
		only(call("getSubUnitByName&name=" + prefix + "b"));
	}

	@Test
	public void directoriesAreListedNestedWithoutPlainFiles() throws Exception {
		// getSubUnitDirectories lists the folder named by the subunit.root system property; the
		// test builds prefix/x/y, prefix/z and a plain file under it.
		File top = new File(System.getProperty("subunit.root"), prefix);
		// mkdirs is true only when it creates the folders, which the fresh prefix makes certain.
		assertTrue(new File(top, "x/y").mkdirs() && new File(top, "z").mkdirs());
		Files.write(new File(top, "plain.txt").toPath(), "text".getBytes());
		IIFFileDescriptor found = null;
		for (Iterator it = ((IIFFileDescriptor) call("getSubUnitDirectories")).getChildren().iterator(); it.hasNext();) {
			IIFFileDescriptor fd = (IIFFileDescriptor) it.next();
			// Keeps the child named prefix; if none matches, found stays null and the next line
			// throws.
			found = fd.getName().equals(prefix) ? fd : found;
		}
		assertEquals(top.getPath(), found.getPath());
		// Expects exactly x then z, in that order, with plain.txt left out of the listing.
		Iterator children = found.getChildren().iterator();
		IIFFileDescriptor x = (IIFFileDescriptor) children.next();
		assertEquals("x", x.getName());
		assertEquals("y", ((IIFFileDescriptor) only(x.getChildren())).getName());
		assertEquals("z", ((IIFFileDescriptor) children.next()).getName());
		assertTrue(!children.hasNext());
	}

	@Test
	public void nonNumericOrUnknownIdsAreReported() throws Exception {
		// A non-numeric id yields a message string naming the request and the
		// NumberFormatException in place of a collection.
		assertTrue(((String) call("getSubUnitById&id=abc")).startsWith("getSubUnitByIdRequest id is invalid. Error: java.lang.NumberFormatException"));
		assertEquals("Sub-unit 999999 not found", call("deleteSubUnitById&id=999999"));
		// An update of an unknown id reports not found even though it gives only some of the
		// fields.
		assertEquals("Sub-unit 999999 not found", call("updateSubUnit&id=999999&name=n&incrementalFiles=0&bypassApproval=0"));
	}

	@Test
	public void helperWithoutFacadeAnswersNullAndPrintsTheMessage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Redirects System.out to capture what the helper prints; the finally block restores it
		// even if the assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			assertNull(ServerAdapterHelper.getDefault().getAllSubUnits());
		} finally {
			System.setOut(out);
		}
		// Passing the captured text as the failure message shows what was actually printed.
		assertTrue(printed.toString(), printed.toString().contains("CDIIC103E: The facade java:comp/env/ejb/ModelAdapterFacade could not be found in JNDI."));
	}

	@Test
	public void readFileReadsAFileAndGivesEmptyForAMissingOne() throws Exception {
		File file = File.createTempFile(prefix, ".txt");
		Files.write(file.toPath(), "line one\nline two".getBytes());
		assertEquals("line one\nline two", ServerAdapterHelper.readFile(file.getPath()));
		// An empty path gives an empty string rather than an exception.
		assertEquals("", ServerAdapterHelper.readFile(""));
	}
}
