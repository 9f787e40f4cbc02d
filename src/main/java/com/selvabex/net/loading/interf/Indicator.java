/*
 * Base type joining the show/dismiss Dialog contract with the Result interface.
 */
package com.selvabex.net.loading.interf;

public abstract class Indicator implements Dialog, Result {}
