package lorriMex;


/**
 *	A class containing a general Self-Organising Map. The map takes any number of input values and has
 *	a two dimentional array of neurones. The SOM uses the euclidean distance function to calculate
 *	the activation value of each neuron relative to the input values. The neuron with the shortest
 *	euclidean distance wins the training instance and slowly adapts to move closer to those values.
 *	(There is also a winners takes all option in which the winning neurone is set to 1 and all others
 *	set to 0). Other neurones are also trained within a certian update radius.
 */
public class SelfOrganisingMap {
	
	/** The dimensions of the map (width and height). */
	protected int width, height;
	/** The number of input values this map uses. */
	protected int num_inputs;
	/** The input values to train the map with or the last values used for testing. */
	protected double[] inputs;
	/** Contains the last activation value for each neurone. */
	protected double[][] outputs;
	/** The weights for all of the neurones. */
	protected double[][][] weights = null;
	/** The initial learning rate when training. */
	protected double init_learning_rate = 0.1;
	/** The current learning rate when training. */
	protected double learning_rate = init_learning_rate;
	/** The decay of the learning rate after training. */
	protected double learning_rate_decay = 0.99;
	/** The initial update radius around the winning neurone when training. */
	protected double init_update_radius = -1; // dynamically set to width/3
	/** The current update radius around the winning neurone when training. */
	protected double update_radius = init_update_radius;
	/** The decay of the update radius after training. */
	protected double update_radius_decay = 0.999;	
	/** The x location of the winning neurone in terms of closest fit to inputs. It might not have been 
	 * as strongly activated as some neurones outside of the updated radius. */
	protected int winner_x = 0, winner_y = 0;
	
	/** If this is true only the
	  * neurone with the strongest activation will have a non-zero output value. */
	protected boolean winner_takes_all = true;
	/** If this is true a gaussian function is used for changing the weights when training. 
		* If it is false a circular neighbourhood with a fixed size is used instead.  */
	protected boolean use_gaussian_update = false;
	/** If this is true the borders of the map are wraped around. */
	protected boolean wrap_borders = false;
	
	/**
	 * Only stores the sizes. init() must be called before activate(), train() or any getter that
	 * reads the arrays, since inputs, outputs and weights stay null until then.
	 */
	public SelfOrganisingMap(int init_num_inputs, int init_width, int init_height) {
		num_inputs = init_num_inputs;
		width = init_width;
		height = init_height;
	}
	
	/**
	 *	Initialises the map. 
	 */
	public void init() {
		// Create a new input array
		inputs = new double[num_inputs];
		// Create a new output array
		outputs = new double[width][height];
		// Create a new weights array of the correct size
		weights = new double[width][height][num_inputs];
		// If the update radius has not been set give it a sensible number (default = a third of the map width)
		if (init_update_radius < 0)
			init_update_radius = width/3;
		// width/3 is integer division, so a width of 10 gives a radius of 3.0 and a width of 2
		// gives 0.0. This default is applied only while init_update_radius is still negative, so a
		// radius set earlier is kept.
		update_radius = init_update_radius;
		// Reset the map
		reset();
	}

	/**
	 *	Resets the map to its initial state.
	 */
	public void reset() {
		// Training decays learning_rate and update_radius, so reset() puts both back to their
		// initial values before the weights are randomised. It needs the weights array that init()
		// creates.
		learning_rate = init_learning_rate;
		update_radius = init_update_radius;
		// Randomly set the weights of all neurons in the map.
		// Each weight gets a uniform value in [-0.1, 0.1). Every neurone starts near the origin
		// whatever the input range.
		for (int y = 0; y < height; y ++)
			for (int x = 0; x < width; x ++) 
				for (int w = 0; w < num_inputs; w ++) 
					weights[x][y][w] = 0.2*Math.random() - 0.1;		
	}
	
	/**
	 *	Given the supplied input values, determines which neurone is most activated and modifies them
	 * to move towards these inputs. There is an update radius used around the winnin neurone which 
	 * gets decreased as training progresses.
	 * @param new_inputs the input values to use for training.
	 */
	public void train(double[] new_inputs) {
		// activate() must run first because train() reads inputs and winner_x/winner_y, which only
		// activate() sets.
		activate(new_inputs);
		train();
	}
	
	/**
	 * Same as train(double[]) but without train(), so weights, learning rate and radius are left
	 * unchanged.
	 */
	public void test(double[] new_inputs) {
		activate(new_inputs);
	}
	
