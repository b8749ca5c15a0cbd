/*
 * Title screen canvas that also holds the game's shared statics: display, MIDlet, play screen,
 * main menu, gameMode and the saved game state. Keys on this screen start or resume play or open
 * the main menu, and '*' toggles sound. The saved game is an int array written as one record of 4
 * big-endian bytes per int through encodeState and saveGame, and read back through loadGame and
 * decodeState.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class MenuCanvas extends FullCanvas
{
	static Image menuImage;

	public int selectedItem = 0;
	public int pendingState = 0;
	static PlayScreen gameScreen;
	static GameMidlet midlet;
	boolean firstRun_ = true;
	int level;
	int w = 176;
	int h = 208;
	static Display display;
	public int startLives = 3;
	public int maxValue = 255;
	int tick = 100;

	/**
	 * Starts as five ints, and loadGame replaces it with however many ints the record decodes to.
	 */
	static int gameState[] = new int[5];
	static MainMenu mainMenu;


	/**
	 * MainMenu offers Continue only when this is above 0, and starting a new game sets it to 1.
	 */
	static int gameMode = 0;

	MenuCanvas(GameMidlet midlet)
	{
		level = 1;
		selectedItem = 1;
		firstRun_ = true;
		// This reads the MIDlet's display, so GameMidlet must set its display before building this
		// canvas.
		display = midlet.display;
		//Load the images
		try
		{
			menuImage = Image.createImage("/menu.png");
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		this.midlet = midlet;
		repaint();
	}



	protected void keyPressed(int keyCode)
	{
		//Toggle Sound On/Off
	if(keyCode==KEY_STAR)
	{
		SoundPlayer.effectsEnabled=!SoundPlayer.effectsEnabled;
	}


	// '1' or left soft key: resume the saved game or start a new one
	if(keyCode == KEY_NUM1 || keyCode == -6)
	  {
				SoundPlayer.stopSound();
		// The play screen is created on first use and shared from then on.
		if(gameScreen==null)
			gameScreen=new PlayScreen(midlet);

		if(loadGame())
		{
			gameMode=2;
			gameScreen.resumeGame(gameState);
		}
		else
			gameScreen.startNewGame();

		gameMode = 1;

		display.setCurrent(gameScreen);
	  }

	// '3' or right soft key: open the main menu
	if(keyCode == KEY_NUM3 || keyCode == -7)
	  {
			SoundPlayer.stopSound();
		if(gameScreen==null)
	      gameScreen=new PlayScreen(midlet);

		if(loadGame())
			gameMode = 2;

		if(mainMenu==null)
		   mainMenu = new MainMenu(!loadGame());

	  	display.setCurrent(mainMenu);
	  }
	}

	protected void paint(Graphics g)
	{
		//Fill the background
		g.setColor(0xA080FF);
		g.fillRect(0,0,w,h);
		//Paint the Menu Image
		g.drawImage(menuImage,0,0,0);
	}

	static void saveGame()
	{
		if(gameScreen==null)
			return;
		//calculate values
		byte dataArray[];
		dataArray=encodeState(gameState);
		RecordStore stateRec = null;

		//save parameters
		try
		{
			RecordStore.deleteRecordStore("HotDog2Save");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			stateRec = RecordStore.openRecordStore("HotDog2Save", true);
			stateRec.addRecord(dataArray, 0, dataArray.length);
			stateRec.closeRecordStore();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	static byte[] encodeState(int state[])
	{
		byte b[]=new byte[state.length*4];
		for(int i=0;i<state.length;i++)
		{
		  // For example, 300 gives the bytes 0, 0, 1, 44.
		  b[i*4]=(byte)(state[i]>>24&0xFF);
		  b[i*4+1]=(byte)(state[i]>>16&0xFF);
		  b[i*4+2]=(byte)(state[i]>>8&0xFF);
		  b[i*4+3]=(byte)(state[i]&0xFF);
		}
		return b;
	}

	static int[] decodeState(byte b[])
	{
		int[] data=new int[b.length/4];
		for(int i=0;i<data.length;i++)
		{
			// Masking with 0xFF undoes sign extension so each byte adds 0 to 255. A trailing group
			// of fewer than 4 bytes is dropped.
			data[i]=((b[i*4]&0xFF)<<24)+((b[i*4+1]&0xFF)<<16)+((b[i*4+2]&0xFF)<<8)+(b[i*4+3]&0xFF);
		}
		return data;
	}

	static boolean loadGame()
	{
		RecordStore stateRec = null;

		//read the parameters
		try
		{
			stateRec = RecordStore.openRecordStore("HotDog2Save", false);

			byte data[]=stateRec.getRecord(1);
			stateRec.closeRecordStore();
			// The static gameState array is replaced only after the record has been read
			// successfully.
			gameState=decodeState(data);
			System.out.println(""+gameState.length);
			return true;
		}catch (Exception e)
	  {e.printStackTrace();
		  return false;
	  }
	}

  static void deleteSave()
  {
    try
		{
			RecordStore.deleteRecordStore("HotDog2Save");
		}catch(Exception e)
		{
			e.printStackTrace();
		}

  }
}
