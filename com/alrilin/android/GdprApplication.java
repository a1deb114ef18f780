package com.alrilin.android;

public class GdprApplication {}
