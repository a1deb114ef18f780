package app.core;

public class SoundManager {}
