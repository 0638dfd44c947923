package images;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The program's images, loaded from the classpath beside this class.
 */
public final class Images {

	private Images() {
	}

	public static Image LoadImage(String name) {
		return LoadImageIcon(name).getImage();
	}

	public static ImageIcon LoadImageIcon(String name) {
		return new ImageIcon(Images.class.getResource(name));
	}
}
