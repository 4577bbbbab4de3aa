package com.google.a.a;

/**
 * Stand-in for the wire library's extension registry, which d.a(l, g) hands on to the message.
 */
public class g {
}
