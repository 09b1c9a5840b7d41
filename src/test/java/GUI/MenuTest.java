/*
 * Fires each menu item through click, which searches every menu for the label, after setUp empties
 * the desktop and zeroes the counters. Most inputs are white byte images with black rectangles
 * made by ink, so expected pixel counts can be worked out by hand. Results are read from
 * Desk.last() or by list position, where position 0 is the opened photo.
 */
package GUI;

import static org.junit.Assert.*;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

/** Each menu item on a selected frame, headless, through GUI.menu as mainWindow joins it. */
public class MenuTest {
	menu menu;

	@Before
	public void setUp() {
		Desk.reset();
		menu = new menu();
	}

	/**
	 * Fails the test when no item has the label, so a renamed item shows up here.
	 */
	private void click(String label) {
		for (Component m : menu.jmenuBar.getComponents())
			for (Component item : ((JMenu) m).getMenuComponents())
				if (((JMenuItem) item).getText().equals(label)) {
					((JMenuItem) item).doClick(0);
					return;
				}
		fail("no item " + label);
	}

	/** A white 8-bit image with an ink rectangle (x, y, width, height). */
	private static ImagePlus ink(int width, int height, int x, int y, int w, int h) {
		// FILL_WHITE gives paper 255, and the rectangle is drawn at 0, the value the operations
		// treat as ink.
		ImagePlus imp = NewImage.createByteImage("made", width, height, 1, NewImage.FILL_WHITE);
		imp.getProcessor().setColor(0);
		imp.getProcessor().fillRect(x, y, w, h);
		return imp;
	}

	private static int count(ImageProcessor ip, int value) {
		int n = 0;
		for (int i = 0; i < ip.getWidth(); i++)
			for (int j = 0; j < ip.getHeight(); j++)
				if (ip.getPixelValue(i, j) == value)
					n++;
		return n;
	}

	private static boolean hasGray(ImageProcessor ip) {
		// Any pixel that is neither 0 nor 255 makes the total exceed the two counts.
		return ip.getPixelCount() > count(ip, 0) + count(ip, 255);
	}

	@Test
	public void noSelectedFrameDoesNothing() {
		Desk.open(Desk.page(300, "abc"));
		// With no selected frame the click does nothing, so the list still holds only the photo.
		mainWindow.desktop.setSelectedFrame(null);
		click("Otsu thresholding");
		assertEquals(1, mainWindow.intFrameArrayList.size());
	}

	@Test
	public void resizeScalesLongSideTo1000() {
		// Desk.page makes 40 + 60 × 1 = 100 rows, so this page is 1200 × 100 and its long side is
		// the width.
		Desk.open(Desk.page(1200, "a wide page of text"));
		click("Resize");
		assertEquals(1000, Desk.last().imp.getWidth());
		// 1199 x 100 keeps its aspect ratio: 100 * 1000 / 1199 = 83.4
		Desk.open(Desk.page(1199, "a wide page of text"));
		click("Resize");
		assertEquals(83, Desk.last().imp.getHeight());
	}

	@Test
	public void averageFiltersBlurTheInk() {
		internalFrame photo = Desk.open(Desk.page(300, "blur me"));
		// Each click works on the unfiltered photo, as the expected means show; 3x3 comes last
		// because it writes into the photo itself.
		for (String size : new String[] {"5x5", "7x7", "3x3"}) {
			click("Average " + size);
			assertEquals("Average Filter", Desk.last().getTitle());
			assertTrue(size, hasGray(Desk.last().imp.getProcessor()));
		}
		assertSame(photo.imp, Desk.last().imp); // 3x3 works in place
		assertEquals(4, mainWindow.intFrameArrayList.size());
	}

	@Test
	public void averageFiltersTakeTheMeanOfTheUnfilteredWindow() {
		// one black dot on white: each pixel whose n x n window holds it gets (n*n-1)*255/(n*n)
		Desk.open(ink(30, 30, 15, 15, 1, 1));
		String[] sizes = {"5x5", "7x7", "3x3"};
		// One dark pixel among n × n: 5x5 gives 24 × 255 / 25 = 244.8 → 245, 7x7 gives 48 × 255 /
		// 49 = 249.8 → 250, and 3x3 gives 8 × 255 / 9 = 226.7 → 227, at reach (n - 1) / 2 from the
		// dot.
		int[] reach = {2, 3, 1}, mean = {245, 250, 227};
		for (int s = 0; s < sizes.length; s++) {
			click("Average " + sizes[s]);
			ImageProcessor result = Desk.last().imp.getProcessor();
			assertEquals(sizes[s], mean[s], result.get(15 - reach[s], 15));
			assertEquals(sizes[s], mean[s], result.get(15 + reach[s], 15));
		}
	}

