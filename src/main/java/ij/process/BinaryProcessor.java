/*
 * Turns a binary byte image into its outline or its skeleton. It works on a processor built from
 * another ByteProcessor's size, pixel array, colour model and ROI. Background is 255, or 0 when
 * the parent's LUT is inverted, and any other value counts as foreground. Outline makes one pass
 * that reads a copy of the parent's pixels and writes this processor's pixels. Skeletonize repeats
 * pairs of thin passes until a pair removes nothing.
 */
package ij.process;

import java.awt.Color;

/**
This is a subclass of ByteProcessor that implements
binary outline and skeletonize operations.
*/
public class BinaryProcessor extends ByteProcessor {
	/**
	 * Supplies the LUT flag, the progress bar for outline and the pixel copy that outline reads.
	 */
	private ByteProcessor parent;
	static final int OUTLINE=0;

	public BinaryProcessor(ByteProcessor ip) {
		super(ip.getWidth(), ip.getHeight(), (byte[])ip.getPixels(), ip.getColorModel());
		setRoi(ip.getRoi());
		parent = ip;
	}
	
	/**
	 * Slides a 3 by 3 window over the ROI, with v1 to v9 in row order and v5 at the centre. For
	 * OUTLINE, a foreground pixel whose eight neighbours are all foreground becomes background, so
	 * interiors empty and edges stay.
	 */
	void process(int op, int count) {
		int progress;
		// Progress updates every roiHeight/25 rows and at least every row: a 100-row ROI reports
		// every 4 rows.
		progress = roiHeight/25;
		if (progress<1) progress = 1;
		int bg = 255;
		boolean invertedLut = parent.isInvertedLut();
		if (invertedLut) bg = 0;
		// Reading from a copy keeps pixels already written in this pass from changing the
		// neighbours of later ones.
		byte[] pixels2 = (byte[])parent.getPixelsCopy();
		int v = 0;
		int offset, v1, v2, v3, v4, v5, v6, v7, v8, v9;
		int rowOffset = width;
		
		for(int y=yMin; y<=yMax; y++){
			offset = xMin + y*width;
			v1=pixels2[offset-rowOffset-1]&255;
			v2=pixels2[offset-rowOffset]&255;
			v4=pixels2[offset-1]&255;
			v5=pixels2[offset]&255;
			v7=pixels2[offset+rowOffset-1]&255;
			v8=pixels2[offset+rowOffset]&255;
			for(int x=xMin; x<=xMax; x++){
				v3=pixels2[offset-rowOffset+1]&255;
				v6=pixels2[offset+1]&255;
				v9=pixels2[offset+rowOffset+1]&255;
				switch (op) {
					case OUTLINE:
						v=v5;
						if (v!=bg && v1!=bg && v2!=bg && v3!=bg && v4!=bg && v6!=bg && v7!=bg && v8!=bg && v9!=bg)
							v=bg;
						break;
				}
				pixels[offset++] = (byte)v;
				// Shift the window one column right so that only the new right column is read on
				// the next step.
				v1=v2;
				v2=v3;
				v4=v5;
				v5=v6;
				v7=v8;
				v8=v9;
			}
			if (y%progress==0)
				parent.showProgress((double)(y-roiY)/roiHeight);
		}
		parent.hideProgress();
	}
	
