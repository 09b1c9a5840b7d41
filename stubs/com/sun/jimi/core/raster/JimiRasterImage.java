/*
 * Stand-in for the Jimi image library, which no package registry serves: a raster image that
 * Jimi.createRasterImage fills and Jimi.putImage writes through javax.imageio.
 */
package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;

public class JimiRasterImage extends BufferedImage {

	public JimiRasterImage(int width, int height) {
		super(width, height, BufferedImage.TYPE_INT_RGB);
	}
}
