package segmentation;

import GUI.FileChooser;
import GUI.Result;
import GUI.internalFrame;
import GUI.menu;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the three writing zones of every text line band of the line-separation result; the bands
 * lie between the red rows at column 0. From the band's ink-per-row profile: the upper and the
 * lower base line are the first and the last row whose ink count reaches half of the band's
 * largest row count, and enclose the middle zone; the top of the ascenders and the bottom of the
 * descenders are the ends of the run of ink rows that holds the middle zone, so a detached tail
 * of the line above or below is not part of this line.
 */
public class BaseLines {
	ImagePlus imp, imp2;
	ImageProcessor ip, nip;
	int numberResult;
	boolean draw;

	public BaseLines(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
		this.draw = draw;
	}

	public void run() {
		int color = (Color.red.getRed() & 0xff) << 16;
		ArrayList<Integer> lines = new ArrayList<>();
		lines.add(0);
		for (int j = 0; j < ip.getHeight(); j++)
			if (ip.getPixel(0, j) == color)
				lines.add(j);
		imp2 = new ImagePlus("Base lines", ip.duplicate().convertToRGB());
		nip = imp2.getProcessor();
		nip.setColor(Color.green);

		// zones[0..2]: upper, middle and lower zone heights; zones[3..5]: their percentages
		double[][] zones = new double[6][lines.size() - 1];
		int n = 0;
		for (int k = 0; k < lines.size() - 1; k++) {
			int top = lines.get(k) + 1;
			int[] profile = new int[Math.max(lines.get(k + 1) - top, 0)];
			int max = 0;
			for (int j = 0; j < profile.length; j++) {
				for (int i = 0; i < ip.getWidth(); i++)
					if (ip.getPixelValue(i, j + top) == 0)
						profile[j]++;
				max = Math.max(max, profile[j]);
			}
			if (max == 0)
				continue; // a band without ink has no zones
			int upper = -1, lower = 0;
			for (int j = 0; j < profile.length; j++) {
				if (2 * profile[j] >= max) {
					if (upper == -1)
						upper = j;
					lower = j;
				}
			}
			int first = upper, last = lower;
			while (first > 0 && profile[first - 1] > 0)
				first--;
			while (last < profile.length - 1 && profile[last + 1] > 0)
				last++;
			double written = last - first + 1;
			zones[0][n] = upper - first;
			zones[1][n] = lower - upper + 1;
			zones[2][n] = last - lower;
			for (int z = 0; z < 3; z++)
				zones[z + 3][n] = zones[z][n] * 100 / written;
			nip.drawLine(0, top + upper, nip.getWidth(), top + upper);
			nip.drawLine(0, top + lower, nip.getWidth(), top + lower);
			n++;
		}
		for (int z = 0; z < zones.length; z++)
			zones[z] = Arrays.copyOf(zones[z], n);
		Result.setThreeElementsChar1(zones[0], numberResult);
		Result.setThreeElementsChar2(zones[1], numberResult);
		Result.setThreeElementsChar3(zones[2], numberResult);
		Result.setRatioThreeElementsChar1(zones[3], numberResult);
		Result.setRatioThreeElementsChar2(zones[4], numberResult);
		Result.setRatioThreeElementsChar3(zones[5], numberResult);
		Result.setHeightHandwr(zones[1], numberResult);
		if (draw)
			menu.addResultFrame(new internalFrame("Base lines", imp2, FileChooser.number, numberResult, 1, true));
	}
}