	/**
	Skeletonization of a binary image, using alternating thinning
	passes driven by a look-up table of neighbourhood masks.
	**/
	@Override
	public void skeletonize() {
		// Each entry is keyed by a neighbour mask. Code 1 removes the pixel on even passes, 2 on
		// odd passes and 3 on both, and unlisted masks keep it.
		int[] table = new int[256];
		table[ 3] = 1;
		table[ 6] = 1;
		table[ 7] = 3;
		table[10] = 3;
		table[11] = 1;
		table[12] = 1;
		table[14] = 1;
		table[15] = 3;
		table[24] = 2;
		table[26] = 2;
		table[28] = 3;
		table[30] = 3;
		table[31] = 3;
		table[40] = 3;
		table[56] = 2;
		table[60] = 3;
		table[62] = 2;
		table[63] = 2;
		table[96] = 2;
		table[104]= 2;
		table[108]= 2;
		table[112]= 3;
		table[120]= 3;
		table[124]= 3;
		table[126]= 2;
		table[130]= 3;
		table[131]= 1;
		table[134]= 1;
		table[135]= 3;
		table[143]= 1;
		table[159]= 1;
		table[160]= 3;
		table[161]= 1;
		table[176]= 2;
		table[192]= 2;
		table[193]= 3;
		table[194]= 1;
		table[195]= 3;
		table[198]= 1;
		table[199]= 3;
		table[207]= 1;
		table[224]= 2;
		table[225]= 3;
		table[227]= 1;
		table[231]= 1;
		table[240]= 3;
		table[241]= 3;
		table[243]= 1;
		table[248]= 2;
		table[249]= 2;
		table[252]= 2;

		/* 3*3 neighbourhood mask bits
		0x01, 0x02, 0x04
		0x80,  -  , 0x08
		0x40, 0x20, 0x10
		*/
		int pass = 0;
		while (true) {
			// Before each pair of passes, a white line is drawn along each image edge that the ROI
			// reaches.
			setColor(Color.white);
			if (roiX==0) {
				moveTo(0, 0);
				lineTo(0, height-1);
			}
			if (roiY==0) {
				moveTo(0, 0);
				lineTo(width-1, 0);
			}
			if (roiWidth==width) {
				moveTo(width-1, 0);
				lineTo(width-1, height-1);
			}
			if (roiHeight==height) {
				moveTo(0, height-1);
				lineTo(width, height-1);
			}
			int count;
			snapshot();
			count = thin(pass++, table);
			snapshot();
			count += thin(pass++, table);
			// The loop ends once neither the even nor the odd pass removes a pixel.
			if (count<=0) break;
		}
	}
		
		/**
		 * Returns how many foreground pixels this pass turned to background. For example, with
		 * only the upper-left and upper neighbours set, mask is 1|2 = 3 and table[3] is 1, so the
		 * pixel is removed when iter is even and kept when odd.
		 */
		int thin(int iter, int[] table) {
			int progress;
			progress = roiHeight/25;
			if (progress<1) progress = 1;
			int bg = 255;
			boolean invertedLut = parent.isInvertedLut();
			if (invertedLut) bg = 0;
			// Copies this processor's own pixels, so each pass builds on the last and all
			// decisions in one pass see the same input.
			byte[] pixels2 = (byte[])getPixelsCopy();
			int v=0;
			int offset, v1, v2, v3, v4, v6, v7, v8, v9, mask, code;
			int rowOffset = width;
			int count = 0;
			for(int y=yMin; y<=yMax; y++){
				offset = xMin + y*width;
				for(int x=xMin; x<=xMax; x++){
					v=pixels2[offset]&255;
					// Background pixels are written back unchanged.
					if (v!=bg) {
						v1=pixels2[offset-rowOffset-1]&255;
						v2=pixels2[offset-rowOffset]&255;
						v3=pixels2[offset-rowOffset+1]&255;
						v4=pixels2[offset-1]&255;
						v6=pixels2[offset+1]&255;
						v7=pixels2[offset+rowOffset-1]&255;
						v8=pixels2[offset+rowOffset]&255;
						v9=pixels2[offset+rowOffset+1]&255;
						mask = 0;
						if (v1!=bg) mask |= 1;
						if (v2!=bg)	mask |= 2;
						if (v3!=bg) mask |= 4;
						if (v6!=bg) mask |= 8;
						if (v9!=bg) mask |= 16;
						if (v8!=bg) mask |= 32;
						if (v7!=bg) mask |= 64;
						if (v4!=bg) mask |= 128;

						code = table[mask];
						if ((iter&1)==1) {
							if (code==2 || code==3) {
								v=bg;
								count++;
							}
						} else {
							if (code==1 || code==3) {
								v=bg;
								count++;
							}
						}
					}
					pixels[offset++] = (byte)v;
				}
				if (y%progress==0) showProgress((double)(y-roiY)/roiHeight);
			}
			hideProgress();
			return count;
		}
		
	@Override
	public void outline() {
		process(OUTLINE, 0);
	}

}
