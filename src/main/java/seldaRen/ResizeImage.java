/*
 * Shrinks an ImageJ image so that its longer side becomes 1000 pixels, copies the scaled pixels
 * into a new 8-bit white image, and can show that image in a new internal frame. runScale stores
 * the result in impLast and nipLast, which getImg and getIp then return, so it must run before
 * them. Images with both sides at most 1000 are passed through unchanged. Showing the result uses
 * the static frame list and the counter FileChooser.number.
 */
package seldaRen;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.awt.image.RescaleOp;

public class ResizeImage {

    private ImagePlus imp;
    private ImagePlus imp2;
    private ImagePlus imp3;
    private ImagePlus impLast;
    private ImageProcessor ip;
    private ImageProcessor nipLast;
    private ImageProcessor nip;
    private ImageProcessor nip2;
    private AreaAveragingScaleFilter scale;
    private ReplicateScaleFilter repScale;
    private RescaleOp opScale;
    /**
     * Used only as an argument to the internal frame opened when drawing.
     */
    private int numberResult;

    /**
     * Construktor pro treidu
     */
    public ResizeImage(int numberResult) {
        this.numberResult = numberResult;
    }

    /**
     * Metoda zmensi obrazek tak, aby delsi strana mela nejvyse 1000 pixelu
     *
     * @param imp obrazek ke zmene velikosti
     * @param draw zda zobrazit vysledek v novem okne
     */
    public void runScale(ImagePlus imp, boolean draw) {
        int scaleX, scaleY;
        double numberMinusPerc;
        double onePerc ;
        int numberMinusPerc2;
        double onePerc2 ;
        ip = imp.getProcessor();
        
        // An image of exactly 1000 on each side is not rescaled.
        if(ip.getHeight()>1000||ip.getWidth()>1000){
        // Square images take the else branch, so their width is set to 1000.
        if (ip.getHeight() > ip.getWidth()) {
            // The one-percent steps keep their fractions. For example, height 2500 gives a step of
            // 25, so 1500/25 = 60 percent is removed, and width 1800 (step 18) becomes
            // 1800 - 60*18 = 720, keeping the aspect ratio.
            onePerc = ip.getHeight()/100.0;
            numberMinusPerc = (ip.getHeight() - 1000)/onePerc;
            
            onePerc2 = ip.getWidth()/100.0;
            // The cast cuts off the fraction. For example, width 1801 with height 2500 gives 1801
            // - 60*18.01 = 720.4, so the width becomes 720.
            numberMinusPerc2 = (int) ((ip.getWidth() - (numberMinusPerc*onePerc2)));
            
            scaleX = numberMinusPerc2;
            scaleY = 1000;

        } else {
            onePerc = ip.getWidth()/100.0;
            numberMinusPerc = (ip.getWidth() - 1000)/onePerc;
            
            onePerc2 = ip.getHeight()/100.0;
            numberMinusPerc2 = (int) ((ip.getHeight() - (numberMinusPerc*onePerc2)));

            scaleX = 1000;
            scaleY = numberMinusPerc2;
        }

        //vytvori NewImage
        impLast = NewImage.createImage("Normalization", scaleX, scaleY, 1, 8, NewImage.FILL_WHITE);

        //get image processor
        nipLast = impLast.getProcessor();

        //nastavi filtr pro zmenu velikosti
        repScale = new ReplicateScaleFilter(scaleX, scaleY);
        
        // ReplicateScaleFilter repeats or drops pixels and does not average them.
        ImageProducer imgProducer = new FilteredImageSource(imp.getImage().getSource(), repScale);
        Image averimg = Toolkit.getDefaultToolkit().createImage(imgProducer);

        imp3 = new ImagePlus();
        imp3.setImage(averimg);
        nip2 = imp3.getProcessor();

        // The loop bounds come from the filtered image, whose size is scaleX by scaleY, the same
        // as impLast.
        for (int x = 0; x < nip2.getWidth(); x++) {
            for (int y = 0; y < nip2.getHeight(); y++) {
                int calc = nip2.getPixel(x, y);
                nipLast.putPixel(x, y, calc);
            }
        }

        if (draw) {
            
            // The counter gives the new frame its number and the list index used to select it.
            // Incrementing it afterwards moves it to the next free slot.
            mainWindow.intFrameArrayList.add(new internalFrame("Words Separation", impLast, FileChooser.number, numberResult, 1, true));

            try {
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
            } catch (Exception e) {
                System.out.println("Chyba");
            }
            FileChooser.number++;

        }
        }else{
            // No copy is made, so the getters return the caller's own image and processor.
            impLast = imp;
            nipLast = ip;
        }

    }

    /**
     * Returns null if runScale has not been called yet.
     */
    public ImagePlus getImg() {
        String title = impLast.getTitle();
        return impLast;
    }

    public ImageProcessor getIp() {
        return nipLast;
    }

}
