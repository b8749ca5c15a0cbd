/*
 * Shows a splash image over a background filled across the fixed 176 by 208 area; any key press
 * switches to the start screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashScreen extends FullCanvas
{
	Image splashImage;
	GameMidlet midlet;
	int w = 176;
	int h = 208;

	SplashScreen(GameMidlet midlet)
	{
		this.midlet = midlet;
		try
		{
			// If loading fails, the error is printed and splashImage stays null.
			splashImage = Image.createImage("/splash.png");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// any key brings up the start screen
	protected void keyPressed(int keyCode)
	{
		midlet.display.setCurrent(GameMidlet.menuCanvas);
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xA080FF);
		g.fillRect(0,0,w,h);
		g.drawImage(splashImage,0,0,0);
	}
}
