/*
 * Creates two four-line pages of different text and runs the fourth menu's first item, Habits
 * data, on each in turn. The setup waits for the worker thread to take the progress frame off the
 * desktop, then stores each Result.checkImage answer. The tests read what Habits data wrote under
 * pics/graphemes/0 and pics/graphemes/1 and run the SOM and the hierarchical clustering on those
 * files; both SOM tests rewrite codebook/vysl.txt.
 */
package GUI;

import static org.junit.Assert.*;

import clustering.Hierarchical;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import seldaRen.MyAlgorithm;

/**
 * "Habits data" from the menu on two made pages of different text, then the comparison of their
 * graphemes by the SOM and the hierarchical clustering.
 */
public class HandwritingTest {
	/**
	 * One checkImage answer per page, filled in by the setup and checked later.
	 */
	static String[] answers = new String[2];

	@BeforeClass
	public static void habitsDataOnTwoPages() throws Exception {
		Desk.reset();
		menu menu = new menu();
		// Index 3 is Handwriting and item 0 is Habits data, following the order of the menu
		// constructor.
		JMenuItem item = (JMenuItem) ((JMenu) menu.jmenuBar.getComponent(3)).getMenuComponent(0);
		String[][] texts = {{"The quick brown fox jumps over", "a lazy dog while the old man",
				"sleeps under the green tree and", "dreams of quiet summer nights"},
				{"Every morning the baker makes", "fresh bread for all the people",
				"living in our small village by", "the river near the mountains"}};
		for (int n = 0; n < 2; n++) {
			// Only opening a photo advances numberResult, so page n gets numberRes n and its files
			// are expected under pics/graphemes/n.
			internalFrame photo = Desk.open(Desk.page(700, texts[n]));
			item.doClick(0); // headless, its closing message throws on the event thread
			Component progress = mainWindow.intFrameProgressBar;
			// Polls every 100 ms for up to 60 s for the event-thread lambda that detaches the
			// progress frame.
			for (int t = 0; t < 600 && progress.getParent() != null; t++)
				Thread.sleep(100);
			assertNull("progress frame still shown", progress.getParent());
			// The photo is still at its own number, so the run appended frames after it rather
			// than inserting them.
			assertSame(photo, mainWindow.intFrameArrayList.get(photo.number));
			answers[n] = Result.checkImage();
			mainWindow.desktop.setSelectedFrame(null);
		}
	}

	@Test
	public void habitsDataSavesEightFeaturesAndTheGraphemes() throws Exception {
		for (int n = 0; n < 2; n++) {
			List<String> lines = Files.readAllLines(Path.of("pics/graphemes/" + n + "/habitData.txt"));
			// Eight feature lines are expected, each with a finite number as its third
			// space-separated field.
			assertEquals(8, lines.size());
			for (String line : lines) {
				double value = Double.parseDouble(line.split(" ")[2]);
				assertFalse(line, Double.isNaN(value) || Double.isInfinite(value));
			}
			int saved = Integer.parseInt(Files.readString(Path.of("pics/graphemes/" + n + "/info2.txt")));
			assertTrue(saved > 50);
			// The grapheme file numbered saved - 1 must exist, so the count in info2.txt matches
			// the files written.
			assertTrue(new File("pics/graphemes/" + n + "/" + n + "a" + (saved - 1) + ".txt").exists());
			// checkImage answers begin with the count of features that disagree.
			assertTrue(answers[n].matches("\\d.*"));
		}
		for (int i = 0; i < mainWindow.intFrameArrayList.size(); i++)
			assertEquals(i, mainWindow.intFrameArrayList.get(i).number);
	}

	@Test
	public void somPlacesTheGraphemesOfBothPages() throws Exception {
		// Null image and processor with result number 1, the same call the SOM menu item makes
		// after two photos.
		double score = new MyAlgorithm(null, null, 1, true).run3(30, true);
		assertFalse(Double.isNaN(score));
		String names = Files.readString(Path.of("pics/graphemes/codebook/vysl.txt"));
		assertTrue(names.contains("0a0a0.txt") && names.contains("1a0a0.txt"));
		assertEquals("SOM", Desk.last().getTitle());
	}

	@Test
	public void somLeavesOutGraphemesWhoseFilesCannotBeRead() throws Exception {
		// result 2 lists as many graphemes as result 1, but only the files of its first row exist
		Path two = Path.of("pics/graphemes/2");
		// Folder 2 is emptied first, so only the copied files exist.
		try (Stream<Path> old = Files.list(two)) {
			for (Path file : old.toList())
				Files.delete(file);
		}
		Files.copy(Path.of("pics/graphemes/1/info.txt"), two.resolve("info.txt"));
		// The second line of info.txt sets how many files are copied; only names ending in a0 are
		// copied, with k running from 0 up to that count.
		int row = Integer.parseInt(Files.readAllLines(two.resolve("info.txt")).get(1));
		for (int k = 0; k < row; k++)
			Files.copy(Path.of("pics/graphemes/1/1a" + k + "a0.txt"), two.resolve("2a" + k + "a0.txt"));
		double score = new MyAlgorithm(null, null, 2, true).run3(30, true);
		assertFalse(Double.isNaN(score));
		assertTrue(Files.readString(Path.of("pics/graphemes/codebook/vysl.txt")).contains("2a0a0.txt"));
	}

	@Test
	public void hierarchicalClusteringGivesFourPercentages() {
		// Four values are expected; the first lies in (0, 100] and the second in [0, 100].
		double[] percentages = new Hierarchical(2, new int[] {0, 1}).obtainFeatures();
		assertEquals(4, percentages.length);
		assertTrue(percentages[0] > 0 && percentages[0] <= 100);
		assertTrue(percentages[1] >= 0 && percentages[1] <= 100);
	}
}
