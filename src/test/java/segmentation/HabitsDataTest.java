package segmentation;

import static org.junit.Assert.*;

import GUI.Desk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

public class HabitsDataTest {

	@Test
	public void runSavesEightFeaturesAndGraphemes() throws Exception {
		Desk.reset();
		new HabitsData(Desk.page(700, "The quick brown fox jumps over", "a lazy dog while the old man",
				"sleeps under the green tree and", "dreams of quiet summer nights"), null, 0, null).run();
		List<String> lines = Files.readAllLines(Path.of("pics/graphemes/0/habitData.txt"));
		System.out.println(lines);
		assertEquals(8, lines.size());
	}
}
