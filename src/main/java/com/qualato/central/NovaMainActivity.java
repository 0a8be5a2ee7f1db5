package com.qualato.central;

/** The main menu for web services from version 35000000 on; FingerprintSalvarHandler tells it apart by class name. */
public class NovaMainActivity extends MainActivity {}
