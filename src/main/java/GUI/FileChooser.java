package GUI;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.raster.JimiRasterImage;

import ij.ImagePlus;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Static counters shared by every chooser: number is the list index the next opened frame gets,
 * and numberResult is the numberRes handed to it.
 */
public class FileChooser extends JFileChooser {
	public static int number = 0;
	public static int numberResult = 0;

	/* To restrict the file types for opening and saving, create a FileFilter */

	public FileFilter filter = new FileFilter() {
		// Directories pass so the user can browse. The match is a lowercase suffix check, so
		// "A.JPG" passes but "a.tif" does not.
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String name = f.getName().toLowerCase();
			if (!name.endsWith("jpg") && !name.endsWith("gif")
					&& !name.endsWith("bmp") && !name.endsWith("png")
					&& !name.endsWith("tiff"))
				return false;
			return true;
		}

		public String getDescription() {
			return "jpg, gif, bmp, png, tiff";
		}
	};

	/**
	 * Removes the entry at index number by shifting every later entry down one and dropping the
	 * last slot. Each shifted frame's number is decremented so it still equals its index. Example:
	 * with frames 0,1,2, closing 1 moves frame 2 to index 1 as number 1, and FileChooser.number
	 * goes from 3 to 2.
	 */
	public static void deleteIntFrame(int number) {
		if (mainWindow.intFrameArrayList.get(number).type == 0) {
			// Only for photo frames (type 0): photos whose numberRes is higher than the removed
			// one move down by one, keeping those values consecutive.
			for (int i = 0; i < mainWindow.intFrameArrayList.size(); i++) {
				if (mainWindow.intFrameArrayList.get(i).type == 0&& mainWindow.intFrameArrayList.get(i).numberRes > mainWindow.intFrameArrayList.get(number).numberRes) {
					mainWindow.intFrameArrayList.get(i).numberRes--;
				}
			}
			mainWindow.numberOpenImages--;
			numberResult--;
		}
		mainWindow.numberImages--;
		// The bound assumes the list size equals FileChooser.number. The parameter hides the
		// static field, so the static one is written qualified.
		for (int i = 0; i < FileChooser.number - 1; i++) {
			if (i >= number) {
				mainWindow.intFrameArrayList.set(i, mainWindow.intFrameArrayList.get(i + 1));
				mainWindow.intFrameArrayList.get(i).number = mainWindow.intFrameArrayList.get(i + 1).number - 1;
				mainWindow.intFrameArrayList.get(i).numberRes = mainWindow.intFrameArrayList.get(i + 1).numberRes;
			}
		}
		number--;
		FileChooser.number--;
		mainWindow.intFrameArrayList.remove(mainWindow.intFrameArrayList.size() - 1);
	}

	/*
	 * The method openFile(): 1) Set the title of the dialog box to be
	 * "Open File" 2) Set current directory to be "pics/" 3) Set the File
	 * Filter 4) Open the dialog box and catch the selected file -- BE CAREFUL
	 * TO CHECK FOR CANCEL -- 5) Read the file into the image and show it in a
	 * new internalFrame
	 */

	public boolean openFile() {
		// The open-photo count is raised in the internalFrame constructor for type 0 and lowered
		// in deleteIntFrame.
		if (mainWindow.numberOpenImages == 4) {
			JOptionPane.showMessageDialog(null, "You can open maximally 4 images!", "Message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		new JFileChooser();
		setDialogTitle("Open File");
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setCurrentDirectory(new File("pics"));
		setFileFilter(filter);
		setAcceptAllFileFilterUsed(false);
		int result = showOpenDialog(this);
		// Cancel reports true, the same as a successful open; any other dialog result reports
		// false.
		if (result == JFileChooser.CANCEL_OPTION) {
			return true;
		} else if (result == JFileChooser.APPROVE_OPTION) {
			Image image = Jimi.getImage(getSelectedFile().toString());
			ImagePlus imp = new ImagePlus();
			imp.setImage(image);
			// The frame is built with the current number and appended, so get(number) just below
			// returns this frame. The counters may only advance after the add.
			internalFrame jframe = new internalFrame(getSelectedFile().getName(), imp, number, numberResult, 0, true);
			mainWindow.intFrameArrayList.add(jframe);
			System.out.println("intArrayList " + mainWindow.intFrameArrayList.size());
			try {
				mainWindow.intFrameArrayList.get(number).setSelected(true);
			} catch (Exception cs) {
				System.out.println("Chyba");
			}
			number++;
			numberResult++;
			return true;
		} else
			return false;
	}

	/**
	 * Always encodes as PNG, whatever extension f has. Returns false when the image could not be
	 * written.
	 */
	public static boolean writeFile(File f, ImagePlus imp) {
		try {
			JimiRasterImage jrf = Jimi.createRasterImage(imp.getImage().getSource());
			try (FileOutputStream out = new FileOutputStream(f)) {
				Jimi.putImage("image/png", jrf, out);
			}
		} catch (Exception je) { // Trap errors
			je.printStackTrace(); // Print any exception info.
			return false;
		}
		return true;

	}

	/*
	 * The method saveFile(): 1) Create the JFileChooser 2) Set current
	 * directory to be "pics/" 3) Set the File Filter 4) Open the dialog box
	 * and catch the selected file -- BE CAREFUL TO CHECK FOR CANCEL -- 5) IF
	 * the file exists, ask whether to overwrite it 6) Save the image to the
	 * file as PNG
	 */

	public boolean saveFile(JInternalFrame Frame, ImagePlus imp) {
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("pics"));
		fc.setFileFilter(filter);

		// Preselects a default name in the dialog's current directory.
		File f = new File("myimage.png");
		fc.setSelectedFile(f);

		int result = fc.showSaveDialog(this);
		if (result == JFileChooser.CANCEL_OPTION) {
			return true;
		} else if (result == JFileChooser.APPROVE_OPTION) {
			f = fc.getSelectedFile();
			if (f.exists()) {
				int response = JOptionPane.showConfirmDialog(null,
						"Overwrite existing file?", "Confirm Overwrite",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				// Only OK overwrites; Cancel and closing the dialog keep the file.
				if (response != JOptionPane.OK_OPTION)
					return false;

			}

			System.out.println(f.toString());
			return writeFile(f, imp);

		} else {
			return false;
		}
	}
}
