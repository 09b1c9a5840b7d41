package representation;

import static org.junit.Assert.*;

import GUI.Desk;
import GUI.Result;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import seldaRen.MyAlgorithm;

/**
 * Word and grapheme segmentation on made pages whose line and section boundaries are drawn; the
 * graphemes are cut the same way by Moore and by MyAlgorithm.
 */
public class MooreTest {
	ImagePlus imp = NewImage.createRGBImage("made", 120, 100, 1, NewImage.FILL_WHITE);
	ImageProcessor ip = imp.getProcessor();

	@Before
	public void setUp() {
		Desk.reset();
	}

	private void ink(int x, int y, int w, int h) {
		ip.setColor(0);
		ip.fillRect(x, y, w, h);
	}

	private void redLine(int y) {
		ip.setColor(0xff0000);
		ip.drawLine(0, y, 119, y);
	}

	@Test
	public void wordsToSegmentsRatioCountsEveryGapWhenOnlyWordGapsAreDrawn() {
		// gaps of 5 and 30 columns: one word gap above the average of 17.5, two segment gaps
		ink(10, 10, 11, 20);
		ink(26, 10, 10, 20);
		ink(66, 10, 10, 20);
		redLine(40);
		Moore moore = new Moore(imp, imp, ip, 3, false);
		moore.run(false);
		moore.separateWords(false, false);
		assertEquals((2 + 1) / (1 + 1.0), Result.getRatioWordsSegments(), 0);
	}

	@Test
	public void everyLineGetsASectionFromItsLastBoundaryToTheRightEdge() throws Exception {
		// line 0 has a section boundary at column 50, line 1 has none
		ink(10, 10, 20, 20);
		ink(70, 10, 20, 20);
		ink(40, 50, 20, 20);
		redLine(40);
		redLine(80);
		ip.setColor(0x0000ff);
		ip.drawLine(50, 1, 50, 39);
		new Moore(imp, imp, ip, 3, false).saveGraphemes(30, ip);
		assertThreeGraphemesInTwoMosaicRows();
		new MyAlgorithm(imp, ip, 3, false).run(30);
		assertThreeGraphemesInTwoMosaicRows();
	}

	private static void assertThreeGraphemesInTwoMosaicRows() throws Exception {
		assertEquals("3", Files.readString(Path.of("pics/graphemes/3/info2.txt")));
		// the first line counts the row lengths that follow
		assertEquals(List.of("2", "2", "1"), Files.readAllLines(Path.of("pics/graphemes/3/info.txt")));
		Files.delete(Path.of("pics/graphemes/3/info2.txt"));
	}
}
