/*
 * Starts the game by reading the stored sound flag into the sound player, building the splash
 * screen and the menu canvas, then showing the splash and playing the start sound once. Shutdown
 * only clears the current screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameMidlet extends MIDlet {

	Display display;
	static MenuCanvas menuCanvas;

	public GameMidlet()
	{
		// This must run before the start sound below, because playback checks this flag.
		SoundPlayer.effectsEnabled=this.readSoundSetting();
		display=Display.getDisplay(this);
		SplashScreen splash=new SplashScreen(this);
		menuCanvas=new MenuCanvas(this);
		display.setCurrent(splash);
		SoundPlayer.playStart(1);
	}
	public void startApp() {
	}
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		display.setCurrent(null);
	}

	/**
	 * Reads one byte from record 1 of the parameter store, where 1 means sound on. A missing store
	 * or record ends in the catch and yields true.
	 */
	boolean readSoundSetting()
	{
		byte[] soundParam=new byte[1];
		soundParam[0]=1;
		RecordStore param=null;

		//read sound settings
		try
		{
			param = RecordStore.openRecordStore("HotDog2Param", false);
			soundParam=param.getRecord(1);
			param.closeRecordStore();
		}catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
		return soundParam[0]==1;
	}
}