	@Test
	public void thresholdsMakeBlackInkOnWhite() {
		ImagePlus gray = Desk.page(300, "threshold");
		// Counted before the gray shift; after thresholding, the same number of pixels must be
		// ink.
		int ink = count(gray.getProcessor(), 0);
		gray.getProcessor().multiply(0.5);
		gray.getProcessor().add(100); // ink 100, paper 227
		Desk.open(gray);
		// Any threshold from 100 up to below 227 separates the two levels, so both methods must
		// give the same split.
		for (String item : new String[] {"Otsu thresholding", "Entropy thresholding"}) {
			click(item);
			ImageProcessor result = Desk.last().imp.getProcessor();
			assertEquals(item, ink, count(result, 0));
			assertEquals(item, result.getPixelCount() - ink, count(result, 255));
		}
	}

	@Test
	public void regionRemovalDropsSmallBlobsAndKeepsStrokes() {
		// A 50 × 3 stroke in rows 30–32 and a 2 × 2 blob at (20, 8); the blob must become 255
		// while stroke pixel (30, 31) stays 0.
		ImagePlus imp = ink(60, 40, 5, 30, 50, 3);
		imp.getProcessor().fillRect(20, 8, 2, 2);
		Desk.open(imp);
		click("Region removal");
		ImageProcessor result = Desk.last().imp.getProcessor();
		assertEquals(255, result.get(20, 8));
		assertEquals(0, result.get(30, 31));
	}

	@Test
	public void dilatationThickensInkByOnePixel() {
		Desk.open(ink(20, 20, 10, 10, 1, 1));
		click("Dilatation");
		ImageProcessor result = Desk.last().imp.getProcessor();
		// The dot at (10, 10) becomes a 3 × 3 block of 9; (9, 11) is a diagonal neighbour, so
		// diagonals count as neighbours.
		assertEquals(9, count(result, 0));
		assertEquals(0, result.get(9, 11));
	}

	@Test
	public void outlineKeepsTheBorderOfInk() {
		Desk.open(ink(30, 30, 10, 10, 10, 10));
		click("Outline");
		ImageProcessor result = Desk.last().imp.getProcessor();
		// The border of a 10 × 10 square is 4 × 10 − 4 = 36 pixels, and its centre turns white.
		assertEquals(36, count(result, 0));
		assertEquals(255, result.get(15, 15));
	}

	@Test
	public void skeletonizeThinsStrokesToOnePixel() {
		// A bar 5 rows thick, rows 8–12; column 20 must keep exactly one ink pixel.
		Desk.open(ink(40, 20, 5, 8, 30, 5));
		click("Skeletonize");
		ImageProcessor result = Desk.last().imp.getProcessor();
		int column = 0;
		for (int j = 0; j < 20; j++)
			if (result.get(20, j) == 0)
				column++;
		assertEquals(1, column);
		// an L whose last odd pass removes nothing while the even pass before it still thins
		ImagePlus l = ink(20, 20, 3, 3, 5, 10);
		l.getProcessor().fillRect(3, 8, 10, 5);
		Desk.open(l);
		click("Skeletonize");
		assertEquals(12, count(Desk.last().imp.getProcessor(), 0));
	}

	@Test
	public void histogramsCountInkPerRowAndColumn() {
		Desk.open(ink(60, 40, 10, 5, 20, 4));
		click("Horizontal histogram");
		// Rectangle columns 10–29 and rows 5–8: row 6 holds 20 ink pixels, row 9 none, and one bar
		// per image row.
		int[] rows = Desk.last().hist[0];
		assertEquals(40, rows.length);
		assertEquals(20, rows[6]);
		assertEquals(0, rows[9]);
		// Reselects the photo so the vertical count is also taken from it.
		mainWindow.desktop.setSelectedFrame(mainWindow.intFrameArrayList.get(0));
		click("Vertical histogram");
		// Column 10 holds the rectangle's 4 rows; column 30 is just past its right edge.
		int[] columns = Desk.last().hist[0];
		assertEquals(60, columns.length);
		assertEquals(4, columns[10]);
		assertEquals(0, columns[30]);
	}

