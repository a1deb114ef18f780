package app.core;

public class InstallTracker {}
