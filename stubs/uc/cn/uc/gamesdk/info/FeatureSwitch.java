// Stand-in for the UC game SDK (sign-in service): which SDK features the game turns on.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public final boolean first, second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}
}
