/*
 * Declares an empty class with no fields or methods.
 */
package com.rennenia.torf;

public class MultiplayerActivity {
}
