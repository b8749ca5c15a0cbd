package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia sound class, which no registry serves: it keeps the data it was
 * given and whether it is playing, and makes no sound.
 */
public class Sound
{
	public byte[] data;
	public boolean playing;

	public Sound(byte[] data, int type)
	{
		init(data, type);
	}

	public void init(byte[] data, int type)
	{
		this.data = data;
	}

	public void play(int loop)
	{
		// This stub only records that play was asked for; the Nokia class plays the sound.
		playing = true;
	}

	public void stop()
	{
		playing = false;
	}
}
