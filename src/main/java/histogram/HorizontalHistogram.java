package histogram;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.menu;

import ij.ImagePlus;
import ij.process.ImageProcessor;

/**
 * Counts the ink pixels (value 0) of every row and shows the counts as horizontal bars.
 */
public class HorizontalHistogram {
	ImagePlus imp;
	ImageProcessor ip;
	int numberResult;
	boolean draw;
	String title = "Horizontal Histogram";

	public HorizontalHistogram(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
		this.draw = draw;
	}

	/** Ink count of the pixel at column i, row j into its bar. */
	void count(int[] hist, int i, int j) {
		hist[j]++;
	}

	int length() {
		return ip.getHeight();
	}

	/**
	 * @return one count per bar; the chart frame is added when draw is on
	 */
	public int[] run() {
		int[] hist = new int[length()];
		for (int i = 0; i < ip.getWidth(); i++)
			for (int j = 0; j < ip.getHeight(); j++)
				if (ip.getPixelValue(i, j) == 0)
					count(hist, i, j);
		if (draw)
			menu.addResultFrame(new internalFrame(title, FileChooser.number, imp, ip.getWidth(), ip.getHeight(), new int[][] {hist}, numberResult, 1));
		return hist;
	}
}
