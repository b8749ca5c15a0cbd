/*
 * A text box of at most 10 characters asks for a name; OK passes the text and the score to the
 * table's saveScore and then makes the table the current screen again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name when a score enters the top five.
 */
class ScoreEntryScreen extends TextBox implements CommandListener
{
	HighScoreCanvas table;
	int newScore;
	Command okCommand;

	ScoreEntryScreen(HighScoreCanvas table, int newScore, boolean enableContinue)
	{
		super("Your name", "", 10, TextField.ANY);
		this.table = table;
		this.newScore = newScore;
		okCommand = new Command("OK", Command.OK, 0);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c == okCommand)
		{
			// The name is passed exactly as typed, even when left empty.
			table.saveScore(getString(), newScore);
			PlayScreen.display.setCurrent(table);
		}
	}
}