	/** 
	 *	Determines which neurone is the most activated given the supplied inputs.
	 */
	public void activate(double new_inputs[]) {
		// Check we are only using the correct number of inputs
		if (new_inputs.length != inputs.length)
			throw new IllegalArgumentException("Attempted to use incorrect number of inputs.");
		// Copy the inputs into the own array
		System.arraycopy(new_inputs, 0, inputs, 0, inputs.length);
		// "Clear" old winning neurone
		winner_x = 0;
		// Neurone (0,0) seeds the search, so it wins whenever no other neurone is strictly closer.
		winner_y = 0;
		// Calculate the output for this node and also the best and worst values
		outputs[winner_x][winner_y] = calculateOutput(weights[winner_x][winner_y], inputs);
		// Outputs are distances, so the best neurone has the smallest value. Because the
		// comparison is strict, the first minimum found in the scan (rows y outer, columns x
		// inner) wins a tie.
		double best = outputs[winner_x][winner_y], worst = outputs[winner_x][winner_y];
		for (int y = 0; y < height; y ++) {
			for (int x = 0; x < width; x ++) {
				outputs[x][y] = calculateOutput(weights[x][y], inputs);
				if (outputs[x][y] < best) {
					best = outputs[x][y];
					winner_x = x;
					winner_y = y;						
				} 
				else if (outputs[x][y] > worst) worst = outputs[x][y];
			}
		}
		// If only the winning neurone should be used then set all non maximum values
		if (winner_takes_all) {
			// This overwrites the distances just computed, so getOutputs() then holds a single 1
			// at the winner and 0 everywhere else.
			for (int y = 0; y < height; y ++) {
				for (int x = 0; x < width; x ++) 
					outputs[x][y] = (double) 0;
			}
			outputs[winner_x][winner_y] = (double) 1;
		}
	}
	
	/**
	 *	Modifies the weights of neurones around the winning neurone to be more like the
	 * input values.
	 */
	public void train() {
		// Uses the winner and inputs from the last activate(). Calling train() without a prior
		// activate() trains towards zeros around (0,0).
		if (use_gaussian_update)
			updateGaussian();
		else 
			updateRectangular();		
		// Both values decay towards a floor rather than towards zero. A rate of 0.5 becomes 0.1 +
		// 0.4*0.99 = 0.496, and the default start of 0.1 never changes. A radius of 3 becomes 1 +
		// 2*0.999 = 2.998.
		learning_rate = 0.1 + (learning_rate-0.1)*learning_rate_decay;
		update_radius = 1 + (update_radius-1)*update_radius_decay;
	}

	/**	Uses a gaussian function centred at the winning neurone to determine the new weights for
	 * 	all neurones in the map. If the border wrapping option is on then the Guassian will wrap as
	 *	well. If not the function just uses the distance from the edge position.
	 */
	private final void updateGaussian() {
		// If borders should wrap around we must take the foillowing in account:
		// 		1. the winner will be in the center of the lattice so distances are easy to calculate
		//		2. the neurone locations have to be wrapped back into the lattice afterwards
		// Its all a bit messy but it works ok.
		int x1 = winner_x-width/2, y1 = winner_y-height/2;
		// The window spans exactly width by height cells around the winner. With width 10 and
		// winner_x 2 it runs from -3 to 6, and -3 wraps to 7 below. Each cell is therefore visited
		// once.
		int x2 = x1 + (width-1);
		int y2 = y1 + (height-1);
		// If we are not wrapping then we must check we don't go off the actual lattice
		if (!wrap_borders) {
			// Without wrapping, the whole lattice is used and distances are measured straight to
			// the winner. Every neurone is updated on each step, not only those inside the radius.
			x1 = 0;
			y1 = 0;
			x2 = width-1;
			y2 = height-1;
		}
		int dx = 0, dy = 0;
		double distance = 0;
		double gain = 0;
		int nx = 0, ny = 0;
		double w[] = null;
		// Loop through all affected locations
		for (int y = y1; y <= y2; y ++) {
			dy = y-winner_y;
			ny = (y + height) % height;
			for (int x = x1; x <= x2; x ++) {
				dx = x-winner_x;
				nx = (x + width) % width;
				// Gauss equation, on the squared distance
				distance = (dx*dx) + (dy*dy);
				// At distance 0 the gain equals learning_rate. With update_radius 2 and distance 2
				// it is learning_rate*exp(-4/8), about 0.61 of it.
				gain = learning_rate*Math.exp(-distance/(2*update_radius*update_radius));
				// Update the wieghts
				w = weights[nx][ny];
				for (int i = 0; i < num_inputs; i ++)
					w[i] += gain*(inputs[i]-w[i]);				
			}
		}
		
	}

