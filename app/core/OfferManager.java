package app.core;

public class OfferManager {}
