/*
 * Runs one game on a five-lane canvas. The constructor starts a thread that sleeps for the menu's
 * tick, calls step while the game is playing and on screen, and then repaints. step moves objects
 * down, takes lives and spawns new ones; keyPressed moves the gun, fires, bombs or pauses. Both
 * methods are synchronized on the screen, so the lane arrays and counters never change while the
 * other is part-way through. Pausing copies the counters into MenuCanvas for resumeGame to read
 * back, and game over deletes that save.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The play screen: enemies and bonus boxes come down five lanes towards the gun at the bottom.
 */
class PlayScreen extends FullCanvas implements Runnable
{
	static Display display;
	static final int LANES = 5;
	static final int EMPTY = 0;
	static final int ENEMY = 1;
	static final int BOX = 2;
	static final int SIZE = 20;
	static final int TOP = 16;
	static final int LAST_LEVEL = 6;
	static final int KILLS_PER_LEVEL = 10;

	int w = 176;
	int h = 208;
	/**
	 * 176 / 5 makes each lane 35 pixels wide, so a 20-pixel square sits 7 pixels in from its
	 * lane's left edge, e.g. lane 4 spans x 147 to 167.
	 */
	int laneWidth = w / LANES;
	/**
	 * This is 188, so an object touches the gun once y + 20 >= 188, that is once y reaches 168.
	 */
	int gunY = h - SIZE;

	/**
	 * 0 is playing, 1 paused and 2 over.
	 */
	int state = 0;
	int score, level, lives, bombs, kills;
	boolean doubleGun;
	int gunLane;
	// at most one enemy or box a lane: its kind and the y of its top edge
	int kind[] = new int[LANES];
	int y[] = new int[LANES];
	Random random = new Random();

	PlayScreen(GameMidlet midlet)
	{
		display = midlet.display;
		new Thread(this).start();
	}

	public void run()
	{
		while(true)
		{
			try
			{
				Thread.sleep(GameMidlet.menuCanvas.tick);
			}catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// isShown keeps objects still while the menu or another screen is current; repaint
			// runs either way.
			if(state == 0 && isShown())
				step();
			repaint();
		}
	}

	boolean isOver()
	{
		return state == 2;
	}

	void startNewGame()
	{
		resumeGame(new int[] {0, 1, GameMidlet.menuCanvas.startLives, 3, 0});
	}

	// s holds score, level, lives, bombs and the double-gun as 0/1, as pause stores them
	void resumeGame(int s[])
	{
		score = s[0];
		level = s[1];
		lives = s[2];
		bombs = s[3];
		doubleGun = s[4] == 1;
		kills = 0;
		// Lane 2, the middle of five.
		gunLane = LANES / 2;
		for(int i = 0; i < LANES; i++)
			kind[i] = EMPTY;
		state = 0;
	}

	synchronized void step()
	{
		for(int i = 0; i < LANES; i++)
		{
			if(kind[i] == EMPTY)
				continue;
			// Speed rises with the level: at level 1 an object moves 2 pixels a tick and needs 76
			// ticks to get from TOP 16 to y 168.
			y[i] += level + 1;
			if(y[i] + SIZE >= gunY)
			{
				if(kind[i] == ENEMY)
				{
					lives--;
					doubleGun = false;
					SoundPlayer.playDie(1);
				}
				kind[i] = EMPTY;
			}
		}
		if(lives <= 0)
		{
			gameOver();
			return;
		}
		// now and then a new enemy, or one time in eight a bonus box, at the top of a free lane
		int lane = random.nextInt(LANES * 12);
		// Only draws 0 to 4 of the 60 name a lane, so a spawn is tried on one step in twelve, and
		// it is dropped if that lane is taken.
		if(lane < LANES && kind[lane] == EMPTY)
		{
			kind[lane] = random.nextInt(8) == 0 ? BOX : ENEMY;
			y[lane] = TOP;
		}
	}