	@Test
	public void chainCodeDrawsTheContours() {
		Desk.open(ink(30, 30, 10, 10, 10, 10));
		click("Chain code");
		// The photo plus three chain-code frames; index 2 holds the coloured contour image.
		assertEquals(4, mainWindow.intFrameArrayList.size());
		ImageProcessor coloured = mainWindow.intFrameArrayList.get(2).imp.getProcessor();
		assertEquals(0xffffff, coloured.getPixel(15, 15) & 0xffffff);
		// the ring of the square is one contour in one colour
		for (int x = 10; x < 20; x++)
			for (int y : new int[] {10, 19}) {
				assertEquals(coloured.getPixel(10, 15), coloured.getPixel(x, y));
				assertEquals(coloured.getPixel(10, 15), coloured.getPixel(y, x));
			}
		assertNotEquals(0xffffff, coloured.getPixel(10, 15) & 0xffffff);
		// the first and the last frame show the black contour
		for (int frame : new int[] {1, 3}) {
			BufferedImage shown = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
			shown.getGraphics().drawImage(mainWindow.intFrameArrayList.get(frame).image, 0, 0, null);
			assertEquals(0, shown.getRGB(10, 15) & 0xffffff);
			assertEquals(0xffffff, shown.getRGB(15, 15) & 0xffffff);
		}
	}

	@Test
	public void chainCodeTracesAContourOfTensOfThousandsOfPixels() {
		// a serpentine line, 60 000 pixels long, is one contour
		ImagePlus imp = NewImage.createByteImage("made", 300, 410, 1, NewImage.FILL_WHITE);
		ImageProcessor ip = imp.getProcessor();
		ip.setColor(0);
		// 200 rows of 290 pixels plus 199 one-pixel links that alternate between the right and
		// left ends form a single path from (5, 5) to the end of row 403.
		for (int y = 5; y < 405; y += 2)
			ip.drawLine(5, y, 294, y);
		for (int y = 5; y < 403; y += 2)
			ip.drawPixel(y % 4 == 1 ? 294 : 5, y + 1);
		Desk.open(imp);
		click("Chain code");
		ImageProcessor coloured = mainWindow.intFrameArrayList.get(2).imp.getProcessor();
		assertNotEquals(0xffffff, coloured.getPixel(5, 5) & 0xffffff);
		// The start and the far end of the path share one colour, so the whole path was traced as
		// one contour.
		assertEquals(coloured.getPixel(5, 5), coloured.getPixel(294, 403));
	}

	/** The first and the last black column of row y, or -1 and -1 in a row without ink. */
	private static int[] inkEnds(ImageProcessor ip, int from, int to, int y) {
		int[] ends = {-1, -1};
		for (int x = from; x < to; x++)
			if ((ip.getPixel(x, y) & 0xffffff) == 0) {
				if (ends[0] < 0)
					ends[0] = x;
				ends[1] = x;
			}
		return ends;
	}

	@Test
	public void horizontalRunLengthSmoothsEachRunByTheRunsAboveAndBelowIt() {
		ImagePlus imp = NewImage.createRGBImage("bands", 120, 100, 1, NewImage.FILL_WHITE);
		ImageProcessor ip = imp.getProcessor();
		ip.setColor(Color.black);
		// line 1: two equal slanted strokes, 40 columns apart
		for (int y = 5; y < 35; y++) {
			ip.drawLine(10 + y / 2, y, 15 + y / 2, y);
			ip.drawLine(50 + y / 2, y, 55 + y / 2, y);
		}
		// line 2: row 70 juts out one column on each side of the rows above and below it
		ip.fillRect(10, 60, 11, 10);
		ip.drawLine(9, 70, 21, 70);
		ip.fillRect(14, 71, 3, 10);
		// The red rows at 40 and 90 bound the two line bands.
		ip.setColor(0xff0000);
		ip.drawLine(0, 40, 119, 40);
		ip.drawLine(0, 90, 119, 90);
		Desk.open(imp);
		click("Horizontal run length");
		assertEquals("Smoothing", Desk.last().getTitle());
		// The band's leftmost ink is column 9, so a shift of 4 puts rows 60–69 at 6–16, row 70 at
		// 5–17 and the tail at 10–12; the ends 5 and 17 then move to the nearest columns 6 and 16.
		ImageProcessor smoothed = Desk.last().imp.getProcessor();
		for (int y = 5; y < 35; y++) {
			int[] left = inkEnds(smoothed, 0, 40, y), right = inkEnds(smoothed, 40, 120, y);
			// The two strokes have equal shapes, so the right stroke's smoothed ends must sit
			// exactly 40 columns from the left stroke's ends.
			assertEquals("row " + y, left[0] + 40, right[0]);
			assertEquals("row " + y, left[1] + 40, right[1]);
		}
		// moved to the nearest column of the runs above and below, after the band is shifted to column 5
		assertArrayEquals(new int[] {6, 16}, inkEnds(smoothed, 0, 120, 70));
	}

