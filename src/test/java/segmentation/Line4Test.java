/*
 * Draws three text pages, two of four lines and one of a single line, and adds an ink block at the
 * right edge of each line. It then runs Line4 and checks that a red separator crosses both the
 * first and the last column in each line's band.
 */
package segmentation;

import static org.junit.Assert.*;

import GUI.Desk;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import org.junit.Test;

public class Line4Test {

	/** Whether a red separator crosses column x between rows from and to. */
	private static boolean red(ImageProcessor ip, int x, int from, int to) {
		for (int y = from; y < to; y++)
			if ((ip.getPixel(x, y) & 0xffffff) == 0xff0000)
				return true;
		return false;
	}

	@Test
	public void separatorsRunFromTheLeftToTheRightEdgeUnderEveryLine() {
		Desk.reset();
		String[] four = {"The quick brown fox jumps over", "a lazy dog while the old man",
				"sleeps under the green tree and", "dreams of quiet summer nights"};
		// The third page has one line, so the case of a single separator is covered too.
		String[][] texts = {four, four, {"a page of one line"}};
		// 990 is no multiple of the 20 strips, and its last columns hold ink
		int[] widths = {700, 990, 700};
		for (int p = 0; p < texts.length; p++) {
			ImagePlus imp = Desk.page(widths[p], texts[p]);
			imp.getProcessor().setColor(0);
			for (int i = 0; i < texts[p].length; i++)
				imp.getProcessor().fillRect(widths[p] - 40, 40 + 60 * i, 40, 10);
			Line4 line = new Line4(imp, imp.getProcessor(), imp, 0, false, false);
			line.run();
			for (int i = 0; i < texts[p].length; i++)
				for (int x : new int[] {0, widths[p] - 1})
					assertTrue("page " + p + " line " + i + " column " + x, red(line.getIp(), x, 40 + 60 * i, 100 + 60 * i));
		}
	}
}
