package com.alrilin.android.models;

public class XMLData {}
