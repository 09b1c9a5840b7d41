/*
 * Runs two command-line programs with System.out captured and checks both the printed lines and
 * the files they leave. FindAuthor gets three blank PNGs, a form list of four names, one with no
 * image, and an iam.txt whose second fields hold two distinct values; the copies are named by that
 * field and the form. TestResult reads a SAME file and a DIFF file and must print 3, 2, 1 and 2,
 * 1, 1 under those headings.
 */
package GarneRex;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import javax.imageio.ImageIO;

public class CommandLineTest {

	/**
	 * System.out is restored in finally, so a throwing program does not leave later output
	 * captured.
	 */
	private static String output(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void findAuthorCopiesMatchedImagesAndCountsWriters() throws Exception {
		new File("pics/testing").mkdirs();
		new File("GarneRex").mkdirs();
		for (String form : new String[] {"a01-000u", "a01-003", "b02-010"})
			ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_GRAY), "png", new File("pics/" + form + ".png"));
		Files.writeString(Path.of("pics/testing/formID.txt"), "a01-000u.png\na01-003.png\nb02-010.png\nz99-999.png\n");
		// The second fields are 000, 000 and 011, so two distinct values appear.
		Files.writeString(Path.of("GarneRex/iam.txt"), "a01-000u 000 2 prt 7 5 52 36 \na01-003 000 2 prt 6 4 43 22 \n"
				+ "b02-010 011 1 prt 4 3 38 20 \n");
		String out = output(() -> new FindAuthor().run());
		assertTrue(out, out.contains("Mam 4 obrazkov."));
		assertTrue(out, out.contains("Mam 2 autorov."));
		assertTrue(new File("pics/000-a01-003.png").exists());
		assertTrue(new File("pics/011-b02-010.png").exists());
	}

	@Test
	public void testResultCountsVerdictsOfBothFiles() throws Exception {
		new File("pics/graphemes").mkdirs();
		Files.writeString(Path.of("pics/graphemes/habitDataSame1.txt"), "1 SAME 0 1\n2 SAME 0 2\n3 DIFF 1 2\n");
		Files.writeString(Path.of("pics/graphemes/habitDataDiff1.txt"), "1 DIFF 0 1\n2 SAME 1 1\n");
		// Carriage returns are stripped so the expected text with \n matches on any platform.
		String out = output(() -> new TestResult().run()).replace("\r", "");
		assertTrue(out, out.contains("SAME:\npocet: 3\ndobrych: 2\nzlych: 1"));
		assertTrue(out, out.contains("DIFF:\npocet: 2\ndobrych: 1\nzlych: 1"));
	}
}
