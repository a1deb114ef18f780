package com.alrilin.android;

public class IabBaseApplication {}
