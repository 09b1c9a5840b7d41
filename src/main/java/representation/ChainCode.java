/*
 * Finds the pixels of value 0 that touch a pixel of value 255 in the source image and draws them
 * black on a white RGB image. It then traces each 8-connected group of those pixels, paints each
 * group in its own random colour on a second image, and prints each group's largest x. run() does
 * all the work: two scans of ip mark contour pixels into imp2's processor. A raster search then
 * finds each untraced contour pixel, and findWholeContour grows a chainCodeRepr from it while
 * erasing the group from a working copy, so no group is collected twice. Each result image is
 * added to mainWindow.intFrameArrayList, and the shared FileChooser.number counter is advanced
 * after each add.
 */
package representation;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

public class ChainCode {
	/**
	 * imp2 is the white canvas on which run draws the contour pixels in black; run shows it in two
	 * separate frames.
	 */
	ImagePlus imp, imp2;
	/**
	 * ip is only read. nip first draws the contours into imp2 and is later replaced by a copy that
	 * the tracing erases.
	 */
	ImageProcessor ip,nip;
	/**
	 * Passed unchanged to every internalFrame that run creates.
	 */
	int numberResult;
	
	/**
	 * One traced contour: x and y are parallel lists of Integer coordinates, and the same index in
	 * both gives one pixel.
	 */
	class chainCodeRepr{
		ArrayList x;
		ArrayList y;
		Random random = new Random();
		/**
		 * Hue is random while saturation and brightness are 1, so each contour gets a vivid colour
		 * of its own, though two contours can still draw near-identical hues.
		 */
		Color randomColor = Color.getHSBColor(random.nextFloat(), 1f, 1f);
	}
	
	public ChainCode(ImagePlus imp, ImageProcessor ip, int numberResult){
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
	}
	
