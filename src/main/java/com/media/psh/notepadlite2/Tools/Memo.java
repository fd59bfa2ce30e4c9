/*
 * Declares an empty public class with no fields or methods.
 */
package com.media.psh.notepadlite2.Tools;

public class Memo {
}
