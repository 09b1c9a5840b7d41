package representation;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.menu;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

/**
 * Dilates the ink (value 0) of a binary image by one pixel: every background pixel with an ink
 * neighbour becomes ink.
 */
public class Dilatation {
	ImagePlus imp, imp2;
	ImageProcessor ip, nip;
	int numberResult;
	boolean draw;

	public Dilatation(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
		this.draw = draw;
	}

	public void run() {
		nip = ip.duplicate().convertToByte(false);
		((ByteProcessor) nip).dilate(1, 255);
		imp2 = new ImagePlus("Dilatation", nip);
		if (draw)
			menu.addResultFrame(new internalFrame("Dilatation", imp2, FileChooser.number, numberResult, 1, true));
	}
}
