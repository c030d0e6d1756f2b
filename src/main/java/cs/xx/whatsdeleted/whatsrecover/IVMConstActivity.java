package cs.xx.whatsdeleted.whatsrecover;

/**
 * Read in MainDrawerActivity.onCreate; when false, no interstitial ad unit is set or requested.
 */
public class IVMConstActivity {
	// If it is true then show ad
	public static boolean isActive_adMob = true;

}
