/*
 * Stand-in for the Jimi image library, which no package registry serves: the members the program
 * calls, reading and writing images through javax.imageio.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Jimi {

	/** Reads an image file (jpg, gif, bmp, png, tiff); null when it cannot be read. */
	public static Image getImage(String file) {
		try {
			return ImageIO.read(new File(file));
		} catch (IOException e) {
			return null;
		}
	}

	/** Takes the pixels the producer delivers into a raster image. */
	public static JimiRasterImage createRasterImage(ImageProducer producer) throws IOException {
		PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		int width = grabber.getWidth(), height = grabber.getHeight();
		JimiRasterImage raster = new JimiRasterImage(width, height);
		raster.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
		return raster;
	}

	/** Writes the image in the format of the MIME type, e.g. "image/png". */
	public static void putImage(String mimeType, JimiRasterImage image, OutputStream out) throws IOException {
		String format = mimeType.substring(mimeType.indexOf('/') + 1);
		try (out) {
			if (!ImageIO.write(image, format, out))
				throw new IOException("no writer for " + mimeType);
		}
	}

	/** Writes the image to the file, in the format its extension names. */
	public static void putImage(Image image, String file) throws IOException {
		String format = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
		putImage("image/" + format, createRasterImage(image.getSource()), new FileOutputStream(file));
	}
}
