package segmentation;

import static org.junit.Assert.*;

import GUI.Result;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import org.junit.Test;

public class BaseLinesTest {

	/**
	 * Two bands, each ascender rows 10-19, middle zone 20-29, descender rows 30-39, with detached
	 * tails of the neighbouring lines in rows 2-5 and 44-46 that are not part of the line.
	 */
	@Test
	public void zonesFollowTheInkProfileOfEachBandWithoutDetachedTails() {
		ImagePlus imp = NewImage.createRGBImage("bands", 100, 101, 1, NewImage.FILL_WHITE);
		ImageProcessor ip = imp.getProcessor();
		for (int top : new int[] {0, 50}) {
			ip.setColor(0);
			ip.fillRect(5, top + 10, 1, 10);
			ip.fillRect(20, top + 20, 60, 10);
			ip.fillRect(50, top + 30, 2, 10);
			ip.fillRect(30, top + 2, 3, 4);
			ip.fillRect(70, top + 44, 3, 3);
			ip.setColor(0xff0000);
			ip.drawLine(0, top + 50, 99, top + 50);
		}
		new BaseLines(imp, ip, 0, false).run();
		assertEquals(33.33, Result.getRatioThreeElementsChar1(), 0);
		assertEquals(33.33, Result.getRatioThreeElementsChar2(), 0);
		assertEquals(33.33, Result.getRatioThreeElementsChar3(), 0);
		assertEquals(10, Result.getHeightHandwr(), 0);
	}
}
