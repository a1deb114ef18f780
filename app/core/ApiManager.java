package app.core;

public class ApiManager {}
