package app.core;

public class StartupManager {}