	/**	Uses a rectangular function with a fixed size centred at the winning neurone to determine 
	 * 	the new weights for all neurones in the map. If the border wrapping option is on then the 
	 * 	function will wrap as well. If not the function just uses the distance from the edge position.
	 */
	private final void updateRectangular() {
		// If borders should wrap around we must take the foillowing in account:
		// 		1. the winner will be in the center of the lattice so distances are easy to calculate
		//		2. the neurone locations have to be wrapped back into the lattice afterwards
		// Its all a bit messy but it works ok.
		int ur = (int) Math.round(update_radius);
		// The square window has side 2*ur+1. The circle test below trims it to the neurones
		// actually updated.
		int x1 = winner_x-ur, y1 = winner_y-ur;
		int x2 = winner_x+ur;
		int y2 = winner_y+ur;
		// If we are not wrapping then we must check we don't go off the actual lattice
		if (!wrap_borders) {
			x1 = Math.max(x1, 0);
			y1 = Math.max(y1, 0);
			x2 = Math.min(x2, width-1);
			y2 = Math.min(y2, height-1);
		}
		int dx = 0, dy = 0;
		double distance = 0;
		int nx = 0, ny = 0;
		double w[] = null;
		// Loop through all affected locations
		for (int y = y1; y <= y2; y ++) {
			dy = y-winner_y;
			ny = (y + height) % height;
			for (int x = x1; x <= x2; x ++) {
				// Horizontal distance is the shorter of the direct gap and the gap after shifting
				// x by one width. With width 10, winner_x 1 and x -1 this gives 2.
				dx = Math.min(Math.abs(x-winner_x), Math.abs((x+width)-winner_x));
				nx = (x + width) % width;
				// Do the check to see if we are inside the circle or not
				distance = Math.sqrt((dx*dx) + (dy*dy));
				// The test is strict, so with update_radius 1.4 the window is 3x3. The four direct
				// neighbours at distance 1 are updated, but the diagonals at about 1.414 are not.
				// At radius 1 only the winner itself is updated.
				if (distance < update_radius) {
					// Update the wieghts of the shpere bit
					w = weights[nx][ny];
					for (int i = 0; i < num_inputs; i ++)
						w[i] += learning_rate*(inputs[i]-w[i]);				
				}
			}
		}
		
	}

	/** Function for calculating output of the supplied weights relative to the supplied inputs. */
	private final double calculateOutput(double[] weights, double inputs[]) 
	{ return calculateEuclideanDistance(weights, inputs); }
	/** Function for calculating the point by point square differences between two arrays
	 * returning the square root of the summed total. */
	private final double calculateEuclideanDistance(double a[], double b[]) {
		// Loops over a's length, so both arrays must hold num_inputs values.
		double d = 0, sum = 0;
		for (int i = 0; i < a.length; i ++) {
			d = a[i]-b[i]; 
			sum += (d*d);
		}
		return Math.sqrt(sum);
	}

	/**	Returns the co-ordinates of the winning neurone. */	
	public int[] getWinner() {
		// A new array is returned on each call, so callers may keep or change it freely.
		int[] winner = new int[2];
		winner[0] = winner_x;		
		winner[1] = winner_y;
		return winner;
	}

	/** Returns the number of inputs used by the map. */
	public int getNumInputs() { return num_inputs; }

	/** Returns the width of the map. */
	public int getWidth() { return width; }
	/** Returns the height of the map. */
	public int getHeight() { return height; }

	/** Returns the input values the map was last trained/tested with. */
	public double[] getInputs() { return inputs; }
	/** Returns the output values for all nodes from the last training/testing. */
	public double[][] getOutputs() { return getOutputs(new double[width][height]); }
	/**	Copies the outputs from the last training/testing into the supplied array. */
	public double[][] getOutputs(double[][] dst_outputs) {
		// A null dst_outputs gets a width by height array. Otherwise only the overlapping region
		// is copied, and extra cells in dst_outputs are left as they were.
		if (dst_outputs == null) dst_outputs = new double[width][height];
		for (int i = 0; i < Math.min(dst_outputs.length, outputs.length); i ++)
			System.arraycopy(outputs[i], 0, dst_outputs[i], 0, Math.min(dst_outputs[i].length, outputs[i].length));
		return dst_outputs;
	}
	/** Returns a new flattened array of outputs from the map. */
	public double[] getFlattenedOutputs() {
		// The flattened index is y*width + x. With width 4, neurone (1,2) lands at index 9.
		return getFlattenedOutputs(new double[width*height]);
	}
	/** Flattens the outputs from the map into 1D dst_outputs array ready for an image. Values are
	 * copied row by row, so each row of the map lies next to the previous one. */
	public double[] getFlattenedOutputs(double[] dst_outputs) {
		// dst_outputs must hold at least width*height values, or the loop runs past its end.
		if (dst_outputs == null) dst_outputs = new double[width*height];
		int index = 0;
		for (int y = 0; y < height; y ++) 
			for (int x = 0; x < width; x ++) 
				dst_outputs[index++] = outputs[x][y];
		return dst_outputs;
	}
	/** Returns the output value of the specified location in the map. */
	public double getOutput(int x, int y) { return outputs[x][y]; }

