/*
 * Sets six features for result 0 and checks checkImage's text: the count of disagreeing features,
 * then their names. Slant and density vary across the five values and are named, and once they
 * equal the rest the answer is "0".
 */
package GUI;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultTest {

	@Test
	public void checkImageNamesTheFeaturesThatDisagree() {
		double[] same = {1, 1, 1, 1, 1};
		Result.setSlant(new double[] {0.1, 0.5, 0.6, -0.4, -0.3}, 0);
		Result.setDensityHandwr(new double[] {1000, 1500, 2000, 500, 400}, 0);
		Result.setRatioThreeElementsChar1(same, 0);
		Result.setRatioThreeElementsChar2(same, 0);
		Result.setRatioThreeElementsChar3(same, 0);
		Result.setRatioWordsSegments(same, 0);
		assertEquals("2 Slant  Density ", Result.checkImage());
		Result.setSlant(same, 0);
		Result.setDensityHandwr(same, 0);
		assertEquals("0", Result.checkImage());
	}
}
