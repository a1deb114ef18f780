package app.core;

public class AppConfig {}
