/*
 * Changes only the AutoThresholder method and the frame title before the inherited run(), which
 * then binarizes with MaxEntropy.
 */
package thresholding;

import ij.ImagePlus;
import ij.process.AutoThresholder;
import ij.process.ImageProcessor;

/**
 * Binarizes like OtsuThresholding_, with the maximum-entropy threshold instead.
 */
public class Entropy_Threshold extends OtsuThresholding_ {

	public Entropy_Threshold(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		super(imp, ip, numberResult, draw);
		method = AutoThresholder.Method.MaxEntropy;
		title = "Entropy Threshold";
	}
}
