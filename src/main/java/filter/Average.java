/*
 * Smooths an ImageJ image with a mean filter over a 3x3 (run1), 5x5 (run2) or 7x7 (run3)
 * neighbourhood. run1 writes its result back into the given processor and handles borders with
 * smaller windows. run2 and run3 copy the picture into a white work image, filter only pixels far
 * enough from the edges, and copy those into a new image of the original size whose border stays
 * white; getImg and getIp return that new image and its processor. When draw is set, each run also
 * shows its result in a new internal frame of the main window and advances the shared
 * FileChooser.number counter.
 */
package filter;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

/**
 * Average (mean) filters of size 3x3, 5x5 and 7x7
 */
public class Average 
{
    /**
     * Image and processor being filtered; run1 overwrites ip, while run2 and run3 only read it.
     */
    ImagePlus imp;
    ImagePlus imp3;
    ImageProcessor ip;
    /**
     * Work image padded by four pixels in each dimension, replaced by its filtered copy during
     * run2 and run3.
     */
    ImageProcessor nip;
    /**
     * Processor of imp3, the output of run2 or run3; imp3 and nip2 stay null until one of those
     * has run, and run1 never sets them.
     */
    ImageProcessor nip2;
    final int scale = 100;
    int numberResult;
    /**
     * When true, each run method opens its result in an internal frame.
     */
    boolean draw;
    
    public Average(ImagePlus imp, ImageProcessor ip, int n , boolean d)
    {
        this.imp = imp;
        this.ip = ip;
        this.numberResult = n;
        this.draw = d;
    }
    
