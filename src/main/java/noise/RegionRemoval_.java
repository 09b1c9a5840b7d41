/*
 * Removes small black blobs from an image by building a white 8-bit copy and painting black only
 * those black source pixels that two neighbourhood tests keep. Both scans read the source
 * processor: the first drops pixels with a black 8-neighbour whose ring at distance two is all
 * white, and the second drops pixels enclosed by a white border at distance three. Coordinates of
 * dropped pixels go into two parallel lists, and after each scan the area around every listed
 * point is painted white on the copy. run must be called before getImg or getIp, which otherwise
 * return null.
 */
package noise;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.util.ArrayList;

/**
 * Plugin used for isolated pixels removal.
 */
public class RegionRemoval_	 {
    /**
     * imp2 and nip are created by run; ip is the source that both scans read and is never written.
     */
    ImagePlus imp, imp2; 
	ImageProcessor ip, nip; 
	/**
	 * Only passed on to the internalFrame constructor when the result is drawn.
	 */
	int numberResult;
	boolean draw;
	
	public RegionRemoval_(ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw){
		this.imp = imp;
		this.ip = ip;
		this.numberResult = numberResult;
		this.draw = draw;
	}

        /**
	 * Builds the cleaned image and optionally shows it in a new frame.
	 */
	public void run(){
		
		// Single-slice 8-bit canvas filled white, so a pixel ends up black only where a scan
		// writes 0 and no later whitening loop overwrites it.
		this.imp2 = NewImage.createImage("Threshold", this.ip.getWidth(), this.ip.getHeight(), 1, 8, NewImage.FILL_WHITE);

		nip = this.imp2.getProcessor();

		// Parallel lists: entry k of white_i and entry k of white_j together form one point, so
		// they must always grow together.
		ArrayList white_i = new ArrayList();
        ArrayList white_j = new ArrayList();

		for (int	i	=	0;	i	<	this.ip.getWidth();	i++)	{ 
	        for	(int	j=0;	j<this.ip.getHeight();	j++){
				// Only black source pixels are tested; every other pixel keeps the white fill of
				// the copy.
				if	(this.ip.getPixelValue(i,j)	==	0)	{
                    // Since && binds tighter than ||, the first eight tests form one group. The
                    // pixel stays black when none of its 8 neighbours is black, or when any of the
                    // 16 pixels on the ring two steps away is black. Example: two adjacent black
                    // pixels in a white field both fail every test and are recorded.
                    if (this.ip.getPixelValue(i - 1, j - 1) != 0 && 		//nastavuji jednotlive pixely, podle okolnich pixelu
						this.ip.getPixelValue(i - 1, j) != 0 &&             //pokud je to cela mnozina 1-tek, tak nastavuji bod na 0 
						this.ip.getPixelValue(i - 1, j + 1) != 0 && 
						this.ip.getPixelValue(i, j - 1) != 0 && 
						this.ip.getPixelValue(i, j + 1) != 0 && 
						this.ip.getPixelValue(i + 1, j - 1) != 0 && 
						this.ip.getPixelValue(i + 1, j) != 0 && 
						this.ip.getPixelValue(i + 1, j + 1) != 0 ||
						this.ip.getPixelValue(i - 2, j - 2) == 0 ||
						this.ip.getPixelValue(i - 1, j - 2) == 0 ||
						this.ip.getPixelValue(i, j - 2) == 0 ||
						this.ip.getPixelValue(i + 1, j - 2) == 0 ||
						this.ip.getPixelValue(i + 2, j - 2) == 0 ||
						this.ip.getPixelValue(i - 2, j - 1) == 0 ||
						this.ip.getPixelValue(i + 2, j - 1) == 0 ||
						this.ip.getPixelValue(i - 2, j) == 0 ||
						this.ip.getPixelValue(i + 2, j) == 0 ||
						this.ip.getPixelValue(i - 2, j + 1) == 0 ||
						this.ip.getPixelValue(i + 2, j + 1) == 0 ||
						this.ip.getPixelValue(i - 2, j + 2) == 0 ||
						this.ip.getPixelValue(i - 1, j + 2) == 0 ||
						this.ip.getPixelValue(i, j + 2) == 0 ||
						this.ip.getPixelValue(i + 1, j + 2) == 0 ||
						this.ip.getPixelValue(i + 2, j + 2) == 0) {

                        nip.putPixelValue(i, j, 0);	

					}else{
                            // Boxed into the raw lists; the later loops turn them back into ints
                            // through toString and parseInt.
                            white_i.add(i);
                            white_j.add(j);
                    }
				}
			}
		}
		//projde vsechny zapamatovane body a nastavi jejich okoli 3x3 na 255
        for (int i = 0; i < white_i.size(); i++){      
            // Runs only after the whole scan, so a neighbour that the scan set to 0 is painted
            // white again. Example: for a pair at (5,5) and (6,5), each point whitens the other.
            // The centre is not written because this scan never set it to 0.
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString()), 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())+1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())+1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString()), 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())+1, 255);
        }
        
        // Reads the source ip again, not the partly cleaned copy, so the first pass does not
        // change these tests.
        for (int	i	=	0;	i	<	this.ip.getWidth();	i++)	{
	        for	(int	j=0;	j<this.ip.getHeight();	j++){
				// The pixel stays black when it has no black 8-neighbour, when all 16 ring-2
				// pixels are white, or when any of the 24 pixels on the 7x7 border is black.
				// Otherwise it lies in a blob that reaches distance two but is enclosed by a white
				// border at distance three, and it is recorded.
				if	(this.ip.getPixelValue(i,j)	==	0)	{
                    //nastavovani hodnot, ale jen pokud vsechny hodnoty v okoli jsou 255 a nejsou jen kousek od hrany
					if (this.ip.getPixelValue(i - 1, j - 1) != 0 && 		//nastavuji jednotlive pixely, podle okolnich pixelu
						this.ip.getPixelValue(i - 1, j) != 0 &&             //pokud je to cela mnozina 1-tek, tak nastavuji bod na 0 
						this.ip.getPixelValue(i - 1, j + 1) != 0 && 
						this.ip.getPixelValue(i, j - 1) != 0 && 
						this.ip.getPixelValue(i, j + 1) != 0 && 
						this.ip.getPixelValue(i + 1, j - 1) != 0 && 
						this.ip.getPixelValue(i + 1, j) != 0 && 
						this.ip.getPixelValue(i + 1, j + 1) != 0 ||

						this.ip.getPixelValue(i - 2, j - 2) != 0 &&
						this.ip.getPixelValue(i - 1, j - 2) != 0 &&
						this.ip.getPixelValue(i, j - 2) != 0 &&
						this.ip.getPixelValue(i + 1, j - 2) != 0 &&
						this.ip.getPixelValue(i + 2, j - 2) != 0 &&
						this.ip.getPixelValue(i - 2, j - 1) != 0 &&
						this.ip.getPixelValue(i + 2, j - 1) != 0 &&
						this.ip.getPixelValue(i - 2, j) != 0 &&
						this.ip.getPixelValue(i + 2, j) != 0 &&
						this.ip.getPixelValue(i - 2, j + 1) != 0 &&
						this.ip.getPixelValue(i + 2, j + 1) != 0 &&
						this.ip.getPixelValue(i - 2, j + 2) != 0 &&
						this.ip.getPixelValue(i - 1, j + 2) != 0 &&
						this.ip.getPixelValue(i, j + 2) != 0 &&
						this.ip.getPixelValue(i + 1, j + 2) != 0 &&
						this.ip.getPixelValue(i + 2, j + 2) != 0 ||

						this.ip.getPixelValue(i - 3, j - 3) == 0 ||
						this.ip.getPixelValue(i - 2, j - 3) == 0 ||
						this.ip.getPixelValue(i - 1, j - 3) == 0 ||
						this.ip.getPixelValue(i, j - 3) == 0 ||
						this.ip.getPixelValue(i + 1, j - 3) == 0 ||
						this.ip.getPixelValue(i + 2, j - 3) == 0 ||
						this.ip.getPixelValue(i + 3, j - 3) == 0 ||
						this.ip.getPixelValue(i - 3, j + 3) == 0 ||
						this.ip.getPixelValue(i - 2, j + 3) == 0 ||
						this.ip.getPixelValue(i - 1, j + 3) == 0 ||
						this.ip.getPixelValue(i, j + 3) == 0 ||
						this.ip.getPixelValue(i + 1, j + 3) == 0 ||
						this.ip.getPixelValue(i + 2, j + 3) == 0 ||
						this.ip.getPixelValue(i + 3, j + 3) == 0 ||
						this.ip.getPixelValue(i - 3, j - 2) == 0 ||
						this.ip.getPixelValue(i + 3, j - 2) == 0 ||
						this.ip.getPixelValue(i - 3, j - 1) == 0 ||
						this.ip.getPixelValue(i + 3, j - 1) == 0 ||
						this.ip.getPixelValue(i - 3, j) == 0 ||
						this.ip.getPixelValue(i + 3, j) == 0 ||
						this.ip.getPixelValue(i - 3, j + 1) == 0 ||
						this.ip.getPixelValue(i + 3, j + 1) == 0 ||
						this.ip.getPixelValue(i - 3, j + 2) == 0 ||
						this.ip.getPixelValue(i + 3, j + 2) == 0) {

						nip.putPixelValue(i, j, 0);		
						
					}else{
                            // Appended behind the first-pass points in the same lists.
                            white_i.add(i);
                            white_j.add(j);
                    }
				}
			}
		}
        //projde vsechny dosavadni nastavene hodnoty, a nastavi kolem sebe 5x5 body na 255 
        //tim je cazto vyplneno ciselko, takze neni treba vyplnovat
        for (int i = 0; i < white_i.size(); i++){   
			// Because the lists still hold the first-pass points, this loop also repaints around
			// them after the second scan, which may have set pixels near them back to 0.
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString()), 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())+1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())+1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())-1, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString()), 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())+1, 255);

            // These sixteen writes cover the ring at distance two; with the eight above they
            // whiten the 5x5 block around the point except its centre.
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-2, Integer.parseInt(white_j.get(i).toString())-2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())-2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())-2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())-2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+2, Integer.parseInt(white_j.get(i).toString())-2, 255);

			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-2, Integer.parseInt(white_j.get(i).toString())-1, 255);
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+2, Integer.parseInt(white_j.get(i).toString())-1, 255);
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-2, Integer.parseInt(white_j.get(i).toString()), 255);
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+2, Integer.parseInt(white_j.get(i).toString()), 255);
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-2, Integer.parseInt(white_j.get(i).toString())+1, 255);
			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+2, Integer.parseInt(white_j.get(i).toString())+1, 255);

			nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-2, Integer.parseInt(white_j.get(i).toString())+2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())-1, Integer.parseInt(white_j.get(i).toString())+2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString()), Integer.parseInt(white_j.get(i).toString())+2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+1, Integer.parseInt(white_j.get(i).toString())+2, 255);
            nip.putPixelValue(Integer.parseInt(white_i.get(i).toString())+2, Integer.parseInt(white_j.get(i).toString())+2, 255);


        }

		// With draw false the image is only built and left for getImg and getIp.
		if (draw) {
			// vypise upraveny obraz ve vystupnim okne
			mainWindow.intFrameArrayList.add(new internalFrame("Isolated Pixels Removal", imp2, FileChooser.number, numberResult, 1, true));
			try {
				// Selects the entry at index FileChooser.number, which the code expects to be the
				// frame just added; any exception only prints a message, and the counter still
				// advances.
				mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
			}
			catch (Exception e){
				System.out.println("Chyba");
			}	
			// Incremented after use so the next result frame gets the next index.
			FileChooser.number++;
		}
	}

        /**
	 * @return Returns modified image as ImagePlus
	 */
	public ImagePlus getImg(){
	
		// Null until run has been called.
		return this.imp2;
	}

        /**
	 * @return Returns modified image as ImageProcesor
	 */
	public ImageProcessor getIp(){
	
		// Processor of the image returned by getImg, also null before run.
		return this.nip;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Only prints a message; nothing is released here.
		System.out.println("region has been finalized.");
	}
}
