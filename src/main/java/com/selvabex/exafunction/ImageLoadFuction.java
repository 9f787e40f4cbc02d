/*
 * Subclasses BaseFunction without adding or overriding any member.
 */
package com.selvabex.exafunction;

public class ImageLoadFuction extends BaseFunction {
}
