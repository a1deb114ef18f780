package com.alrilin.android;

public class AuthApplication {}
