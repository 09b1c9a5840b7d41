/*
 * Shows images and histogram charts as internal frames on the shared mainWindow.desktop. One
 * constructor wraps the shared progress bar, one shows a copy of an ImagePlus, and one prepares a
 * chart that paint draws from hist. Image and chart frames update mainWindow's counters, and
 * closing a frame that has the listener calls FileChooser.deleteIntFrame with its number, so
 * number must be the frame's index in mainWindow.intFrameArrayList.
 */
package GUI;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/* ==> paint - scales a histogram to a 500 pixel wide chart
 * ==> JLABEL - Java Image Icon containing
 * scrollable image
 */

public class internalFrame extends JInternalFrame {
	public JTextArea textArea;
	public ImageIcon imageIcon;
	public Image image;
	public ImagePlus imp;
	public JLabel jlabel;
	public JScrollPane jscrollPane;
	/**
	 * number is the list index and the cascade offset; numberRes is renumbered by deleteIntFrame
	 * among type-0 frames.
	 */
	public int number,numberRes;
	/**
	 * draw turns on the chart drawing in paint; draw2 keeps the normal Swing painting underneath
	 * it.
	 */
	private boolean draw = false,draw2 = true;
	public int width;
	/**
	 * height is the chart height after width is scaled to 500 pixels; originHeight is the unscaled
	 * value printed as a label.
	 */
	private int height,  originHeight;
	public int [][] hist;
	final int scale = 20;
	protected GridBagLayout gbl;
    protected GridBagConstraints gbc;
	public int type;    //0 - fotka, 1 - vysledok


	public internalFrame(String name) {
		new JInternalFrame(name, true, true, true, false);
		setTitle(name);
		resizable = true;
		maximizable = true;
		closable = true;
		draw = false;
		draw2 = true;
		setBounds(10, 10, 200, 100);
		// A Swing component has one parent, so adding the shared progress bar here takes it out of
		// any frame that held it before.
		getContentPane().add(mainWindow.progressBar);
		setVisible(true);
		mainWindow.desktop.add(this);
		moveToFront();
		addInternalFrameListener(new listener());
	}

	public internalFrame(String name, ImagePlus imp, int number, int numberRes,
			int type, boolean vykreslit) {

		this.number = number;
		this.numberRes = numberRes;
		this.type = type;
		// a copy: the picture as it is now, not a live view of pixels that later steps change
		image = imp.getProcessor().duplicate().createImage();
		this.imp = imp;
		draw = false;
		draw2 = true;
		// Only type 0 counts toward numberOpenImages, the total that FileChooser.openFile caps at
		// 4; deleteIntFrame undoes the count on close.
		if (type == 0)mainWindow.numberOpenImages++;
		mainWindow.numberImages++; 
		
		System.out.println("number "+number);
		System.out.println("numberRes "+numberRes);
		System.out.println("type "+type);
		System.out.println("FileChooser.number "+FileChooser.number);
		System.out.println("mainWindow.numberOpenImages "+mainWindow.numberOpenImages);
		System.out.println("mainWindow.numberImages "+mainWindow.numberImages);
		
		new JInternalFrame(name, true, true, true, true);
		setTitle(name);
		resizable = true;
		maximizable = true;
		closable = true;
		iconable = true;
		// Cascades frames 20 pixels per number: number 2 gives bounds (50, 50, 340, 440).
		setBounds(10 + (number * 20), 10 + (number * 20), 300 + (number * 20), 400 + (number * 20));
		this.imageIcon = new ImageIcon(this.image);
		this.jlabel = new JLabel(this.imageIcon);
		this.jscrollPane = new JScrollPane(this.jlabel);
		getContentPane().add(this.jscrollPane);
		setVisible(true);

		// Without vykreslit the frame is neither on the desktop nor listened to, so closing it
		// never reaches deleteIntFrame.
		if (vykreslit) {
			mainWindow.desktop.add(this);
			moveToFront();
			addInternalFrameListener(new listener()); // for object
														// removing from
														// array
		}
	}

