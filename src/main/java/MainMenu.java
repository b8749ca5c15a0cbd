/*
 * Main menu as an implicit list whose choices start or resume play, show the score table, open
 * settings or help, or end the MIDlet. The same object listens to the help form and settings list
 * it builds, and their Back command returns here. Shared state lives in MenuCanvas statics: the
 * display, the play screen, gameMode and the saved state that MenuCanvas.loadGame fills. The sound
 * choice is stored as one byte in its own record store.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

class MainMenu extends List implements CommandListener
{
	/**
	 * When this is false, or when a saved game loads, the score screen is built with scoring
	 * enabled.
	 */
	boolean noSave=true;
	private final Command okCommand,cancelCommand,selectCommand,backCommand,emptyCommand;
	private final String continueString="Continue";
	private final String newGameString="New Game";
	private final String settingsString="Settings";
	private final String helpString="Help";
	private final String exitString="Exit";
	private final String highScoresString="High Scores";
	private final String settingsStringTitle="Settings";
	private final String helpStringTitle="Help";

	Display display;
	/**
	 * Callers set this when a paused in-memory game can be shown again directly instead of
	 * reloaded from the save.
	 */
	boolean resumeAvailable = false;

	MainMenu(boolean noSave)
	{
		super("",List.IMPLICIT);
		this.noSave=noSave;
		display=MenuCanvas.display;

		//Display the appropriate menu items
		if(MenuCanvas.gameMode>0&(!MenuCanvas.gameScreen.isOver()))
		  {
			this.append(continueString,null);
		  }
		this.append(newGameString,null);
		this.append(highScoresString,null);
		this.append(settingsString,null);
		this.append(helpString,null);
		this.append(exitString,null);

		//Register commandListeners
		okCommand=new Command("OK",Command.OK,0);
		backCommand=new Command("Back",Command.CANCEL,1);
		cancelCommand=new Command("Cancel",Command.CANCEL,1);
		selectCommand=new Command("Select",Command.OK,0);
		emptyCommand=new Command("",Command.CANCEL,1);

	this.addCommand(selectCommand);
	this.setCommandListener(this);
	}


	//Commands listener
	public void commandAction(Command c, Displayable d)
	{
	  //Back from the settings list or the help form
	if(c==backCommand)
	{
	  // Back comes from either the settings list or the help form, and the list is recognised by
	  // its title.
	  if(d instanceof List)
	   {
	     List l=(List)d;
		 if(l.getTitle().equals(settingsStringTitle))
		 {
		  // The settings list has a single "Sound" entry, so only flag 0 matters. It becomes the
		  // effects flag and is stored at once.
		  boolean[] soundSelect=new boolean[3];
		   l.getSelectedFlags(soundSelect);
		   SoundPlayer.effectsEnabled=soundSelect[0];
		   saveSoundSetting(SoundPlayer.effectsEnabled);
		   display.setCurrent(this);
		 }
	   }
	  if(d instanceof Form)
		display.setCurrent(this);
	}
	if(c==selectCommand||c==List.SELECT_COMMAND)
	{
		String label=this.getString(this.getSelectedIndex());
			if(label.equals(continueString))
			{
					// A paused live game is shown again with its state set to 0. Otherwise the
					// saved state is loaded, or a new game starts if nothing loads.
					if (resumeAvailable & !MenuCanvas.gameScreen.isOver())
					{
						MenuCanvas.gameScreen.state = 0;
						display.setCurrent(MenuCanvas.gameScreen);
						return;
					}
					else
					{
						if (MenuCanvas.loadGame())
							MenuCanvas.gameScreen.resumeGame(MenuCanvas.gameState);
						else
							MenuCanvas.gameScreen.startNewGame();
						display.setCurrent(MenuCanvas.gameScreen);
						return;
					}
				}
			else
			if(label.equals(newGameString))
			{
				MenuCanvas.gameMode = 1;
				MenuCanvas.gameScreen.startNewGame();
				display.setCurrent(MenuCanvas.gameScreen);
			}

			else
			if(label.equals(highScoresString))
			{
				// Calling loadGame here also refreshes MenuCanvas.gameState as a side effect.
				HighScoreCanvas highCanvas = new HighScoreCanvas(this, resumeAvailable, !noSave | MenuCanvas.loadGame());
			    highCanvas.loadScores();
			    highCanvas.repaint();
			    display.setCurrent(highCanvas);
			}

			else
			if(label.equals(exitString))
			{
				// destroyApp only clears the display, and notifyDestroyed then tells the platform
				// the MIDlet has ended.
				MenuCanvas.midlet.destroyApp(false);

			   MenuCanvas.midlet.notifyDestroyed();
			   }
			else
			if(label.equals(helpString))
			{
			  String helpText;
			  helpText = "Controls:\n'4' - gun LEFT,\n'6' - gun RIGHT,\n'0' - game pause\nWeapons:\n'5' - fire a GUN,\n'1' - throw a BOMB\n\nWild West came to your mobile! 6 different levels, vile enemies and three high-difficulty levels, additional weapons and several types of bonuses:\nlives, bombs and double-guns. A bomb kills all enemies at once.\n\n(c) Developer: studio.example\n(c) Publisher: www.publisher.example\n";
			  Form helpForm=new Form(helpStringTitle);
			  helpForm.append(helpText);
			  helpForm.addCommand(backCommand);
			  helpForm.removeCommand(SELECT_COMMAND);
			  helpForm.setCommandListener(this);
			  display.setCurrent(helpForm);
			  return;
			}
			   else
				if(label.equals(settingsString))
				{
					List soundList=new List(settingsStringTitle,List.MULTIPLE);
					soundList.append("Sound",null);
					boolean[] flag=new boolean[1];
					flag[0]=SoundPlayer.effectsEnabled;
					soundList.setSelectedFlags(flag);
					soundList.addCommand(backCommand);
					soundList.setCommandListener(this);
					display.setCurrent(soundList);
					return;
				}
			}
		}

	/**
	 * The store is deleted and recreated so the single byte lands in record 1, where the readers
	 * look. 1 means on and 0 means off.
	 */
	void saveSoundSetting(boolean sound)
	{
		byte[] soundParam=new byte[1];
		soundParam[0]=(byte)(sound?1:0);
		RecordStore param=null;
		//save sound settings
		try
		{
		RecordStore.deleteRecordStore("HotDog2Param");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			param = RecordStore.openRecordStore("HotDog2Param", true);
			param.addRecord(soundParam, 0, 1);
			param.closeRecordStore();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This is the same read as GameMidlet.readSoundSetting, except that a failure falls through to
	 * the default byte 1, so it also yields true.
	 */
	boolean loadSoundSetting()
	{
		byte[] soundParam=new byte[1];
		soundParam[0]=1;
		RecordStore param=null;

		try
		{
			param = RecordStore.openRecordStore("HotDog2Param", false);
			soundParam=param.getRecord(1);
			param.closeRecordStore();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return soundParam[0]==1;
	}
	}
