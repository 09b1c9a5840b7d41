/*
 * Checks that run3 returns NaN when info.txt is gone from grapheme folders 0 to 3, and still
 * leaves a window titled "SOM" last on the Desk.
 */
package seldaRen;

import static org.junit.Assert.*;

import GUI.Desk;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class MyAlgorithmTest {

	@Test
	public void somWithoutGraphemesHasNoScoreAndAnEmptyMosaic() throws Exception {
		Desk.reset();
		for (int n = 0; n < 4; n++)
			Files.deleteIfExists(Path.of("pics/graphemes/" + n + "/info.txt"));
		assertTrue(Double.isNaN(new MyAlgorithm(null, null, 3, true).run3(30, true)));
		assertEquals("SOM", Desk.last().getTitle());
	}
}
