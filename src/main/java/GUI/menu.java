/*
 * Builds a menu bar of four menus whose items all share this listener, and turns each item's label
 * into an image operation. "Open" goes to the file chooser. Every other item reads the desktop's
 * selected frame, that frame's ImagePlus, its processor and its numberRes, and hands them to an
 * operation that usually adds its own result frame through addResultFrame. Each result frame is
 * built with the current FileChooser.number and appended to mainWindow.intFrameArrayList, and the
 * counter then advances, so list positions and frame numbers move together. Habits data runs on a
 * worker thread and reports back on the event thread.
 */
package GUI;

import clustering.Hierarchical;

import filter.Average;

import histogram.HorizontalHistogram;
import histogram.VerticalHistogram;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import noise.RegionRemoval_;

import representation.ChainCode;
import representation.Dilatation;
import representation.HorizontalRunLength;
import representation.Moore;

import segmentation.HabitsData;

import seldaRen.MyAlgorithm;
import seldaRen.ResizeImage;

import thresholding.Entropy_Threshold;
import thresholding.OtsuThresholding_;

/*
 * Main menu: opens and saves images, and runs each operation on the selected internal frame.
 */
public class menu implements ActionListener {
	/**
	 * Public so that mainWindow and the tests can reach the menus; the tests find menus by
	 * position, with Handwriting at index 3.
	 */
	public JMenuBar jmenuBar = new JMenuBar();
	private FileChooser fileChooser = new FileChooser();

	/**
	 * The order of these calls sets menu positions: File 0, Image 1, Representation 2, Handwriting
	 * 3.
	 */
	public menu() {
		add("File", "Open", "Save");
		add("Image", "Resize", "Average 3x3", "Average 5x5", "Average 7x7", "Otsu thresholding",
				"Entropy thresholding", "Region removal", "Dilatation", "Outline", "Skeletonize");
		add("Representation", "Horizontal histogram", "Vertical histogram", "Chain code",
				"Horizontal run length", "Moore's algorithm");
		add("Handwriting", "Habits data", "SOM", "Hierarchical clustering");
	}

	/**
	 * No action command is set, so each item's command is its text; a label changed here needs the
	 * matching case string in actionPerformed.
	 */
	private void add(String name, String... items) {
		JMenu jmenu = new JMenu(name);
		for (String item : items) {
			JMenuItem jitem = new JMenuItem(item);
			jitem.addActionListener(this);
			jmenu.add(jitem);
		}
		jmenuBar.add(jmenu);
	}

	/**
	 * Adds a result frame at index FileChooser.number, selects it and advances the counter.
	 */
	public static void addResultFrame(internalFrame frame) {
		// The frame joins the list before the counter moves, so its list index equals the number
		// it was built with.
		mainWindow.intFrameArrayList.add(frame);
		try {
			frame.setSelected(true);
		} catch (Exception e) {
			// A refused selection is only printed; the counter still advances so the numbering
			// stays aligned with the list.
			System.out.println("Chyba");
		}
		FileChooser.number++;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Open")) {
			fileChooser.openFile();
			return;
		}
		// Every other item works on the selected frame and does nothing without one.
		internalFrame frame = (internalFrame) mainWindow.desktop.getSelectedFrame();
		if (frame == null || frame.imp == null)
			return;
		ImagePlus imp = frame.imp;
		ImageProcessor ip = imp.getProcessor();
		// Operations receive the source frame's numberRes, so their results carry that result
		// number rather than the frame's list index.
		int n = frame.numberRes;
		switch (command) {
		case "Save" -> fileChooser.saveFile(frame, imp);
		case "Resize" -> new ResizeImage(n).runScale(imp, true);
		case "Average 3x3" -> new Average(imp, ip, n, true).run1();
		case "Average 5x5" -> new Average(imp, ip, n, true).run2();
		case "Average 7x7" -> new Average(imp, ip, n, true).run3();
		case "Otsu thresholding" -> new OtsuThresholding_(imp, ip, n, true).run();
		case "Entropy thresholding" -> new Entropy_Threshold(imp, ip, n, true).run();
		case "Region removal" -> new RegionRemoval_(imp, ip, n, true).run();
		case "Dilatation" -> new Dilatation(imp, ip, n, true).run();
		case "Outline", "Skeletonize" -> {
			// ByteProcessor hands both operations to this project's ij.process.BinaryProcessor.
			ImageProcessor bp = ip.duplicate().convertToByte(false);
			if (command.equals("Outline"))
				((ByteProcessor) bp).outline();
			else
				((ByteProcessor) bp).skeletonize();
			// The new frame takes the current FileChooser.number as its index, which
			// addResultFrame then advances.
			addResultFrame(new internalFrame(command, new ImagePlus(command, bp), FileChooser.number, n, 1, true));
		}
		case "Horizontal histogram" -> new HorizontalHistogram(imp, ip, n, true).run();
		case "Vertical histogram" -> new VerticalHistogram(imp, ip, n, true).run();
		case "Chain code" -> new ChainCode(imp, ip, n).run();
		case "Horizontal run length" -> new HorizontalRunLength(imp, ip, n);
		case "Moore's algorithm" -> new Moore(imp, imp, ip, n, true).run(true);
		case "Habits data" -> habitsData(imp, ip, n);
		case "SOM" -> {
			// SOM uses FileChooser.numberResult - 1, the result number of the most recently opened
			// photo, not the selected frame's n.
			double score = new MyAlgorithm(imp, ip, FileChooser.numberResult - 1, true).run3(30, true);
			JOptionPane.showMessageDialog(null, "SOM score: " + score, "SOM", JOptionPane.INFORMATION_MESSAGE);
		}
		case "Hierarchical clustering" -> {
			// Fixed arguments: 2 and the result numbers 0 and 1; the whole returned array is shown
			// as text.
			double[] percentages = new Hierarchical(2, new int[] {0, 1}).obtainFeatures();
			JOptionPane.showMessageDialog(null, Arrays.toString(percentages), "Hierarchical clustering", JOptionPane.INFORMATION_MESSAGE);
		}
		}
	}

	/**
	 * Runs HabitsData off the event thread with the progress frame on the desktop, then shows
	 * which features disagree between the text lines.
	 */
	private void habitsData(ImagePlus imp, ImageProcessor ip, int n) {
		// Stored in mainWindow so that the closing lambda removes this same frame.
		mainWindow.intFrameProgressBar = new internalFrame("Habits data");
		mainWindow.progressBar.setIndeterminate(true);
		// The work and Result.checkImage run off the event thread, so the interface stays
		// responsive while HabitsData runs.
		new Thread(() -> {
			String answer;
			try {
				new HabitsData(imp, ip, n, null).run();
				answer = Result.checkImage();
			} catch (Exception ex) {
				ex.printStackTrace();
				answer = "Habits data failed: " + ex;
			}
			String message = answer;
			// Swing components are changed only on the event thread.
			SwingUtilities.invokeLater(() -> {
				// Removed, not closed: closing would run deleteIntFrame on an entry it does not own.
				mainWindow.desktop.remove(mainWindow.intFrameProgressBar);
				mainWindow.desktop.repaint();
				JOptionPane.showMessageDialog(null, message, "Habits data", JOptionPane.INFORMATION_MESSAGE);
			});
		}).start();
	}
}
