/*
 * Starts the MIDlet once in the headless host and drives it by calling key and command handlers
 * directly, then waiting for the screen each step should bring up. The display, the shown
 * PlayScreen, the MenuCanvas statics and the stored save all carry over between tests, so each
 * test starts where the one before left the display; the name-sorted order keeps that sequence
 * fixed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One run of the MIDlet in the host: start, the start screen, each menu entry, play, pause and game
 * over in that order (t01 to t11), then the play rules on a PlayScreen off the display (t2x), then
 * Exit, after which nothing can run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	static Display display;
	/**
	 * Set once in t02 and never reassigned, so later asserts on it rely on New Game and Continue
	 * showing this same PlayScreen object.
	 */
	static PlayScreen game;

	@BeforeClass
	public static void startHost() throws Exception
	{
		Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
		display = MenuCanvas.display;
	}

	static Displayable shows(Class screen) throws Exception
	{
		// Polls up to 100 times at 20 ms, about two seconds, because a setCurrent takes effect
		// some time after it is called; classOf turns no current screen into null.
		for(int i = 0; i < 100 && !screen.equals(classOf(display.getCurrent())); i++)
			Thread.sleep(20);
		assertSame(screen, classOf(display.getCurrent()));
		return display.getCurrent();
	}

	static Class classOf(Object o)
	{
		return o == null ? null : o.getClass();
	}

	static void choose(String label) throws Exception
	{
		MainMenu menu = (MainMenu)shows(MainMenu.class);
		int i = 0;
		// A label missing from the menu runs past the last entry, and getString then throws.
		while(!menu.getString(i).equals(label))
			i++;
		menu.setSelectedIndex(i, true);
		// Selecting and then sending SELECT_COMMAND is what the List delivers when the player
		// picks an entry.
		menu.commandAction(List.SELECT_COMMAND, menu);
	}

	static void back(Displayable screen) throws Exception
	{
		Field back = MainMenu.class.getDeclaredField("backCommand");
		back.setAccessible(true);
		// The main menu's listener takes Back for its sub-screens, so the field is read by
		// reflection and sent with the sub-screen as source.
		MenuCanvas.mainMenu.commandAction((Command)back.get(MenuCanvas.mainMenu), screen);
	}

	static PlayScreen newGame()
	{
		// Never made current, so its thread never steps and tests change lanes and counters
		// without the loop moving anything.
		PlayScreen p = new PlayScreen(MenuCanvas.midlet);
		p.startNewGame();
		return p;
	}

	@Test
	public void t01StartShowsSplashThenStartScreen() throws Exception
	{
		SplashScreen splash = (SplashScreen)shows(SplashScreen.class);
		assertSame(SoundPlayer.startSound, SoundPlayer.soundPlayer.data);
		assertTrue(SoundPlayer.soundPlayer.playing);
		// Any key leaves the splash; NUM9 has no other meaning there.
		splash.keyPressed(Canvas.KEY_NUM9);
		shows(MenuCanvas.class);
	}

	@Test
	public void t02StartScreenKeys() throws Exception
	{
		MenuCanvas start = GameMidlet.menuCanvas;
		// Star toggles sound effects, so pressing it twice leaves them on.
		start.keyPressed(Canvas.KEY_STAR);
		assertFalse(SoundPlayer.effectsEnabled);
		start.keyPressed(Canvas.KEY_STAR);
		assertTrue(SoundPlayer.effectsEnabled);
		// Key code -6 starts a new game, seen from the PlayScreen with 3 lives.
		start.keyPressed(-6);
		game = (PlayScreen)shows(PlayScreen.class);
		assertEquals(3, game.lives);
		// Stores a save so NUM1 on the start screen continues it, shown by score 70 and level 2.
		MenuCanvas.gameState = new int[] {70, 2, 1, 0, 1};
		MenuCanvas.saveGame();
		display.setCurrent(start);
		shows(MenuCanvas.class);
		start.keyPressed(Canvas.KEY_NUM1);
		shows(PlayScreen.class);
		assertEquals(70, game.score);
		assertEquals(2, game.level);
		display.setCurrent(start);
		shows(MenuCanvas.class);
		start.keyPressed(-7);
		shows(MainMenu.class);
	}

	@Test
	public void t03NewGame() throws Exception
	{
		choose("New Game");
		shows(PlayScreen.class);
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		assertEquals(3, game.bombs);
		assertEquals(0, game.state);
	}

	@Test
	public void t04ContinueReadsTheSavedGame() throws Exception
	{
		MenuCanvas.gameState = new int[] {120, 3, 2, 1, 0};
		MenuCanvas.saveGame();
		// A fresh menu is shown so its Continue entry reads the save just written.
		display.setCurrent(new MainMenu(false));
		choose("Continue");
		shows(PlayScreen.class);
		assertEquals(120, game.score);
		assertEquals(3, game.level);
		assertEquals(2, game.lives);
	}

	@Test
	public void t05HighScores() throws Exception
	{
		display.setCurrent(MenuCanvas.mainMenu);
		choose("High Scores");
		HighScoreCanvas table = (HighScoreCanvas)shows(HighScoreCanvas.class);
		assertEquals(5, table.names_.length);
		table.keyPressed(Canvas.KEY_NUM3);
		shows(MainMenu.class);
	}

	@Test
	public void t06SettingsStoreSound() throws Exception
	{
		choose("Settings");
		List settings = (List)shows(List.class);
		// Unticks the only option, sound, before Back stores the setting.
		settings.setSelectedFlags(new boolean[] {false});
		back(settings);
		shows(MainMenu.class);
		assertFalse(SoundPlayer.effectsEnabled);
		assertFalse(MenuCanvas.midlet.readSoundSetting());
		// Effects go back on so later asserts on the last sound still hold.
		SoundPlayer.effectsEnabled = true;
	}

	@Test
	public void t07Help() throws Exception
	{
		choose("Help");
		back(shows(Form.class));
		shows(MainMenu.class);
	}

	@Test
	public void t09Play() throws Exception
	{
		choose("New Game");
		shows(PlayScreen.class);
		// The gun starts in lane 2, so one NUM4 gives lane 1 and two NUM6 give lane 3.
		game.keyPressed(Canvas.KEY_NUM4);
		assertEquals(1, game.gunLane);
		game.keyPressed(Canvas.KEY_NUM6);
		game.keyPressed(Canvas.KEY_NUM6);
		assertEquals(3, game.gunLane);
		game.kind[3] = PlayScreen.ENEMY;
		game.y[3] = PlayScreen.TOP;
		// A level-1 kill scores 10.
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(10, game.score);
		assertSame(SoundPlayer.fireSound, SoundPlayer.soundPlayer.data);
		// A bomb is spent even with no enemy on screen: 3 becomes 2.
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals(2, game.bombs);
		assertSame(SoundPlayer.bombSound, SoundPlayer.soundPlayer.data);
	}

	@Test
	public void t10PauseStoresAndContinueResumes() throws Exception
	{
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(1, game.state);
		assertTrue(MenuCanvas.loadGame());
		assertEquals(game.score, MenuCanvas.gameState[0]);
		assertEquals(game.bombs, MenuCanvas.gameState[3]);
		choose("Continue");
		shows(PlayScreen.class);
		assertEquals(0, game.state);
	}

	@Test
	public void t11GameOverAsksForTheName() throws Exception
	{
		game.lives = 1;
		game.kind[0] = PlayScreen.ENEMY;
		// y 168 moves to 170 in one level-1 step, and 170 + 20 >= 188, so the last life is lost.
		game.y[0] = game.gunY - PlayScreen.SIZE;
		game.step();
		assertTrue(game.isOver());
		// Game over deletes the save.
		assertFalse(MenuCanvas.loadGame());
		ScoreEntryScreen entry = (ScoreEntryScreen)shows(ScoreEntryScreen.class);
		entry.setString("Ann");
		entry.commandAction(entry.okCommand, entry);
		HighScoreCanvas table = (HighScoreCanvas)shows(HighScoreCanvas.class);
		assertEquals("Ann", table.names_[table.selected_line]);
		// Key code -7 leaves the table for a menu whose first entry is New Game.
		table.keyPressed(-7);
		assertEquals("New Game", ((MainMenu)shows(MainMenu.class)).getString(0));
	}

	@Test
	public void t20FireAndDoubleGun()
	{
		PlayScreen p = newGame();
		// The gun is in lane 2, so a single shot kills lane 2 only.
		p.kind[2] = PlayScreen.ENEMY;
		p.kind[3] = PlayScreen.ENEMY;
		p.keyPressed(Canvas.KEY_NUM5);
		assertEquals(10, p.score);
		assertEquals(PlayScreen.EMPTY, p.kind[2]);
		assertEquals(PlayScreen.ENEMY, p.kind[3]);
		// With two lanes hit, two kills add 20: score 30 after 3 kills.
		p.doubleGun = true;
		p.kind[2] = PlayScreen.ENEMY;
		p.keyPressed(Canvas.KEY_NUM5);
		assertEquals(30, p.score);
		assertEquals(3, p.kills);
		assertSame(SoundPlayer.fire2Sound, SoundPlayer.soundPlayer.data);
		// From the last lane the double gun fires once; the test passes if no index past lane 4 is
		// touched.
		p.gunLane = PlayScreen.LANES - 1;
		p.keyPressed(Canvas.KEY_NUM5);
	}

	@Test
	public void t21BoxGivesOneBonus()
	{
		PlayScreen p = newGame();
		p.kind[2] = PlayScreen.BOX;
		p.keyPressed(Canvas.KEY_NUM5);
		assertEquals(PlayScreen.EMPTY, p.kind[2]);
		assertEquals(0, p.score);
		// Gains over the starting 3 lives, 3 bombs and no double gun sum to 1, so exactly one
		// bonus was given.
		assertEquals(1, p.lives - 3 + p.bombs - 3 + (p.doubleGun ? 1 : 0));
		assertSame(SoundPlayer.boxSound, SoundPlayer.soundPlayer.data);
	}

	@Test
	public void t22BombKillsEveryEnemyWhileOneIsLeft()
	{
		PlayScreen p = newGame();
		p.kind[0] = PlayScreen.ENEMY;
		p.kind[1] = PlayScreen.ENEMY;
		// A bomb leaves boxes in place and scores 20 for the two enemies.
		p.kind[4] = PlayScreen.BOX;
		p.keyPressed(Canvas.KEY_NUM1);
		assertEquals(2, p.bombs);
		assertEquals(20, p.score);
		assertEquals(PlayScreen.EMPTY, p.kind[0] + p.kind[1]);
		assertEquals(PlayScreen.BOX, p.kind[4]);
		// With no bombs the key does nothing and the enemy stays.
		p.bombs = 0;
		p.kind[0] = PlayScreen.ENEMY;
		p.keyPressed(Canvas.KEY_NUM1);
		assertEquals(0, p.bombs);
		assertEquals(PlayScreen.ENEMY, p.kind[0]);
	}

	@Test
	public void t23EnemyAtTheGunCostsALifeAndTheDoubleGun()
	{
		PlayScreen p = newGame();
		p.doubleGun = true;
		// A box reaching the gun costs neither a life nor the double gun.
		p.kind[1] = PlayScreen.BOX;
		p.y[1] = p.gunY - PlayScreen.SIZE;
		p.step();
		assertEquals(3, p.lives);
		assertTrue(p.doubleGun);
		p.kind[1] = PlayScreen.ENEMY;
		p.y[1] = p.gunY - PlayScreen.SIZE;
		p.step();
		assertEquals(2, p.lives);
		assertFalse(p.doubleGun);
		assertSame(SoundPlayer.dieSound, SoundPlayer.soundPlayer.data);
	}

	@Test
	public void t24TenthKillStartsTheNextLevel()
	{
		PlayScreen p = newGame();
		// The shot in lane 2 makes the tenth kill; the new level empties lane 4.
		p.kills = 9;
		p.kind[2] = PlayScreen.ENEMY;
		p.kind[4] = PlayScreen.ENEMY;
		p.keyPressed(Canvas.KEY_NUM5);
		assertEquals(2, p.level);
		assertEquals(0, p.kills);
		assertEquals(PlayScreen.EMPTY, p.kind[4]);
		assertSame(SoundPlayer.levelSound, SoundPlayer.soundPlayer.data);
	}

	@Test
	public void t25WinWithALowerScoreJustShowsTheTable() throws Exception
	{
		HighScoreCanvas table = new HighScoreCanvas(false);
		table.loadScores();
		// Fills the table with scores 1000 to 5000, all above the 60 this win earns.
		for(int i = 1; i <= 5; i++)
			table.saveScore("P" + i, 1000 * i);
		PlayScreen p = newGame();
		// Level 6 plus a tenth kill ends the game as a win.
		p.level = PlayScreen.LAST_LEVEL;
		p.kills = 9;
		p.kind[2] = PlayScreen.ENEMY;
		p.keyPressed(Canvas.KEY_NUM5);
		assertTrue(p.isOver());
		Thread.sleep(300);
		// The test expects selected_line 6 when the score makes no entry.
		assertEquals(6, ((HighScoreCanvas)shows(HighScoreCanvas.class)).selected_line);
	}

	@Test
	public void t99ExitEndsTheMidlet() throws Exception
	{
		MenuCanvas.mainMenu = new MainMenu(true);
		display.setCurrent(MenuCanvas.mainMenu);
		choose("Exit");
		// After Exit the host holds no context for the MIDlet.
		assertNull(MIDletBridge.getMIDletContext(MenuCanvas.midlet));
	}
}
