package http;

public class HttpPostRequest {}
