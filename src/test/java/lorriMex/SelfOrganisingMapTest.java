/*
 * Checks that one Gaussian training step on a one-input 5x5 map moves each weight toward the input
 * by 0.5 times exp of the negative squared grid distance to the winner over 8, which is twice the
 * squared radius of 2.
 */
package lorriMex;

import static org.junit.Assert.*;

import org.junit.Test;

public class SelfOrganisingMapTest {

	@Test
	public void gaussianUpdateFallsWithTheSquaredDistanceToTheWinner() {
		SelfOrganisingMap som = new SelfOrganisingMap(1, 5, 5);
		som.setInitialLearningRate(0.5);
		som.setInitialUpdateRadius(2);
		som.setUseGaussianUpdate(true);
		som.init();
		double[][][] before = som.getWeights();
		som.train(new double[] {1});
		double[][][] after = som.getWeights();
		int[] winner = som.getWinner();
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++) {
				double d2 = Math.pow(x - winner[0], 2) + Math.pow(y - winner[1], 2);
				// The gain is the fraction of the gap to the input 1 that the step closed, so it
				// does not depend on the starting weights.
				double gain = (after[x][y][0] - before[x][y][0]) / (1 - before[x][y][0]);
				// At the winner d2 is 0 and the gain is 0.5; two cells away it is 0.5·exp(-0.5),
				// about 0.303.
				assertEquals(0.5 * Math.exp(-d2 / 8), gain, 1e-9);
			}
	}
}
