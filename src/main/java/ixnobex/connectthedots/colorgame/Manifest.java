package ixnobex.connectthedots.colorgame;

/** Application manifest. */
public final class Manifest
{
	/** Android permissions declared by the application. */
	public static final class permission
	{
		/** Permission "ixnobex.connectthedots.colorgame.permission.C2D_MESSAGE". */
		public static final String C2D_MESSAGE = "ixnobex.connectthedots.colorgame.permission.C2D_MESSAGE";
	}
}