	/** Returns the weights used by the map. */
	public double[][][] getWeights() { return getWeights(new double[width][height][num_inputs]); } 
	/** Copies the weights of the map into the specified array. If the dimensions are not the same 
	 * as the map then any extra data in the dst_weights will not be changed. */
	public double[][][] getWeights(double[][][]dst_weights) {
		// A null dst_weights gets a full-size array. Otherwise each dimension copies only the
		// overlap.
		if (dst_weights == null) dst_weights = new double[width][height][num_inputs];
		for (int i = 0; i < Math.min(dst_weights.length, weights.length); i ++)
			for (int j = 0; j < Math.min(dst_weights[i].length, weights[i].length); j ++)
				System.arraycopy(weights[i][j], 0, dst_weights[i][j], 0, Math.min(dst_weights[i][j].length, weights[i][j].length));
		return dst_weights;
	}
	/** Returns a new flattened array of weights from the map. */
	public double[][] getFlattenedWeights() {
		return getFlattenedWeights(new double[width*height][num_inputs]);
	}
	/** Flattens the weights from the map into 2D dst_weights array, one entry per neurone.
	 * Neurones are copied row by row, so each row of the map lies next to the previous one. */
	public double[][] getFlattenedWeights(double[][] dst_weights) {
		// Row index is y*width + x. Each row of dst_weights must hold at least num_inputs values.
		if (dst_weights == null) dst_weights = new double[width*height][num_inputs];
		int index = 0;
		for (int y = 0; y < height; y ++) 
			for (int x = 0; x < width; x ++)
				System.arraycopy(weights[x][y], 0, dst_weights[index++], 0, num_inputs);
		return dst_weights;
	}
	/** Returns the weight values of the specified location in the map. */
	public double[] getWeights(int x, int y) { return getWeights(x, y, new double[num_inputs]); }
	/**	Copies the weights from the specified location into the supplied array. If the number of 
	 * weights exceeds the dimensions of dst_weights then the needed amout is copied. The opposite
	 * situation leave the extra values in dst_weights unchanged. */
	public double[] getWeights(int x, int y, double[] dst_weights) {
		if (dst_weights == null) dst_weights = new double[num_inputs];
		// Copies at most num_inputs values, so a longer dst_weights keeps its trailing entries.
		System.arraycopy(weights[x][y], 0, dst_weights, 0, Math.min(dst_weights.length, num_inputs));
		return dst_weights;
	}
	
	/**	Sets the initial learning rate used when training the SOM. */
	public void setInitialLearningRate(double new_init_learning_rate) { init_learning_rate = new_init_learning_rate; }
	/** Returns the initial learning rate used when training the SOM. */
	public double getInitialLearningRate() { return init_learning_rate; }
	/**	Sets the curret learning rate used when training the SOM. */
	public void setLearningRate(double new_learning_rate) { learning_rate = new_learning_rate; }
	/**	Returns the curret learning rate used when training the SOM. */
	public double getLearningRate() { return learning_rate; }
	/**	Sets the initial update radius around the winning neurone when training. */
	public void setInitialUpdateRadius(double new_init_update_radius) { init_update_radius = new_init_update_radius; }
	/** Returns the initial update radius around the winning neurone when training. */
	public double getInitialUpdateRadius() { return init_update_radius; }
	/**	Sets the current update radius around the winning neurone when training. This gets decayed 
	 * towards 1 after each training iteration. */
	public void setUpdateRadius(double new_update_radius) { update_radius = new_update_radius; }
	/**	Returns the current update radius around the winning neurone when training.  */
	public double getUpdateRadius() { return update_radius; }
	/**	Stes the winners takes all option. When this is enabled only the most activated neurone will 
	 * be non-zero. Others will all be set to have a value of zero. If winners takes all is off then 
	 * the outputs hold the distance of each neurone to the inputs.  */
	public void setWinnerTakesAll(boolean new_winner_takes_all) { winner_takes_all = new_winner_takes_all; }
	/** Returns true if only the most activated neurone will be non-zero. */
	public boolean isWinnerTakesAll() { return winner_takes_all; }
	/**	Stes the gaussian update option. When this option is enabled a guaussin function is used to
	 * determine the new weighting for neurones around the winner. If this is disabled then a 
	 * rectangular function is used instead. */
	public void setUseGaussianUpdate(boolean new_use_gaussian_update) { use_gaussian_update = new_use_gaussian_update; }
	/**	Returns true if a guassian function should be used when training the SOM. */
	public boolean isUseGaussianUpdate() { return use_gaussian_update; }
	/** Sets the wrap borders option. When enabled, the edges of the lattice are wrapped around and so
	 * training treats distances accoridingly. */
	public void setWrapBorders(boolean new_wrap_borders) { wrap_borders = new_wrap_borders; }
	/** Returns true if the borders of the lattice are wrapped around. */
	public boolean isWrapBorders() { return wrap_borders; }
}