	protected synchronized void keyPressed(int keyCode)
	{
		if(state != 0)
			return;
		if(keyCode == KEY_NUM4 && gunLane > 0)
			gunLane--;
		if(keyCode == KEY_NUM6 && gunLane < LANES - 1)
			gunLane++;
		if(keyCode == KEY_NUM5)
		{
			if(doubleGun)
				SoundPlayer.playFire2(1);
			else
				SoundPlayer.playFire(1);
			// Without the double gun only the gun's lane is hit; with it the lane to its right is
			// also hit, except from lane 4.
			hit(gunLane);
			if(doubleGun && gunLane + 1 < LANES)
				hit(gunLane + 1);
		}
		if(keyCode == KEY_NUM1 && bombs > 0)
		{
			bombs--;
			for(int i = 0; i < LANES; i++)
				if(kind[i] == ENEMY)
					kill(i);
			SoundPlayer.playBomb(1);
		}
		if(keyCode == KEY_NUM0)
			pause();
		// Checked after every key, so the tenth kill, by shot or bomb, starts the next level at
		// once.
		if(kills >= KILLS_PER_LEVEL)
			nextLevel();
		repaint();
	}

	void hit(int lane)
	{
		if(kind[lane] == ENEMY)
			kill(lane);
		if(kind[lane] == BOX)
		{
			// An enemy killed just above is already EMPTY here, so one shot never both kills and
			// opens a box.
			kind[lane] = EMPTY;
			int bonus = random.nextInt(3);
			if(bonus == 0)
				lives++;
			if(bonus == 1)
				bombs++;
			if(bonus == 2)
				doubleGun = true;
			SoundPlayer.playBox(1);
		}
	}

	void kill(int lane)
	{
		kind[lane] = EMPTY;
		// A kill is worth 10 per level, e.g. 30 at level 3.
		score += 10 * level;
		kills++;
	}

	void nextLevel()
	{
		// Finishing level 6 ends the game and sends the score to the table.
		if(level == LAST_LEVEL)
		{
			gameOver();
			return;
		}
		// resumeGame also empties the lanes, zeroes kills and recentres the gun, so objects still
		// on the screen vanish.
		resumeGame(new int[] {score, level + 1, lives, bombs, doubleGun ? 1 : 0});
		SoundPlayer.playLevel(1);
	}

	void pause()
	{
		state = 1;
		// Same order as resumeGame reads it, so Continue rebuilds these counters; lanes and kills
		// are not stored.
		MenuCanvas.gameState = new int[] {score, level, lives, bombs, doubleGun ? 1 : 0};
		MenuCanvas.saveGame();
		MenuCanvas.mainMenu = new MainMenu(false);
		MenuCanvas.mainMenu.resumeAvailable = true;
		display.setCurrent(MenuCanvas.mainMenu);
	}

	void gameOver()
	{
		state = 2;
		MenuCanvas.deleteSave();
		SoundPlayer.playEndgame(1);
		HighScoreCanvas table = new HighScoreCanvas(false);
		table.loadScores();
		display.setCurrent(table);
		// The table is made current before the score is checked against it.
		table.checkHighScore(score);
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xF0E0B0);
		g.fillRect(0, 0, getWidth(), getHeight());
		for(int i = 0; i < LANES; i++)
		{
			if(kind[i] == EMPTY)
				continue;
			g.setColor(kind[i] == ENEMY ? 0xC02020 : 0xE0A000);
			g.fillRect(i * laneWidth + (laneWidth - SIZE) / 2, y[i], SIZE, SIZE);
		}
		g.setColor(0x404040);
		// Draws one gun, or two side by side with the double gun, stopping at the last lane.
		for(int i = gunLane; i <= gunLane + (doubleGun ? 1 : 0) && i < LANES; i++)
		{
			int x = i * laneWidth + (laneWidth - SIZE) / 2;
			g.fillRect(x + SIZE / 2 - 3, gunY, 6, 8);
			g.fillRect(x, gunY + 8, SIZE, SIZE - 8);
		}
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("Score " + score + " Lives " + lives + " Bombs " + bombs + " Lv " + level, 2, 2,
			Graphics.TOP | Graphics.LEFT);
	}
}
