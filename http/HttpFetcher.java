package http;

public class HttpFetcher {}
