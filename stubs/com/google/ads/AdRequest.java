/*
 * Stand-in for AdRequest of the mobile ads library: an empty ad request.
 */
package com.google.ads;

public class AdRequest {}
