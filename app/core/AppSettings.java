package app.core;

public class AppSettings {}
