/*
 * Shows and keeps a five-entry high-score table in a record store. Records 1 to 5 hold the names
 * as bytes, and record 6 holds ten bytes, two per score with the high byte first. loadScores fills
 * the arrays, and checkHighScore decides whether a finished score ranks and opens the name entry
 * screen. saveScore inserts the entry, rewrites the whole store and repaints with the new row
 * highlighted. The right soft key or '3' returns to a newly built main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class HighScoreCanvas extends FullCanvas
{
	private Image back;
	int unused_0 = 0;
	int unused_1 = 0;
	RecordStore scores_rec;
	int w = 176;
	int h = 208;
	String names_[] = new String[5];
	/**
	 * Entry i is read as unsigned scores_[2i]*256 + scores_[2i+1], so each score spans 0 to 65535.
	 */
	byte scores_[] = new byte[10];
	/**
	 * Rows run 0 to 4, so 6 highlights nothing until saveScore sets it.
	 */
	int selected_line = 6;
	int newScore;
	boolean enableContinue = false;
	boolean showContinue = false;
	boolean scoreEnabled = false;
	HighScoreCanvas(boolean enableContinue)
	{
		this.enableContinue = enableContinue;
		try
		{
			back = Image.createImage("/score.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	HighScoreCanvas(MainMenu caller)
	{
		try
		{
			back = Image.createImage("/score.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	HighScoreCanvas(MainMenu caller,
		boolean showContinue_, boolean scoreEnabled_)
	{
		showContinue = showContinue_;
		scoreEnabled = scoreEnabled_;
		try
		{
			back = Image.createImage("/score.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}








	void loadScores()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("HotDog2", false);
			for(int i = 0; i < 5; i++)
			{
				names_[i] = new String(store.getRecord(i + 1));
			}
			scores_ = store.getRecord(6);
			store.closeRecordStore();
		} catch(Exception e)
		{
			// On any failure, including a missing store, the table resets to five "empty" rows
			// with zero scores.
			for(int i = 0; i < 5; i++)
			{
				names_[i] = "empty";
				scores_[2*i] = scores_[2*i+1] = 0;
			}
		}
	}




	void checkHighScore(int newScore)
	{
		// A zero score never opens name entry.
		if (newScore == 0) return;
		int index = 0;
		for (int i = 0; i < 5; i++)
		{
			// index ends one past the last entry strictly above newScore; ties go below existing
			// entries. For example, with scores 90,80,70,60,50 and 75, index is 3.
			if (newScore < toUnsigned(scores_[2*i])*256 + toUnsigned(scores_[2*i+1]))
				index = i + 1;
		}
		// An index of 5 means every stored score is above newScore, so it does not rank.
		if (index < 5)
		{
			this.newScore = newScore;
			ScoreEntryScreen enterScreen = new ScoreEntryScreen(this,newScore, 
				enableContinue);
			PlayScreen.display.setCurrent(enterScreen);
		}
	}

	void saveScore(String name, int newScore)
	{
		// A space keeps the stored name non-empty.
		if (name.length() == 0) name = " ";
		// This uses the same ranking as checkHighScore. Rows from index to 3 then shift down one,
		// and the old fifth row drops off.
		int index = 0;

		for (int i = 0; i < 5; i++)
		{
			if (newScore < toUnsigned(scores_[2*i])*256 + toUnsigned(scores_[2*i+1]))
				index = i + 1;
		}

		//do insertion sort
		for (int i = 4; i > index; i--)
		{
			scores_[2*i] = scores_[2*(i-1)];
			scores_[2*i+1] = scores_[2*(i-1)+1];
			names_[i] = names_[i-1];
		}
		// For 300 this stores 1 and 44.
		scores_[2*index] = (byte)(newScore/256);
		scores_[2*index+1] = (byte)(newScore%256);
		names_[index] = name;
		selected_line = index;

		// save scores
		try
		{
			// The old store is deleted first so the new records are numbered 1 to 6 again, which
			// is what loadScores reads. A failed delete, such as for a missing store, is ignored.
			RecordStore.deleteRecordStore("HotDog2");
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			RecordStore store = RecordStore.openRecordStore("HotDog2", true);
			for (int i = 0; i < 5; i++)
			{
				byte[] nameBytes = names_[i].getBytes();
				store.addRecord(nameBytes, 0, nameBytes.length);
			}
			store.addRecord(scores_, 0, 10);
			store.closeRecordStore();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		repaint();
	}

	protected void keyPressed(int keyCode)
	{

		// right soft key or '3' returns to the main menu
		if(keyCode == -7||keyCode==KEY_NUM3)
		  {
			MenuCanvas.mainMenu = new MainMenu(true);
			if (showContinue)
				MenuCanvas.mainMenu.resumeAvailable = showContinue;

			MenuCanvas.display.setCurrent(MenuCanvas.mainMenu);
		  }
	}

	protected void paint(Graphics g)
	{
		g.drawImage(back,0,0,Graphics.TOP|Graphics.LEFT);

		for (int i = 0; i < 5; i++)
		{

			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL ,Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
			if (i == selected_line)
				g.setColor(0x663333);
			else
				g.setColor(0x333333);
			g.drawString(names_[i],20,60+i*20,0);
			if (i == selected_line)
				g.setColor(0x336633);
			else
				g.setColor(0x333333);

			g.drawString("" + (toUnsigned(scores_[2*i]) * 256 + toUnsigned(scores_[2*i+1])), w - 20, 60+i*20,
				Graphics.TOP|Graphics.RIGHT);
		}
	}


	/***
		 * Converts a signed byte to its unsigned 0-255 value
		 * @param b
		 * @return unsigned value of b
		 */
		int toUnsigned(byte b)
		{
			return (b >= 0 ? b : 256 + b);
		}



}
