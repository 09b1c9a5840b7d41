/*
 * Splits an image into horizontal bands at the rows marked pure red in column 0, and for each band
 * collects horizontal runs of black pixels, links each run to overlapping runs on the rows above
 * and below, and sorts the runs by start column. The left ends of the sorted runs give a slant
 * angle. Every run is sheared by its row times the tangent of that angle, and the band is shifted
 * so its leftmost run starts at column 5. Each run's ends are then pulled toward those of its
 * linked neighbours. The per-band and final images are shown as internal frames in the main
 * window, and FileChooser.number is advanced after each one.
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

public class HorizontalRunLength {

ImagePlus imp;
/**
 * The constructor declares its own locals imp2 and nip, so these fields stay unset.
 */
ImagePlus imp2;
ImageProcessor ip;
ImageProcessor nip;
/**
 * Passed unchanged to every internalFrame the constructor creates.
 */
int numberResult;

	/**
	 * One horizontal run of black pixels on row r, covering columns c1 to c2 inclusive, with len =
	 * c2 - c1 + 1.
	 */
	class horRunLength {
		int r;
		int c1;
		int c2;
		int len;
		int traced;
		/**
		 * above and below hold Integer indices into the band's scan-order list, not references.
		 */
		ArrayList above;
		ArrayList below;
		/**
		 * Gets the scan index of the next run only when that run is on the same row.
		 */
		ArrayList right;
	}

	/**
	 * A segment between two run ends: angle is measured from vertical in radians, multi copies it,
	 * and prepona is the segment length.
	 */
	class slopes {
		int x1;
		int x2;
		int y1;
		int y2;
		double angle;
		double multi;
		double prepona;
	}

	/**
	 * Runs touch when their inclusive column spans overlap: 3..7 above 7..9 returns true, and 3..6
	 * above 7..9 returns false.
	 */
	private boolean areRunsNeighbours(horRunLength above, horRunLength below) {
		if (above.c2 < below.c1)
			return false;
		if (above.c1 > below.c2)
			return false;
		return true;
	}

	class contours {
		ArrayList con;
	}


	/**
	 * ip is read as a packed RGB value in column 0 and as grey values 0 and 255 elsewhere; rows
	 * below the last red mark are never scanned.
	 */
	public HorizontalRunLength(ImagePlus imp, ImageProcessor ip, int numberResult) {
		this.imp=imp;
		this.ip=ip;
		this.numberResult=numberResult;

		// Pure red packed as 0xRRGGBB, i.e. 0xFF0000; only pixels whose green and blue are zero
		// match.
		int color = (Color.red.getRed() & 0xff)<<16;
		ArrayList redJ = new ArrayList();

		for (int j=0; j<ip.getHeight(); j++)
		{
			if ((ip.getPixel(0,j)) == color)
			{
				redJ.add(j);
				System.out.println("red "+j);
			}
		}

		// imp4 collects the slant-corrected runs of every band and imp5 the smoothed runs, so both
		// are filled across all bands and shown once at the end.
		ImagePlus imp4 = NewImage.createByteImage("Horizontal Run Length",ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
		ImageProcessor nip3 = imp4.getProcessor();

		ImagePlus imp5 = NewImage.createRGBImage("Horizontal Run Length",ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
		ImageProcessor nip4 = imp5.getProcessor();

		// Band kk covers rows from redJ[kk-1] up to, but not including, redJ[kk]. Band 0 starts at
		// row 0; each band shows its own run frame.
		for (int kk=0; kk<redJ.size(); kk++)
		{
			// Runs are collected afresh per band, so link indices only refer within one band.
			ArrayList list = new ArrayList();

	int i=0;
	int j=0;

	if (kk==0)
	{
		j=0;
	}

	else
	{
		j=(int)redJ.get(kk-1);
	}



	for (; j<(int)redJ.get(kk); j++)
	{
		for (i=0; i<ip.getWidth(); i++)
		{
			if (ip.getPixelValue(i,j)==0f)
			{
				// A run opens only at column 0 or right after a pixel of value 255.
				if (i==0 || (i!=0 && ip.getPixelValue(i-1,j)==255f) )
				{
					horRunLength hrl = new horRunLength();
					hrl.r = j;
					hrl.c1 = i;
					// Stops at the first non-black pixel: for black columns 3..6, i ends at 7,
					// giving c2 = 6 and len = 4.
					while (ip.getPixelValue(i,j)==0f)
						i++;
						hrl.c2 = i-1;
						hrl.len=(hrl.c2-hrl.c1)+1;
						hrl.above = new ArrayList();
						hrl.below = new ArrayList();
						hrl.right = new ArrayList();

							// The new run's index will be list.size(), so the links are stored
							// both ways before it is added.
							for (int k=0; k<list.size(); k++)
							{
								horRunLength hrl2 = (horRunLength)list.get(k);

								if (hrl2.r+1==hrl.r && areRunsNeighbours(hrl2,hrl))
								{
									hrl.above.add(k);
									hrl2.below.add(list.size());
								}

								// Only the last run added can sit directly left of the new one on
								// the same row.
								if (k==list.size()-1)
								{
									if ((hrl2.r)==hrl.r)
									{
										hrl2.right.add(list.size());
									}
								}

							}
						list.add(hrl);
				}
			}
		}

	}





	ImagePlus imp2 = NewImage.createRGBImage("Horizontal Run Length",ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
	ImageProcessor nip = imp2.getProcessor();

	Random random=new Random();

	///zbere postupne pixelov. zoradzuj horrunlength

	ArrayList list2=new ArrayList();

	// Insertion sort by c1: each run goes before the first run with a larger c1, so equal c1 keep
	// scan order; inserting 7 into 4,9 gives 4,7,9.
	for (int k=0;k<list.size();k++)
	{
		horRunLength hrl = (horRunLength)list.get(k);

			if(list2.isEmpty())
			list2.add(hrl);
			else
			{
				int l=0;
				while (l<list2.size())
				{
					if(hrl.c1<((horRunLength)list2.get(l)).c1)
						break;
					l++;
				}

				if(l<list2.size())
				{
					// Builds a new list with hrl placed just before position l.
					ArrayList hlp = new ArrayList();

					for (int m=0; m<list2.size(); m++)
					{
						if(m==l)
						{
							hlp.add(hrl);
							hlp.add(list2.get(l));
						}
						else
						{
							hlp.add(list2.get(m));
						}
					}
					list2=hlp;
				}
				else
				list2.add(hrl);
			}

		}
	// above, below and right still hold indices from scan order, so the smoothing looks them up in
	// scanned.
	ArrayList scanned = list;
	// scanned and list hold the same objects, so every shift and edit below is seen through both.
	list=list2;


	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);
		Color c2=Color.getHSBColor(random.nextFloat(),1.0F,1.0F);
		// Packs the random full-saturation hue as 0xRRGGBB for putPixel.
		color = ((c2.getRed() & 0xff)<<16)+((c2.getGreen() & 0xff)<<8)+(c2.getBlue() & 0xff);

		nip.putPixel(hrl.c1,hrl.r, color);
		System.out.println("hrl.c1 "+hrl.c1);
		System.out.println("hrl.r "+hrl.r);
	}




	// Display results
	mainWindow.intFrameArrayList.add(new internalFrame("Horizontal Run Length",imp2, FileChooser.number, numberResult, 1, true));

	// selects the last added internal frame
	try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); }
	catch (Exception e) {System.out.println("Chyba");}
	// The frame was added with the old counter value, and the get() above relies on the list index
	// matching it.
	FileChooser.number++;


	ImagePlus imp3 = NewImage.createRGBImage("Left and right contours",ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
	ImageProcessor nip2 = imp3.getProcessor();

	// sums the c1 differences of up to two neighbours on each side; a step above 1 counts as 2
	int[] slopeLeft=new int[list.size()];

	// Each of the four terms is 0 or 1, or 2 for a bigger step or a missing neighbour, so the
	// score ranges 0..8; for c1 values 10,10,11,11,14 the score at i=2 is 1+0+0+2 = 3.
	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

		if (i-1>=0)
		{
			horRunLength hrl3 = (horRunLength)list.get(i-1);
			if (Math.abs(hrl.c1-hrl3.c1)<=1)
			{
					slopeLeft[i]+=Math.abs(hrl.c1-hrl3.c1);
			}
			else
				slopeLeft[i]+=2;
		}
		else slopeLeft[i]+=2;

		if (i-2>=0)
		{
			if (Math.abs(((horRunLength)list.get(i-1)).c1-((horRunLength)list.get(i-2)).c1)<=1)
			{
				slopeLeft[i]+=Math.abs(((horRunLength)list.get(i-1)).c1-((horRunLength)list.get(i-2)).c1);
			}
			else
				slopeLeft[i]+=2;
		}
		else slopeLeft[i]+=2;

		if (i+1<list.size())
		{
			if (Math.abs(((horRunLength)list.get(i)).c1-((horRunLength)list.get(i+1)).c1)<=1)
			{
				slopeLeft[i]+=Math.abs(((horRunLength)list.get(i)).c1-((horRunLength)list.get(i+1)).c1);
			}
			else
				slopeLeft[i]+=2;
		}
		else slopeLeft[i]+=2;

		if (i+2<list.size())
		{
			if (Math.abs(((horRunLength)list.get(i+1)).c1-((horRunLength)list.get(i+2)).c1)<=1)
			{
				slopeLeft[i]+=Math.abs(((horRunLength)list.get(i+1)).c1-((horRunLength)list.get(i+2)).c1);
			}
			else
				slopeLeft[i]+=2;
		}
		else slopeLeft[i]+=2;
	}

	ArrayList<slopes> slLeft = new ArrayList<slopes>();

	int k;
	// A segment runs from run k to the next run scoring above 5, or back to run k itself if none
	// does; the outer k++ then starts the next segment after that end.
	for (k=0; k<slopeLeft.length; k++)
	{
		horRunLength hrl = (horRunLength)list.get(k);
		slopes sl = new slopes();
		sl.x1=hrl.c1;
		sl.y1=hrl.r;

		System.out.println("s.x1 "+sl.x1);
		System.out.println("s.y1 "+sl.y1);

		for (k++; k<list.size(); k++)
		{
			if (slopeLeft[k]<=5)
				continue;
			else break;
		}

		if (k==list.size())
		{
			sl.x2=hrl.c1;
			sl.y2=hrl.r;
		}

		else
		{
			horRunLength hrl2 = (horRunLength)list.get(k);
			sl.x2=hrl2.c1;
			sl.y2=hrl2.r;
		}

		System.out.println("s.x2 "+sl.x2);
		System.out.println("s.y2 "+sl.y2);


		// The angle is from vertical: a start (10,5) and an end (13,9) give dy 4, dx 3, length 5
		// and acos(0.8) ≈ 0.644 rad.
		double prilehla = Math.abs(sl.y1-sl.y2);
		double protilehla = Math.abs(sl.x1-sl.x2);
		double prepona = Math.sqrt(Math.pow(prilehla,2) + Math.pow(protilehla,2));
		sl.prepona=prepona;

		double cos=prilehla/prepona;

		// dy of 0 covers horizontal segments and the single-point case where the length is 0.
		if (prilehla==0.0)
			sl.angle=0.0;
		else
		sl.angle=Math.acos(cos);

		sl.multi=sl.angle;

		System.out.println("s.angle "+sl.angle);
		System.out.println("s.multi "+sl.multi);
		System.out.println("s.prepona "+sl.prepona);

		slLeft.add(sl);

	}

	// ulozit do 2 rozmerneho polea
	ArrayList<ArrayList> right = new ArrayList<ArrayList>();

	// Groups runs into chains whose last run's c2 lies within 2 of the new run's c2; the first
	// matching chain wins.
	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

		if (right.isEmpty())
		{
			ArrayList l = new ArrayList();
			l.add(hrl);
			right.add(l);

		}
		else
		{
			for (k=0; k<right.size(); k++)
			{
				horRunLength getHrl = (horRunLength)right.get(k).get(right.get(k).size()-1);

				if (Math.abs(getHrl.c2-hrl.c2)>2)
					continue;
				else
					break;
			}

			// Points at the last chain, whose test already failed, so the check below opens a new
			// chain.
			if (k==right.size())
				k--;

			horRunLength getHrl = (horRunLength)right.get(k).get(right.get(k).size()-1);

			if (Math.abs(getHrl.c2-hrl.c2)<=2)
			{
				right.get(k).add(hrl);

			}
			else
			{
				ArrayList l = new ArrayList();
				l.add(hrl);
				right.add(l);
			}
		}

	}

	// Unlike slopeLeft, these c1 differences are not capped at 2; only missing neighbours add 2.
	int[][] slopeRight=new int[right.size()][];

	for (k=0; k<right.size(); k++)
	{
		slopeRight[k]=new int[right.get(k).size()];

		for (i=0; i<right.get(k).size(); i++)
		{

			if (i-1>=0)
			{
					slopeRight[k][i]+=Math.abs(((horRunLength)right.get(k).get(i)).c1-((horRunLength)right.get(k).get(i-1)).c1);
			}
			else slopeRight[k][i]+=2;

			if (i-2>=0)
			{
				slopeRight[k][i]+=Math.abs(((horRunLength)right.get(k).get(i-1)).c1-((horRunLength)right.get(k).get(i-2)).c1);
			}
			else slopeRight[k][i]+=2;

			if (i+1<right.get(k).size())
			{
				slopeRight[k][i]+=Math.abs(((horRunLength)right.get(k).get(i)).c1-((horRunLength)right.get(k).get(i+1)).c1);
			}
			else slopeRight[k][i]+=2;

			if (i+2<right.get(k).size())
			{
				slopeRight[k][i]+=Math.abs(((horRunLength)right.get(k).get(i+1)).c1-((horRunLength)right.get(k).get(i+2)).c1);
			}
			else slopeRight[k][i]+=2;
		}
	}


	ArrayList<slopes> slRight = new ArrayList<slopes>();

	for (k=0; k<slopeRight.length; k++)
	{
		for (i=0; i<right.get(k).size(); i++)
		{
			slopes sl = new slopes();
			sl.x1=((horRunLength)right.get(k).get(i)).c1;
			sl.y1=((horRunLength)right.get(k).get(i)).r;

			// The scan starts at i itself, and if no run scores above 5 the segment ends at the
			// chain's first run.
			for (; i<right.get(k).size(); i++)
			{
				if (slopeRight[k][i]<=5)
					continue;
				else break;
			}

			if (i==right.get(k).size())
			{
				sl.x2=((horRunLength)right.get(k).get(0)).c1;
				sl.y2=((horRunLength)right.get(k).get(0)).r;
			}

			else
			{
				sl.x2=((horRunLength)right.get(k).get(i)).c1;
				sl.y2=((horRunLength)right.get(k).get(i)).r;
			}

			double prilehla = Math.abs(sl.y1-sl.y2);
			double protilehla = Math.abs(sl.x1-sl.x2);
			double prepona = Math.sqrt(Math.pow(prilehla,2) + Math.pow(protilehla,2));
			sl.prepona=prepona;

			double cos=prilehla/prepona;

			if (prilehla==0.0)
				sl.angle=0.0;
			else
			sl.angle=Math.acos(cos);

			sl.multi=sl.angle;

			slRight.add(sl);

		}

	}

	// Mean angle over the left-edge segments, used as the slant of the band.
	double averageSlope=0.0d;
	double countPreponas=0.0d;
	for (k=0; k<slLeft.size(); k++)
	{
		averageSlope+=slLeft.get(k).multi;
		countPreponas++;
	}

	averageSlope/=countPreponas;
	System.out.println("averageSlope "+averageSlope);

	int shift=0;
	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

			// Shear by row: an average of 0.1 rad on row 50 shifts by (int)(50 × 0.1003) = 5.
			shift=(int)(hrl.r*(Math.tan(averageSlope)));

		hrl.c1+=shift;
		hrl.c2+=shift;
	}


	// For bands after the first, the comparison is strict, so runs on the band's first row are
	// left out of the minimum.
	int minHrl=34344;

	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

		if(kk==0)
		{
			if (hrl.r<(int)redJ.get(kk) && hrl.c1<minHrl)
				minHrl=hrl.c1;
		}
		else if (hrl.r<(int)redJ.get(kk) && hrl.r>(int)redJ.get(kk-1) && hrl.c1<minHrl)
		{
				minHrl=hrl.c1;
		}


	}

	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

		// Moves the band so its leftmost run starts at column 5: a minHrl of 12 subtracts 7 from
		// every run.
		hrl.c1-=minHrl-5;
		hrl.c2-=minHrl-5;

			for (k=0; k<hrl.len; k++)
			{
				nip3.putPixelValue(hrl.c1+k,hrl.r, 0.0);
			}

	}

	// Smoothing

	for (i=0; i<list.size(); i++)
	{
		horRunLength hrl = (horRunLength)list.get(i);

		int originc1=hrl.c1;
		if(!hrl.above.isEmpty() && !hrl.below.isEmpty())
		{
			// Neighbours are read through scanned, so they already carry the shift, and those
			// earlier in sorted order are already smoothed.
			int hrlc1=((horRunLength)scanned.get((int)hrl.above.get(0))).c1;

			int hrlc2=((horRunLength)scanned.get((int)hrl.below.get(0))).c1;

			hrl.c1=(hrlc1+hrlc2)/2;
		}
		else if (hrl.above.isEmpty() && !hrl.below.isEmpty())
			hrl.c1=((horRunLength)scanned.get((int)hrl.below.get(0))).c1;
		else if (!hrl.above.isEmpty() && hrl.below.isEmpty())
			hrl.c1=((horRunLength)scanned.get((int)hrl.above.get(0))).c1;


		// A jump of 2 or more falls back to the column of the neighbours' range that is nearest
		// the original end.
		if (Math.abs(originc1-hrl.c1)>=2)
		{

			int minc1=originc1;
			int maxc1=originc1;



			if(!hrl.above.isEmpty() && !hrl.below.isEmpty())
			{
				minc1=Math.min(((horRunLength)scanned.get((int)hrl.above.get(0))).c1, ((horRunLength)scanned.get((int)hrl.below.get(0))).c1);
				maxc1=Math.max(((horRunLength)scanned.get((int)hrl.above.get(0))).c1, ((horRunLength)scanned.get((int)hrl.below.get(0))).c1);
			}
			else if (hrl.above.isEmpty() && !hrl.below.isEmpty())
			{
				minc1=((horRunLength)scanned.get((int)hrl.below.get(0))).c1;
				maxc1=((horRunLength)scanned.get((int)hrl.below.get(0))).c1;
			}
			else if (!hrl.above.isEmpty() && hrl.below.isEmpty())
			{
				minc1=((horRunLength)scanned.get((int)hrl.above.get(0))).c1;
				maxc1=((horRunLength)scanned.get((int)hrl.above.get(0))).c1;
			}

			// The column of the linked runs' range nearest to the scanned end is taken if it lies
			// within 1 of it; otherwise the end stays where it was.
			int minimum=minc1;

			// A strict < keeps the lower column on ties: an original of 12 with neighbours 13 and
			// 17 averages to 15, and the nearest column 13 lies within 1, so c1 becomes 13.
			for(k=minc1; k<=maxc1; k++)
			{
				if(Math.abs(originc1-k)<Math.abs(originc1-minimum))
					minimum=k;
			}

			if(Math.abs(originc1-minimum)>=2)
			hrl.c1=originc1;
			else
			hrl.c1=minimum;

		}


		// The right end uses the last linked neighbour on each side rather than the first.
		int originc2=hrl.c2;

		if(!hrl.above.isEmpty() && !hrl.below.isEmpty())
		{
			int hrlc1=((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2;

			int hrlc2=((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2;

			hrl.c2=(hrlc1+hrlc2)/2;
		}
		else if (hrl.above.isEmpty() && !hrl.below.isEmpty())
			hrl.c2=((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2;
		else if (!hrl.above.isEmpty() && hrl.below.isEmpty())
			hrl.c2=((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2;

		if (Math.abs(originc2-hrl.c2)>=2)
		{

			int minc2=originc2;
			int maxc2=originc2;

			if(!hrl.above.isEmpty() && !hrl.below.isEmpty())
			{


				minc2=Math.min(((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2, ((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2);
				maxc2=Math.max(((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2, ((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2);
			}
			else if (hrl.above.isEmpty() && !hrl.below.isEmpty())
			{
				minc2=((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2;
				maxc2=((horRunLength)scanned.get((int)hrl.below.get(hrl.below.size()-1))).c2;
			}
			else if (!hrl.above.isEmpty() && hrl.below.isEmpty())
			{
				minc2=((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2;
				maxc2=((horRunLength)scanned.get((int)hrl.above.get(hrl.above.size()-1))).c2;
			}

			int minimum=minc2;

			for(k=minc2; k<=maxc2; k++)
			{
				if(Math.abs(originc2-k)<Math.abs(originc2-minimum))
					minimum=k;
			}

			if(Math.abs(originc2-minimum)>=2)
		hrl.c2=originc2;
		else
		hrl.c2=minimum;

		}

// len follows the smoothed ends, so the painted width can differ from the scanned one.
hrl.len=hrl.c2-hrl.c1+1;

	for (k=0; k<hrl.len; k++)
	{
		// On an RGB processor a value of 0.0 paints black.
		nip4.putPixelValue(hrl.c1+k,hrl.r, 0.0);
	}
	}


	// Marks each run's left end in its own random hue.
	for (k=0; k<list.size(); k++)
	{
		Color c2=Color.getHSBColor(random.nextFloat(),1.0F,1.0F);
		color = ((c2.getRed() & 0xff)<<16)+((c2.getGreen() & 0xff)<<8)+(c2.getBlue() & 0xff);

		horRunLength hrl = (horRunLength)list.get(k);

		nip2.putPixel(hrl.c1,hrl.r, color);
	}

	// Marks the right ends of each c2 chain in one shared hue.
	for (k=0; k<right.size(); k++)
	{
		Color c2=Color.getHSBColor(random.nextFloat(),1.0F,1.0F);
		color = ((c2.getRed() & 0xff)<<16)+((c2.getGreen() & 0xff)<<8)+(c2.getBlue() & 0xff);

		for (i=0; i<right.get(k).size(); i++)
		{

			horRunLength hrl = (horRunLength)right.get(k).get(i);

			nip2.putPixel(hrl.c2,hrl.r, color);
		}

	}


	}


	// Display results
	mainWindow.intFrameArrayList.add(new internalFrame("Slant-angle Correction",imp4, FileChooser.number, numberResult, 1, true));
	// selects the last added internal frame
	try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); }
	catch (Exception e) {System.out.println("Chyba");}
	FileChooser.number++;


	// Draws the red band boundaries onto the smoothed image only.
	color = ((Color.red.getRed() & 0xff)<<16)+0+0;
	nip4.setColor(color);
	for (int i=0; i<redJ.size(); i++)
	{
		nip4.drawLine(0,(int)redJ.get(i), nip4.getWidth(),(int)redJ.get(i));
	}


	mainWindow.intFrameArrayList.add(new internalFrame("Smoothing",imp5, FileChooser.number, numberResult, 1, true));
	// selects the last added internal frame
	try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); }
	catch (Exception e) {System.out.println("Chyba");}
	FileChooser.number++;

	}

}
