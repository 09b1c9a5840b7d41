/*
 * Converts the processor to 8-bit gray, asks ImageJ's AutoThresholder for a threshold over its
 * 256-bin histogram, and fills a new white byte image of the same size. Subclasses set method and
 * title in their constructors, before run() reads them.
 */
package thresholding;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.menu;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.AutoThresholder;
import ij.process.ImageProcessor;

/**
 * Binarizes an 8-bit or RGB image with the threshold of Otsu's method on its gray histogram: ink
 * (gray values up to the threshold) becomes 0, background 255.
 */
public class OtsuThresholding_ {
	ImagePlus imp, imp2;
	ImageProcessor ip, nip;
	int numberResult;
	boolean draw;
	AutoThresholder.Method method = AutoThresholder.Method.Otsu;
	String title = "Otsu Thresholding";

	public OtsuThresholding_(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
		this.draw = draw;
	}

	public void run() {
		ImageProcessor gray = ip.convertToByte(false);
		// The threshold is taken from the gray copy's histogram, so RGB input is judged by its
		// gray values.
		int threshold = new AutoThresholder().getThreshold(method, gray.getHistogram());
		imp2 = NewImage.createByteImage(title, ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
		nip = imp2.getProcessor();
		for (int i = 0; i < ip.getWidth(); i++)
			for (int j = 0; j < ip.getHeight(); j++)
				if (gray.get(i, j) <= threshold)
					nip.set(i, j, 0);
		if (draw)
			menu.addResultFrame(new internalFrame(title, imp2, FileChooser.number, numberResult, 1, true));
	}

	/**
	 * Both getters return null until run() has been called.
	 */
	public ImagePlus getImg() {
		return imp2;
	}

	public ImageProcessor getIp() {
		return nip;
	}
}
