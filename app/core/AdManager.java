package app.core;

public class AdManager {}
