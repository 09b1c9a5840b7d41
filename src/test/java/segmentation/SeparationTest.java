/*
 * Checks that Separation, run on a blank 100x80 page with no traced lines, keeps the height of 80
 * and leaves a window titled "Line Segmentation" last on the Desk.
 */
package segmentation;

import static org.junit.Assert.*;

import GUI.Desk;

import ij.ImagePlus;
import ij.gui.NewImage;

import org.junit.Test;

public class SeparationTest {

	@Test
	public void aPageWithoutTracedLinesGivesAnEmptyResult() {
		Desk.reset();
		ImagePlus imp = NewImage.createRGBImage("no lines", 100, 80, 1, NewImage.FILL_WHITE);
		Separation separation = new Separation(imp, imp.getProcessor(), imp, 0, true, true);
		separation.run();
		assertEquals(80, separation.getIp().getHeight());
		assertEquals("Line Segmentation", Desk.last().getTitle());
	}
}