	public internalFrame(String name, int number, ImagePlus imp, int width, int height, int[][] hist, int numberRes, int type)
	 {
		System.out.println(width);
		System.out.println(height);
		this.numberRes = numberRes;
		this.type = type;
		this.imp = imp;
		this.hist = hist;
		this.number = number;
		this.width = width;
		this.originHeight = height;
		// Keeps the aspect ratio when width is drawn as 500 pixels: width 1000 and height 400 give
		// 200.
		this.height = (int)(500.0/width*height); 
		
		draw = true;
		draw2 = true;
		mainWindow.numberImages++; 
		

		new JInternalFrame(name, true, true, true, true);
		setTitle(name);
		resizable = true;
		maximizable = true;
		closable = true;
		iconable = true;
		setBounds(10 + (number * 20), 10 + (number * 20), 500 + (number * 20), this.height + 100 + (number * 20));
		setVisible(true);

		mainWindow.desktop.add(this);
		moveToFront();
		addInternalFrameListener(new listener());
	}
	

	/**
	 * After normal painting, draws a white box 500 wide at (50, 50) with labels, then picks the
	 * chart direction from the row length of hist. Rows as long as originHeight become horizontal
	 * bars starting at x = 50 + 25k for row k; rows as long as width become vertical bars rising
	 * from the bottom edge, with every row at the same x. Both use pixel = 500 / width, so width
	 * 250 gives pixel 2, and a count of 10 at column 5 draws at x = 60 from y = height + 50 up to
	 * height + 30. Any other length leaves only the box.
	 */
	public void paint(Graphics g) {
		if(draw2)
			super.paint(g);
		if (draw){
			g.drawRect(50,50, 500, height);	
			g.setColor(Color.white);
			g.fillRect(51,51, 499, height-1);
			g.setColor(Color.BLACK);
			g.drawString(Integer.toString(this.originHeight), 20, 60);
			g.drawString(Integer.toString(0), 50, this.height+50+20);
			g.drawString(Integer.toString(this.width), 530, this.height+50+20);
			double pixel = 500.0/this.width;
			if(hist[0].length ==this.originHeight)
			{
				System.out.println("hist.length "+hist.length);
				for(int k=0;k<hist.length;k++)
				{
					for(int i=0;i<hist[k].length;i++)
					{
						if(hist[k][i]>0)
							g.drawLine(50+(25*k), (int)(50+i*pixel), (int)(50+hist[k][i]*pixel+(25*k)),(int)( 50+i*pixel));	
					}
				}
			}
			else if(hist[0].length==this.width)
			{
				for(int k=0;k<hist.length;k++)
				{
					for(int i=0;i<hist[k].length;i++)
					{
						if(hist[k][i]>0)
							g.drawLine((int)(50+i*pixel), this.height+50, (int)(50+i*pixel),(int)(this.height+50-hist[k][i]*pixel) );	
					}
				}
			}
		}
	}

	/**
	 * Closes the frame as its close button does: it leaves the desktop, and the closed event, sent
	 * only once, removes it from the list.
	 */
	public void close() {
		try {
			setClosed(true);
		} catch (PropertyVetoException e) {
			System.out.println("Chyba");
		}
	}

	public class listener implements InternalFrameListener {

		public void internalFrameActivated(InternalFrameEvent e) {
			System.out.println("Activated " + number);
			System.out.println("Activated numberRes " + numberRes);
			System.out.println("Activated type " + type);
		}

		/**
		 * deleteIntFrame shifts every later frame down one slot and lowers its number, keeping
		 * each listener's index aligned with the list.
		 */
		public void internalFrameClosed(InternalFrameEvent e) {
			FileChooser.deleteIntFrame(number);
		}

		public void internalFrameClosing(InternalFrameEvent e) {
		}

		public void internalFrameDeactivated(InternalFrameEvent e) {
		}

		public void internalFrameDeiconified(InternalFrameEvent e) {
		}

		public void internalFrameIconified(InternalFrameEvent e) {
		}

		public void internalFrameOpened(InternalFrameEvent e) {
		}
	}

}
