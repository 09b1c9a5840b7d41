package histogram;

import ij.ImagePlus;
import ij.process.ImageProcessor;

/**
 * Counts the ink pixels (value 0) of every column and shows the counts as vertical bars.
 */
public class VerticalHistogram extends HorizontalHistogram {

	public VerticalHistogram(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		super(imp, ip, numberResult, draw);
		title = "Vertical Histogram";
	}

	void count(int[] hist, int i, int j) {
		hist[i]++;
	}

	int length() {
		return ip.getWidth();
	}
}
