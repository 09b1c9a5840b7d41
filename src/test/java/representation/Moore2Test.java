/*
 * Checks that Moore2, run on a byte image, draws the one-pixel border of a filled 300x300 square
 * and a lone pixel, by counting the non-white pixels in the image last shown on the Desk.
 */
package representation;

import static org.junit.Assert.*;

import GUI.Desk;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import org.junit.Test;

public class Moore2Test {

	@Test
	public void tracesTheWholeOutlineOfALargeBlobAndAnIsolatedPixel() {
		Desk.reset();
		ImagePlus imp = NewImage.createByteImage("made", 330, 330, 1, NewImage.FILL_WHITE);
		ImageProcessor ip = imp.getProcessor();
		ip.setColor(0);
		ip.fillRect(10, 10, 300, 300);
		ip.drawPixel(320, 3);
		new Moore2(imp, imp, ip, 0, true).algoritm();
		ImageProcessor traced = Desk.last().imp.getProcessor();
		int white = 0;
		for (int i = 0; i < traced.getPixelCount(); i++)
			if ((traced.get(i) & 0xffffff) == 0xffffff)
				white++;
		// The square's border holds 4·300 − 4 = 1196 = 4·299 pixels, and the lone pixel adds one,
		// 1197 in all.
		assertEquals(4 * 299 + 1, traced.getPixelCount() - white);
	}
}