	/**
	 * One step of the walk over 8-connected contour pixels (value 0) in nip, with i as x and j as
	 * y: takes the pixel off the contour and appends each neighbour still on it to ccr, setting it
	 * to 255 as well so that no pixel is appended twice. The caller adds the start pixel and calls
	 * this for every entry of ccr in turn. The same ccr is filled and returned.
	 */
	private chainCodeRepr findWholeContour(int i, int j, chainCodeRepr ccr){
		//levý horní roh
		if (i == 0 && j == 0){
			// The pixel is set to 255 before its neighbours are tested, so it is not appended again.
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i + 1, j + 1) == 0){
				nip.putPixelValue(i + 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
		}
		//horní hraniční řádek
		else if (i > 0 && i < nip.getWidth() - 1 && j == 0){
			// Off the corners of the top row there is no row j-1, so only the five neighbours in
			// rows j and j+1 are tested; each other border and corner branch likewise tests only
			// the neighbours inside the image.
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i - 1, j + 1) == 0){
				nip.putPixelValue(i - 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i + 1, j + 1) == 0){
				nip.putPixelValue(i + 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
		}
		//pravý horní roh
		else if (i == nip.getWidth() - 1 && j == 0){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i - 1, j + 1) == 0){
				nip.putPixelValue(i - 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
		}
		//levý hraniční sloupec
		else if (i == 0 && j > 0 && j < nip.getHeight() - 1){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i + 1, j - 1) == 0){
				nip.putPixelValue(i + 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i + 1, j + 1) == 0){
				nip.putPixelValue(i + 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
		}
		//jádro
		else if ((i > 0 && i < nip.getWidth() - 1) && (j > 0 && j < nip.getHeight() - 1)){
			nip.putPixelValue(i, j, 255);
			// Neighbours are appended as found, and run processes ccr front to back, so the lists
			// grow in breadth-first order from the start pixel; consecutive entries need not be
			// adjacent pixels.
			if (nip.getPixelValue(i - 1, j - 1) == 0){
				nip.putPixelValue(i - 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i - 1, j + 1) == 0){
				nip.putPixelValue(i - 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i + 1, j - 1) == 0){
				nip.putPixelValue(i + 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i + 1, j + 1) == 0){
				nip.putPixelValue(i + 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
		}
		//pravý hraniční sloupec
		else if ((i == nip.getWidth() - 1) && (j > 0 && j < nip.getHeight() - 1)){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i - 1, j - 1) == 0){
				nip.putPixelValue(i - 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i - 1, j + 1) == 0){
				nip.putPixelValue(i - 1, j + 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j + 1);
			}
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i, j + 1) == 0){
				nip.putPixelValue(i, j + 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j + 1);
			}
		}
		//levý dolní roh
		else if (i == 0 && j == nip.getHeight() - 1){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j - 1) == 0){
				nip.putPixelValue(i + 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
		}
		//dolní hraniční řádek
		else if ((i > 0 && i < nip.getWidth() - 1) && j == nip.getHeight() - 1){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i - 1, j - 1) == 0){
				nip.putPixelValue(i - 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j - 1) == 0){
				nip.putPixelValue(i + 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i + 1, j) == 0){
				nip.putPixelValue(i + 1, j, 255);
				ccr.x.add(ccr.x.size(), i + 1);
				ccr.y.add(ccr.y.size(), j);
			}
		}
		//pravý dolní roh
		else if (i == nip.getWidth() - 1 && j == nip.getHeight() - 1){
			nip.putPixelValue(i, j, 255);
			if (nip.getPixelValue(i - 1, j - 1) == 0){
				nip.putPixelValue(i - 1, j - 1, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j - 1);
			}
			if (nip.getPixelValue(i - 1, j) == 0){
				nip.putPixelValue(i - 1, j, 255);
				ccr.x.add(ccr.x.size(), i - 1);
				ccr.y.add(ccr.y.size(), j);
			}
			if (nip.getPixelValue(i, j - 1) == 0){
				nip.putPixelValue(i, j - 1, 255);
				ccr.x.add(ccr.x.size(), i);
				ccr.y.add(ccr.y.size(), j - 1);
			}
		}	

		// run ignores this return value and reads the lists that were filled in place.
		return ccr;
	}
	
	public void run() {
		//VYTVÁŘENÍ KONTUR
		imp2 = NewImage.createRGBImage("ChainCode", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
		nip = imp2.getProcessor();
		//horizontální procházení obrázku
		for (int i = 0; i < ip.getHeight(); i++) {
			// Here i is y and j is x; the last column is skipped because it has no right
			// neighbour.
			for (int j = 0; j < ip.getWidth(); j++) {
				if (j != ip.getWidth() - 1) {
					// Of each white/black pair, only the dark pixel is marked, so the contour lies
					// inside the dark region; for a row 255,255,0,0,0,255 the pass marks x=2 and
					// x=4 and leaves x=3 white. Values other than exactly 0 and 255 never form a
					// pair.
					if ((ip.getPixelValue(j, i) == 255) && (ip.getPixelValue(j + 1, i) == 0)) {
						nip.putPixelValue(j + 1, i, 0);
					}
					if ((ip.getPixelValue(j, i) == 0) && (ip.getPixelValue(j + 1, i) == 255)) {
						nip.putPixelValue(j,i, 0);
					}
				}
			}
		}
		//vertikální procházení obrázku
		for (int i = 0; i < ip.getWidth(); i++){
			// Vertical pass with i as x and j as y; it catches the top and bottom edges of dark
			// regions that the row pass cannot see.
			for (int j = 0; j < ip.getHeight(); j++){
				if (j != ip.getHeight() - 1) {
					if ((ip.getPixelValue(i, j) == 255) && (ip.getPixelValue(i, j + 1) == 0)){
						nip.putPixelValue(i, j + 1, 0);
					}
					if ((ip.getPixelValue(i, j) == 0) && (ip.getPixelValue(i, j + 1) == 255)){
						nip.putPixelValue(i, j, 0);
					}
				}
			}
		}
		
		//Zobrazení konturového obrázku
		// create the internal frame
		mainWindow.intFrameArrayList.add(new internalFrame(imp2.getTitle() + " - Chain Code", imp2, FileChooser.number,numberResult, 1, true));

		// set the internal frame as selected
		try {
			// get(FileChooser.number) finds the frame just added only while that counter equals
			// the list size before the add; the increment below keeps the two in step.
			mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
		} catch (Exception e1) {
			System.out.println("Chyba");
		}

		FileChooser.number += 1;
		
		//VÝPOČET CHAIN KÓDŮ
		// The tracing erases each contour from a working copy, so imp2 keeps the contours.
		nip = nip.duplicate();
		// Second white canvas on which each traced contour is painted in its colour.
		ImagePlus imp3 = NewImage.createRGBImage("ChainCode", nip.getWidth(), nip.getHeight(), 1, NewImage.FILL_WHITE);
		ImageProcessor nip2 = imp3.getProcessor();
		int i = 0, j = 0;
		//najde 1. pixel na kterém najde kontur
		while (nip.getPixelValue(i, j) != 0 && j != nip.getHeight() - 1) {
			if (i < nip.getWidth() - 1) {
				i++;
			} else {
				i = 0;
				j++;
			}
		}
		// The start is saved because j is reused as a loop index further down.
		int initI = i, initJ = j;
		//najde všechny kontury
		ArrayList maxX = new ArrayList();
		// Each pass traces one contour; the loop ends when the search halts on a pixel that is not
		// 0.
		while (nip.getPixelValue(i, j) == 0) {
			chainCodeRepr ccr = this.new chainCodeRepr();
			ccr.x = new ArrayList();
			ccr.y = new ArrayList();
			ccr.x.add(0, i);
			ccr.y.add(0, j);
			// each entry of ccr in turn appends its neighbours still on the contour
			for (int next = 0; next < ccr.x.size(); next++)
				findWholeContour((Integer) ccr.x.get(next), (Integer) ccr.y.get(next), ccr);
			// max starts at 0, so a contour lying entirely in column 0 records 0.
			int pom,max = 0;
			//obarví jednolivé kontury a určí jejich největší souřadnici x
			for (j = 0; j < ccr.y.size(); j++) {
				// Packs the colour as 0xRRGGBB for putPixel; red 255, green 0, blue 128 gives
				// 0xFF0080.
				int color = ((ccr.randomColor.getRed() & 0xff) << 16) + ((ccr.randomColor.getGreen() & 0xff) << 8) + (ccr.randomColor.getBlue() & 0xff);
				nip2.putPixel((Integer) ccr.x.get(j), (Integer) ccr.y.get(j), color);
				// Leaves every listed pixel at 255 in the working copy, so the next search moves
				// past this contour.
				nip.putPixelValue((Integer) ccr.x.get(j), (Integer) ccr.y.get(j), 255);
				pom = (Integer) ccr.x.get(j); 
				if (pom > max){
					max = pom;
				}
			}
			maxX.add(max);
			// The search resumes from the previous start, because every pixel before it is already
			// known not to be 0.
			i = initI;
			j = initJ;
			// Same raster search as above, with the same halt at (0, height-1).
			while (nip.getPixelValue(i, j) != 0 && j != nip.getHeight() - 1) {
				if (i < nip.getWidth() - 1)
					i++;
				else {
					i = 0;
					j++;
				}
			}
			initI = i;
			initJ = j;
		}
		
		//výpis největších souřadnic x kontur
		int m[] = new int[maxX.size()];
		// Copies the recorded maxima and prints one line per contour, in the order the contours
		// were found.
		for (int p = 0; p < m.length; p++){
			m[p] = (Integer) maxX.get(p);
		}
		for (int p = 0; p < m.length; p++){
			System.out.println("m " + m[p]);
		}
		
		
		//Zobrazení obarvených kontur
		// create the internal frame
		mainWindow.intFrameArrayList.add(new internalFrame(imp3.getTitle() + " - Chain Code", imp3, FileChooser.number,numberResult, 1, true));

		// set the internal frame as selected
		try {
			// Selects the coloured-contour frame under the same counter rule as the first frame.
			mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
		} catch (Exception e1) {
			System.out.println("Chyba");
		}

		FileChooser.number += 1;
		
		//Zobrazení konturového obrázku
		// create the internal frame
		mainWindow.intFrameArrayList.add(new internalFrame(imp2.getTitle() + " - Chain Code", imp2, FileChooser.number,numberResult, 1, true));

		// set the internal frame as selected
		try {
			// Shows imp2 again, now after the coloured image; the duplicate made earlier left its
			// contours intact.
			mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
		} catch (Exception e1) {
			System.out.println("Chyba");
		}
		// Run advances the counter once for each of the three frames it adds.
		FileChooser.number += 1;
	}
}