    //average 3x3 filter
    public void run1()
    {
        // Border pixels average only the neighbours inside the image: corners use 4 values, edge
        // pixels 6 and inner pixels the full 9. The means go into a copy and replace ip at the end,
        // so every window reads unfiltered pixels.
        ImageProcessor filtered = ip.duplicate();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                // For a corner with values 10, 20, 30 and 40 the stored mean is 100 / 4 = 25;
                // multiplying by 1d/4d keeps the arithmetic in double.
                if(i == 0 && j == 0)
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i,j + 1) + ip.getPixelValue(i + 1,j + 1)) * (1d/4d));
                else if((i > 0 && i < ip.getWidth() - 1) && j == 0) 
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i,j + 1) + ip.getPixelValue(i + 1,j +1) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i - 1,j + 1)) * (1d/6d));
                else if(i == ip.getWidth() - 1 && j == 0)
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i,j + 1) + ip.getPixelValue(i - 1,j + 1)) * (1d/4d));
                else if(i == 0 && (j > 0 && j < ip.getHeight() - 1))
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i + 1,j - 1) + ip.getPixelValue(i + 1,j + 1) + ip.getPixelValue(i,j - 1) + ip.getPixelValue(i,j + 1)) * (1d/6d));
                else if((i > 0 && i < ip.getWidth() - 1) && (j > 0 && j < ip.getHeight() - 1))
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i + 1,j - 1) + ip.getPixelValue(i + 1,j + 1) + ip.getPixelValue(i,j - 1) + ip.getPixelValue(i,j + 1) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i - 1,j + 1) + ip.getPixelValue(i - 1,j - 1)) * (1d/9d));
                else if(i == ip.getWidth() - 1 && (j > 0 && j < ip.getHeight() - 1))
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i - 1,j - 1) + ip.getPixelValue(i - 1,j + 1) + ip.getPixelValue(i,j - 1) + ip.getPixelValue(i,j + 1)) * (1d/6d));
                else if(i == 0 && j == ip.getHeight() - 1)
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i,j - 1) + ip.getPixelValue(i + 1,j - 1)) * (1d/4d));
                else if((i > 0 && i < ip.getWidth() - 1) && j == ip.getHeight() - 1)
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i + 1,j) + ip.getPixelValue(i,j - 1) + ip.getPixelValue(i + 1,j - 1) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i - 1,j - 1)) * (1d/6d));
                else if(i == ip.getWidth() - 1 && j == ip.getHeight() - 1)
                    filtered.putPixelValue(i, j, (ip.getPixelValue(i,j) + ip.getPixelValue(i - 1,j) + ip.getPixelValue(i - 1,j - 1) + ip.getPixelValue(i,j - 1)) * (1d/4d));
            }
        }
        // Copies the whole filtered copy back over ip from the origin, so the caller's processor
        // holds the result; imp is what the frame below shows.
        ip.insert(filtered, 0, 0);
    
        if(draw)
        {
            // The frame is added at the end of the list and then fetched by FileChooser.number, so
            // this selects the new frame only while the list size equals that counter before the
            // add; the counter is bumped afterwards to keep the two in step.
            mainWindow.intFrameArrayList.add(new internalFrame("Average Filter", imp, FileChooser.number, numberResult, 1, true));
            // If selecting throws, a message is printed; the frame stays in the list and the
            // counter still advances.
            try 
            {
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
            } catch (Exception e) { System.out.println("Chyba"); }
            
            FileChooser.number++;
        }
    }
    
    //average 5 x 5 filter
    public void run2()
    {
        // The work image is four pixels wider and taller than ip and filled white; pixels keep the
        // same coordinates as in ip, and the 5x5 window never reaches past ip's own bounds because
        // filtered pixels stop two short of each edge.
        ImagePlus imp2 = NewImage.createImage("Threshold", ip.getWidth() + 4, ip.getHeight() + 4, 5, 8, NewImage.FILL_WHITE);
        nip = imp2.getProcessor();
        
        //copy the inner part of the original picture into the work image
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                // Skips the two outermost rows and columns of ip, which keep the white fill, so
                // windows near the edge average in these white values. With a width of 10, columns
                // 2 to 7 are copied and filtered, and the window of column 2 reaches the white
                // column 0.
                if(i != 0 && i != 1 && i != ip.getWidth() - 1 && i != ip.getWidth() - 2 && j != 0 && j != 1 && j != ip.getHeight() - 1 && j != ip.getHeight() - 2) 
                    nip.putPixelValue(i, j, ip.getPixelValue(i,j));
            }
        }

        ImageProcessor filtered = nip.duplicate();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                if(i > 1 && i < ip.getWidth() - 2 && j > 1 && j < ip.getHeight() - 2)
                {
                    // Sums the 25 pixels of the 5x5 window around (i, j) and divides by 25; a
                    // window of all 255 except one 0 gives 6120 / 25 = 244.8.
                    double newValue = (nip.getPixelValue(i,j) + nip.getPixelValue(i - 1,j) + nip.getPixelValue(i - 1,j - 1) + nip.getPixelValue(i,j + 1) +
                            nip.getPixelValue(i,j - 1) + nip.getPixelValue(i - 1,j + 1) + nip.getPixelValue(i + 1,j) + nip.getPixelValue(i + 1,j - 1) + nip.getPixelValue(i + 1,j + 1) +
                            nip.getPixelValue(i - 2,j) + nip.getPixelValue(i + 2,j) + nip.getPixelValue(i - 2,j - 1) + nip.getPixelValue(i + 2,j - 1) + nip.getPixelValue(i - 2,j + 1) + nip.getPixelValue(i + 2,j + 1) +
                            nip.getPixelValue(i - 2,j - 2) + nip.getPixelValue(i - 1,j - 2) + nip.getPixelValue(i,j - 2) + nip.getPixelValue(i + 1,j - 2) + nip.getPixelValue(i + 2,j - 2) +
                            nip.getPixelValue(i + 2,j + 2) + nip.getPixelValue(i + 1,j + 2) + nip.getPixelValue(i,j + 2) + nip.getPixelValue(i - 1,j + 2) + nip.getPixelValue(i - 2, j + 2)) / 25f;
                    // The mean goes into a copy, so later windows still read the unfiltered pixels.
                    filtered.putPixelValue(i,j, newValue);
                }
            }
        }
        // From here nip holds the filtered work image; its unfiltered border is still white.
        nip = filtered;
        
        // The output has ip's size and starts white; only the pixels filtered above are copied in,
        // so a two-pixel frame stays white.
        imp3 = NewImage.createImage("Threshold", ip.getWidth(), ip.getHeight(), 5, 8, NewImage.FILL_WHITE);
        nip2 = imp3.getProcessor();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                if(i > 1 && i < ip.getWidth() - 2 && j > 1 && j < ip.getHeight() - 2) 
                    nip2.putPixelValue(i, j, nip.getPixelValue(i,j));
            }
        }

         if(draw)
        {
            // Shows imp3, the new image, not imp; frame selection and the counter follow the same
            // rule as in run1.
            mainWindow.intFrameArrayList.add(new internalFrame("Average Filter", imp3, FileChooser.number, numberResult, 1, true));
            try 
            {
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
            } catch (Exception e) { System.out.println("Chyba"); }
            FileChooser.number++;
        }
    }
    
    //average 7 x 7 filter
    public void run3()
    {
        // Same padded white work image as in run2; the 7x7 window reaches three pixels from (i,
        // j), which still stays inside ip's bounds because filtered pixels stop three short of
        // each edge.
        ImagePlus imp2 = NewImage.createImage("Threshold", ip.getWidth() + 4, ip.getHeight() + 4, 5, 8, NewImage.FILL_WHITE);
        nip = imp2.getProcessor();
        
        //copy the inner part of the original picture into the work image, the border is set to white
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                // The three outermost rows and columns are written white explicitly, matching the
                // fill, so windows near the edge average in 255 for them.
                if(i != 0 && i != 1 && i != 2 && i != ip.getWidth() - 1 && i != ip.getWidth() - 2 && i != ip.getWidth() - 3 && j != 0 && j != 1 && j != 2 && j != ip.getHeight() - 1 && j != ip.getHeight() - 2 && j != ip.getHeight() - 3) 
                    nip.putPixelValue(i, j, ip.getPixelValue(i,j));
                else
                    nip.putPixelValue(i, j, 255);
            }
        }
        
        ImageProcessor filtered = nip.duplicate();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                // Only pixels at least 3 from every edge are filtered, so the 7x7 window stays
                // inside the image. For a width of 10 that is columns 3 to 6.
                if(i > 2 && i < ip.getWidth() - 3 && j > 2 && j < ip.getHeight() - 3)
                {
                    // Sums the 5x5 block as in run2 plus the 24 pixels of the surrounding ring at
                    // distance 3, 49 pixels in all, and divides by 49.
                    double newValue = (nip.getPixelValue(i,j) + nip.getPixelValue(i - 1,j) + nip.getPixelValue(i - 1,j - 1) + nip.getPixelValue(i,j + 1) +
                            nip.getPixelValue(i,j - 1) + nip.getPixelValue(i - 1,j + 1) + nip.getPixelValue(i + 1,j) + nip.getPixelValue(i + 1,j - 1) + nip.getPixelValue(i + 1,j + 1) +
                            nip.getPixelValue(i - 2,j) + nip.getPixelValue(i + 2,j) + nip.getPixelValue(i - 2,j - 1) + nip.getPixelValue(i + 2,j - 1) + nip.getPixelValue(i - 2,j + 1) + nip.getPixelValue(i + 2,j + 1) +
                            nip.getPixelValue(i - 2,j - 2) + nip.getPixelValue(i - 1,j - 2) + nip.getPixelValue(i,j - 2) + nip.getPixelValue(i + 1,j - 2) + nip.getPixelValue(i + 2,j - 2) +
                            nip.getPixelValue(i + 2,j + 2) + nip.getPixelValue(i + 1,j + 2) + nip.getPixelValue(i,j + 2) + nip.getPixelValue(i - 1,j + 2) + nip.getPixelValue(i - 2, j + 2) + 
                            nip.getPixelValue(i - 3,j - 3) + nip.getPixelValue(i - 2,j - 3) + nip.getPixelValue(i - 1, j- 3) + nip.getPixelValue(i,j - 3) + nip.getPixelValue(i + 1, j - 3) + nip.getPixelValue(i + 2, j - 3) + nip.getPixelValue(i + 3, j - 3) +
                            nip.getPixelValue(i - 3,j - 2) + nip.getPixelValue(i + 3, j - 2)  +
                            nip.getPixelValue(i - 3,j - 1) + nip.getPixelValue(i + 3, j - 1)  +
                            nip.getPixelValue(i - 3,j) + nip.getPixelValue(i + 3, j)  + 
                            nip.getPixelValue(i - 3,j + 1) + nip.getPixelValue(i + 3, j + 1)  +
                            nip.getPixelValue(i - 3,j + 2) + nip.getPixelValue(i + 3, j + 2)  +
                            nip.getPixelValue(i - 3,j + 3) + nip.getPixelValue(i - 2, j + 3) + nip.getPixelValue(i - 1, j+ 3) + nip.getPixelValue(i,j + 3) + nip.getPixelValue(i + 1, j + 3) + nip.getPixelValue(i + 2, j + 3) + nip.getPixelValue(i + 3, j + 3)) / 49f;
                    filtered.putPixelValue(i,j, newValue);
                }
            }
        }
        nip = filtered;
        
        imp3 = NewImage.createImage("Threshold", ip.getWidth(), ip.getHeight(), 5, 8, NewImage.FILL_WHITE);
        nip2 = imp3.getProcessor();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for(int j = 0; j < ip.getHeight(); j++)
            {
                // Copies only the pixels filtered above into the white output, leaving a
                // three-pixel white frame.
                if(i > 2 && i < ip.getWidth() - 3 && j > 2 && j < ip.getHeight() - 3) 
                    nip2.putPixelValue(i, j, nip.getPixelValue(i,j));
            }
        }
        

        if(draw)
        {
            mainWindow.intFrameArrayList.add(new internalFrame("Average Filter", imp3, FileChooser.number, numberResult, 1, true));
            try 
            {
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
            } catch (Exception e) { System.out.println("Chyba"); }
            FileChooser.number++;
        }
    }
    
    /**
     * Returns the output of the last run2 or run3 call, or null if neither has run on this object.
     */
    public ImagePlus getImg()
    {
        return imp3;
    }
    
    /**
     * Processor of that output image, null under the same condition.
     */
    public ImageProcessor getIp()
    {
        return nip2;
    }    
    
    @Override
    protected void finalize() throws Throwable 
    {
        // Runs the superclass finalizer, then prints a console note once the garbage collector
        // finalizes the object.
        super.finalize();
        System.out.println("average has been finalized.");
    }
}