	@Test
	public void horizontalRunLengthWorksOnLineBands() {
		ImagePlus imp = NewImage.createRGBImage("bands", 60, 40, 1, NewImage.FILL_WHITE);
		imp.getProcessor().setColor(Color.black);
		imp.getProcessor().fillRect(10, 10, 3, 20);
		imp.getProcessor().setColor(0xff0000); // the red that Separation draws
		imp.getProcessor().drawLine(0, 35, 59, 35);
		Desk.open(imp);
		click("Horizontal run length");
		assertEquals("Horizontal Run Length", mainWindow.intFrameArrayList.get(1).getTitle());
		// The photo plus three frames, with the frame at index 1 titled "Horizontal Run Length".
		assertEquals(4, mainWindow.intFrameArrayList.size());
	}

	@Test
	public void mooreTracesEachContourInColour() {
		ImagePlus imp = ink(30, 30, 10, 10, 10, 10);
		imp.getProcessor().drawPixel(3, 3); // an isolated pixel is a contour of its own
		Desk.open(imp);
		click("Moore's algorithm");
		ImageProcessor traced = Desk.last().imp.getProcessor();
		int border = traced.getPixel(10, 15) & 0xffffff;
		assertNotEquals(0xffffff, border);
		assertNotEquals(0, border);
		assertEquals(0xffffff, traced.getPixel(15, 15) & 0xffffff);
		// 36 border pixels of the square plus the single isolated pixel.
		assertEquals(36 + 1, traced.getPixelCount() - count(traced, 255));
	}

	@Test
	public void mooreTracesTheWholeOutlineOfALargeBlob() {
		Desk.open(ink(330, 330, 10, 10, 300, 300));
		click("Moore's algorithm");
		ImageProcessor traced = Desk.last().imp.getProcessor();
		// The outline of a 300 × 300 square is 4 × 300 − 4 = 4 × 299 pixels.
		assertEquals(4 * 299, traced.getPixelCount() - count(traced, 255));
	}

	@Test
	public void saveWritesAPngThatOpensAgain() {
		ImagePlus imp = ink(30, 20, 5, 5, 4, 4);
		File file = new File("pics/saved.png");
		assertTrue(FileChooser.writeFile(file, imp));
		// Writing into a folder that does not exist returns false.
		assertFalse(FileChooser.writeFile(new File("pics/no folder/saved.png"), imp));
		ImagePlus opened = new ImagePlus();
		opened.setImage(com.sun.jimi.core.Jimi.getImage(file.toString()));
		assertEquals(30, opened.getWidth());
		// The reopened file keeps the 4 × 4 = 16 ink pixels.
		assertEquals(16, count(opened.getProcessor(), 0));
	}

	@Test
	public void closingAFrameRenumbersTheOthers() throws Exception {
		internalFrame first = Desk.open(Desk.page(200, "one"));
		click("Otsu thresholding");
		internalFrame second = Desk.open(Desk.page(200, "two"));
		// Frames before closing: photo 0, its Otsu result 1, second photo 2 with numberRes 1;
		// closing the first shifts the second down to number 1 and numberRes 0.
		first.setClosed(true);
		assertEquals(2, mainWindow.intFrameArrayList.size());
		assertSame(second, mainWindow.intFrameArrayList.get(1));
		assertEquals(1, second.number);
		assertEquals(0, second.numberRes);
		assertEquals(2, FileChooser.number);
		assertEquals(1, mainWindow.numberOpenImages);
		// close() takes the frame off the desktop and out of the list once
		second.close();
		second.close();
		assertNull(second.getParent());
		assertEquals(1, mainWindow.intFrameArrayList.size());
	}
}
