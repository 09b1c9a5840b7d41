package GUI;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JProgressBar;

/**
 * Test helper: a headless desktop set up the way mainWindow does, photos opened the way
 * FileChooser.openFile does, and made pages of handwriting-like text.
 */
public class Desk {

	/** Empties the desktop and the counters, and makes pics/graphemes/0..3 and codebook. */
	public static void reset() {
		mainWindow.desktop = new JDesktopPane();
		mainWindow.progressBar = new JProgressBar(0, 100);
		mainWindow.intFrameArrayList.clear();
		mainWindow.numberOpenImages = mainWindow.numberImages = 0;
		FileChooser.number = FileChooser.numberResult = 0;
		for (String d : new String[] {"0", "1", "2", "3", "codebook", "../testing"})
			new File("pics/graphemes/" + d).mkdirs();
	}

	/** Opens imp as a photo frame and selects it; returns its frame. */
	public static internalFrame open(ImagePlus imp) {
		internalFrame frame = new internalFrame("photo", imp, FileChooser.number, FileChooser.numberResult, 0, true);
		mainWindow.intFrameArrayList.add(frame);
		mainWindow.desktop.setSelectedFrame(frame);
		FileChooser.number++;
		FileChooser.numberResult++;
		return frame;
	}

	/** The frame last added to the list. */
	public static internalFrame last() {
		return mainWindow.intFrameArrayList.get(mainWindow.intFrameArrayList.size() - 1);
	}

	/** A white 8-bit page with one line of black italic text per string. */
	public static ImagePlus page(int width, String... lines) {
		BufferedImage bi = new BufferedImage(width, 40 + 60 * lines.length, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
		g.setColor(Color.BLACK);
		g.setFont(new Font("Serif", Font.ITALIC, 30));
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], 20, 55 + 60 * i);
		g.dispose();
		ImagePlus imp = new ImagePlus();
		imp.setImage(bi);
		return imp;
	}
}
