/*
 * Plays short sound effects through one shared Sound object, loading each clip from its resource
 * into a byte array when the class is first used. Every play method passes its clip with type 5
 * and a repeat count to playSound. playSound does nothing when muted, effects are off or music is
 * off; otherwise it stops the current sound, loads the new clip and plays it.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Player;

public class SoundPlayer {
	//initialise players
	static Player mediaPlayer;
	
	static byte[] startSound = readResource("/start.amr");
	static byte[] fireSound = readResource("/fire.amr");
	static byte[] bombSound = readResource("/bomb.amr");
	static byte[] boxSound = readResource("/box.amr");
	static byte[] dieSound = readResource("/die.amr");
	static byte[] endgameSound = readResource("/endgame.amr");
	static byte[] fire2Sound = readResource("/fire2.amr");
	static byte[] levelSound = readResource("/level.amr");
	 public static final int LEVEL_LOW=0;
	 public static final int LEVEL_MEDIUM=1;
	 public static final int LEVEL_HIGH=2;
	 public static final int LEVEL_MAX=3;
	 public static final int LEVEL_TOP=3;

	public static boolean effectsEnabled=true;
	public static boolean musicEnabled=true;
	static boolean muted=false;

	/**
	 * This object starts with the start clip, and playSound re-initialises it for each clip, so
	 * only one sound plays at a time.
	 */
	static Sound soundPlayer = new Sound(startSound,5);

    //play game start sound
	static void playStart(int n)
	{
	  playSound(startSound,5,n);
	}

	static void playFire(int n)
	{
	  playSound(fireSound,5,n);
	}

	static void playBomb(int n)
	{
	  playSound(bombSound,5,n);
	}

	static void playBox(int n)
	{
	  playSound(boxSound,5,n);
	}

	static void playDie(int n)
	{
	  playSound(dieSound,5,n);
	}

	static void playEndgame(int n)
	{
      playSound(endgameSound,5,n);
	}

	static void playFire2(int n)
	{
	  playSound(fire2Sound,5,n);
	}

	static void playLevel(int n)
	{
	  playSound(levelSound,5,n);
	}

	static byte[] readResource(String res)
	{
	// Resources are looked up through an Object instance's class, so each path is taken from the
	// archive root.
	InputStream in = (new Object()).getClass().getResourceAsStream(res);
	// The stream is read to its end, 25000 bytes at a time.
	byte[] buffer=new byte[25000];
	ByteArrayOutputStream result=new ByteArrayOutputStream();
	int count=0;
	try
	{
	  while((count=in.read(buffer,0,buffer.length))!=-1)
	    result.write(buffer,0,count);
	 }catch (Exception e)
	 {
	 	e.printStackTrace();
	 	result.reset();
	 }finally
	 {
	 	try { in.close(); } catch (Exception e) {}
	 }
	// If a read throws, an empty array comes back.
	return result.toByteArray();
	}
	public static void playSound(byte b[],int type, int n)
	{
		if(muted)
	  	  return;
	  	if(!SoundPlayer.effectsEnabled)
	  		return;
	  	if(!SoundPlayer.musicEnabled)
	  		return;
			
			try {
            // The current sound is stopped before the clip is swapped. Any failure is only
            // printed, so this call never throws.
            soundPlayer.stop();
				soundPlayer.init(b,type);
				soundPlayer.play(n);
			} catch (Exception e) {
        e.printStackTrace();
			}
	}

	public static void stopSound()
	{
	   soundPlayer.stop();
	}
}
