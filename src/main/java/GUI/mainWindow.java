/*
 * Starts the application window: a frame with a desktop pane for internal frames and a menu bar,
 * plus static state that the other GUI classes share, namely the desktop, the progress bar, the
 * frame list and the image counters.
 */
package GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*
 * Main Frame of GUI 
 */
public class mainWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private menu mainMenu;
	public static JDesktopPane desktop;
	public static int numberOpenImages = 0;
	public static int numberImages = 0;
	public static JProgressBar progressBar;
	/**
	 * Frames are kept in order of their number field, which doubles as their index here.
	 */
	public static ArrayList<internalFrame> intFrameArrayList = new ArrayList<>(); // ulozene
																	// objekty
																	// internalFrame
	public static internalFrame intFrameProgressBar;

	/**
	 * @param args
	 *            - Direct args
	 */
	public static void main(String[] args) {

		// Builds and shows the window on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainWindow thisClass = new mainWindow();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});

	}

	/** This is the default constructor */
	public mainWindow() {
		super();
		initialize();
	}

	private void initialize() {
		progressBar = new JProgressBar(0,1000);
		progressBar.setMinimum(0);    
		// The later range 0..100 replaces 0..1000, and the model clamps 343 to that maximum, so
		// the bar starts full.
		progressBar.setMaximum(100);     
		progressBar.setValue(0);
		progressBar.setStringPainted(true);    
		progressBar.setValue(343);
		this.setSize(800, 600);
		this.setContentPane(getJContentPane());
		this.setTitle("Adel");
		desktop = new JDesktopPane();
		desktop.setOpaque(false);
		desktop.setBackground(Color.GRAY);
		this.add(desktop);
		mainMenu = new menu();
		this.add(mainMenu.jmenuBar, BorderLayout.NORTH);
		// The look and feel is set after the components above exist, so it applies to components
		// created later; where the Windows look and feel is not available, the exception is caught
		// and printed.
		try {
			UIManager.setLookAndFeel(
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e) {
			System.out.println("Error setting Motif LAF: " + e);
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}

}
